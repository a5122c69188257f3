/*
 * Robolectric tests for EventDetailActivity and the FollowUpEventActivity composer: the shown
 * event with its record and suggestions, the redirect to login when the load is refused, voice
 * that falls back to a downloaded file, video and image rows, a long record on a phone-sized
 * screen, status changes that only move forward, composing every kind of follow-up item, resending
 * a failed video, and releasing the microphone when the composer is left. addMediaFollowUp seeds
 * events through the API with uploaded media, and hostMedia stages external storage, the
 * FileDownloader service binding and MediaPlayer shadows before a screen opens.
 */
package com.lanvelix.maopai.view.list;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.jzvd.JZVideoPlayer;

import com.lanvelix.maopai.AppTestSupport;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.adapter.ChatAdapter;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.FollowUpEventBean;
import com.lanvelix.maopai.bean.FullImageInfo;
import com.lanvelix.maopai.bean.MessageInfo;
import com.lanvelix.maopai.utils.RetrofitClient;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.event.EntryActivity;
import com.lanvelix.maopai.view.event.FullImageActivity;
import com.lanvelix.maopai.view.event.ModuleActivity;
import com.lanvelix.maopai.view.event.RecordVideoActivity;
import com.lanvelix.maopai.view.other.LoginActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDetailTest extends AppTestSupport {

    /**
     * Builds and resumes the detail screen with the event id as its only extra; the load is still
     * running when this returns.
     */
    static EventDetailActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailShowsTheEventItsFollowUpsAndSuggestions() throws Exception {
        loginAs("zhangsan", "123456");
        final EventDetailActivity detail = open(1);
        final RecyclerView record = detail.findViewById(R.id.recycle_view);
        // At least seven rows, because only the first seven are asserted and the record may hold
        // more.
        waitFor(() -> record.getChildCount() >= 7);
        assertEquals("王五,赵六", text(detail, R.id.et_parties_values));
        assertEquals("中", text(detail, R.id.tv_emergency_degree_values));
        assertEquals("城关回族镇-新区居民委员会-无", text(detail, R.id.tv_address_values));
        assertEquals("2024-02-28", text(detail, R.id.tv_data_values));
        assertEquals("已调解", text(detail, R.id.tv_status));
        assertEquals("邻里纠纷", text(detail, R.id.tv_event_type_values));
        assertEquals(Arrays.asList("事件经过", ListTests.at(1709285400000L, "yyyy-MM-dd HH:mm:ss"), "楼上漏水导致楼下墙面受损，双方协商赔偿",
                "经调解，王五赔偿赵六修缮费用", "第1次跟进:", ListTests.at(1709715600000L, "yyyy-MM-dd HH:mm:ss"), "已电话回访，双方无异议"), ListTests.rows(record).subList(0, 7));
        RecyclerView suggestions = detail.findViewById(R.id.recycle_view_sug);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        // Each suggestion row reads as author, minute-precision time and text joined by "|".
        assertEquals(Arrays.asList("王主任|" + ListTests.at(1709802000000L, "yyyy-MM-dd HH:mm") + "|调解结果请存档"), ListTests.rows(suggestions));
    }

    @Test
    public void expiredTokenGoesToLogin() throws Exception {
        // No login happens first, so the load is refused and the screen starts LoginActivity
        // through the application, which is why the application's queue is checked.
        open(1);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mediaOfAFollowUpPlayAndShow() throws Exception {
        loginAs("zhangsan", "123456");
        // The three URLs come back in the order voice, video, image, and the new follow-up's rows
        // are the last three of the eight, at indexes 5, 6 and 7.
        String[] urls = addMediaFollowUp(2);
        final List<ShadowMediaPlayer> players = hostMedia(urls[0]);
        EventDetailActivity detail = open(2);
        final RecyclerView record = detail.findViewById(R.id.recycle_view);
        waitFor(() -> record.getChildCount() == 8);
        // Streaming fails: the voice is downloaded once, then played from the file.
        click(record.getChildAt(5).findViewById(R.id.ll_voice));
        // The wait holds until the cache folder has exactly one file, it no longer carries the
        // ".temp" suffix of a download in progress, and the completion has reached a row.
        final File cache = new File(Environment.getExternalStorageDirectory(), "maopai/download");
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cache.list() != null && cache.list().length == 1 && !cache.listFiles()[0].getName().endsWith(".temp")
                    && downloaded(record);
        });
        File voice = cache.listFiles()[0];
        // Equal length with the shipped voice file shows the whole file was downloaded.
        assertEquals(media("voice.aac").length(), voice.length());
        // Registering the local file lets the shadow player prepare it, so the second tap plays
        // from the file; the most recently created player must hold that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail, Uri.parse(voice.getPath())), new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(record.getChildAt(5).findViewById(R.id.ll_voice));
        assertEquals(DataSource.toDataSource(detail, Uri.parse(voice.getPath())), players.get(players.size() - 1).getDataSource());

        click(record.getChildAt(6).findViewById(R.id.rl_video));
        // The video row opens JZVideoPlayer full screen on the uploaded video's URL.
        JZVideoPlayer video = detail.findViewById(cn.jzvd.R.id.jz_fullscreen_id);
        assertEquals(JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, video.currentScreen);
        assertEquals(urls[1], video.getCurrentUrl());
        click(record.getChildAt(7).findViewById(R.id.iv_image));
        assertEquals(FullImageActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The image row starts FullImageActivity and hands over its URL as a sticky EventBus
        // event.
        assertEquals(urls[2], EventBus.getDefault().getStickyEvent(FullImageInfo.class).getImageUrl());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void longRecordLaysOutAllItsRowsOnAPhoneScreen() throws Exception {
        loginAs("lisi", "654321");
        addMediaFollowUp(5);
        addMediaFollowUp(5);
        EventDetailActivity detail = open(5);
        final RecyclerView record = detail.findViewById(R.id.recycle_view);
        waitFor(() -> record.getAdapter().getItemCount() == 13);
        ((View) record.getParent().getParent()).scrollTo(0, Integer.MAX_VALUE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, record.getChildCount());
        assertEquals("第2次跟进:", ListTests.rows(record).get(8));
    }

    @Test
    public void statusMovesForwardOnly() throws Exception {
        loginAs("zhangsan", "123456");
        final EventDetailActivity detail = open(2);
        waitFor(() -> text(detail, R.id.tv_status).equals("调解中"));
        // Picking the low choice while the event is in progress is refused and leaves the status
        // unchanged; the high choice applies and sets RESULT_OK so the list reloads.
        pickStatus(detail, R.id.tv_low);
        assertEquals("不可更改", ShadowToast.getTextOfLatestToast());
        assertEquals("调解中", text(detail, R.id.tv_status));
        pickStatus(detail, R.id.tv_high);
        assertEquals("已调解", text(detail, R.id.tv_status));
        waitFor(() -> "修改办理状态成功".equals(ShadowToast.getTextOfLatestToast()));
        // the list reloads when the detail screen comes back with RESULT_OK
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        final EventDetailActivity again = open(2);
        waitFor(() -> text(again, R.id.tv_status).equals("已调解"));
        // Once the event has reached the final status, the status row refuses to open at all.
        click(again.findViewById(R.id.rl_transaction_state));
        assertEquals("已调解的办理状态不能变更", ShadowToast.getTextOfLatestToast());
    }

    static void pickStatus(EventDetailActivity detail, int choice) {
        click(detail.findViewById(R.id.rl_transaction_state));
        click(shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice));
    }

    @Test
    @Config(shadows = Microphone.class)
    public void followUpIsComposedShownAndPosted() throws Exception {
        loginAs("zhangsan", "123456");
        EventDetailActivity detail = open(1);
        RecyclerView record = detail.findViewById(R.id.recycle_view);
        waitFor(() -> record.getChildCount() == 7);
        click(detail.findViewById(R.id.tv_finish));
        Intent compose = shadowOf(detail).getNextStartedActivity();
        final FollowUpEventActivity followUp = Robolectric.buildActivity(FollowUpEventActivity.class, compose).setup().get();
        // Permissions are granted before any input button is tapped, so no request dialog
        // interrupts the flow.
        shadowOf(followUp.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Each step adds one item: typed text, a phrase from EntryActivity, a template from
        // ModuleActivity, a voice clip, a photo and a video.
        send(followUp, "已电话回访");
        click(followUp.findViewById(R.id.iv_entry_layout));
        answer(followUp, EntryActivity.class, new Intent().putExtra("content", "双方已达成调解协议"));
        send(followUp, null);
        click(followUp.findViewById(R.id.iv_module_layout));
        answer(followUp, ModuleActivity.class, new Intent().putExtra("moduleResult", "当事人已签字"));
        send(followUp, null);
        click(followUp.findViewById(R.id.iv_voice_layout));
        // Idling two seconds before sending gives the voice clip the "0:02" length expected below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send));
        click(followUp.findViewById(R.id.iv_photo_layout));
        assertEquals(AlbumActivity.class.getName(), shadowOf(followUp).getNextStartedActivity().getComponent().getClassName());
        AlbumFile photo = new AlbumFile();
        photo.setPath(media("photo.jpg").getPath());
        // The album reports its choice through the static sResult callback rather than an activity
        // result.
        AlbumActivity.sResult.onAction(new ArrayList<>(Arrays.asList(photo)));
        click(followUp.findViewById(R.id.iv_shoot_layout));
        // A videoTime of 3000 ms is shown as "0:03" on the video row.
        answer(followUp, RecordVideoActivity.class, new Intent().putExtra("videoPath", media("video.mp4").getPath()).putExtra("videoTime", 3000L));
        // Each pass idles 500 ms and taps send again until the composer finishes, since uploads
        // may still be running.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            click(followUp.findViewById(R.id.tv_right));
            return followUp.isFinishing();
        });

        shadowOf(detail).receiveResult(compose, Activity.RESULT_OK, shadowOf(followUp).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The photo row shows no text, hence the empty string; removing index 1 drops the time row
        // after the header, whose text depends on the clock.
        List<String> added = Arrays.asList("第2次跟进:", "已电话回访", "双方已达成调解协议", "当事人已签字", "0:02", "", "0:03|视频");
        List<String> shown = new ArrayList<>(ListTests.rows(record).subList(7, 15));
        shown.remove(1);
        assertEquals(added, shown);
        // tv_right posts the follow-up; the screen finishes with RESULT_OK and the toast asserted
        // below.
        click(detail.findViewById(R.id.tv_right));
        waitFor(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("跟进事件操作成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        EventDetailActivity again = open(1);
        RecyclerView saved = again.findViewById(R.id.recycle_view);
        // Reopening the event must show the same eight added rows as before posting, now read from
        // the server.
        waitFor(() -> saved.getChildCount() == 15);
        shown = new ArrayList<>(ListTests.rows(saved).subList(7, 15));
        shown.remove(1);
        assertEquals(added, shown);
    }

    @Test
    public void failedVideoIsResentOrShownFailedInAFollowUp() throws Exception {
        loginAs("zhangsan", "123456");
        final FollowUpEventActivity followUp = Robolectric.buildActivity(FollowUpEventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FollowUpEventActivity.class)).setup().get();
        shadowOf(followUp.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The server is down while the video is sent, so its item reaches state 4; the tap on
        // iv_state after restarting moves it to 5, and the bytes fetched from its path equal the
        // original file.
        server.stop();
        click(followUp.findViewById(R.id.iv_shoot_layout));
        answer(followUp, RecordVideoActivity.class, new Intent().putExtra("videoPath", media("video.mp4").getPath()).putExtra("videoTime", 3000L));
        final MessageInfo video = followUp.chatAdapter.getData().get(0);
        waitFor(() -> video.sendState == 4);
        server.start();
        RecyclerView rows = followUp.findViewById(R.id.recycle_view);
        click(rows.getChildAt(0).findViewById(R.id.iv_state));
        waitFor(() -> video.sendState == 5);
        assertArrayEquals(Files.readAllBytes(media("video.mp4").toPath()), download(video.videopath));
        // A video of 2 MiB or more is cut into blocks in a folder that does not exist yet.
        File large = File.createTempFile("large", ".mp4");
        large.deleteOnExit();
        // 2 × 1024 × 1024 bytes is exactly 2 MiB of zeros, the smallest size the comment above
        // calls large.
        Files.write(large.toPath(), new byte[2 * 1024 * 1024]);
        click(followUp.findViewById(R.id.iv_shoot_layout));
        answer(followUp, RecordVideoActivity.class, new Intent().putExtra("videoPath", large.getPath()).putExtra("videoTime", 3000L));
        // This item is already in state 4 without any wait, and tv_right still finishes the
        // composer.
        assertEquals(4, followUp.chatAdapter.getData().get(1).sendState);
        click(followUp.findViewById(R.id.tv_right));
        assertTrue(followUp.isFinishing());
    }

    @Test
    public void leavingDuringAVoiceRecordingReleasesTheMicrophone() throws Exception {
        ActivityController<FollowUpEventActivity> screen = Robolectric.buildActivity(FollowUpEventActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FollowUpEventActivity.class)).setup();
        shadowOf(screen.get().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen.get().findViewById(R.id.iv_voice_layout));
        // The recorder is reached by reflection through the voiceRecorder field and its recorder
        // field, since the screen offers no other way to it.
        MediaRecorder microphone = ReflectionHelpers.getField(ReflectionHelpers.getField(screen.get(), "voiceRecorder"), "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(microphone).getState());
        // Pausing, stopping and destroying during the recording must leave the shadow recorder
        // released.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(microphone).getState());
    }

    /** Sends the text typed, or the text a phrase or template left in the field. */
    private static void send(FollowUpEventActivity followUp, String typed) {
        // A null typed text leaves et_input as it is, so whatever an earlier step put there is
        // sent.
        if (typed != null) {
            ((EditText) followUp.findViewById(R.id.et_input)).setText(typed);
        }
        click(followUp.findViewById(R.id.iv_send));
    }

    /** The screen the follow-up started answers with its result. */
    private static void answer(FollowUpEventActivity followUp, Class<?> screen, Intent result) {
        // Checks the started screen's class, then replies RESULT_OK under the started intent so
        // the composer matches the reply to its request.
        Intent started = shadowOf(followUp).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        shadowOf(followUp).receiveResult(started, Activity.RESULT_OK, result);
    }

    /** Uploads the shipped voice, video and image and adds them to the event as a follow-up. */
    static String[] addMediaFollowUp(int eventId) throws Exception {
        ApiService api = RetrofitClient.getRetrofit().create(ApiService.class);
        FollowUpEventBean process = new FollowUpEventBean();
        process.eventId = eventId;
        process.mpEventProcessItemList = new ArrayList<>();
        String[] names = {"voice.aac", "video.mp4", "photo.jpg"};
        String[] urls = new String[3];
        // Each file is uploaded as the "aFile" form part and its returned route kept; item type
        // and sortNumber are i + 1, giving 1, 2 and 3 in the order voice, video, photo, and every
        // item gets a time of 1.
        for (int i = 0; i < 3; i++) {
            File file = media(names[i]);
            MultipartBody.Part part = MultipartBody.Part.createFormData("aFile", file.getName(),
                    RequestBody.create(MediaType.parse("multipart/form-data"), file));
            urls[i] = api.uploadSingleFile(UserInfoUtils.getToken(), "1", part).toBlocking().first().route;
            FollowUpEventBean.MpEventProcessItemListBean item = new FollowUpEventBean.MpEventProcessItemListBean();
            item.type = i + 1;
            item.path = urls[i];
            item.time = 1;
            item.sortNumber = i + 1;
            process.mpEventProcessItemList.add(item);
        }
        // The process is added only after all three uploads, so it references routes that already
        // exist.
        api.addEventProcess(UserInfoUtils.getToken(), process).toBlocking().first();
        return urls;
    }

    /**
     * The host's part: a mounted card with free space, FileDownloader's service bound as Android
     * would bind it, and a player that cannot stream the URL. Returns the players made.
     */
    /** Whether the download's completion has reached the voice row. */
    private static boolean downloaded(RecyclerView record) {
        // Scans every row, so any item with a local voice path counts as downloaded.
        for (MessageInfo row : ((ChatAdapter) record.getAdapter()).getData()) {
            if (row.voicepath_local != null) {
                return true;
            }
        }
        return false;
    }

    static List<ShadowMediaPlayer> hostMedia(String streamUrl) {
        Application app = RuntimeEnvironment.getApplication();
        // The storage is marked mounted and given 1000 free blocks so the download has room.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // The FileDownloader service is built in-process and its binder registered, so when the
        // app binds the service intent it connects to this instance.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(), binder);
        ShadowMediaPlayer.MediaInfo stream = new ShadowMediaPlayer.MediaInfo(1000, 0);
        // The stream URL is given 1000 ms of media with an error scheduled at 10 ms, so playing
        // straight from the URL fails and the download fallback runs.
        stream.scheduleErrorAtOffset(10, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(streamUrl)), stream);
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every shadow player is added as it is created, so the last entry is the newest player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }
}
