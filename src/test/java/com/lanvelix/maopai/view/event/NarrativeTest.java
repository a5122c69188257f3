/*
 * Robolectric tests drive the event narrative screen from start to finish against the test server.
 * Each test fills the report form through openNarrative, then sends text, voice, photos or video.
 * It checks the chat rows' send states and that download returns the same bytes that were
 * uploaded. Shadows capture no real media, so shipped files are written where a recorder or picker
 * would leave them. Timed behaviour is advanced by idling the main looper, while uploads are
 * awaited with waitFor.
 */
package com.lanvelix.maopai.view.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.bean.Event;
import com.lanvelix.maopai.bean.EventDetailBean;
import com.lanvelix.maopai.bean.MessageInfo;
import com.lanvelix.maopai.ui.MyVideoView;
import com.lanvelix.maopai.ui.RecordDialog;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.MainActivity;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jzvd.JZVideoPlayerManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NarrativeTest extends ReportTestSupport {

    /**
     * Advances the main looper's clock by ms and runs every task that falls due in that span.
     * Timers such as the recording clock or the delay before a text row shows as sent then fire
     * without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Tests treat send state 5 as sent and 4 as failed. allMatch is true for an empty list, so a
     * caller that needs rows to exist also checks the size, as the photo test does.
     */
    private static boolean allSent(List<MessageInfo> rows) {
        return rows.stream().allMatch(row -> row.sendState == 5);
    }

    @Test
    public void textIsSentFromTheButtonAndTheKeyboard() throws Exception {
        EventAddListActivity narrative = openNarrative();
        // The padded text checks that surrounding blanks are trimmed before the message is stored,
        // as the assertion on row 0's content shows.
        sendText(narrative, "  双方发生争吵 ");
        EditText input = narrative.findViewById(R.id.et_input);
        input.setText("邻居到场劝解");
        // The keyboard's send action goes down the same path as the button, and the idle lets the
        // second row move on to sent.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle(500);
        List<MessageInfo> rows = narrative.chatAdapter.getData();
        assertEquals(2, rows.size());
        assertEquals("双方发生争吵", rows.get(0).content);
        assertEquals("邻居到场劝解", ((TextView) row(narrative, 1, R.id.tv_text)).getText().toString());
        assertTrue(allSent(rows));
        // The input is cleared after the keyboard send as well, not only after the button.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void voiceIsRecordedUploadedAndPlayed() throws Exception {
        EventAddListActivity narrative = openNarrative();
        click(narrative.findViewById(R.id.iv_voice_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RecordDialog && dialog.isShowing());
        // the microphone records nothing here: the recorder's file is the shipped one
        String path = ReflectionHelpers.getField(ReflectionHelpers.getField(narrative, "voiceRecorder"), "filePath");
        // A size of 0 writes the shipped file unpadded, over the path the recorder chose.
        File recorded = media("voice.aac", path, 0);
        idle(3000);
        assertEquals("0:02", ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString());
        click(dialog.findViewById(R.id.tv_send));
        MessageInfo voice = narrative.chatAdapter.getData().get(0);
        // The row is captured before waiting because the upload updates this same object in place.
        waitFor(() -> voice.sendState == 5);
        assertEquals("0:03", ((TextView) row(narrative, 0, R.id.tv_time)).getText().toString());
        assertArrayEquals(Files.readAllBytes(recorded.toPath()), download(voice.voicepath));

        // Every data source reports a 1000 ms duration with no preparation delay, so playback
        // completes inside the 1500 ms idle below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(row(narrative, 0, R.id.ll_voice));
        // The speaker icon is the first child of the voice bubble, and its animation runs only
        // while playback lasts.
        ImageView icon = (ImageView) ((ViewGroup) row(narrative, 0, R.id.ll_voice)).getChildAt(0);
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
        idle(1500);
        // When playback completes, the icon is reset from the animation to the static
        // icon_voice_one resource.
        assertEquals(R.mipmap.icon_voice_one, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Native graphics let the shipped JPEG be decoded as on a device, which the full-screen
     * drawable check relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photosArePickedUploadedAndShownFullScreen() throws Exception {
        EventAddListActivity narrative = openNarrative();
        click(narrative.findViewById(R.id.iv_photo_layout));
        // Picking photos starts the album library's activity with a limit of 9 files.
        Intent album = shadowOf(narrative).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(9, album.getIntExtra(Album.KEY_INPUT_LIMIT_COUNT, 0));
        // The installed mime filter answers true for GIF and false for JPEG.
        assertTrue(AlbumActivity.sMimeFilter.filter("image/gif"));
        assertFalse(AlbumActivity.sMimeFilter.filter("image/jpeg"));
        ArrayList<AlbumFile> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            AlbumFile file = new AlbumFile();
            file.setPath(media("photo.jpg", narrative.getCacheDir() + "/IMG_" + i + ".jpg", 0).getPath());
            picked.add(file);
        }
        // Calls the picker's result callback directly, as the album screen would on confirm,
        // because that activity is never run.
        AlbumActivity.sResult.onAction(picked);
        List<MessageInfo> rows = narrative.chatAdapter.getData();
        // The size check is needed because allSent alone also passes while the list is still
        // empty.
        waitFor(() -> rows.size() == 2 && allSent(rows));
        assertArrayEquals(Files.readAllBytes(new File(picked.get(1).getPath()).toPath()), download(rows.get(1).imageUrl));

        click(row(narrative, 1, R.id.iv_image));
        Intent full = shadowOf(narrative).getNextStartedActivity();
        // The full-screen screen is built from the intent the row tap started, so it receives the
        // same extras.
        FullImageActivity screen = Robolectric.buildActivity(FullImageActivity.class, full).setup().get();
        // The image arrives asynchronously, so the test waits for a drawable before tapping it
        // closed.
        waitFor(() -> screen.fullImage.getDrawable() != null);
        click(screen.fullImage);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoIsRecordedInSegmentsSentWholeOrInBlocksAndPlayedFullScreen() throws Exception {
        // Mounted external storage is needed for the block upload. The test that leaves storage
        // unmounted shows that cutting into blocks then fails.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One camera and a 480p profile are registered for camera 0 before the recorder screen is
        // built.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(30, 4, 2, 2, 2000000, 30, 720, 480, 3, 96000, 44100, 1));
        EventAddListActivity narrative = openNarrative();
        click(narrative.findViewById(R.id.iv_shoot_layout));
        Intent started = shadowOf(narrative).getNextStartedActivityForResult().intent;
        RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class, started).setup().get();
        // record_control starts recording. Each record_pause tap toggles pause, and resuming moves
        // currentVideoPath to a new segment file, so first and second differ.
        click(recorder.findViewById(R.id.record_control));
        idle(1000);
        Thread.sleep(1000); // segments are named by the millisecond
        click(recorder.findViewById(R.id.record_pause));
        String first = ReflectionHelpers.getField(recorder, "currentVideoPath");
        click(recorder.findViewById(R.id.record_pause));
        String second = ReflectionHelpers.getField(recorder, "currentVideoPath");
        // the camera records nothing here: each segment is the shipped video
        byte[] bytes = null;
        // Each segment gets the shipped video and an extractor track, so joining reads real
        // samples. After the loop, bytes holds the shipped video's contents.
        for (String segment : new String[]{first, second}) {
            bytes = Files.readAllBytes(media("video.mp4", segment, 0).toPath());
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(segment), MediaFormat.createVideoFormat("video/avc", 32, 24), bytes);
        }
        // A second record_control tap finishes the recording, joins the segments and returns the
        // result.
        click(recorder.findViewById(R.id.record_control));
        waitFor(recorder::isFinishing);
        shadowOf(narrative).receiveResult(started, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        File joined = new File(first);
        // The two segments are appended into the first file, and the second file is removed
        // afterwards.
        assertEquals(2 * bytes.length, joined.length());
        assertFalse(new File(second).exists());
        // The shipped video is padded with zeros to 2 * 1024 * 1024 + 300000 = 2,397,152 bytes.
        // The server must still return both this file and the joined one byte for byte.
        File big = media("video.mp4", RecordVideoActivity.getVideoDir(narrative) + "VID_2.mp4", 2 * 1024 * 1024 + 300000);
        click(narrative.findViewById(R.id.iv_shoot_layout));
        // The forged result gives a length of 9000 ms, which the row shows as 0:09.
        answer(narrative, new Intent().putExtra("videoPath", big.getPath()).putExtra("videoTime", 9000L));
        List<MessageInfo> rows = narrative.chatAdapter.getData();
        waitFor(() -> allSent(rows));
        assertArrayEquals(Files.readAllBytes(joined.toPath()), download(rows.get(0).videopath));
        assertArrayEquals(Files.readAllBytes(big.toPath()), download(rows.get(1).videopath));
        assertEquals("0:09", ((TextView) row(narrative, 1, R.id.tv_time)).getText().toString());

        // Tapping the video row opens the JZ player at full screen on the local path.
        click(row(narrative, 1, R.id.rl_video));
        assertEquals(big.getPath(), JZVideoPlayerManager.getCurrentJzvd().getCurrentUrl());
        Thread.sleep(400); // the player ignores Back in its first 300 ms
        // Back leaves full screen and keeps the narrative open, so the full-screen view is gone
        // afterwards.
        narrative.onBackPressed();
        assertFalse(narrative.isFinishing());
        assertNull(narrative.findViewById(cn.jzvd.R.id.jz_fullscreen_id));
    }

    @Test
    public void playVideoScreenLoadsTheFileAndShowsItsControls() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The video is written into the cache directory and passed to the screen by path.
        File video = media("video.mp4", RuntimeEnvironment.getApplication().getCacheDir() + "/VID_4.mp4", 0);
        PlayVideoActivity screen = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("videoPath", video.getPath())).setup().get();
        MyVideoView view = screen.findViewById(R.id.videoView);
        assertEquals(Uri.fromFile(video).toString(), shadowOf(view).getVideoURIString());
        // The shadow never prepares on its own, so the prepared callback is fired by hand before
        // the control button is used.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        // Tapping the control button starts playback.
        click(view.controlButton);
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        // Completing playback sets the control button back to the control_play drawable.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertEquals(R.drawable.control_play, shadowOf(view.controlButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stockPhraseAndTemplateFillTheInput() throws Exception {
        EventAddListActivity narrative = openNarrative();
        EditText input = narrative.findViewById(R.id.et_input);
        // The stock-phrase screen is started for a result, then built from that same intent.
        click(narrative.findViewById(R.id.iv_entry_layout));
        Intent started = shadowOf(narrative).getNextStartedActivityForResult().intent;
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, started).setup().get();
        // The phrase list fills later, so the test waits until it has at least one entry.
        waitFor(() -> entry.adapter.getData().size() > 0);
        String phrase = entry.adapter.getData().get(0).content;
        click(row(entry, 0, R.id.ll_root));
        // The phrase screen's result is forwarded to the narrative by hand, and the narrative
        // writes it into the input.
        shadowOf(narrative).receiveResult(started, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        assertEquals(phrase, input.getText().toString());

        click(narrative.findViewById(R.id.iv_module_layout));
        started = shadowOf(narrative).getNextStartedActivityForResult().intent;
        ModuleActivity module = Robolectric.buildActivity(ModuleActivity.class, started).setup().get();
        ((EditText) module.findViewById(R.id.et_person_conflict)).setText("张三,李四");
        ((EditText) module.findViewById(R.id.et_conflict)).setText("宅基地边界");
        // tv_right confirms the template screen, which returns the filled sentence as its result.
        click(module.findViewById(R.id.tv_right));
        shadowOf(narrative).receiveResult(started, shadowOf(module).getResultCode(), shadowOf(module).getResultIntent());
        // No time was entered, so the sentence begins with an empty time field. Only its start is
        // checked.
        assertTrue(input.getText().toString().startsWith("时间：，当事人：张三,李四，因为：宅基地边界，发生纠纷"));
    }

    @Test
    public void failedItemIsResentAndAnItemIsDeletedByALongPress() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EventAddListActivity narrative = openNarrative();
        File video = media("video.mp4", RecordVideoActivity.getVideoDir(narrative) + "VID_3.mp4", 0);
        // With the server stopped, the video upload fails and the row settles at state 4.
        server.stop();
        click(narrative.findViewById(R.id.iv_shoot_layout));
        answer(narrative, new Intent().putExtra("videoPath", video.getPath()).putExtra("videoTime", 2000L));
        MessageInfo failed = narrative.chatAdapter.getData().get(0);
        waitFor(() -> failed.sendState == 4);
        server.start();
        // Tapping the state icon resends the same row object, which then reaches state 5 once the
        // server is back.
        click(row(narrative, 0, R.id.iv_state));
        waitFor(() -> failed.sendState == 5);
        assertArrayEquals(Files.readAllBytes(video.toPath()), download(failed.videopath));

        sendText(narrative, "记错了");
        // A long press on the text row opens a popup, and its delete entry removes that row.
        row(narrative, 1, R.id.ll_text).performLongClick();
        click(shadowOf(narrative.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete));
        assertEquals(1, narrative.chatAdapter.getData().size());
        // Only the video row is left, and its type is 2.
        assertEquals(2, narrative.chatAdapter.getData().get(0).type);
    }

    @Test
    public void bigVideoThatCannotBeCutFailsAndIsResentWhole() throws Exception {
        // External storage is not mounted, so cutting the large file into blocks fails and its
        // first send ends at state 4.
        EventAddListActivity narrative = openNarrative();
        // no "maopai" folder on external storage for the blocks
        File big = media("video.mp4", narrative.getCacheDir() + "/VID_6.mp4", 2 * 1024 * 1024 + 300000);
        click(narrative.findViewById(R.id.iv_shoot_layout));
        answer(narrative, new Intent().putExtra("videoPath", big.getPath()).putExtra("videoTime", 9000L));
        MessageInfo video = narrative.chatAdapter.getData().get(0);
        waitFor(() -> video.sendState == 4);
        // Tapping the state icon sends the file again, and the server then holds the whole
        // unpadded-to-padded file byte for byte.
        click(row(narrative, 0, R.id.iv_state));
        waitFor(() -> video.sendState == 5);
        assertArrayEquals(Files.readAllBytes(big.toPath()), download(video.videopath));
    }

    @Test
    public void draftIsSavedAndListedByTheServer() throws Exception {
        EventAddListActivity narrative = openNarrative();
        // Counting beforehand keeps the check independent of events already on the server.
        int before = serverEvents().size();
        sendText(narrative, "双方发生争吵");
        // tv_right_two saves the draft, and the screen finishes once the server replies.
        click(narrative.findViewById(R.id.tv_right_two));
        waitFor(narrative::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The save also sets the static MainActivity.eventSaved flag.
        assertTrue(MainActivity.eventSaved);
        List<Event.MpEventEntityListBean> events = serverEvents();
        assertEquals(before + 1, events.size());
        // The list is newest first, so the new draft is at index 0 and has subStatus 0.
        assertEquals(0, events.get(0).subStatus);
        assertEquals("张三,李四", events.get(0).party);
        assertEquals("邻里纠纷", events.get(0).typeName);
        EventDetailBean.MpEventEntityBean draft = api().getEventDetail(UserInfoUtils.getToken(), events.get(0).id)
                .toBlocking().first().mpEventEntity;
        // The saved address joins the form's address and place name, "城关镇新区路1号" + "新区广场".
        assertEquals("城关镇新区路1号新区广场", draft.address);
        assertEquals("双方发生争吵", draft.mpEventDetailEntityList.get(0).content);
    }

    @Test
    public void draftIsRefusedWhenEmptySendingOrAllFailed() throws Exception {
        EventAddListActivity narrative = openNarrative();
        // Saving an empty narrative is refused with a toast.
        click(narrative.findViewById(R.id.tv_right_two));
        assertEquals("事件内容不能为空", ShadowToast.getTextOfLatestToast());
        server.stop();
        click(narrative.findViewById(R.id.iv_photo_layout));
        AlbumFile photo = new AlbumFile();
        photo.setPath(media("photo.jpg", narrative.getCacheDir() + "/IMG_9.jpg", 0).getPath());
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(photo)));
        // The save is tapped while the photo is still sending, which brings the toast asking to
        // wait.
        narrative.findViewById(R.id.tv_right_two).performClick();
        assertEquals("请等待事件发送完毕", ShadowToast.getTextOfLatestToast());
        waitFor(() -> narrative.chatAdapter.getData().get(0).sendState == 4);
        server.start();
        // Even with the server back, a list whose only message failed cannot be saved, and the
        // screen stays open.
        click(narrative.findViewById(R.id.tv_right_two));
        assertEquals("全部失败的消息不能暂存", ShadowToast.getTextOfLatestToast());
        assertFalse(narrative.isFinishing());
    }
}
