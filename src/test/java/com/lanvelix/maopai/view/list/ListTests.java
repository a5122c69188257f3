package com.lanvelix.maopai.view.list;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.utils.UserInfoUtils;
import com.lanvelix.maopai.view.MainActivity;
import com.lanvelix.maopai.view.other.LoginActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static com.lanvelix.maopai.AppTestSupport.click;
import static com.lanvelix.maopai.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logs in through the login screen, opens the event list tab and reads or drags its rows.
 */
final class ListTests {

    static void login(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        click(login.findViewById(R.id.tv_login));
        waitFor(() -> !UserInfoUtils.getToken().isEmpty());
    }

    /** The main screen on its list tab, once the first page is shown. */
    static MainActivity openList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_list));
        ListView list = main.findViewById(R.id.lv_event_list);
        waitFor(() -> list.getCount() > 0);
        return main;
    }

    /** The text of a view in each row, e.g. R.id.tv_name for the parties. */
    static List<String> column(MainActivity main, int id) {
        ListView list = main.findViewById(R.id.lv_event_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            texts.add(((TextView) row(main, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static View row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.lv_event_list);
        return list.getAdapter().getView(position, null, list);
    }

    /** A finger moved from one point to another over the view, in its own coordinates. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
