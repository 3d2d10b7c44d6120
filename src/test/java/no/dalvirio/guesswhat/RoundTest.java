/*
 * Robolectric tests for a round and what follows it. setUp registers a fake accelerometer and a
 * front-camera recording profile so WordsActivity can read tilts and record, and it turns ads on.
 * tilt sends one accelerometer reading with only z set, cover reads the overlay's colour, and idle
 * advances the main looper's clock. results opens ResultActivity_ with a fixed food round of three
 * words shown, the first and third of them right.
 */
package no.dalvirio.guesswhat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import no.dalvirio.guesswhat.prefs.PurchasePrefs_;
import no.dalvirio.guesswhat.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * A round, its results, its video and the interstitial after it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {
    /**
     * These are z readings in m/s², where the sign says which way the screen faces; in the round
     * test face-down turns the cover green and counts the word right, while face-up turns it red.
     */
    private static final float FACE_DOWN = -9.8f;
    private static final float FACE_UP = 9.8f;
    private static final float LEVEL = 0f;

    private Application app;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
        // Adds a front-camera profile so the round has recording settings to use.
        ShadowCamcorderProfile.addProfile(Camera.CameraInfo.CAMERA_FACING_FRONT, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_HIGH, 2, 30, 640, 480, 2, 3, 96000, 1, 44100, 3));
        // showAds is static and outlives each test, so it is reset here; the interstitial test
        // expects a results screen to clear it.
        BaseActivity.showAds = true;
    }

    private void idle(int seconds) {
        // Moves the looper's clock forward by whole seconds and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void tilt(float z) {
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, z}).build());
    }

    private int cover(WordsActivity words) {
        // The cover's background is a ColorDrawable, and its colour shows the last judgement.
        return ((ColorDrawable) words.cover.getBackground()).getColor();
    }

    private WordsActivity startRound() {
        return Robolectric.buildActivity(WordsActivity_.class,
                new Intent().putExtra("category", R.array.food)).setup().get();
    }

    private ResultActivity results() {
        Intent intent = new Intent()
                .putExtra("category", app.getResources().getStringArray(R.array.food))
                .putExtra("right", new ArrayList<>(Arrays.asList(0, 2)))
                .putExtra("all", new ArrayList<>(Arrays.asList(0, 1, 2)))
                .putExtra("categoryId", R.array.food);
        // Idling after setup runs the tasks posted during start, so the screen is complete before
        // the test reads it.
        ResultActivity result = Robolectric.buildActivity(ResultActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void roundCountsDownRecordsJudgesTiltsAndEndsOnResults() {
        WordsActivity words = startRound();
        // The countdown shows 3, 2, 1, 0 in the word view, one per second.
        for (String count : new String[]{"3", "2", "1", "0"}) {
            assertEquals(count, text(words.targetWord));
            idle(1);
        }
        // Once the countdown ends, the word view holds one of the food words and the timer starts
        // at 60.
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.food)).contains(text(words.targetWord)));
        assertEquals("60", text(words.timerView));
        // The recorder writes to the path from Utils.getPathToVideo.
        assertEquals(Utils.getPathToVideo(app), shadowOf(words.recorder).getOutputPath());

        tilt(FACE_DOWN);
        assertEquals(0x6000FF00, cover(words));
        tilt(LEVEL);
        tilt(FACE_UP);
        assertEquals(0x60FF0000, cover(words));
        tilt(LEVEL);
        tilt(FACE_DOWN);
        tilt(LEVEL);
        // Sixty seconds end the round; the three judged words plus the one showing at the end make
        // four in all, two of them right.
        idle(60);

        Intent result = shadowOf(words).getNextStartedActivity();
        assertEquals(ResultActivity_.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntegerArrayListExtra("right").size());
        assertEquals(4, result.getIntegerArrayListExtra("all").size());
        assertEquals(R.array.food, result.getIntExtra("categoryId", 0));
        // WordsActivity finishes itself once it has handed over to the results.
        assertTrue(words.isFinishing());
    }

    @Test
    public void leavingAndReturningGoesOnWithCountdownRoundAndRecording() {
        ActivityController<WordsActivity_> controller = Robolectric.buildActivity(WordsActivity_.class,
                new Intent().putExtra("category", R.array.food)).setup();
        WordsActivity words = controller.get();
        // One second in, the countdown shows 2; the activity is then paused and stopped, and the
        // surface destroyed, as the system does when the user leaves.
        idle(1);
        controller.pause();
        words.surfaceDestroyed(words.holder);
        controller.stop();
        idle(5);
        // Five seconds passed in the background, yet the countdown still shows 2, so it does not
        // advance while the activity is away.
        assertEquals("2", text(words.targetWord));
        controller.restart().resume();
        words.surfaceCreated(words.holder);
        // Three more seconds take the countdown from 2 through 1 and 0 to the round's starting 60.
        for (int second = 0; second < 3; second++) {
            idle(1);
        }
        assertEquals("60", text(words.timerView));

        idle(10);
        controller.pause();
        words.surfaceDestroyed(words.holder);
        controller.stop().restart().resume();
        words.surfaceCreated(words.holder);
        // After returning during the round, the recorder is recording again.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(words.recorder).getState());
        idle(1);
        // The timer picks up where it stood: 50 after ten seconds, then 49 one second later.
        assertEquals("49", text(words.timerView));
        idle(60);
        assertEquals(ResultActivity_.class.getName(),
                shadowOf(words).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyWordShownStartsNewPassAndStaysListed() {
        WordsActivity words = startRound();
        for (int second = 0; second < 4; second++) {
            idle(1);
        }
        int food = app.getResources().getStringArray(R.array.food).length;
        // After the countdown each food word is judged wrong once, so the round runs out of words
        // and starts another pass.
        for (int word = 0; word < food; word++) {
            tilt(FACE_UP);
            tilt(LEVEL);
        }
        idle(60);
        ArrayList<Integer> all = shadowOf(words).getNextStartedActivity().getIntegerArrayListExtra("all");
        // The word showing at the end is one more than the list, and the first pass lists every
        // food word exactly once.
        assertEquals(food + 1, all.size());
        assertEquals(food, new HashSet<>(all.subList(0, food)).size());
    }

    @Test
    public void tiltsCountOnlyInRoundPastSevenAndHoldTheTimer() {
        WordsActivity words = startRound();
        int blue = cover(words);
        // A tilt during the countdown leaves the cover unchanged.
        tilt(FACE_DOWN);
        assertEquals(blue, cover(words));
        for (int second = 0; second < 4; second++) {
            idle(1);
        }
        // A level reading first, so the tilts that follow start from rest.
        tilt(LEVEL);

        // -6.5 is short of the threshold and changes nothing, while -7.5 is past it and judges the
        // word right.
        tilt(-6.5f);
        assertEquals(blue, cover(words));
        tilt(-7.5f);
        assertEquals(0x6000FF00, cover(words));
        idle(10);
        // Ten seconds pass while the phone is held tilted, and the timer still reads 60, so a held
        // tilt stops the clock.
        assertEquals("60", text(words.timerView));
        tilt(-7f);
        assertEquals(0x6000FF00, cover(words));
        tilt(LEVEL);
        idle(1);
        // Once the phone is level again the clock runs, and one second takes it to 59.
        assertEquals("59", text(words.timerView));
    }

    @Test
    public void resultsCountRightWordsAndColourThem() {
        ResultActivity result = results();
        ListView list = result.resultList;
        String[] food = app.getResources().getStringArray(R.array.food);
        // Row 0 is a header with the count of right words; the word rows follow from position 1.
        assertEquals(app.getString(R.string.correctCount, 2), text(list.getAdapter().getView(0, null, list)));
        for (int i = 0; i < 3; i++) {
            TextView row = (TextView) list.getAdapter().getView(i + 1, null, list);
            assertEquals(food[i], row.getText().toString());
            // The word that was missed, index 1, is orange, and the right ones are white.
            assertEquals(i == 1 ? Color.rgb(255, 130, 20) : Color.WHITE, row.getCurrentTextColor());
        }
    }

    @Test
    public void playAgainStartsSameCategoryAndMenuCloses() {
        ResultActivity result = results();
        result.playAgain.performClick();
        Intent again = shadowOf(result).getNextStartedActivity();
        assertEquals(WordsActivity_.class.getName(), again.getComponent().getClassName());
        assertEquals(R.array.food, again.getIntExtra("category", 0));
        // Play again starts the same category and finishes the results screen.
        assertTrue(result.isFinishing());

        result = results();
        result.goBackToMenu.performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void watchPlaysRecordingThenSaveMovesItToGallery() throws Exception {
        // An empty file at the recording path gives the results screen a video to play and move.
        File recording = new File(Utils.getPathToVideo(app));
        recording.getParentFile().mkdirs();
        assertTrue(recording.createNewFile());
        ResultActivity result = results();

        // The first tap shows the video in place of the list and relabels the button to save.
        result.watchVideo.performClick();
        assertEquals(View.VISIBLE, result.videoView.getVisibility());
        assertEquals(View.GONE, result.resultList.getVisibility());
        assertEquals(app.getString(R.string.saveToGallery), text(result.watchVideo));

        // The second tap moves the file: it leaves the recording path, becomes the only file in
        // the gallery folder, a media-scan broadcast goes out, and a toast confirms it.
        result.watchVideo.performClick();
        assertFalse(recording.exists());
        assertEquals(1, new File(Utils.getGalleryPathToFolder()).listFiles().length);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(app.getString(R.string.videoSaved), ShadowToast.getTextOfLatestToast());

        // Back while the video shows returns to the list instead of closing the screen.
        result.onBackPressed();
        assertEquals(View.GONE, result.videoView.getVisibility());
        assertEquals(View.VISIBLE, result.resultList.getVisibility());
        assertFalse(result.isFinishing());
    }

    @Test
    public void failedSaveKeepsRecordingAndSaysSo() throws Exception {
        File recording = new File(Utils.getPathToVideo(app));
        recording.getParentFile().mkdirs();
        assertTrue(recording.createNewFile());
        // A plain file where the gallery folder belongs means the folder cannot be made, so the
        // move fails.
        File gallery = new File(Utils.getGalleryPathToFolder());
        gallery.getParentFile().mkdirs();
        assertTrue(gallery.createNewFile());
        ResultActivity result = results();

        result.watchVideo.performClick();
        result.watchVideo.performClick();
        // After the failure the recording stays in place, a failure toast shows, and the button
        // still offers to save.
        assertTrue(recording.exists());
        assertEquals(app.getString(R.string.videoNotSaved), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.saveToGallery), text(result.watchVideo));
    }

    @Test
    public void saveWithoutRecordingDoesNothing() {
        ResultActivity result = results();
        // With no recording, the save tap shows no toast and no gallery folder is created.
        result.watchVideo.performClick();
        result.watchVideo.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Utils.getGalleryPathToFolder()).exists());
    }

    @Test
    public void interstitialShowsAfterRoundUnlessAdsRemoved() {
        // After a results screen with ads on, showAds is false; once this device's id is stored
        // under disableAds, a results screen leaves it true.
        results();
        assertFalse(BaseActivity.showAds);

        BaseActivity.showAds = true;
        new PurchasePrefs_(app).disableAds().put(Utils.getUniqueId(app));
        results();
        assertTrue(BaseActivity.showAds);
    }
}
