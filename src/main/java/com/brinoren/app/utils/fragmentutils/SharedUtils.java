/*
 * Keeps the signed-in user's token in SharedPreferences. isExistUser gives the stored token, or
 * null when nobody is signed in; getTokenForRequest gives it as the request header map.
 */
package com.brinoren.app.utils.fragmentutils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SharedUtils {

    private static final String PREFERENCES = "user";
    private static final String TOKEN = "token";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveUser(Context context, String token) {
        getPreferences(context).edit().putString(TOKEN, token).apply();
    }

    public static void clearUser(Context context) {
        getPreferences(context).edit().remove(TOKEN).apply();
    }

    public static String isExistUser(Context context) {
        return getPreferences(context).getString(TOKEN, null);
    }

    public static HashMap<String, String> getTokenForRequest(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", isExistUser(context));
        return headers;
    }
}
