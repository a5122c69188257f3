/*
 * Reads and writes single values in one private preference file, picking the typed
 * SharedPreferences call from the value's runtime type.
 */
package com.lanvelix.maopai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelix.maopai.MyApplication;

/**
 * Stores simple values in the app's SharedPreferences. The type of the default value decides
 * which getter reads the key.
 */
public class SpUtils {
    private static final String FILE_NAME = "maopai";

    private static SharedPreferences sp() {
        return MyApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Integer, Boolean and Long keep their type. Any other object is stored as its toString(), and
     * null as a null string.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() updates memory at once and writes the file in the background, so a get right
        // after sees the new value.
        editor.apply();
    }

    /**
     * defaultValue must be an Integer, Boolean, Long, String or null, and it must match the type
     * the key was saved with. A null default reads the key as a String.
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void clear() {
        // Removes every key in the file, not only the ones written by one caller.
        sp().edit().clear().apply();
    }
}
