package com.lanvelix.maopai.utils;

import android.content.Context;
import android.content.Intent;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.view.other.LoginActivity;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtils {

    /**
     * Milliseconds as "m:ss", e.g. 5000 → "0:05", 83000 → "1:23".
     */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * A failed reply: E100 sends the user to log in, any other code shows the server's message.
     */
    public static void handleServerError(String code, String content) {
        Context context = MyApplication.getAppContext();
        if ("E100".equals(code)) {
            ToastUtils.show(context, context.getString(R.string.str_try_login));
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } else {
            ToastUtils.show(context, content);
        }
    }
}
