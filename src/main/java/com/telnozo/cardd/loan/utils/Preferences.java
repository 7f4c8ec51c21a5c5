/*
 * Wraps one private SharedPreferences file named "preferences", reached through the application
 * context. Static callers can read and write it without a Context of their own. The string helpers
 * below back the text accessors, while the integer settings write with putInt directly.
 */
package com.telnozo.cardd.loan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnozo.cardd.loan.Powerfullbattleship;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's stored values, in one SharedPreferences file of the application context. Strings
 * default to "".
 */
public final class Preferences {
    /**
     * Key names inside the file; renaming one leaves values saved under the old name unreachable.
     */
    private static final String USER_ID = "user_id";
    private static final String GCM_ID = "gcm_id";
    private static final String DATA_STORE = "data_store";
    private static final String MAX_AD_CLICK = "max_ad_click";
    private static final String TIMER = "timer";
    private static final String AD_APP_ID = "ad_app_id";
    private static final String ARRAY_QUIZ1 = "array_quiz1";

    /**
     * Looked up on each call; the platform returns the same cached instance for a given file name.
     */
    private static SharedPreferences preferences() {
        return Powerfullbattleship.getAppContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return preferences().getString(key, "");
    }

    private static void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    public static String getUserId() {
        return getString(USER_ID);
    }

    public static void setUserId(String userId) {
        putString(USER_ID, userId);
    }

    public static String getGCMID() {
        return getString(GCM_ID);
    }

    public static void setGCMID(String gcmId) {
        putString(GCM_ID, gcmId);
    }

    public static void setDataStore(String data) {
        putString(DATA_STORE, data);
    }

    /**
     * Stored as ints; reading these keys with getString would throw ClassCastException, so readers
     * must use getInt.
     */
    public static void setMaxAdClick(int maxClick) {
        preferences().edit().putInt(MAX_AD_CLICK, maxClick).apply();
    }

    public static void setTimer(int timer) {
        preferences().edit().putInt(TIMER, timer).apply();
    }

    public static String getAI() {
        return getString(AD_APP_ID);
    }

    /**
     * The stored quiz list, kept as a JSON array of strings; empty when none is stored.
     */
    public static ArrayList<String> getArrayQuiz1() {
        ArrayList<String> list = new ArrayList<>();
        // If the stored text is not a JSON array, the constructor throws, the error is logged, and
        // an empty list is returned.
        try {
            // The default "[]" makes an unset key parse as an empty array instead of failing.
            JSONArray array = new JSONArray(preferences().getString(ARRAY_QUIZ1, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
