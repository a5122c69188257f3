/*
 * Tests the video recorder screen on its own. Pausing and resuming splits a recording into segment
 * files, and finishing joins them into the first segment and returns that segment's path. Leaving
 * the screen mid-recording releases the MediaRecorder, and returning continues in a new segment.
 * The camera and its profile are registered before the activity is built, and each segment's file
 * is forged with segment() right after it starts.
 */
package com.lanvelix.maopai.view.event;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanvelix.maopai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoTest extends ReportTestSupport {
    /**
     * The controller is kept so a test can drive the activity through pause, stop, restart and
     * resume.
     */
    private ActivityController<RecordVideoActivity> controller;
    private RecordVideoActivity recorder;
    /**
     * Every segment is given these same bytes, so a joined result of n segments is n *
     * bytes.length long.
     */
    private byte[] bytes;

    @Before
    public void openRecorder() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(30, 4, 2, 2, 2000000, 30, 720, 480, 3, 96000, 44100, 1));
        bytes = Files.readAllBytes(media("video.mp4").toPath());
        controller = Robolectric.buildActivity(RecordVideoActivity.class).setup();
        recorder = controller.get();
    }

    /** The segment being recorded; the camera records nothing here, so it is the shipped video. */
    private String segment() throws Exception {
        Thread.sleep(2); // segments are named by the millisecond
        String path = ReflectionHelpers.getField(recorder, "currentVideoPath");
        media("video.mp4", path, 0);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 32, 24), bytes);
        return path;
    }

    private String result() throws Exception {
        // Waits until the recorder finishes, then returns the path it put in its result intent.
        waitFor(recorder::isFinishing);
        return shadowOf(recorder).getResultIntent().getStringExtra("videoPath");
    }

    @Test
    public void withoutExternalStorageQuickSegmentsFinishedAtOnceComeBackJoined() throws Exception {
        click(recorder.findViewById(R.id.record_control));
        String first = segment();
        click(recorder.findViewById(R.id.record_pause));
        click(recorder.findViewById(R.id.record_pause));
        String second = segment();
        click(recorder.findViewById(R.id.record_pause));
        // Recording is finished while paused, after two segments.
        click(recorder.findViewById(R.id.record_control));
        assertEquals(first, result());
        // Without mounted external storage, segments are written under the app's files directory.
        assertTrue(first.startsWith(recorder.getFilesDir().getPath()));
        assertEquals(2 * bytes.length, new File(first).length());
        // After joining, the second segment's file is deleted.
        assertFalse(new File(second).exists());
    }

    @Test
    public void leavingWhileRecordingStopsTheRecorderAndReturningGoesOn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(recorder.findViewById(R.id.record_control));
        // The recorder object is read before leaving, so its state can still be checked after
        // release.
        MediaRecorder mediaRecorder = ReflectionHelpers.getField(recorder, "mediaRecorder");
        String first = segment();
        // the host destroys the preview surface when the screen is left
        SurfaceView view = recorder.findViewById(R.id.record_surfaceView);
        controller.pause().stop();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(view.getHolder());
        }
        // The MediaRecorder is released once the surface is destroyed, while the activity is
        // stopped.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(mediaRecorder).getState());
        // on return the surface comes back and the recording goes on in a new segment
        controller.restart().resume();
        // Recreating the surface is what restarts recording, in a new segment.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        assertTrue(ReflectionHelpers.<Boolean>getField(recorder, "recording"));
        segment();
        click(recorder.findViewById(R.id.record_control));
        // Both segments are joined into the first one, so the result is first with twice the
        // shipped length.
        assertEquals(first, result());
        assertEquals(2 * bytes.length, new File(first).length());
    }
}
