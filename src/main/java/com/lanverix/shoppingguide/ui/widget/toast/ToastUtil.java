/*
 * Shows short toasts with an application context that init stores; init must run before show,
 * which passes that static field to Toast.
 */
package com.lanverix.shoppingguide.ui.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
