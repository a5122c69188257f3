// Stand-in for the Toaster utility library (not served by any registry).
package com.common.util;

import android.util.Log;
import android.widget.Toast;

import com.lanvelix.maopai.MyApplication;

public class Toaster {
    /** A short toast through the application context. */
    public static void show(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** A debug log line. */
    public static void log(String message) {
        Log.d("Toaster", message);
    }
}
