package com.lanvelix.maopai.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvelix.maopai.R;

/**
 * Long-press menu of a chat item with one "删除" entry (tv_delete).
 */
public class PopupMenu extends PopupWindow {

    // the content view; callers read its height to place the menu
    public View menuView;

    public PopupMenu(Activity activity, View.OnClickListener listener) {
        super(activity);
        menuView = LayoutInflater.from(activity).inflate(R.layout.popup_menu, null);
        menuView.findViewById(R.id.tv_delete).setOnClickListener(listener);
        // sized now, so getHeight() is known before the menu is shown
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        menuView.layout(0, 0, menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
