/*
 * Starts Flurry analytics with the key below when the application process is created, with
 * Flurry's own logging turned off.
 */
package no.dalvirio.guesswhat;

import android.app.Application;

import com.flurry.android.FlurryAgent;

public class HeadsApplication extends Application {

    private static final String FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";

    @Override
    public void onCreate() {
        super.onCreate();

        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, FLURRY_APIKEY);
    }
}
