/*
 * Shows the outcome of a round. It reads four extras from the launching intent: the word indexes
 * that were shown, the indexes guessed right, the category's word array and its resource id. It
 * then sizes a stack of cards, a word list and a video player from the display size. All sizing
 * runs in Runnables posted to views, and the buttons are placed in a second post that reads the
 * cards' new bottoms. The watchVideo button works in two steps: the first tap swaps the list for
 * the recorded video, and a tap while the video shows moves the file to the gallery. Back undoes
 * the swap, and pathToVideo and isSaved carry the state between the steps.
 */
package no.dalvirio.guesswhat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import no.dalvirio.guesswhat.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.result_activity)
public class ResultActivity extends BaseActivity {
    @ViewById
    View resultCard;
    @ViewById
    View topCard;
    @ViewById
    View preLastCard;
    @ViewById
    View lastCard;
    @ViewById
    ListView resultList;
    @ViewById
    View playAgain;
    @ViewById
    View goBackToMenu;
    @ViewById
    TextView watchVideo;
    @ViewById
    VideoView videoView;

    /**
     * Starts as the recording path and is switched to the gallery copy after a save, because
     * watchVideo reads it each time the video is opened.
     */
    String pathToVideo;
    private int category;
    /**
     * These defaults only last when there is no intent; init replaces them with whatever the
     * extras hold.
     */
    private ArrayList<Integer> allIndexes = new ArrayList<Integer>();
    private ArrayList<Integer> rightIndexes = new ArrayList<Integer>();
    private String[] categoryWords = new String[]{};
    /**
     * Set after a successful move so that watchVideo stops offering the save label.
     */
    private boolean isSaved = false;

    @AfterViews
    void init() {
        pathToVideo = Utils.getPathToVideo(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Keys match those WordsActivity puts. "all" lists every shown index in order, repeats
            // from later passes included; "right" lists the ones guessed; "category" holds the
            // words these indexes point into.
            allIndexes = intent.getIntegerArrayListExtra("all");
            rightIndexes = intent.getIntegerArrayListExtra("right");
            categoryWords = intent.getStringArrayExtra("category");
            // categoryId is the string-array resource id, which playAgain hands back so the next
            // round uses the same category.
            category = intent.getIntExtra("categoryId", R.array.animals);
        }

        initCards();
        initList();
        initVideo();
    }

    @Override
    public boolean isAdsDisabled() {
        // Ads count as disabled only when the stored purchase value equals this device's unique
        // id.
        return Utils.getUniqueId(this).equals(purchasePrefs.disableAds().get());
    }

    private void initVideo() {
        resultCard.post(new Runnable() {
            @Override
            public void run() {
                Point size = Utils.getDisplaySize(ResultActivity.this);
                // Card height is the display height less a 3.3th of it, and the width is 0.66 of
                // that. A 1080×1920 display gives (int)(1920 − 581.8) = 1338 high by (int)(1338 ×
                // 0.66) = 883 wide.
                int height = (int) (size.y - size.y/3.3f);
                int width = (int) (height * 0.66f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                params.width = width - getResources().getDimensionPixelSize(R.dimen.videoMargin)*2;
                params.height = height - getResources().getDimensionPixelSize(R.dimen.last_card_margin);
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.last_card_margin)*2;
                // (1080 − 883) / 2 = 98 centres a card-wide box; adding videoMargin on the left
                // matches the two margins taken off the width.
                params.leftMargin = (size.x-width)/2 + getResources().getDimensionPixelSize(R.dimen.videoMargin);
                videoView.setLayoutParams(params);
            }
        });

    }

    @Click
    void playAgain() {
        Intent intent = new Intent(this, WordsActivity_.class);
        // Sent as an int under "category", the key WordsActivity.onCreate reads.
        intent.putExtra("category", category);
        startActivity(intent);
        finish();
    }

    @Click
    void goBackToMenu() {
        finish();
    }

    @Click
    void watchVideo() {
        // The video's visibility is the only state that decides between playing and saving.
        if (videoView.getVisibility() == View.GONE) {
            resultList.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            MediaController mediaController= new MediaController(this);
            mediaController.setMediaPlayer(videoView);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            // The controller and URI are rebuilt on each opening, so after a save the gallery copy
            // is played.
            videoView.setVideoURI(Uri.parse(pathToVideo));
            videoView.requestFocus();
            videoView.start();
            // After a save the label stays "watch video". A later tap while playing finds no file
            // at the recording path, and saveToGallery then does nothing.
            if (!isSaved) {
                watchVideo.setText(R.string.saveToGallery);
            }
        } else {
            saveToGallery();
        }
    }

    /**
     * Moves the recording into the gallery folder. This does nothing when no file exists at the
     * recording path, for example after an earlier save has moved it. A failed move is told to the
     * user, and the recording stays where it is.
     */
    private void saveToGallery() {
        File file = new File(Utils.getPathToVideo(this));
        if (file.exists()) {
            // Names resolve only to the minute, so two saves within one minute would get the same
            // file name.
            SimpleDateFormat sdf= new SimpleDateFormat("yyyy.MM.dd_HH.mm");
            File toFile = new File(Utils.getGalleryPathToFile("GuessWhat" + sdf.format(new Date()) + ".mp4"));
            File dir = new File(Utils.getGalleryPathToFolder());
            // renameTo does not create folders, so the gallery folder is made first.
            dir.mkdirs();
            if (!file.renameTo(toFile)) {
                Toast.makeText(this, getString(R.string.videoNotSaved), Toast.LENGTH_LONG).show();
                return;
            }
            pathToVideo = toFile.getAbsolutePath();
            // Scanner broadcasts for the folder and the file let the gallery list the video
            // without waiting for a full rescan.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dir)));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(toFile)));
            isSaved = true;
            Toast.makeText(this, getString(R.string.videoSaved), Toast.LENGTH_LONG).show();
            watchVideo.setText(getString(R.string.watchVideo));
        }

    }

    @Override
    public void onBackPressed() {
        // The first back press closes the video and restores the list; only a press with the list
        // showing leaves the activity.
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            watchVideo.setText(getString(R.string.watchVideo));
        } else {
            super.onBackPressed();
        }
    }

    private void initList() {
        resultCard.post(new Runnable() {
            @Override
            public void run() {
                Point size = Utils.getDisplaySize(ResultActivity.this);
                // Same card size as initCards, so the list fits inside resultCard; the extra 10 px
                // moves it slightly right of the centred position.
                int height = (int) (size.y - size.y/3.3f);
                int width = (int) (height * 0.66f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) resultList.getLayoutParams();
                params.width = width;
                params.height = height - getResources().getDimensionPixelSize(R.dimen.last_card_margin);
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.last_card_margin);
                params.leftMargin = (size.x-width)/2 + 10;
                resultList.setLayoutParams(params);
                // A header row shows how many words were guessed right. It is added before
                // setAdapter, which older ListView versions require, and ListView offsets rows for
                // it, so adapter position 0 is still the first word.
                TextView correctCount = new TextView(ResultActivity.this);
                correctCount.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.list_item_height)));
                correctCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                correctCount.setTypeface(null, Typeface.BOLD);
                correctCount.setText(getString(R.string.correctCount, rightIndexes.size()));
                correctCount.setTextColor(Color.WHITE);
                resultList.addHeaderView(correctCount);
                resultList.setAdapter(new ResultAdapter());
            }
        });
    }

    private void initCards() {
        topCard.post(new Runnable() {
            @Override
            public void run() {
                Point size = Utils.getDisplaySize(ResultActivity.this);
                int navHeight = Utils.getNavBarHeight(ResultActivity.this);
                int height = (int) (size.y - size.y/3.3f);
                int width = (int) (height * 0.66f);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lastCard.getLayoutParams();
                // lastCard's top sits two margins plus the nav bar height above the display
                // bottom, so only a strip of it shows at the bottom.
                params.topMargin = (int) (size.y - getResources().getDimensionPixelSize(R.dimen.last_card_margin)*2 - navHeight);
                params.height = height;
                params.width = width;

                lastCard.setLayoutParams(params);

                params = (RelativeLayout.LayoutParams) preLastCard.getLayoutParams();
                params.topMargin = (int) (getResources().getDimensionPixelSize(R.dimen.last_card_margin)*1.5f) - navHeight;
                params.height = height;
                params.width = width;

                preLastCard.setLayoutParams(params);

                params = (RelativeLayout.LayoutParams) resultCard.getLayoutParams();
                // resultCard starts at the top, raised by the nav bar height.
                params.topMargin = 0 - navHeight;
                params.height = height;
                params.width = width;

                resultCard.setLayoutParams(params);

                params = (RelativeLayout.LayoutParams) topCard.getLayoutParams();
                // topCard sits above the screen with only 1.5 margins showing: a height of 1338
                // and a margin of 40 px give a top of −1338 + 60 = −1278.
                params.topMargin = (int) ((-1)*height + getResources().getDimensionPixelSize(R.dimen.last_card_margin)*1.5f);
                params.height = height;
                params.width = width;

                topCard.setLayoutParams(params);

                // Posted again so that it runs in a later message than the card changes. Each
                // button below a card is placed at that card's getBottom plus
                // resultButtonMarginTop.
                topCard.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goBackToMenu.getLayoutParams();
                        params.topMargin = getResources().getDimensionPixelSize(R.dimen.resultButtonMarginTop);
                        goBackToMenu.setLayoutParams(params);

                        params = (RelativeLayout.LayoutParams) watchVideo.getLayoutParams();
                        params.topMargin = getResources().getDimensionPixelSize(R.dimen.resultButtonMarginTop) + resultCard.getBottom();
                        watchVideo.setLayoutParams(params);

                        params = (RelativeLayout.LayoutParams) playAgain.getLayoutParams();
                        params.topMargin = getResources().getDimensionPixelSize(R.dimen.resultButtonMarginTop) + preLastCard.getBottom();
                        playAgain.setLayoutParams(params);
                    }
                });
            }
        });
    }

    /**
     * Maps each row position to an allIndexes entry and then to a word in categoryWords; a word
     * can appear twice when the round ran a second pass.
     */
    class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return allIndexes.size();
        }

        @Override
        public String getItem(int position) {
            return categoryWords[allIndexes.get(position)];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Layout, gravity and padding are set only on new views, while text and colour are set
            // on every call, since a recycled row keeps its previous colour.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(ResultActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setPadding(4, 16, 4, 16);
            }
            view.setText(getItem(position));
            // Words guessed right are white and the rest orange; contains compares boxed Integers
            // with equals, so values from the two intent lists match.
            if (rightIndexes.contains(allIndexes.get(position))) {
                view.setTextColor(Color.WHITE);
            } else {
                view.setTextColor(Color.rgb(255, 130, 20));
            }
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            return view;
        }
    }
}
