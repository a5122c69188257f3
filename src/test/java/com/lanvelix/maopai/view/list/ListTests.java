/*
 * Static helpers for the list tests. They read, render and touch the event list of a MainActivity,
 * and they also read the rows of any RecyclerView, format times and check which screen was
 * started. Rows are read through the adapter, not through the list's child views, so rows that are
 * scrolled off the screen can still be read. drag and the idle calls around it push every touch
 * and any posted work through the main looper before it returns.
 */
package com.lanvelix.maopai.view.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.view.MainActivity;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.lanvelix.maopai.AppTestSupport.click;
import static com.lanvelix.maopai.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logs in through the login screen, opens the event list tab, reads or drags rows, ships media.
 */
final class ListTests {

    /** The main screen on its list tab, once the first page is shown. */
    static MainActivity openList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_list));
        ListView list = main.findViewById(R.id.lv_event_list);
        // Returns only once at least one row has arrived, so an empty first page leaves this wait
        // unmet.
        waitFor(() -> list.getCount() > 0);
        return main;
    }

    /** The text of a view in each row, e.g. R.id.tv_name for the parties. */
    static List<String> column(MainActivity main, int id) {
        ListView list = main.findViewById(R.id.lv_event_list);
        List<String> texts = new ArrayList<>();
        // the adapter's own count: the list's copy changes only on its next layout
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is rendered fresh through row(), so the index in the returned list equals
            // the adapter position. swipeAndDelete depends on that.
            texts.add(((TextView) row(main, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static View row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.lv_event_list);
        // With no view to reuse, getView builds a detached copy of the row. It can be read, but
        // touching it does not touch the row that is on screen; use the list's children for that.
        return list.getAdapter().getView(position, null, list);
    }

    /** A finger moved from one point to another over the view, in its own coordinates. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        // Idling first finishes any pending layout, so the touches hit the views where they are
        // now drawn.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Four evenly spaced moves, 40 ms apart. For example, from y 300 to y 50 they go to 237.5,
        // 175, 112.5 and 50.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        // Runs whatever the gesture posted, such as a refresh or a load-more request, before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the rows of a list, each row's texts joined by "|". */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only child views are read, so only the rows the RecyclerView has laid out are included.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            rows.add(row.toString());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder row) {
        // Visibility is checked only on the text views themselves. A visible text view inside a
        // hidden ViewGroup is still collected, and empty texts are skipped.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            row.append(row.length() == 0 ? "" : "|").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }

    static String at(long millis, String pattern) {
        // Uses the default locale and time zone. For example, at(0, "yyyy-MM-dd") gives
        // "1970-01-01" when the zone is UTC.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The screen last started, which must be the one given. */
    static Intent next(Activity screen, Class<?> started) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once. If no screen was started, the next line throws a NullPointerException.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
