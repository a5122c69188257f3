/*
 * Base class for event-report tests. Before each test it logs in against the test server and
 * grants every permission the screens ask for. openNarrative drives MainActivity's form with
 * clicks and forged activity results. The remaining helpers answer started screens, send text,
 * reach views inside list rows, and write shipped media to chosen paths.
 */
package com.lanvelix.maopai.view.event;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lanvelix.maopai.AppTestSupport;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.Event;
import com.lanvelix.maopai.utils.RetrofitClient;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logs zhangsan in and fills the report form as a user would (parties typed, type and map place
 * picked, state and date chosen), so the narrative opens from the form's "Next".
 */
public abstract class ReportTestSupport extends AppTestSupport {
    /**
     * Kept so tests can reach the form's activity and its lifecycle after openNarrative.
     */
    protected ActivityController<MainActivity> mainController;
    protected MainActivity main;

    @Before
    public void logIn() {
        // Saving the token lets every later API call and screen read it back through
        // UserInfoUtils.getToken().
        UserInfoUtils.saveToken(api().login("zhangsan", "123456").toBlocking().first().token);
        // All permissions are granted up front, so no screen stops at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected static ApiService api() {
        // Creates a fresh ApiService proxy from the shared Retrofit instance on each call.
        return RetrofitClient.getRetrofit().create(ApiService.class);
    }

    /** The events of the logged-in user, newest first, as the server lists them. */
    protected static List<Event.MpEventEntityListBean> serverEvents() {
        // Asks for page 1 with every filter left null and returns that page's events.
        return api().getEventList(UserInfoUtils.getToken(), 1, null, null, null).toBlocking().first().mpEventEntityList;
    }

    /** Fills the form and taps "Next"; returns the narrative screen it opens. */
    protected EventAddListActivity openNarrative() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        ((EditText) main.findViewById(R.id.et_parties_values)).setText("张三,李四");
        click(main.findViewById(R.id.rl_event_type));
        // A forged picker result sets the event type and its id of 2.
        answer(main, new Intent().putExtra("eventType", "邻里纠纷").putExtra("id", 2));
        click(main.findViewById(R.id.iv_address));
        answer(main, new Intent().putExtra("latitude", 35.5).putExtra("longitude", 106.7)
                .putExtra("name", "新区广场").putExtra("address", "城关镇新区路1号"));
        click(main.findViewById(R.id.rl_transaction_state));
        // tv_middle in the popup picks the state, and the date dialog's positive button then
        // accepts the default date.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_middle));
        click(main.findViewById(R.id.rl_data));
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(main.findViewById(R.id.tv_next));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EventAddListActivity.class.getName(), next.getComponent().getClassName());
        // The narrative is built from the very intent "Next" started, so it carries the form's
        // extras.
        return Robolectric.buildActivity(EventAddListActivity.class, next).setup().get();
    }

    /**
     * Answers the screen the activity started last for a result with RESULT_OK and data; returns
     * the intent that started it.
     */
    protected static Intent answer(Activity activity, Intent data) {
        // Taking the pending start removes it, so each call answers a different screen. If nothing
        // is pending, the call fails.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        return started;
    }

    protected static void sendText(EventAddListActivity narrative, String text) throws Exception {
        ((EditText) narrative.findViewById(R.id.et_input)).setText(text);
        click(narrative.findViewById(R.id.iv_send));
        // shown as sending, then as sent half a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The view with this id in the row at position of the chat list. */
    protected static View row(Activity activity, int position, int id) {
        // The phrase screen names its list recycler_view, and every other screen uses
        // recycle_view.
        RecyclerView list = activity.findViewById(activity instanceof EntryActivity ? R.id.recycler_view : R.id.recycle_view);
        // Measuring and laying out the list at 1080 x 10000 makes it bind view holders. Without
        // this, findViewHolderForAdapterPosition finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Writes a media file shipped with the tests to path, as the host's recorder or picker leaves
     * it, padded with zeros up to size bytes.
     */
    protected static File media(String name, String path, int size) throws Exception {
        // The one-argument media(name) gives the shipped file, and its bytes are copied here.
        byte[] data = Files.readAllBytes(media(name).toPath());
        try (FileOutputStream out = new FileOutputStream(path)) {
            // copyOf pads with zeros only when size exceeds the data. A size of 0 writes the file
            // unchanged, while 2,397,152 writes the media followed by zeros up to that length.
            out.write(Arrays.copyOf(data, Math.max(data.length, size)));
        }
        return new File(path);
    }

}
