package no.dalvirio.guesswhat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Environment;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.File;
import java.util.UUID;

public class Utils {
    /**
     * The device's own id. It is the payload of every purchase, so a purchase opens only on the
     * device that made it. Where the system has no id, one is made once and kept.
     */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            SharedPreferences prefs = context.getSharedPreferences("Utils", Context.MODE_PRIVATE);
            id = prefs.getString("uniqueId", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("uniqueId", id).apply();
            }
        }
        return id;
    }

    /**
     * Where a round is recorded, in the app's own storage on the same volume as the gallery.
     */
    public static String getPathToVideo(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "round.mp4").getAbsolutePath();
    }

    public static Point getDisplaySize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * The height of the navigation bar from the system's own dimension, or 0 where it has none.
     */
    public static int getNavBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static String getGalleryPathToFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "GuessWhat").getAbsolutePath();
    }

    public static String getGalleryPathToFile(String name) {
        return new File(getGalleryPathToFolder(), name).getAbsolutePath();
    }
}
