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
 * Bottom popup for the urgency: tv_low, tv_middle, tv_high (低/中/高).
 */
public class EmergencyLevelPopup extends PopupWindow {

    public EmergencyLevelPopup(Context context, View.OnClickListener listener) {
        this(context, listener, R.layout.popup_level);
    }

    /**
     * Any layout with the three ids, for the handling-state popup.
     */
    protected EmergencyLevelPopup(Context context, View.OnClickListener listener, int layoutId) {
        super(context);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        view.findViewById(R.id.tv_low).setOnClickListener(listener);
        view.findViewById(R.id.tv_middle).setOnClickListener(listener);
        view.findViewById(R.id.tv_high).setOnClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // a background lets a touch outside or Back close the popup
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
