package com.lanvelix.maopai.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvelix.maopai.R;

/**
 * Bottom popup for the handling state: tv_low, tv_middle, tv_high (未调解/调解中/已调解).
 */
public class TransactionStatePopup extends PopupWindow {

    public TransactionStatePopup(Context context, View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_state, null);
        view.findViewById(R.id.tv_low).setOnClickListener(listener);
        view.findViewById(R.id.tv_middle).setOnClickListener(listener);
        view.findViewById(R.id.tv_high).setOnClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // a background lets a touch outside or Back close the popup
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
