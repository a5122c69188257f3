/*
 * Robolectric tests of EventAddFragment, the event form on MainActivity. They cover the counters
 * loaded on start, how typed parties are parsed, the type and map screens, the region dialog, the
 * urgency and state popups, the date picker and the ordered checks run by "next". Each test logs
 * in again and builds its own MainActivity. The static helpers find the fragment, start screens by
 * clicks and pick popup or spinner items. A result reaches the form only when it is passed back
 * with receiveResult under the intent the form itself started.
 */
package com.lanvelix.maopai.view.event;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanvelix.maopai.AppTestSupport;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.bean.AddEventBean;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.MainActivity;
import com.lanvelix.maopai.view.other.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventAddFragmentTest extends AppTestSupport {

    /** Logs in as zhangsan through the login screen and opens the main screen it starts. */
    static ActivityController<MainActivity> loggedInMain() throws Exception {
        // loginAs leaves the login screen after it has started the main screen; that intent is
        // used to build MainActivity, and setup runs it up to resumed.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(loginAs("zhangsan", "123456")).getNextStartedActivity()).setup();
    }

    /**
     * Returns the first EventAddFragment attached to the main screen, or null if none is attached;
     * callers use the result without checking.
     */
    static EventAddFragment form(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EventAddFragment) {
                return (EventAddFragment) fragment;
            }
        }
        return null;
    }

    /** Clicks a view of the form and returns the screen it starts. */
    static Intent startedBy(MainActivity main, int viewId) {
        click(main.findViewById(viewId));
        // Null when the click started nothing; the validation test relies on this.
        return shadowOf(main).getNextStartedActivity();
    }

    static void clickRow(RecyclerView list, int position) {
        // findViewByPosition only finds rows that are laid out, so only visible positions can be
        // clicked.
        click(list.getLayoutManager().findViewByPosition(position));
    }

    @Test
    public void countsLoadOnStartAndAnExpiredTokenGoesToLogin() throws Exception {
        ActivityController<MainActivity> controller = loggedInMain();
        final MainActivity main = controller.get();
        // The counters are loaded from the server after start; 4 in total and 0 recent are this
        // account's fixture values.
        waitFor(() -> "4".equals(text(main, R.id.tv_total_event)));
        assertEquals("0", text(main, R.id.tv_lately_event));

        UserInfoUtils.saveToken("expired");
        // With eventSaved raised, the next resume reloads; the expired token is then rejected, and
        // login is started from the application, not from the main screen.
        MainActivity.eventSaved = true;
        controller.pause().resume();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(main.getString(R.string.str_try_login), ShadowToast.getTextOfLatestToast());
        // The flag is cleared even though the reload failed.
        assertFalse(MainActivity.eventSaved);
    }

    @Test
    public void typedNamesBecomeTheParties() throws Exception {
        MainActivity main = loggedInMain().get();
        EventAddFragment form = form(main);
        EditText parties = main.findViewById(R.id.et_parties_values);
        // Full-width and ASCII commas both split names, and the space after a comma is trimmed, so
        // three names result.
        parties.setText("张三， 李四,王五");
        assertEquals("[张三, 李四, 王五]", names(form.personList).toString());
        parties.setText("王五,张三");
        // The text stays as typed, but the list keeps 张三 before 王五. This matches names already in
        // the list keeping their old order and being kept only while they are still typed.
        parties.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("王五,张三", parties.getText().toString());
        assertEquals("[张三, 王五]", names(form.personList).toString());
        parties.setText("王五,,李四");
        // The empty entry is skipped; 王五 stays first and the new 李四 is appended after it.
        assertEquals("[王五, 李四]", names(form.personList).toString());
    }

    @Test
    public void typeScreenListsTheServersTypesAndReturnsTheChosenOne() throws Exception {
        MainActivity main = loggedInMain().get();
        Intent request = startedBy(main, R.id.rl_event_type);
        final EventTypeActivity types = Robolectric.buildActivity(EventTypeActivity.class, request).setup().get();
        final RecyclerView list = types.findViewById(R.id.recycle_view);
        // Rows appear only after the server's four types have loaded.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        clickRow(list, 1);
        assertTrue(types.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("邻里纠纷", text(main, R.id.tv_event_type_values));
        // Row 1 is the type whose id is 2, and the form keeps that id in eventType.
        assertEquals(2, form(main).eventType);
    }

    @Test
    public void mapOffersThePlacesNearTheDeviceAndReturnsTheChosenOne() throws Exception {
        MainActivity main = loggedInMain().get();
        // Without location permission, the tap issues a permission request, which Robolectric
        // records as a started ACTION_REQUEST_PERMISSIONS intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, startedBy(main, R.id.iv_address).getAction());
        // A denial for request code 1 shows the dialog that refers to settings; the empty
        // permission array does not matter to that path.
        form(main).onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.str_no_ask_permission),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.6011);
        here.setLongitude(104.6020);
        // The simulated fix is the device position around which the map looks up nearby places.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Intent request = startedBy(main, R.id.iv_address);
        assertEquals(LocationActivity.class.getName(), request.getComponent().getClassName());
        final LocationActivity map = Robolectric.buildActivity(LocationActivity.class, request).setup().get();
        // Places arrive asynchronously; row 0 is then the nearest one, whose coordinates differ
        // slightly from the device's.
        waitFor(() -> map.recyclerView.getAdapter().getItemCount() > 0);
        clickRow(map.recyclerView, 0);
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("城关派出所", result.getStringExtra("name"));
        assertEquals("城关镇人民路15号", result.getStringExtra("address"));
        assertEquals(35.6012, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(104.6021, result.getDoubleExtra("longitude", 0), 1e-9);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("城关派出所", text(main, R.id.tv_address_values));
        // locationSelected records that the address came from the map, not from the region dialog.
        assertTrue(form(main).locationSelected);
    }

    @Test
    public void mapPlaceWithoutANameIsSentAsItsAddress() throws Exception {
        MainActivity main = loggedInMain().get();
        ((EditText) main.findViewById(R.id.et_parties_values)).setText("张三");
        shadowOf(main).receiveResult(startedBy(main, R.id.rl_event_type), Activity.RESULT_OK,
                new Intent().putExtra("eventType", "邻里纠纷").putExtra("id", 2));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).receiveResult(startedBy(main, R.id.iv_address), Activity.RESULT_OK, new Intent()
                .putExtra("latitude", 35.6).putExtra("longitude", 104.6).putExtra("address", "城关镇人民路15号"));
        // Without a name, the screen shows "地点未知", yet the bean sent on carries the place's
        // address.
        assertEquals("地点未知", text(main, R.id.tv_address_values));
        pickDate(main, 2024, 10, 20);
        click(main.findViewById(R.id.rl_transaction_state));
        choose(R.id.tv_high);
        AddEventBean bean = startedBy(main, R.id.tv_next).getParcelableExtra("data");
        assertEquals("城关镇人民路15号", bean.address);
    }

    @Test
    public void regionPickerShowsTheChosenLevels() throws Exception {
        MainActivity main = loggedInMain().get();
        click(main.findViewById(R.id.tv_address_values));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        spinner(dialog, 0).setSelection(1);
        // Idling after each selection lets the listener refill the next level; without it the next
        // spinner would still hold the old items.
        shadowOf(Looper.getMainLooper()).idle();
        spinner(dialog, 1).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Level 2's items depend on the choice at level 1, yet level 2 keeps position 0, which is
        // why 东关一组 is confirmed below.
        assertEquals("东关二组", spinner(dialog, 2).getItemAtPosition(1));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("城关回族镇-东关村民委员会-东关一组", text(main, R.id.tv_address_values));
        // Choosing a region clears the map flag.
        assertFalse(form(main).locationSelected);
    }

    @Test
    public void popupsSetUrgencyAndStateAndThePickerSetsTheDate() throws Exception {
        MainActivity main = loggedInMain().get();
        EventAddFragment form = form(main);
        click(main.findViewById(R.id.rl_emergency));
        choose(R.id.tv_high);
        assertEquals(main.getString(R.string.str_high), text(main, R.id.tv_emergency_degree_values));
        // The high option gives emergencyLevel 2; the middle state option gives transactionState
        // 1.
        assertEquals(2, form.emergencyLevel);
        click(main.findViewById(R.id.rl_transaction_state));
        choose(R.id.tv_middle);
        assertEquals(main.getString(R.string.str_doing_conciliation), text(main, R.id.tv_transaction_state_values));
        assertEquals(1, form.transactionState);
        // Month 2 counts from 0, so the form shows March: 2024-03-05.
        pickDate(main, 2024, 2, 5);
        assertEquals("2024-03-05", text(main, R.id.tv_data_values));
    }

    @Test
    public void nextChecksTheFormInOrderThenOpensTheEventList() throws Exception {
        MainActivity main = loggedInMain().get();
        String[] messages = {main.getString(R.string.str_certificate_no_null), main.getString(R.string.str_event_type_no_null),
                main.getString(R.string.str_address_no_null), main.getString(R.string.str_event_data_no_null),
                main.getString(R.string.str_transaction_state_no_null)};
        // fills[i] supplies the field that messages[i] complains about, so the loop proves the
        // checks run in the order parties, type, address, date, state.
        Runnable[] fills = {
                () -> ((EditText) main.findViewById(R.id.et_parties_values)).setText("张三,李四"),
                () -> shadowOf(main).receiveResult(startedBy(main, R.id.rl_event_type), Activity.RESULT_OK,
                        new Intent().putExtra("eventType", "邻里纠纷").putExtra("id", 2)),
                () -> {
                    click(main.findViewById(R.id.tv_address_values));
                    // Only level 2 is changed, to its item 1; levels 0 and 1 keep their defaults,
                    // which gives the address "县直管-县直管" checked below.
                    spinner(ShadowAlertDialog.getLatestAlertDialog(), 2).setSelection(1);
                    click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
                },
                () -> pickDate(main, 2024, 10, 20),
                () -> {
                    click(main.findViewById(R.id.rl_transaction_state));
                    choose(R.id.tv_high);
                }};
        // Each pass clicks "next" with only the earlier fields filled, expects that field's
        // message and no started screen, then fills the field. Because fills[1] goes through
        // startedBy, it takes the type screen's intent off the queue before the next assertNull.
        for (int i = 0; i < messages.length; i++) {
            click(main.findViewById(R.id.tv_next));
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
            fills[i].run();
        }
        Intent next = startedBy(main, R.id.tv_next);
        assertEquals(EventAddListActivity.class.getName(), next.getComponent().getClassName());
        AddEventBean bean = next.getParcelableExtra("data");
        assertEquals("[张三, 李四]", names(bean.mpEventPersonEntityList).toString());
        assertEquals(2, bean.type);
        // The bean's address leaves out the "-无" level that lastEventAddress keeps.
        assertEquals("县直管-县直管", bean.address);
        assertEquals("001001", bean.code);
        assertEquals("2024-11-20", bean.occurrenceTime);
        // The high state option becomes status 2, and the never-touched urgency stays at levelType
        // 0.
        assertEquals(2, bean.status);
        assertEquals(0, bean.levelType);
        // "next" also saves the chosen type and address in static fields of UserInfoUtils.
        assertEquals("邻里纠纷", UserInfoUtils.lastEventType);
        assertEquals("县直管-县直管-无", UserInfoUtils.lastEventAddress);
    }

    /**
     * Returns the names in list order; a null list would throw.
     */
    static List<String> names(List<AddEventBean.MpEventPersonEntityListBean> persons) {
        List<String> names = new ArrayList<>();
        for (AddEventBean.MpEventPersonEntityListBean person : persons) {
            names.add(person.name);
        }
        return names;
    }

    /**
     * Clicks an item of the application's most recent popup, which must be the one the last click
     * opened.
     */
    private static void choose(int optionId) {
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(optionId));
    }

    private static Spinner spinner(AlertDialog dialog, int level) {
        // The dialog's custom view holds one layout whose children are the spinners, with level 0
        // as the top level.
        return (Spinner) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(level);
    }

    private static void pickDate(MainActivity main, int year, int month, int day) {
        click(main.findViewById(R.id.rl_data));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month counts from 0: (2024, 10, 20) is shown as 2024-11-20.
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
