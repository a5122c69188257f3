package com.lanvelix.maopai.ui;

import android.content.Context;
import android.view.View;

import com.lanvelix.maopai.R;

/**
 * Bottom popup for the handling state: tv_low, tv_middle, tv_high (未调解/调解中/已调解).
 */
public class TransactionStatePopup extends EmergencyLevelPopup {

    public TransactionStatePopup(Context context, View.OnClickListener listener) {
        super(context, listener, R.layout.popup_state);
    }
}
