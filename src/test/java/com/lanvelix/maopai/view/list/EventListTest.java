/*
 * Robolectric tests of the event list tab on the main screen, driven through its real views
 * against the server that the base class runs. Each test logs in first, then opens the list
 * through ListTests and acts on it the way a finger would. It pages by dragging the refresh
 * layout, filters with the search box, the status popup and the type screen, deletes rows by
 * swiping, and opens detail screens. Server replies arrive asynchronously, so results are awaited
 * with waitFor, and messages are read back from ShadowToast.
 */
package com.lanvelix.maopai.view.list;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.lanvelix.maopai.AppTestSupport;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.AddEventBean;
import com.lanvelix.maopai.utils.RetrofitClient;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.MainActivity;
import com.lanvelix.maopai.view.event.EventTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventListTest extends AppTestSupport {

    @Test
    public void listLoadsPageByPageAndSaysWhenThereIsNoMore() throws Exception {
        loginAs("lisi", "654321");
        // Ten drafts newer than lisi's one submitted event: two pages of ten.
        for (int i = 0; i < 10; i++) {
            addEvent("甲" + i, 0);
        }
        MainActivity main = ListTests.openList();
        final ListView list = main.findViewById(R.id.lv_event_list);
        View refresh = main.findViewById(R.id.refreshLayout);
        // The first page holds exactly ten rows, all of them drafts that were just added.
        assertEquals(10, list.getCount());
        // A new draft's date is expected in red, unlike the older submitted row further down,
        // whose date is checked as #666666.
        assertEquals(Color.RED, ((TextView) ListTests.row(main, 0).findViewById(R.id.tv_submission_time)).getCurrentTextColor());

        // Scrolling to the last row of page one makes the upward drag below a pull past the end,
        // which asks for the next page.
        list.setSelection(9);
        // A load-more that fails leaves its page to the next one.
        server.stop();
        // The finger moves from y 300 up to y 50: a load-more gesture.
        ListTests.drag(refresh, 50, 300, 50, 50);
        waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        server.start();
        ListTests.drag(refresh, 50, 300, 50, 50);
        // Eleven rows: the ten drafts from page one, plus the one submitted event that page two
        // holds.
        waitFor(() -> list.getCount() == 11);
        View last = ListTests.row(main, 10);
        assertEquals("钱十一", ((TextView) last.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("劳动争议", ((TextView) last.findViewById(R.id.tv_contradiction_type)).getText().toString());
        assertEquals("未调解", ((TextView) last.findViewById(R.id.tv_handling_state)).getText().toString());
        TextView date = last.findViewById(R.id.tv_submission_time);
        assertEquals("2024-02-20", date.getText().toString());
        assertEquals(Color.parseColor("#666666"), date.getCurrentTextColor());

        list.setSelection(10);
        ListTests.drag(refresh, 50, 300, 50, 50);
        // This is checked without waitFor, so the "no more data" toast must already show once drag
        // has idled the main looper, with no reply to wait for.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        list.setSelection(0);
        // The finger moves down from the top (y 50 to 300): a refresh, which drops page two and
        // goes back to ten rows.
        ListTests.drag(refresh, 50, 50, 50, 300);
        waitFor(() -> list.getCount() == 10);
    }

    @Test
    public void serverFaultOnTheListShowsTheServerError() throws Exception {
        loginAs("zhangsan", "123456");
        whileRefusedWith("E500", () -> {
            // The activity is built here rather than through ListTests.openList, because openList
            // waits for rows that a refused request never brings.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(main.findViewById(R.id.tv_tab_list));
            // The expected text is read from the app's resources, so it follows any change to the
            // string.
            String error = main.getString(R.string.toast_server_error);
            waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
    }

    /** An event of one party and type 1 made through the API, a draft (0) or submitted (1). */
    private static void addEvent(String party, int subStatus) {
        AddEventBean event = new AddEventBean();
        event.type = 1;
        event.subStatus = subStatus;
        AddEventBean.MpEventPersonEntityListBean person = new AddEventBean.MpEventPersonEntityListBean();
        person.name = party;
        event.mpEventPersonEntityList = Collections.singletonList(person);
        // toBlocking().first() waits for the reply, so the event exists before the list is opened.
        // The request carries UserInfoUtils.getToken(), so call this only after loginAs.
        RetrofitClient.getRetrofit().create(ApiService.class).addEvent(UserInfoUtils.getToken(), event).toBlocking().first();
    }

    @Test
    public void searchStartsAgainFromPageOneWithTheKeyword() throws Exception {
        loginAs("zhangsan", "123456");
        final MainActivity main = ListTests.openList();
        ListView list = main.findViewById(R.id.lv_event_list);
        // A load-more past the last page first.
        list.setSelection(list.getCount() - 1);
        ListTests.drag(main.findViewById(R.id.refreshLayout), 50, 300, 50, 50);
        ((EditText) main.findViewById(R.id.et_search)).setText(" 漏水 ");
        click(main.findViewById(R.id.iv_search));
        // Exactly one row is expected, so the search must start over from page one rather than
        // keep the exhausted paging state.
        waitFor(() -> ListTests.column(main, R.id.tv_name).equals(Arrays.asList("王五,赵六")));
    }

    @Test
    public void statusPopupAndTypeScreenFilterTheList() throws Exception {
        loginAs("zhangsan", "123456");
        final MainActivity main = ListTests.openList();
        pickStatus(main, R.id.ll_state2);
        waitFor(() -> ListTests.column(main, R.id.tv_name).equals(Arrays.asList("孙七,周八")));
        // The final containsAll below also expects the rows that only this status showed, so
        // picking ll_state here lifts the status filter before the type is chosen.
        pickStatus(main, R.id.ll_state);
        pickType(main, "土地纠纷");
        waitFor(() -> ListTests.column(main, R.id.tv_name).equals(Arrays.asList("吴九")));
        pickType(main, "全部");
        waitFor(() -> ListTests.column(main, R.id.tv_name).containsAll(Arrays.asList("吴九", "孙七,周八", "王五,赵六")));
    }

    /**
     * Opens the status popup from its header and clicks the row with the given view id in the most
     * recently shown popup window.
     */
    private static void pickStatus(MainActivity main, int row) {
        click(main.findViewById(R.id.tv_banlizhuangtai));
        click(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(row));
    }

    /**
     * Robolectric records started activities but never runs them. So this helper builds the type
     * screen from the recorded intent, clicks the row whose label matches, and returns that
     * screen's result intent to the main screen through receiveResult. That stands in for the
     * round trip through onActivityResult.
     */
    private static void pickType(MainActivity main, final String type) throws Exception {
        click(main.findViewById(R.id.tv_maodunleixing));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals("all", pick.getStringExtra("flag"));
        EventTypeActivity types = Robolectric.buildActivity(EventTypeActivity.class, pick).setup().get();
        final RecyclerView rows = types.findViewById(R.id.recycle_view);
        // Waits for exactly five type rows. A different number of types makes this wait fail.
        waitFor(() -> rows.getChildCount() == 5);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // If no label matches, nothing is clicked, and the result handed back is whatever the
            // type screen holds without a pick.
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_event_type_item)).getText().toString().equals(type)) {
                click(rows.getChildAt(i));
            }
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
    }

    @Test
    public void swipedDraftIsDeletedAndSubmittedEventIsRefused() throws Exception {
        loginAs("zhangsan", "123456");
        final MainActivity main = ListTests.openList();
        swipeAndDelete(main, "郑十");
        waitFor(() -> {
            // Each poll moves the main looper clock on by 250 ms, so delayed redraw posts can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // the list's own count changes only when the deferred redraw has run
            ListView list = main.findViewById(R.id.lv_event_list);
            return !ListTests.column(main, R.id.tv_name).contains("郑十") && list.getCount() == list.getAdapter().getCount();
        });
        swipeAndDelete(main, "孙七,周八");
        // This is asserted at once: the refusal is decided without waiting for a server reply.
        assertEquals("已提交事件不能删除！", ShadowToast.getTextOfLatestToast());
        assertTrue(ListTests.column(main, R.id.tv_name).contains("孙七,周八"));
    }

    /**
     * Finds the row's adapter position from its parties text, scrolls it into view and swipes it
     * left until its menu opens. Then it clicks the first menu item, which the calling test
     * expects to delete the row.
     */
    private static void swipeAndDelete(MainActivity main, String parties) {
        ListView list = main.findViewById(R.id.lv_event_list);
        int position = ListTests.column(main, R.id.tv_name).indexOf(parties);
        list.setSelection(position);
        // Idling lets the list lay out after setSelection, so the row has a child view to touch.
        shadowOf(Looper.getMainLooper()).idle();
        // A ListView's children are only its visible rows, so the adapter position is shifted by
        // the first visible position to get the child index.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        // The swipe runs horizontally at the row's mid-height, from x 300 to x 60.
        ListTests.drag(list, 300, y, 60, y);
        // 400 ms of looper time lets the menu's open animation finish before isOpen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(row.isOpen());
        click(row.getMenuView().getChildAt(0));
    }

    @Test
    public void rowOpensItsDetailScreenAndAChangedStatusShowsOnReturn() throws Exception {
        loginAs("zhangsan", "123456");
        addEvent("冯一", 1);
        final MainActivity main = ListTests.openList();
        ListView list = main.findViewById(R.id.lv_event_list);
        int draft = ListTests.column(main, R.id.tv_name).indexOf("吴九");
        int row = ListTests.column(main, R.id.tv_name).indexOf("冯一");
        // The first click happens before any storage permission is granted, so it must request
        // permissions instead of opening anything.
        list.performItemClick(null, draft, draft);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.performItemClick(null, draft, draft);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TSEventDetailActivity.class.getName(), open.getComponent().getClassName());
        // The draft opens the editable detail screen with its event id, 3.
        assertEquals(3, open.getIntExtra("id", 0));
        list.performItemClick(null, row, row);
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), open.getComponent().getClassName());

        final EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, open).setup().get();
        waitFor(() -> text(detail, R.id.tv_status).equals("未调解"));
        EventDetailTest.pickStatus(detail, R.id.tv_high);
        waitFor(() -> "修改办理状态成功".equals(ShadowToast.getTextOfLatestToast()));
        // The detail screen's result code and intent are handed back by hand, since Robolectric
        // does not deliver them to the list.
        shadowOf(main).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The index is looked up again on every poll, because the list may reload in a new
            // order after the result.
            int shown = ListTests.column(main, R.id.tv_name).indexOf("冯一");
            return ListTests.column(main, R.id.tv_handling_state).get(shown).equals("已调解");
        });
    }
}
