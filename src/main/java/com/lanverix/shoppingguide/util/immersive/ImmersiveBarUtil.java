/*
 * Pushes a title bar's content below a translucent status bar by the height that StatusBarUtil
 * reports.
 */
package com.lanverix.shoppingguide.util.immersive;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanverix.shoppingguide.util.common.StatusBarUtil;

public class ImmersiveBarUtil {

    /** Makes the status bar translucent and pads the title bar down by its height when {@code padStatusBar} is true. */
    public static void setTitleBar(Activity activity, LinearLayout titleBar, boolean padStatusBar) {
        // When false, neither the window flag nor the padding changes.
        if (!padStatusBar) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The height is added to the existing top padding, so each call pushes the bar down again;
        // call it once per bar.
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + StatusBarUtil.getStatusBarHeight(),
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }
}
