/*
 * Runs a timed guessing round in which the player tilts the phone to mark each shown word right or
 * wrong while the front camera records. initRunnable counts initCounter from 3 to 0 a second
 * apart, then shows the first word, starts timerRunnable and the recording, and sets initCounter
 * to −1. onSensorChanged, onResume and surfaceCreated test that −1 for a running round. A tilt
 * sets pause, which freezes the timer and tints the cover; levelling the phone clears it and draws
 * the next word. At zero seconds startResultActivity sends the words, the used and right indexes
 * and the category id to ResultActivity, while onPause and onResume stop and repost the current
 * phase.
 */
package no.dalvirio.guesswhat;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import no.dalvirio.guesswhat.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.words_activity)
public class WordsActivity extends Activity implements SensorEventListener, SurfaceHolder.Callback {
    @ViewById
    TextView targetWord;
    @ViewById
    View cover;
    @ViewById
    SurfaceView cameraView;
    @ViewById
    TextView timerView;
    @ViewById
    RelativeLayout mainContainer;


    private Sensor sensorAccelerometer;
    private SensorManager sensorManager;
    /**
     * Words of the category, loaded in init from the resource id; every index in the lists below
     * points into it.
     */
    private String[] stringArray;
    private int category;
    /**
     * True from a tilt until the phone is level again; timerRunnable and onSensorChanged both read
     * it.
     */
    private boolean pause;
    /**
     * Last z reading that differed by at least 1 from the one before it.
     */
    private float prevRoll = 0;
    private ArrayList<Integer> rightWords = new ArrayList<Integer>();
    MediaRecorder recorder;
    /**
     * Round length in seconds, lowered once per unpaused timer tick.
     */
    int seconds = 60;
    /**
     * surfaceDestroyed calls stop on the recorder only while this is true.
     */
    boolean recording = false;
    private Camera camera;
    /**
     * Every index shown, in order, across all passes; sent as "all".
     */
    ArrayList<Integer> usedIndexes = new ArrayList<Integer>();
    private int currentWord;
    /** Where the current pass over the words starts in usedIndexes. */
    private int passStart = 0;

    SurfaceHolder holder;

    /**
     * Holds 3 to 0 during the countdown and −1 once the round has started.
     */
    int initCounter = 3;
    private Handler initHandler = new Handler();
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            // init shows 3, then each run shows 2, 1 and 0 with a tick. The run after 0 drops the
            // counter to −1, so the round starts four seconds after init.
            if (initCounter == 0) {
                initCounter--;
                soundPool.play(soundGong, 1, 1, 0, 0, 1);
                targetWord.setText(getWordSafely());
                timerView.setText("" + seconds);
                timerHandler.postDelayed(timerRunnable ,1000);
                startRecording();
            } else {
                targetWord.setText(""+(--initCounter));
                initHandler.postDelayed(initRunnable,1000);
                soundPool.play(soundTick, 1, 1, 0, 0, 1);
            }
        }
    };

    // getWord starts a new pass once every word has been used, so the words shown stay listed.
    private String getWordSafely() {
        try {
            return getWord();
        } catch(StackOverflowError error) {
            usedIndexes.clear();
            return getWord();
        }
    }

    private Handler timerHandler = new Handler();
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // While paused the runnable only reposts itself, so the clock stands still. Unpaused,
            // 60 ticks reach 0 and open the result screen; ticks sound from 5 down, six in all
            // counting 0.
            if (!pause) {
                seconds--;
                if (seconds > 0) {
                    timerHandler.postDelayed(timerRunnable, 1000);
                } else {
                    startResultActivity();
                }
                if (seconds <= 5) {
                    soundPool.play(soundTick, 1, 1, 0, 0, 1);
                }
                if (timerView != null) {
                    timerView.setText("" + seconds);
                }
            } else {
                timerHandler.postDelayed(timerRunnable, 1000);
            }
        }
    };

    private void startResultActivity() {
        Intent intent = new Intent(this, ResultActivity_.class);
        intent.putExtra("category", stringArray);
        intent.putExtra("right", rightWords);
        intent.putExtra("all", usedIndexes);
        intent.putExtra("categoryId", category);
        startActivity(intent);
        finish();
    }

    private void pauseWords(boolean right) {
        if (right) {
            // currentWord was set by the latest getWord call, so it is the word now on screen.
            rightWords.add(currentWord);
            soundPool.play(soundCorrect, 1, 1, 0, 0, 1);
        } else {
            soundPool.play(soundWrong, 1, 1, 0, 0, 1);
        }
        pause = true;
        // Alpha 0x60 gives a translucent green for right and red for wrong; onSensorChanged sets
        // blue when the round resumes.
        cover.setBackgroundColor(right ? 0x6000FF00 : 0x60FF0000);
    }

    SoundPool soundPool;
    int soundCorrect;
    int soundGong;
    int soundTick;
    int soundWrong;

    private static final float PREVIEW_SIZE_FACTOR = 1.3f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Resource id of a string array, with R.array.animals when the extra is absent.
            category = intent.getIntExtra("category", R.array.animals);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MainActivity.showAds = true;
    }

    @AfterViews
    void init() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        stringArray = getResources().getStringArray(category);

        targetWord.setText("" + initCounter);
        // soundPool is assigned below, yet it exists before this first run a second later, since
        // both happen on the main thread.
        initHandler.postDelayed(initRunnable, 1000);
        initCameraRecording();
        initSounds();
    }

    private void initSounds() {
        // Plays at most four streams at once; the ids returned by load are what the play calls
        // use.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC,0);
        soundCorrect = soundPool.load(this, R.raw.correct_sound, 1);
        soundGong = soundPool.load(this, R.raw.gong, 1);
        soundTick = soundPool.load(this, R.raw.tick, 1);
        soundWrong = soundPool.load(this, R.raw.wrong_sound, 1);
    }

    private void initCameraRecording() {
        try {
            // If opening or configuring throws, the message is shown and the surface callback is
            // never added, so the surface methods are not called.
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = getOptimalSize();
            params.setPreviewSize(size.width, size.height);
            camera.setParameters(params);

            holder = cameraView.getHolder();

            holder.addCallback(this);

        } catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void prepareRecorder() {

        // prepare needs sources, format and output file set beforehand, which startRecording does
        // before calling this.
        recorder.setPreviewDisplay(holder.getSurface());


        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            // This is thrown if the previous calls are not called with the
            // proper order
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void startRecording() {
        try {
            // recording is true from here on even when a later step throws.
            recording = true;
            recorder = new MediaRecorder();
            // The camera is null after surfaceDestroyed released it.
            if (camera != null) {
                // The preview camera is dropped and a fresh one is opened for the recorder.
                camera.stopPreview();
                camera.lock();
                camera.release();
            }

            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = getOptimalSize();
            params.setPreviewSize(size.width, size.height);
            camera.setParameters(params);

            // MediaRecorder.setCamera requires an unlocked camera so the recorder can take it
            // over.
            camera.unlock();

            recorder.setCamera(camera);
            // Sources go before setProfile, which sets the output format and encoders from the
            // front camera's high-quality profile. setVideoSize afterwards replaces the profile's
            // size with the preview size.
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setProfile(CamcorderProfile.get(Camera.CameraInfo.CAMERA_FACING_FRONT, CamcorderProfile.QUALITY_HIGH));
            recorder.setVideoSize(size.width, size.height);
            // The same path ResultActivity plays and moves to the gallery.
            recorder.setOutputFile(Utils.getPathToVideo(this));
            prepareRecorder();
            recorder.start();

        } catch (Exception e) {
            // Failures are only printed, and the round goes on without a recording.
            e.printStackTrace();
        }
    }

    /**
     * Picks the supported preview size with the largest area whose width and height fit within 1.3
     * times the display. On 1080×1920 the limits are 1404×2496, so 1280×720 fits and 1920×1080
     * does not. When nothing fits, the first listed size is used; camera must be open.
     */
    private Camera.Size getOptimalSize() {
        Camera.Size result=null;
        Camera.Parameters p = camera.getParameters();
        for (Camera.Size size : p.getSupportedPreviewSizes()) {
            if (size.width <= Utils.getDisplaySize(this).x*PREVIEW_SIZE_FACTOR && size.height<=Utils.getDisplaySize(this).y*PREVIEW_SIZE_FACTOR) {
                if (result==null) {
                    result=size;
                } else {
                    int resultArea=result.width*result.height;
                    int newArea=size.width*size.height;
                    if (newArea>resultArea) {
                        result=size;
                    }
                }
            }
        }
        if (result == null) {
            result = p.getSupportedPreviewSizes().get(0);
            return result;
        }
        return result;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops tilt input, countdown and timer while away; seconds and initCounter keep their
        // values.
        sensorManager.unregisterListener(this);
        timerHandler.removeCallbacks(timerRunnable);
        initHandler.removeCallbacks(initRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        sensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        // Goes on with the countdown or the timer that onPause stopped.
        initHandler.removeCallbacks(initRunnable);
        timerHandler.removeCallbacks(timerRunnable);
        // A counter of 0 still counts as countdown, since the next initRunnable run starts the
        // round. On first start this replaces the post made in init.
        if (initCounter >= 0) {
            initHandler.postDelayed(initRunnable, 1000);
        } else {
            timerHandler.postDelayed(timerRunnable, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    /**
     * Draws random indexes until it finds one unused in this pass; once every word has been used,
     * a new pass starts. It records the index as used and as the current word.
     */
    public String getWord(){
        // With five words, once five indexes are used, size − passStart is 5, so passStart moves
        // to the end and the pass's sublist is empty. Earlier indexes stay in usedIndexes for the
        // result list.
        if (usedIndexes.size() - passStart >= stringArray.length) {
            passStart = usedIndexes.size();
        }
        Random r = new Random();
        int index = r.nextInt(stringArray.length);
        // An index already drawn in this pass causes a redraw by recursion. Near the end of a pass
        // only one draw in n succeeds, so call depth grows with the word count.
        if (usedIndexes.subList(passStart, usedIndexes.size()).contains(index)) {
            return getWord();
        }
        usedIndexes.add(index);
        currentWord = index;
        return stringArray[index];
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (initCounter == -1) {
            // values[2] is the acceleration along the device's z axis in m/s², about 9.8 when the
            // phone lies flat.
            float valueRoll = event.values[2];
            if (Math.abs(prevRoll - valueRoll) >= 1) {
                prevRoll = valueRoll;
                // A reading of 8 marks the word wrong, −8 marks it right, and 3 after either
                // resumes with a new word. Exactly 7 counts as wrong while playing but as level
                // while paused.
                if (valueRoll >= 7 && !pause) {
                    pauseWords(false);
                } else if (valueRoll <= -7 && !pause) {
                    pauseWords(true);
                } else if (valueRoll <= 7 && valueRoll >= -7 && pause) {
                    pause = false;
                    cover.setBackgroundColor(0x600000FF);
                    targetWord.setText(getWordSafely());
                }
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is still open from initCameraRecording, so its parameters are applied again;
        // a failure ends the activity.
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                camera.setParameters(params);


            } catch (Exception e) {
                Toast.makeText(WordsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                finish();
            }
        } else if (initCounter == -1) {
            // Back after the app was left mid-round: surfaceDestroyed released the camera, so the
            // recording starts again.
            startRecording();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // stop() is called only while recording, since MediaRecorder.stop throws when it was
            // never started. It still throws when the start failed or nothing was recorded; the
            // recorder and the camera are released all the same.
            if (recording) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                }
                recording = false;
            }
            if (recorder != null) {
                recorder.release();
            }
            releaseCamera();
        } catch (Exception e) {

        }
    }

    private void releaseCamera() {
        // Set to null after release so that surfaceCreated and startRecording know the camera must
        // be opened again.
        if (camera != null) {
            // release the camera for other applications

            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
