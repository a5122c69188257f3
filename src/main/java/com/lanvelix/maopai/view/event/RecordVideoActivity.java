/*
 * Records camera video in segments that the user can pause and resume, and hands the joined file
 * back to the caller as an activity result. The surface callback opens the camera and preview when
 * the surface appears and releases them when it goes. Each startRecord reopens the camera, builds
 * a fresh MediaRecorder writing to a new time-stamped file, and stopRecord finishes that file. On
 * every pause after the first, the new segment is appended into mergedVideoPath on the single
 * merger thread. Finishing queues one last merge and then sets the result with "videoPath" and
 * "videoTime". Merges and the final result share that queue, so the result is set only after every
 * earlier merge has run.
 */
package com.lanvelix.maopai.view.event;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.utils.Mp4Merger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RecordVideoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Receives message 1, posted one second after recording starts, which re-enables
     * recordControl.
     */
    private Handler handler = new RecordHandler(this);
    private Chronometer recordTime;
    private SurfaceView surfaceView;
    /**
     * Path of the joined video. It stays empty until the first pause, when it takes the first
     * segment's path; later segments are appended into this same path. Emptiness is how the code
     * tells that no pause has happened yet.
     */
    private String mergedVideoPath = "";
    private MediaRecorder mediaRecorder;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private long pauseBase = 0L;
    private ImageView recordControl;
    /**
     * True only between a successful recorder start and stopRecord or a recorder error; it picks
     * the branches in onClick and surfaceDestroyed.
     */
    private boolean recording;
    /**
     * File of the segment being recorded; prepareRecorder replaces it for every new segment.
     */
    private String currentVideoPath;
    /**
     * Set on pause and cleared on resume. record_control checks it before anything else, so
     * pressing that button while paused returns the joined file without recording more.
     */
    private boolean paused;
    /**
     * Wanted torch state. It is kept across camera reopenings and reapplied by applyFlashMode.
     */
    private boolean flashOn;
    private ImageView cancelButton;
    private ImageView recordPause;
    private ImageView flashlight;
    /**
     * Wall-clock start of the current segment; stopRecord subtracts it to get videoDuration.
     */
    private long startTime;
    /**
     * Length in milliseconds of the most recently stopped segment, which is the value sent back as
     * videoTime.
     */
    private long videoDuration;
    /**
     * Merges run one at a time, in the order they are asked for; its thread ends when idle.
     */
    private ThreadPoolExecutor merger = new ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * On a recorder error the recorder is reset and released and the segment ends, so no stop
     * reaches it. Failures from reset are only logged.
     */
    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder recorder, int what, int extra) {
            if (recorder != null) {
                try {
                    recorder.reset();
                    recorder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Nulling the field makes stopRecord skip this recorder, since it needs both recording
            // and a non-null recorder.
            RecordVideoActivity.this.mediaRecorder = null;
            RecordVideoActivity.this.recording = false;
            RecordVideoActivity.this.recordTime.stop();

        }
    };
    /**
     * Set when leaving the screen paused a running segment.
     */
    private boolean resumeOnReturn;
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The preview can start only once the surface exists, so the camera is opened here and
            // not in onCreate.
            openCamera();
            // A segment paused when the screen was left starts again on return.
            if (RecordVideoActivity.this.resumeOnReturn) {
                RecordVideoActivity.this.resumeOnReturn = false;
                RecordVideoActivity.this.onClick(RecordVideoActivity.this.recordPause);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // A size change reconfigures nothing; the preview set up in surfaceCreated keeps
            // running.
            if (RecordVideoActivity.this.surfaceHolder.getSurface() == null) {
                return;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // A running segment is paused first, so the recorder stops before its camera goes.
            if (RecordVideoActivity.this.recording) {
                RecordVideoActivity.this.onClick(RecordVideoActivity.this.recordPause);
                RecordVideoActivity.this.resumeOnReturn = true;
            }
            // Releasing here frees the camera while the screen is away; surfaceCreated opens it
            // again on return.
            releaseCamera();
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_record_video);
        this.initViews();
    }

    private void initViews() {
        this.surfaceView = this.findViewById(R.id.record_surfaceView);
        this.recordControl = this.findViewById(R.id.record_control);
        this.recordTime = this.findViewById(R.id.record_time);
        this.recordPause = this.findViewById(R.id.record_pause);
        this.flashlight = this.findViewById(R.id.iv_flashlight);
        this.cancelButton = this.findViewById(R.id.iv_cancel);
        // All four buttons share onClick, which picks the action by view id.
        this.cancelButton.setOnClickListener(this);
        this.flashlight.setOnClickListener(this);
        this.recordControl.setOnClickListener(this);
        this.recordPause.setOnClickListener(this);
        this.recordTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Shows the elapsed time as HH:mm:ss
                long elapsed = System.currentTimeMillis() - chronometer.getBase();
                // For example, an elapsed time of 3725000 ms gives hours 1, minutes (3725000 -
                // 3600000) / 60000 = 2 and seconds (125000 - 120000) / 1000 = 5, shown as
                // 01:02:05.
                int hours = (int) (elapsed / 3600000L);
                int minutes = (int) (elapsed - hours * 3600000) / 60000;
                int seconds = (int) (elapsed - hours * 3600000 - minutes * 60000) / 1000;
                // Each part is zero-padded to two digits; 100 hours or more show in full.
                String text = hours < 10 ? "0" + hours : hours + "";
                text = text + ":" + (minutes < 10 ? "0" + minutes : minutes + "");
                text = text + ":" + (seconds < 10 ? "0" + seconds : seconds + "");
                RecordVideoActivity.this.recordTime.setText(text);
            }
        });
        this.videoDuration = 0L;
        this.startTime = 0L;
        this.surfaceHolder = this.surfaceView.getHolder();
        // The push-buffers type is what camera preview needs on old platform versions; newer ones
        // set it themselves.
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The preview buffer is fixed at 320 by 280, whatever size the view is laid out at.
        this.surfaceHolder.setFixedSize(320, 280);
        this.surfaceHolder.setKeepScreenOn(true);
        // Added last, so the camera opens only through surfaceCreated once everything above is
        // set.
        this.surfaceHolder.addCallback(this.surfaceCallback);
    }

    private void openCamera() {
        // An open camera is released first, because the same camera cannot be opened twice;
        // startRecord relies on this to get a fresh camera for each segment.
        if (this.camera != null) {
            this.releaseCamera();
        }

        this.camera = Camera.open(0);
        if (this.camera == null) {
            // Shows a toast saying the camera could not be obtained.
            Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The preview display must be set before startPreview. An IOException here leaves
                // the camera open without a preview.
                camera.setPreviewDisplay(surfaceHolder);
                this.configureCamera();
                this.camera.startPreview();
            } catch (IOException e) {
                Log.d("RecordVideoActivity", "Error starting camera preview: " + e.getMessage());
            }

        }
    }

    private void configureCamera() {
        if (this.camera != null) {
            Camera.Parameters parameters = this.camera.getParameters();
            // Any orientation other than landscape, including an undefined one, is treated as
            // portrait, with the preview rotated 90 degrees.
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                parameters.set("orientation", "portrait");
                this.camera.setDisplayOrientation(90);
            } else {
                parameters.set("orientation", "landscape");
                this.camera.setDisplayOrientation(0);
            }

            // Continuous video focus and the recording hint set the camera up for MediaRecorder
            // use.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            parameters.setRecordingHint(true);
            // Stabilization is asked for only where the API exists (API level 15 and up) and the
            // camera reports support for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }

            this.camera.setParameters(parameters);
        }
    }

    private void releaseCamera() {
        if (this.camera != null) {
            // The preview callback is cleared before the preview stops so no frames are delivered
            // while it shuts down.
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            // Nulling the field lets openCamera and the other null checks see that the camera is
            // gone.
            this.camera = null;
        }

    }

    public void startRecord() {
        // Reopening the camera drops parameters set earlier, so the flash state is put back right
        // after.
        this.openCamera();
        this.applyFlashMode();
        // MediaRecorder can use the camera only after it is unlocked. The failure branch below and
        // the stop paths in onClick lock it again.
        this.camera.unlock();
        this.prepareRecorder();

        try {
            // prepare must succeed before start; only an IOException from either is handled here.
            this.mediaRecorder.prepare();
            this.mediaRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Not recording: the recorder is let go, so no stop reaches it, and the camera is
            // taken back.
            this.mediaRecorder.release();
            this.mediaRecorder = null;
            this.camera.lock();
            return;
        }

        this.recording = true;
        if (this.pauseBase != 0L) {
            this.recordTime.setBase(SystemClock.elapsedRealtime() - (this.pauseBase - this.recordTime.getBase()));
        } else {
            // The base is wall-clock time because the tick listener subtracts it from
            // System.currentTimeMillis(), so the display counts from this segment's start.
            this.recordTime.setBase(System.currentTimeMillis());
        }

        this.recordTime.start();
        this.startTime = System.currentTimeMillis();
    }

    public void stopRecord() {
        // Does nothing unless a segment is running, so a repeated call or a call after a recorder
        // error changes nothing.
        if (this.recording && this.mediaRecorder != null) {
            // The error listener is cleared first so that an error raised while stopping does not
            // run errorListener and release the recorder in the middle of this sequence.
            this.mediaRecorder.setOnErrorListener(null);
            this.mediaRecorder.setPreviewDisplay(null);
            this.mediaRecorder.stop();
            // reset and then release free the recorder; the field is nulled so no later call
            // reaches the released object.
            this.mediaRecorder.reset();
            this.mediaRecorder.release();
            this.mediaRecorder = null;
            this.recordTime.stop();
            this.recording = false;
            // Only this segment's length is kept; earlier segments' lengths are overwritten.
            this.videoDuration = System.currentTimeMillis() - this.startTime;
            // Logs the measured length and then the chronometer text; both messages read "video
            // duration".
            Logger.d("视频时长:" + this.videoDuration);
            Logger.d("视频时长:" + this.recordTime.getText().toString().trim());
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                // Cancel while recording still keeps the segment: it is stopped and queued for
                // appending, but the activity then finishes without setResult.
                if (this.recording) {
                    this.recordControl.setImageResource(R.mipmap.icon_voice_start);
                    this.stopRecord();
                    // The camera is locked back from the recorder before it is released.
                    this.camera.lock();
                    this.releaseCamera();
                    this.recordTime.stop();
                    this.pauseBase = 0L;
                    // Appends the last segment to the merged video
                    this.merger.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // With no earlier pause there is nothing to append to, so the
                                // single segment file is left as it is.
                                if (!RecordVideoActivity.this.mergedVideoPath.equals("")) {
                                    String[] files = new String[]{mergedVideoPath, currentVideoPath};
                                    Mp4Merger.concatMp4Files(RecordVideoActivity.this, RecordVideoActivity.getVideoDir(RecordVideoActivity.this) + "append.mp4", files);
                                    File mergedFile = new File(mergedVideoPath);
                                    File appendedFile = new File(getVideoDir(RecordVideoActivity.this) + "append.mp4");
                                    // append.mp4 is renamed over the merged path. The segment file
                                    // is deleted only when the merged path exists afterwards.
                                    appendedFile.renameTo(mergedFile);
                                    if (mergedFile.exists()) {
                                        appendedFile.delete();
                                        new File(currentVideoPath).delete();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

                // The guard avoids a second finish when one is already under way.
                if (!this.isFinishing()) {
                    this.finish();
                }
                break;
            case R.id.iv_flashlight:
                this.toggleFlash();
                break;
            case R.id.record_control:
                // After a pause, this button returns the merged file.
                if (this.paused) {
                    // Queued after the merges still running, so the merged file is whole.
                    this.merger.execute(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("videoPath", mergedVideoPath);
                            intent.putExtra("videoTime", videoDuration);
                            RecordVideoActivity.this.setResult(RESULT_OK, intent);
                            RecordVideoActivity.this.finish();
                        }
                    });
                } else if (!this.recording) {
                    // Starting disables the button and posts message 1 after 1000 ms, so the stop
                    // branch below cannot run within the first second of recording.
                    this.startRecord();
                    this.recordControl.setImageResource(R.mipmap.icon_voice_pause);
                    this.recordControl.setEnabled(false);
                    this.handler.sendEmptyMessageDelayed(1, 1000L);
                } else {
                    // Recording and not paused: this is the finish action. The last segment is
                    // stopped and the camera freed before merging.
                    this.recordControl.setImageResource(R.mipmap.icon_voice_start);
                    this.stopRecord();
                    this.camera.lock();
                    this.releaseCamera();
                    this.recordTime.stop();
                    this.pauseBase = 0L;
                    // Merges the segments, then returns the video to the caller
                    final String[] files = new String[]{mergedVideoPath, currentVideoPath};
                    // Worked case: segments A, B and C, with pauses after A and B. The first pause
                    // set mergedVideoPath to A and the second appended B into A's path; this run
                    // appends C into A's path and returns A's path.
                    this.merger.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!RecordVideoActivity.this.mergedVideoPath.equals("")) {
                                    Mp4Merger.concatMp4Files(RecordVideoActivity.this, RecordVideoActivity.getVideoDir(RecordVideoActivity.this) + "append.mp4", files);
                                    File mergedFile = new File(mergedVideoPath);
                                    File appendedFile = new File(getVideoDir(RecordVideoActivity.this) + "append.mp4");
                                    appendedFile.renameTo(mergedFile);
                                    if (mergedFile.exists()) {
                                        appendedFile.delete();
                                        new File(files[1]).delete();
                                    }
                                }

                                Intent intent = new Intent();
                                // Without a pause no merge happened, so the single segment file is
                                // returned directly.
                                if (mergedVideoPath.equals("")) {
                                    intent.putExtra("videoPath", files[1]);
                                } else {
                                    intent.putExtra("videoPath", mergedVideoPath);
                                }

                                intent.putExtra("videoTime", videoDuration);
                                RecordVideoActivity.this.setResult(RESULT_OK, intent);
                                RecordVideoActivity.this.finish();
                            } catch (IOException e) {
                                // On a merge failure the activity finishes without a result.
                                e.printStackTrace();
                                RecordVideoActivity.this.finish();
                            }

                        }
                    });
                }
                break;
            case R.id.record_pause:
                if (this.recording) {
                    // A focus pass runs on pause; once it succeeds, cancelAutoFocus returns focus
                    // to its default.
                    this.camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera focusedCamera) {
                            if (success) {
                                RecordVideoActivity.this.camera.cancelAutoFocus();
                            }

                        }
                    });
                    // Only the recorder stops here; the camera stays open, and startRecord reopens
                    // it on resume.
                    this.stopRecord();
                    this.recordTime.stop();
                    this.paused = true;
                    // The first pause adopts the first segment as the merged file rather than
                    // copying it.
                    if (this.mergedVideoPath.equals("")) {
                        this.mergedVideoPath = this.currentVideoPath;
                    } else {
                        // The paths are read now, before a resume starts the next segment.
                        final String[] files = new String[]{mergedVideoPath, currentVideoPath};
                        this.merger.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Mp4Merger.concatMp4Files(RecordVideoActivity.this, RecordVideoActivity.getVideoDir(RecordVideoActivity.this.getApplicationContext()) + "append.mp4", files);
                                    File mergedFile = new File(mergedVideoPath);
                                    File appendedFile = new File(getVideoDir(RecordVideoActivity.this.getApplicationContext()) + "append.mp4");
                                    appendedFile.renameTo(mergedFile);
                                    if (mergedFile.exists()) {
                                        appendedFile.delete();
                                        new File(files[1]).delete();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                    // This break ends the pause action; the code below runs only when not
                    // recording, which is the resume action.
                    break;
                }

                // startRecord sets the base again from the wall clock once the recorder starts, so
                // that value is the one the display uses.
                if (this.pauseBase != 0L) {
                    this.recordTime.setBase(SystemClock.elapsedRealtime() - (this.pauseBase - this.recordTime.getBase()));
                } else {
                    this.recordTime.setBase(SystemClock.elapsedRealtime());
                }

                this.recordTime.start();
                this.startRecord();
                // Cleared even when startRecord failed to start, so record_control then takes its
                // start or stop branch rather than its return branch.
                this.paused = false;
                break;
            default:
                break;
        }

    }

    /**
     * Returns the external storage path plus "/maopai/video/" with a trailing slash, so callers
     * append file names directly. If storage is not mounted, the app's own files folder stands in,
     * after a toast where the thread has a looper to show it.
     */
    public static String getVideoDir(Context context) {
        boolean mounted = false;
        File storageDir = null;
        // Storage state is read on every call, so the folder can change between segments when
        // storage comes or goes.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageDir = Environment.getExternalStorageDirectory();
            mounted = true;
        } else if (!mounted) {
            if (Looper.myLooper() != null) {
                // The toast says the SD card is absent.
                Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
            }
            storageDir = context.getFilesDir();
        }

        // mkdir makes one level only, so the parent folder is made before the video folder.
        File dir = new File(storageDir.toString() + "/maopai/");

        try {
            if (!dir.exists()) {
                // A failed mkdir is ignored; the path is returned either way.
                dir.mkdir();
            }
        } catch (Exception ignored) {
            ;
        }

        dir = new File(storageDir.toString() + "/maopai/video/");

        try {
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (Exception ignored) {
            ;
        }

        return storageDir.toString() + "/maopai/video/";
    }

    private void prepareRecorder() {
        this.mediaRecorder = new MediaRecorder();
        this.mediaRecorder.reset();
        // setCamera takes the unlocked camera. The calls that follow keep MediaRecorder's required
        // order: sources before the output format, encoders after it, then sizes, rates and the
        // file before prepare.
        this.mediaRecorder.setCamera(this.camera);
        this.mediaRecorder.setOnErrorListener(this.errorListener);
        this.mediaRecorder.setPreviewDisplay(this.surfaceHolder.getSurface());
        this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        this.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // The 480p profile supplies only the frame rate and a bit rate to compare against.
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        this.mediaRecorder.setAudioEncodingBitRate(44100);
        // A profile bit rate of 2500000 is above 2097152, so 2097152 is used; one of 1500000 is
        // not, so 1048576 is used instead.
        if (profile.videoBitRate > 2097152) {
            this.mediaRecorder.setVideoEncodingBitRate(2097152);
        } else {
            this.mediaRecorder.setVideoEncodingBitRate(1048576);
        }

        this.mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
        // The file is tagged with a 90-degree rotation for players, whatever orientation
        // configureCamera chose.
        this.mediaRecorder.setOrientationHint(90);
        // Every segment is 352 by 288, so segments share one size for joining.
        this.mediaRecorder.setVideoSize(352, 288);
        // Each segment gets its own file. Names have millisecond resolution, so a segment resumed
        // at once does not take the name of the one just paused.
        this.currentVideoPath = getVideoDir(this.getApplicationContext()) + this.createOutputFileName();
        this.mediaRecorder.setOutputFile(this.currentVideoPath);
    }

    private String createOutputFileName() {
        // Names take the form VID_yyyyMMdd_HHmmss_SSS.mp4 in local time.
        return "VID_" + (new SimpleDateFormat("yyyyMMdd_HHmmss_SSS")).format(new Date()) + ".mp4";
    }

    private void toggleFlash() {
        if (this.camera != null) {
            // On devices without a flash, nothing changes and the button keeps its state; the log
            // line says the flash is not supported.
            if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                Logger.d("不支持开闪光灯");
            } else {
                Camera.Parameters parameters = this.camera.getParameters();
                // Flips flashOn and the button's look, then sends the matching flash mode to the
                // camera.
                if (this.flashOn) {
                    this.flashOn = false;
                    this.flashlight.setSelected(false);
                    this.flashlight.setImageResource(R.mipmap.icon_flashlight_close);
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                } else {
                    this.flashOn = true;
                    this.flashlight.setImageResource(R.mipmap.icon_flashlight_open);
                    this.flashlight.setSelected(true);
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }

                this.camera.setParameters(parameters);
            }
        }

    }

    private void applyFlashMode() {
        if (this.camera != null) {
            if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                // Same log line as in toggleFlash, when the device has no flash.
                Logger.d("不支持开闪光灯");
            } else {
                Camera.Parameters parameters = this.camera.getParameters();
                // Applies the current flashOn without changing it, for a camera that has just been
                // reopened.
                if (this.flashOn) {
                    this.flashlight.setImageResource(R.mipmap.icon_flashlight_open);
                    this.flashlight.setSelected(true);
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    this.flashlight.setSelected(false);
                    this.flashlight.setImageResource(R.mipmap.icon_flashlight_close);
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }

                this.camera.setParameters(parameters);
            }
        }

    }

    // Re-enables the record button once the delayed message arrives
    private static class RecordHandler extends Handler {
        /**
         * Held weakly, so a delayed message still in the queue does not keep a finished activity
         * alive.
         */
        private final WeakReference<RecordVideoActivity> activityRef;

        public RecordHandler(RecordVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message received is printed to standard output.
            System.out.println(msg);
            // A message that arrives after the activity has been collected is dropped.
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case 1:
                        // Message 1 re-enables the record button that the start action disabled;
                        // other codes do nothing.
                        activityRef.get().recordControl.setEnabled(true);
                    default:
                }
            }
        }
    }
}
