package com.lanvelix.maopai.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of StripListView: a centred label. The adapter colours it with SELECTED_COLOR or
 * NORMAL_COLOR.
 */
public class StripItem extends LinearLayout {

    public static final int SELECTED_COLOR = 0xFFD0E4FF;
    public static final int NORMAL_COLOR = 0xFFFFFFFF;

    private TextView mText;

    public StripItem(Context context) {
        super(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setPadding(padding, padding, padding, padding);
        mText.setBackgroundColor(NORMAL_COLOR);
        addView(mText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TextView getmText() {
        return mText;
    }
}
