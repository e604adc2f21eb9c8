/*
 * Stores the login token in private shared preferences; a user counts as logged in when the stored
 * token is neither null nor empty.
 */
package com.lanverix.shoppingguide.util.base;

import android.content.Context;
import android.text.TextUtils;

public class LoginChecker {
    private static final String PREFS = "user";
    private static final String KEY_TOKEN = "token";

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
    }

    public static void setToken(Context context, String token) {
        // commit writes synchronously before returning, so a following getToken or isLoggedIn sees
        // the new token at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).commit();
    }
}
