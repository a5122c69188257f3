/*
 * Robolectric tests of EditEventActivity, the review screen reached from the narrative's "提交"
 * after the main report form was filled. openReview builds a narrative with a text entry and a
 * 4-second video and then opens the review from the intent the narrative started. It keeps the
 * narrative in a field so that later checks can compare its rows with the event the server stores.
 * submit posts the review, checks that both screens close and that exactly one event was added,
 * and then fetches that newest event's details for the field checks. Edits made on the review must
 * show up in what the server stores.
 */
package com.lanvelix.maopai.view.event;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.bean.AddEventBean;
import com.lanvelix.maopai.bean.Event;
import com.lanvelix.maopai.bean.EventDetailBean;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditEventTest extends ReportTestSupport {
    /**
     * Set by openReview; submit and the media checks read it afterwards.
     */
    private EventAddListActivity narrative;

    /** Tells the narrative in text and a 4 s video, then taps its "提交". */
    private EditEventActivity openReview() throws Exception {
        // Storage is mounted before the narrative opens, because the video is placed in the
        // directory RecordVideoActivity.getVideoDir reports.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        narrative = openNarrative();
        sendText(narrative, "双方发生争吵");
        File video = media("video.mp4", RecordVideoActivity.getVideoDir(narrative) + "VID_5.mp4", 0);
        click(narrative.findViewById(R.id.iv_shoot_layout));
        // The recorder result carries the file path and a duration of 4000 ms, which the review
        // later shows as 0:04 and the server stores as 4.
        answer(narrative, new Intent().putExtra("videoPath", video.getPath()).putExtra("videoTime", 4000L));
        // The video is row 1, after the text in row 0; the review is opened only once that row's
        // sendState reaches 5.
        waitFor(() -> narrative.chatAdapter.getData().get(1).sendState == 5);
        click(narrative.findViewById(R.id.tv_right));
        Intent next = shadowOf(narrative).getNextStartedActivity();
        assertEquals(EditEventActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EditEventActivity.class, next).setup().get();
    }

    /**
     * Returns the server's full record of the newly added event.
     */
    private EventDetailBean.MpEventEntityBean submit(EditEventActivity review) throws Exception {
        int before = serverEvents().size();
        click(review.findViewById(R.id.tv_right));
        waitFor(review::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(narrative.isFinishing());
        List<Event.MpEventEntityListBean> events = serverEvents();
        assertEquals(before + 1, events.size());
        // The newest event is expected first in the server's list, and it must have subStatus 1.
        assertEquals(1, events.get(0).subStatus);
        // toBlocking().first() runs the Rx request synchronously, so the details are available as
        // soon as this returns.
        return api().getEventDetail(UserInfoUtils.getToken(), events.get(0).id).toBlocking().first().mpEventEntity;
    }

    @Test
    public void formAndNarrativeAreShownForReview() throws Exception {
        EditEventActivity review = openReview();
        assertEquals("确认信息", text(review, R.id.tv_title));
        // The expected values are the ones the form held when the narrative was opened.
        assertEquals("张三,李四", text(review, R.id.et_parties_values));
        assertEquals("邻里纠纷", text(review, R.id.tv_event_type_values));
        assertEquals("新区广场", text(review, R.id.tv_address_values));
        assertEquals(review.getString(R.string.str_low), text(review, R.id.tv_emergency_degree_values));
        assertEquals(review.getString(R.string.str_doing_conciliation), text(review, R.id.tv_transaction_state_values));
        // With no date picked, the review shows today's date in yyyy-MM-dd form, computed here the
        // same way.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(review, R.id.tv_data_values));
        assertEquals("双方发生争吵", ((TextView) row(review, 0, R.id.tv_text)).getText().toString());
        // 4000 ms is shown as minutes and seconds: 0:04.
        assertEquals("0:04", ((TextView) row(review, 1, R.id.tv_time)).getText().toString());
    }

    @Test
    public void everyFieldIsChangedThroughItsPickerAndTheMediaPlays() throws Exception {
        EditEventActivity review = openReview();
        click(review.findViewById(R.id.tv_id_intering));
        AddEventBean.MpEventPersonEntityListBean person = new AddEventBean.MpEventPersonEntityListBean();
        person.name = "王五";
        person.idCard = "640000199001010011";
        ArrayList<AddEventBean.MpEventPersonEntityListBean> persons = new ArrayList<>();
        persons.add(person);
        // answer delivers the result to the screen the click started and returns that screen's
        // intent, so its class can be checked.
        assertEquals(ScanCertificateListActivity.class.getName(),
                answer(review, new Intent().putParcelableArrayListExtra("data", persons)).getComponent().getClassName());
        assertEquals("王五", text(review, R.id.et_parties_values));
        click(review.findViewById(R.id.rl_event_type));
        // The type result carries both its name and its id; the id (3) is what the server stores
        // as type.
        answer(review, new Intent().putExtra("eventType", "土地纠纷").putExtra("id", 3));
        click(review.findViewById(R.id.iv_address));
        assertEquals(LocationActivity.class.getName(), answer(review, new Intent().putExtra("latitude", 35.6)
                .putExtra("longitude", 106.8).putExtra("name", "东关市场").putExtra("address", "东关路")).getComponent().getClassName());
        assertEquals("东关市场", text(review, R.id.tv_address_values));
        click(review.findViewById(R.id.tv_address_values));
        // Confirming the region dialog without changing any level gives "城关回族镇-新区居民委员会-无", and it
        // replaces the map place picked just before.
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("城关回族镇-新区居民委员会-无", text(review, R.id.tv_address_values));
        click(review.findViewById(R.id.rl_emergency));
        click(shadowOf(review.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_high));
        click(review.findViewById(R.id.rl_transaction_state));
        click(shadowOf(review.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_low));
        click(review.findViewById(R.id.rl_data));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 2 is shown as 03.
        date.updateDate(2024, 2, 5);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2024-03-05", text(review, R.id.tv_data_values));

        // Tapping the video row plays it from the local file, not from the uploaded path.
        click(row(review, 1, R.id.rl_video));
        assertEquals(narrative.chatAdapter.getData().get(1).videopath_local,
                cn.jzvd.JZVideoPlayerManager.getCurrentJzvd().getCurrentUrl());

        EventDetailBean.MpEventEntityBean event = submit(review);
        assertEquals("王五", event.party);
        assertEquals("640000199001010011", event.mpEventPersonEntityList.get(0).idCard);
        assertEquals(3, event.type);
        // The server's address drops the trailing "-无" shown on screen, and latitude is null
        // because the region replaced the map place.
        assertEquals("城关回族镇-新区居民委员会", event.address);
        assertEquals("002001", event.code);
        assertEquals(null, event.latitude);
        // Picking tv_high for urgency gives levelType 2, and picking tv_low for state gives status
        // 0.
        assertEquals(2, event.levelType);
        assertEquals(0, event.status);
        assertTrue(event.occurrenceTimeStr.startsWith("2024-03-05"));
    }

    @Test
    public void submittedEventReachesTheServerAndTheFormStartsAfresh() throws Exception {
        EditEventActivity review = openReview();
        EventDetailBean.MpEventEntityBean event = submit(review);
        assertEquals("张三,李四", event.party);
        assertEquals("邻里纠纷", event.typeName);
        assertEquals("城关镇新区路1号新区广场", event.address);
        assertEquals(35.5, event.latitude, 0);
        assertEquals(106.7, event.longitude, 0);
        // The form's default state, shown as str_doing_conciliation, is stored as status 1.
        assertEquals(1, event.status);
        assertEquals("双方发生争吵", event.mpEventDetailEntityList.get(0).content);
        assertEquals(4, event.mpEventDetailEntityList.get(1).time);
        // The stored path is the video's uploaded path (videopath), not the local one the player
        // used.
        assertEquals(narrative.chatAdapter.getData().get(1).videopath, event.mpEventDetailEntityList.get(1).path);

        // The save raises the static MainActivity.eventSaved flag; the main screen's next resume
        // clears it and empties the form.
        assertTrue(MainActivity.eventSaved);
        mainController.pause().resume();
        assertFalse(MainActivity.eventSaved);
        assertEquals("", ((EditText) main.findViewById(R.id.et_parties_values)).getText().toString());
        assertEquals("", ((TextView) main.findViewById(R.id.tv_address_values)).getText().toString());
    }

    @Test
    public void partiesAfterADoubleCommaAndAPlaceWithoutANameAreSubmitted() throws Exception {
        EditEventActivity review = openReview();
        ((EditText) review.findViewById(R.id.et_parties_values)).setText("张三,,王五");
        click(review.findViewById(R.id.iv_address));
        // A map result with no "name" extra is stored with its "address" extra as the address.
        answer(review, new Intent().putExtra("latitude", 35.6).putExtra("longitude", 106.8).putExtra("address", "东关路"));
        EventDetailBean.MpEventEntityBean event = submit(review);
        assertEquals("张三,王五", event.party);
        assertEquals("东关路", event.address);
    }

    @Test
    public void submitIsRefusedWithoutParties() throws Exception {
        EditEventActivity review = openReview();
        int before = serverEvents().size();
        ((EditText) review.findViewById(R.id.et_parties_values)).setText("");
        click(review.findViewById(R.id.tv_right));
        assertEquals(review.getString(R.string.str_certificate_no_null), ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());
        assertEquals(before, serverEvents().size());
    }
}
