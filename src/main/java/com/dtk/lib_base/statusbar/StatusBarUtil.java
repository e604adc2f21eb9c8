/*
 * Static helpers that tint the status bar and switch its icons to dark. Each one does nothing
 * below the API level its call needs.
 */
package com.dtk.lib_base.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/** Status bar colour and icon tone (not the status bar height helper in util.common). */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Without this flag the window does not draw the bar background, and setStatusBarColor
            // has no effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** Dark status bar icons, for a light status bar colour. */
    public static void setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            // OR-ing keeps whatever system UI flags were already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
