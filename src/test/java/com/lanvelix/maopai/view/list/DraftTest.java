/*
 * Robolectric tests that drive TSEventDetailActivity, the draft screen, through loading a stored
 * draft, editing every field and saving it again, saving and then submitting it from the
 * MainActivity list, refusing to save or submit in a fixed order of checks, and opening an empty
 * follow-up. Each test logs in, builds the screen by id through open(), and waits for the
 * server-filled views before acting. Child screens are answered with receiveResult on the very
 * intent ListTests.next returned, so the draft sees a reply to the request it started. seedDraft
 * creates fresh drafts through ApiService and returns their ids.
 */
package com.lanvelix.maopai.view.list;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvelix.maopai.AppTestSupport;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.AddEventBean;
import com.lanvelix.maopai.utils.RetrofitClient;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.MainActivity;
import com.lanvelix.maopai.view.event.EventTypeActivity;
import com.lanvelix.maopai.view.event.LocationActivity;
import com.lanvelix.maopai.view.event.ScanCertificateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DraftTest extends AppTestSupport {

    /**
     * setup() runs create, start and resume, so the draft's load has begun when this returns, but
     * server data may not be shown yet; every caller waits on a view before asserting.
     */
    static TSEventDetailActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TSEventDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(TSEventDetailActivity.class, intent).setup().get();
    }

    /** Parties, type, level, place, date and state as the screen shows them. */
    static String fields(Activity draft) {
        // Joins six displayed values with "|" in a fixed order, so one assertEquals compares the
        // whole form and a mismatch shows which slot differs.
        return text(draft, R.id.et_parties_values) + "|" + text(draft, R.id.tv_event_type_values) + "|"
                + text(draft, R.id.tv_emergency_degree_values) + "|" + text(draft, R.id.tv_address_values) + "|"
                + text(draft, R.id.tv_data_values) + "|" + text(draft, R.id.tv_transaction_state_values);
    }

    @Test
    public void draftIsLoaded() throws Exception {
        loginAs("zhangsan", "123456");
        TSEventDetailActivity draft = open(3);
        RecyclerView record = draft.findViewById(R.id.recycle_view);
        // The record is filled after open returns, so the test waits for its three rows: the
        // header, the time and the text asserted below.
        waitFor(() -> record.getChildCount() == 3);
        assertEquals("吴九|土地纠纷|低|城关回族镇-新区居民委员会-无|2024-03-09|未调解", fields(draft));
        // The time row is built by ListTests.at from epoch milliseconds and a pattern, so the
        // expected text follows the test's time zone instead of a fixed string.
        assertEquals(Arrays.asList("事件经过", ListTests.at(1710065100000L, "yyyy-MM-dd HH:mm:ss"), "承包地边界不清，需现场核实"),
                ListTests.rows(record));
    }

    @Test
    public void everyFieldIsEditedAndTheDraftSavedAgain() throws Exception {
        loginAs("zhangsan", "123456");
        final TSEventDetailActivity draft = open(4);
        // Waiting for the stored party first keeps the load from overwriting the edit made on the
        // next line.
        waitFor(() -> text(draft, R.id.et_parties_values).equals("郑十"));
        ((EditText) draft.findViewById(R.id.et_parties_values)).setText("郑十，钱二");
        click(draft.findViewById(R.id.tv_id_intering));
        Intent ids = ListTests.next(draft, ScanCertificateListActivity.class);
        // The edited field holds two names joined by a full-width comma, and the id screen
        // receives them as two persons, shown by the list's "[a, b]" form.
        assertEquals("[郑十, 钱二]", names(ids.getParcelableArrayListExtra("data")));
        ArrayList<AddEventBean.MpEventPersonEntityListBean> persons = new ArrayList<>();
        for (String name : new String[] {"郑十", "钱二"}) {
            persons.add(new AddEventBean.MpEventPersonEntityListBean());
            persons.get(persons.size() - 1).name = name;
        }
        // Only the first person gets an id card, which is what the check after the reload looks
        // for.
        persons.get(0).idCard = "620102199001011111";
        shadowOf(draft).receiveResult(ids, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", persons));
        click(draft.findViewById(R.id.rl_event_type));
        shadowOf(draft).receiveResult(ListTests.next(draft, EventTypeActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("eventType", "劳动争议").putExtra("id", 4));
        // pick opens the row's popup and taps one choice inside it.
        pick(draft, R.id.rl_emergency, R.id.tv_high);
        pick(draft, R.id.rl_transaction_state, R.id.tv_middle);
        click(draft.findViewById(R.id.rl_data));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so the dialog opening on month 2 means the stored date
        // is in March; updateDate(2024, 4, 20) then sets the 20th of May, shown after the reload
        // as 2024-05-20.
        assertEquals(Arrays.asList(2024, 2, 12), Arrays.asList(date.getDatePicker().getYear(), date.getDatePicker().getMonth(), date.getDatePicker().getDayOfMonth()));
        date.updateDate(2024, 4, 20);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));

        // The map, after the location permission is asked for and granted: one map screen.
        shadowOf(draft.getApplication()).clearNextStartedActivities();
        // Clearing the queued starts first means getNextStartedActivity below sees only what the
        // address icon starts.
        click(draft.findViewById(R.id.iv_address));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(draft).getNextStartedActivity().getAction());
        String[] asked = shadowOf(draft).getLastRequestedPermission().requestedPermissions;
        shadowOf(draft.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so every
        // requested permission is reported as granted.
        int[] granted = new int[asked.length];
        draft.onRequestPermissionsResult(shadowOf(draft).getLastRequestedPermission().requestCode, asked, granted);
        Intent map = ListTests.next(draft, LocationActivity.class);
        // After the map intent is taken, the queue must be empty: the grant started exactly one
        // map screen.
        assertNull(shadowOf(draft).getNextStartedActivity());
        // The map answers with coordinates, a place name and an address; the reloaded form shows
        // the place name in the address slot.
        shadowOf(draft).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("latitude", 36.06).putExtra("longitude", 103.83)
                .putExtra("name", "城关区政府").putExtra("address", "城关区中山路"));

        // The record, through the follow-up screen.
        click(draft.findViewById(R.id.tv_finish));
        Intent compose = ListTests.next(draft, FollowUpEventActivity.class);
        // Building the follow-up screen from the intent the draft started gives it the same extras
        // the real launch would.
        final FollowUpEventActivity followUp = Robolectric.buildActivity(FollowUpEventActivity.class, compose).setup().get();
        ((EditText) followUp.findViewById(R.id.et_input)).setText("已现场核实");
        click(followUp.findViewById(R.id.iv_send));
        // Each pass idles the looper for 500 ms and taps the right-hand button again, since the
        // send may still be in flight on the first tap; the loop ends once the screen is
        // finishing.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            click(followUp.findViewById(R.id.tv_right));
            return followUp.isFinishing();
        });
        // The follow-up's result goes back under the compose intent, so the draft adds the new
        // text to its record.
        shadowOf(draft).receiveResult(compose, Activity.RESULT_OK, shadowOf(followUp).getResultIntent());

        // tv_right_two saves the draft; the screen must finish with RESULT_OK and show the toast
        // asserted below.
        click(draft.findViewById(R.id.tv_right_two));
        waitFor(draft::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(draft).getResultCode());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        final TSEventDetailActivity saved = open(4);
        final RecyclerView record = saved.findViewById(R.id.recycle_view);
        // The reload must show four rows: the three stored ones plus the follow-up text added
        // before saving.
        waitFor(() -> record.getChildCount() == 4);
        assertEquals("郑十,钱二|劳动争议|高|城关区政府|2024-05-20|调解中", fields(saved));
        assertEquals(Arrays.asList("邻居装修噪音扰民", "已现场核实"), ListTests.rows(record).subList(2, 4));
        click(saved.findViewById(R.id.tv_id_intering));
        persons = ListTests.next(saved, ScanCertificateListActivity.class).getParcelableArrayListExtra("data");
        // Reading the persons handed to the id screen after the reload proves the id card was
        // saved too.
        assertEquals("620102199001011111", persons.get(0).idCard);
    }

    @Test
    public void draftIsSavedThenSubmittedFromTheList() throws Exception {
        loginAs("zhangsan", "123456");
        seedDraft("冯十二", "城关回族镇-新区居民委员会-无", "两户宅基地界线争议");
        final MainActivity main = ListTests.openList();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A draft row's date is red in the list; it stays red after a plain save and only turns
        // #666666 after submitting.
        assertEquals(Color.RED, dateColor(main, "冯十二"));

        TSEventDetailActivity draft = openRow(main, "冯十二", TSEventDetailActivity.class);
        waitFor(() -> ((RecyclerView) draft.findViewById(R.id.recycle_view)).getChildCount() == 3);
        click(draft.findViewById(R.id.tv_right_two));
        returnToList(main, draft);
        assertEquals(Color.RED, dateColor(main, "冯十二"));

        final TSEventDetailActivity again = openRow(main, "冯十二", TSEventDetailActivity.class);
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.recycle_view)).getChildCount() == 3);
        click(again.findViewById(R.id.tv_address_values));
        AlertDialog regions = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second spinner in the region dialog moves to its item 1, changing the lower levels
        // of the address; idling lets the spinner's selection callback run before the dialog is
        // confirmed.
        spinners(regions.getWindow().getDecorView()).get(1).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(regions.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("城关回族镇-东关村民委员会-东关一组", text(again, R.id.tv_address_values));
        // tv_right submits instead of saving, after which the list opens this row in
        // EventDetailActivity rather than the draft screen.
        click(again.findViewById(R.id.tv_right));
        returnToList(main, again);
        waitFor(() -> Color.parseColor("#666666") == dateColor(main, "冯十二"));
        final EventDetailActivity detail = openRow(main, "冯十二", EventDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_address_values).equals("城关回族镇-东关村民委员会-东关一组"));
    }

    private static int dateColor(MainActivity main, String parties) {
        // indexOf gives -1 when no row has these parties, so the row lookup below fails instead of
        // reading another row.
        int position = ListTests.column(main, R.id.tv_name).indexOf(parties);
        return ((TextView) ListTests.row(main, position).findViewById(R.id.tv_submission_time)).getCurrentTextColor();
    }

    private static <T extends Activity> T openRow(MainActivity main, String parties, Class<T> screen) {
        int position = ListTests.column(main, R.id.tv_name).indexOf(parties);
        ((ListView) main.findViewById(R.id.lv_event_list)).performItemClick(null, position, position);
        return Robolectric.buildActivity(screen, ListTests.next(main, screen)).setup().get();
    }

    /** The draft screen closes after its request and hands its result to the list. */
    private static void returnToList(MainActivity main, final TSEventDetailActivity draft) throws Exception {
        // Waits for the draft to close, then checks the toast its request showed.
        waitFor(draft::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        ListView list = main.findViewById(R.id.lv_event_list);
        // A one-element array lets the anonymous observer change a count the enclosing lambda can
        // read, since captured locals must stay effectively final.
        final int[] changes = {0};
        // The observer is registered before the result is delivered, so a data-set change caused
        // by that result is counted and not missed.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Passing on the draft's own result code and intent makes the list react exactly as it
        // would on the real return.
        shadowOf(main).receiveResult(new Intent(main, TSEventDetailActivity.class), shadowOf(draft).getResultCode(), shadowOf(draft).getResultIntent());
        waitFor(() -> changes[0] > 0);
    }

    /**
     * Walks the view tree depth-first in child order, so index 1 in the result is the second
     * spinner as laid out in the dialog.
     */
    private static List<Spinner> spinners(View view) {
        List<Spinner> found = new ArrayList<>();
        if (view instanceof Spinner) {
            found.add((Spinner) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(spinners(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void saveChecksRunInTheCodesOrder() throws Exception {
        loginAs("zhangsan", "123456");
        // Seeding with no address and no text leaves both checks after the parties check to fail.
        int id = seedDraft("丙", null, null);
        // With the server stopped, the load fails, and both buttons refuse with a message instead
        // of sending anything; the finally block restarts the server even if an assertion throws.
        server.stop();
        try {
            final TSEventDetailActivity failed = open(id);
            waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
            click(failed.findViewById(R.id.tv_right));
            assertEquals("获取详情信息失败,不可提交,请返回重试", ShadowToast.getTextOfLatestToast());
            click(failed.findViewById(R.id.tv_right_two));
            assertEquals("获取详情信息失败,不可继续暂存,请返回重试", ShadowToast.getTextOfLatestToast());
        } finally {
            server.start();
        }
        final TSEventDetailActivity draft = open(id);
        waitFor(() -> text(draft, R.id.et_parties_values).equals("丙"));
        EditText parties = draft.findViewById(R.id.et_parties_values);
        // The checks fire one at a time, in this order: an empty parties field first, then a
        // missing address, then missing content, each blocking the next.
        parties.setText("");
        click(draft.findViewById(R.id.tv_right));
        assertEquals(draft.getString(R.string.str_certificate_no_null), ShadowToast.getTextOfLatestToast());
        parties.setText("丙");
        click(draft.findViewById(R.id.tv_right));
        assertEquals(draft.getString(R.string.str_address_no_null), ShadowToast.getTextOfLatestToast());
        click(draft.findViewById(R.id.tv_address_values));
        // Confirming the region dialog without a change still fills an address, so the next tap
        // reaches the content check.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(draft.findViewById(R.id.tv_right));
        assertEquals("事件内容不能为空", ShadowToast.getTextOfLatestToast());
        click(draft.findViewById(R.id.tv_right_two));
        assertEquals("事件内容不能为空", ShadowToast.getTextOfLatestToast());
        // Neither button may finish the screen while a check fails.
        assertFalse(draft.isFinishing());
    }

    @Test
    public void draftWithNoRecordOpensAnEmptyFollowUp() throws Exception {
        loginAs("zhangsan", "123456");
        // Seeding with no text gives the draft an empty detail list, so the follow-up is started
        // with a messageInfoList of size 0.
        final TSEventDetailActivity draft = open(seedDraft("丁", null, null));
        waitFor(() -> text(draft, R.id.et_parties_values).equals("丁"));
        click(draft.findViewById(R.id.tv_finish));
        assertEquals(0, ListTests.next(draft, FollowUpEventActivity.class).getParcelableArrayListExtra("messageInfoList").size());
    }

    /** A draft of one party made through the API, with an address and one text if given; returns its id. */
    private static int seedDraft(String party, String address, String text) {
        ApiService api = RetrofitClient.getRetrofit().create(ApiService.class);
        AddEventBean draft = new AddEventBean();
        draft.type = 3;
        draft.address = address;
        draft.occurrenceTime = "2024-05-01";
        draft.mpEventPersonEntityList = Collections.singletonList(new AddEventBean.MpEventPersonEntityListBean());
        draft.mpEventPersonEntityList.get(0).name = party;
        draft.mpEventDetailEntityList = new ArrayList<>();
        if (text != null) {
            draft.mpEventDetailEntityList.add(new AddEventBean.MpEventDetailEntityListBean());
            draft.mpEventDetailEntityList.get(0).content = text;
        }
        api.addEvent(UserInfoUtils.getToken(), draft).toBlocking().first();
        return api.getEventList(UserInfoUtils.getToken(), 1, null, null, party).toBlocking().first().mpEventEntityList.get(0).id;
    }

    /**
     * The List's toString gives the "[a, b]" form the test compares against.
     */
    private static String names(ArrayList<AddEventBean.MpEventPersonEntityListBean> persons) {
        List<String> names = new ArrayList<>();
        for (AddEventBean.MpEventPersonEntityListBean person : persons) {
            names.add(person.name);
        }
        return names.toString();
    }

    /**
     * The choice is looked up inside the most recent popup, which is the one the row click opened.
     */
    private static void pick(Activity screen, int row, int choice) {
        click(screen.findViewById(row));
        click(shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice));
    }
}
