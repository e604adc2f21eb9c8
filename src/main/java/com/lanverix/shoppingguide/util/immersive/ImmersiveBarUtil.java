package com.lanverix.shoppingguide.util.immersive;

import android.app.Activity;
import android.widget.LinearLayout;

import com.lanverix.shoppingguide.util.common.StatusBarUtil;

public class ImmersiveBarUtil {

    /** Pads the title bar down by the status bar height when {@code padStatusBar} is true. */
    public static void setTitleBar(Activity activity, LinearLayout titleBar, boolean padStatusBar) {
        if (titleBar == null || !padStatusBar) {
            return;
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + StatusBarUtil.getStatusBarHeight(),
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }
}
