/*
 * A Robolectric shadow of MediaRecorder. After the normal stop, it copies the voice.aac media file
 * to the recorder's output path, so code that reads the recording finds real audio.
 */
package com.lanvelix.maopai.view.list;

import android.media.MediaRecorder;

import com.lanvelix.maopai.AppTestSupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The host's microphone: a recording that stops leaves the shipped voice file at the output path.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try {
            // REPLACE_EXISTING lets a second recording to the same path overwrite the first one.
            // stop() cannot declare IOException, so a failed copy is rethrown below as an
            // unchecked exception, and the test fails at stop.
            Files.copy(AppTestSupport.media("voice.aac").toPath(), Paths.get(getOutputPath()), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
