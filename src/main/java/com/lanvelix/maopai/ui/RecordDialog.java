package com.lanvelix.maopai.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanvelix.maopai.R;

/**
 * Shown while a voice message is recorded: elapsed time, cancel and send.
 */
public class RecordDialog extends Dialog {

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnSendListener {
        void onSend();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private TextView tvTime;
    private TextView tvCancel;
    private TextView tvSend;

    public RecordDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_record);
        setCancelable(false);
        tvTime = findViewById(R.id.tv_time);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSend = findViewById(R.id.tv_send);
    }

    public void setTime(String time) {
        tvTime.setText(time);
    }

    /**
     * text: the button's label, or null to keep the layout's.
     */
    public void setCancelButton(String text, final OnCancelListener listener) {
        if (text != null) {
            tvCancel.setText(text);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    /**
     * text: the button's label, or null to keep the layout's.
     */
    public void setSendButton(String text, final OnSendListener listener) {
        if (text != null) {
            tvSend.setText(text);
        }
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSend();
            }
        });
    }

    public void setDismissListener(final OnDismissListener listener) {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
    }
}
