package com.lanvelix.maopai.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.orhanobut.logger.Logger;

import java.io.IOException;

/**
 * One shared MediaPlayer for voice messages. A new play or prepare drops the previous sound.
 */
public class AudioPlayer {

    private static MediaPlayer mediaPlayer;

    /**
     * Plays a local path or a URL as soon as it is ready.
     */
    public static void play(String source, Context context, MediaPlayer.OnCompletionListener onCompletion) {
        prepare(source, context, onCompletion, null, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    /**
     * Loads a local path or a URL without starting it; onPrepared may call start().
     */
    public static void prepare(String source, Context context, MediaPlayer.OnCompletionListener onCompletion,
                               MediaPlayer.OnErrorListener onError, MediaPlayer.OnPreparedListener onPrepared) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(onCompletion);
        mediaPlayer.setOnErrorListener(onError);
        mediaPlayer.setOnPreparedListener(onPrepared);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(source));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Logger.d("AudioPlayer: " + e.getMessage());
        }
    }

    public static void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Ends the current sound. Does nothing when no player is left.
     */
    public static void stop() {
        release();
    }

    public static void release() {
        if (mediaPlayer != null) {
            // release() also stops playback, and is allowed in every player state.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
