/*
 * Wraps one MediaRecorder at a time. startRecord creates the output file and starts recording. A
 * main-thread task then reports volume and elapsed time every 100 ms. stopRecord or cancelRecord
 * stop and release the recorder and tell the listener the outcome. A null recorder means nothing
 * is recording; every path that ends a recording sets it back to null, so repeated stop or cancel
 * calls do nothing.
 */
package com.lanvelix.maopai.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message from the microphone into an AAC file under the app's own storage.
 */
public class VoiceRecorder {

    public interface OnRecordListener {
        // volume in dB (0 when silent), duration in ms so far
        void onProgress(double volume, long duration);

        // duration in ms and the path of the recorded file
        void onRecordFinish(long duration, String path);

        void onRecordCancel();
    }

    private static final int PROGRESS_INTERVAL = 100;

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private OnRecordListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reschedules itself after each run until finishRecorder removes it; the null check ends it if
     * it runs with no recorder.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int amplitude = recorder.getMaxAmplitude();
            // getMaxAmplitude gives the peak since the previous call, so each report covers the
            // last interval. An amplitude of 1000 gives 20 × log10(1000) = 60 dB, and 0 or 1
            // report 0.
            double volume = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (listener != null) {
                listener.onProgress(volume, SystemClock.elapsedRealtime() - startTime);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public void setRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public void startRecord(Context context) {
        // Falls back to the internal cache when external storage is unavailable. The file name is
        // the current time in milliseconds.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        filePath = new File(dir, System.currentTimeMillis() + ".aac").getAbsolutePath();

        // MediaRecorder needs this order: audio source, then output format, then encoder and
        // output file, then prepare before start.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            Logger.d("VoiceRecorder: " + e.getMessage());
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
        // startTime is taken after start() so that durations count from when recording began.
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    /**
     * Ends the recording and hands the file to the listener.
     */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        // Duration is measured before stopping, so time spent inside stop() is not counted.
        long duration = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = finishRecorder();
        if (listener == null) {
            return;
        }
        if (stopped) {
            listener.onRecordFinish(duration, filePath);
        } else {
            // nothing usable was recorded
            new File(filePath).delete();
            listener.onRecordCancel();
        }
    }

    /**
     * Ends the recording and throws the file away.
     */
    public void cancelRecord() {
        if (recorder == null) {
            return;
        }
        finishRecorder();
        new File(filePath).delete();
        if (listener != null) {
            listener.onRecordCancel();
        }
    }

    private boolean finishRecorder() {
        // Removing the task first means no progress report reaches the listener after the
        // recording ends.
        handler.removeCallbacks(progressTask);
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop() throws when no audio has been received yet
            stopped = false;
        }
        recorder.release();
        recorder = null;
        return stopped;
    }
}
