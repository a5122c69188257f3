/*
 * Keeps the logged-in user's session data. Each value has a save method that writes it through
 * SpUtils and a get method that reads it back, always as a String. Token, phone and user id are
 * also held in public static fields that the getters fill from storage whenever they are empty;
 * the other values are read from storage on every call. clearUserInfo empties those three fields
 * and wipes the whole preference file.
 */
package com.lanvelix.maopai.utils;

import android.text.TextUtils;

/**
 * The logged-in user's token and profile, kept in SharedPreferences. Login saves the profile's
 * names; the menu reads each one back through the getter paired with its saver.
 */
public class UserInfoUtils {
    private static final String SP_TOKEN = "SP_TOKEN";
    private static final String SP_NAME = "SP_NAME";
    private static final String SP_PHONE = "SP_PHONE";
    private static final String SP_ACCOUNT_NAME = "SP_ACCOUNT_NAME";
    private static final String SP_VILLAGE = "SP_VILLAGE";
    private static final String SP_COMMITTEE = "SP_COMMITTEE";
    private static final String SP_TOWN = "SP_TOWN";
    private static final String SP_ROLE = "SP_ROLE";
    private static final String SP_NICK_NAME = "SP_NICK_NAME";
    private static final String SP_HEAD = "SP_HEAD";
    private static final String SP_USER_ID = "SP_USER_ID";

    /**
     * Caches of the stored values. Screens clear them after a save; the getters then read the
     * stored value again.
     */
    public static String token;
    public static String phone;
    public static String userId;
    /**
     * The type and address labels of the event being reported, for the confirm screen.
     */
    public static String lastEventType;
    public static String lastEventAddress;

    /**
     * Sets the cache as well as storage, so the next getToken returns without reading storage.
     */
    public static void saveToken(String value) {
        token = value;
        SpUtils.put(SP_TOKEN, value);
    }

    public static String getToken() {
        // An empty result is not kept: while storage also holds nothing, every call reads storage
        // again.
        if (TextUtils.isEmpty(token)) {
            token = (String) SpUtils.get(SP_TOKEN, "");
        }
        return token;
    }

    public static void saveName(String value) {
        SpUtils.put(SP_NAME, value);
    }

    public static String getName() {
        return (String) SpUtils.get(SP_NAME, "");
    }

    public static void savePhone(String value) {
        phone = value;
        SpUtils.put(SP_PHONE, value);
    }

    public static String getPhone() {
        if (TextUtils.isEmpty(phone)) {
            phone = (String) SpUtils.get(SP_PHONE, "");
        }
        return phone;
    }

    public static void saveAccountName(String value) {
        SpUtils.put(SP_ACCOUNT_NAME, value);
    }

    public static String getAccountName() {
        return (String) SpUtils.get(SP_ACCOUNT_NAME, "");
    }

    public static void saveVillageName(String value) {
        SpUtils.put(SP_VILLAGE, value);
    }

    public static String getVillageName() {
        return (String) SpUtils.get(SP_VILLAGE, "");
    }

    public static void saveCommitteeName(String value) {
        SpUtils.put(SP_COMMITTEE, value);
    }

    public static String getCommitteeName() {
        return (String) SpUtils.get(SP_COMMITTEE, "");
    }

    public static void saveTownName(String value) {
        SpUtils.put(SP_TOWN, value);
    }

    public static String getTownName() {
        return (String) SpUtils.get(SP_TOWN, "");
    }

    public static void saveRoleName(String value) {
        SpUtils.put(SP_ROLE, value);
    }

    public static String getRoleName() {
        return (String) SpUtils.get(SP_ROLE, "");
    }

    public static void saveNickName(String value) {
        SpUtils.put(SP_NICK_NAME, value);
    }

    public static String getNickname() {
        return (String) SpUtils.get(SP_NICK_NAME, "");
    }

    public static void saveHeadPic(String value) {
        SpUtils.put(SP_HEAD, value);
    }

    public static String getHeadUrl() {
        return (String) SpUtils.get(SP_HEAD, "");
    }

    /**
     * The id is stored as a String so that getUserId can read it with a String default; an int
     * stored under this key would fail that read.
     */
    public static void saveUserId(int value) {
        userId = String.valueOf(value);
        SpUtils.put(SP_USER_ID, userId);
    }

    public static String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = (String) SpUtils.get(SP_USER_ID, "");
        }
        return userId;
    }

    /**
     * A random ASCII part for a file sign; it travels in an HTTP header.
     */
    public static String getNonce() {
        // Masking with Long.MAX_VALUE clears the sign bit, so the text never has a minus sign and
        // is 1 to 16 lowercase hex digits. For example, -1 becomes 7fffffffffffffff.
        return Long.toHexString(new java.util.Random().nextLong() & Long.MAX_VALUE);
    }

    /**
     * The caches are set to "", which TextUtils.isEmpty treats as empty, so the getters then read
     * the cleared storage. lastEventType and lastEventAddress are left unchanged.
     */
    public static void clearUserInfo() {
        token = "";
        phone = "";
        userId = "";
        SpUtils.clear();
    }
}
