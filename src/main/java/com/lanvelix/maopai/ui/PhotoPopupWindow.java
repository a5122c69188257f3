package com.lanvelix.maopai.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvelix.maopai.R;

/**
 * Bottom popup for the avatar: take a photo (tv_camera) or pick one (tv_album).
 */
public class PhotoPopupWindow extends PopupWindow {

    public PhotoPopupWindow(Context context, View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_photo, null);
        view.findViewById(R.id.tv_camera).setOnClickListener(listener);
        view.findViewById(R.id.tv_album).setOnClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // a background lets a touch outside or Back close the popup
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
