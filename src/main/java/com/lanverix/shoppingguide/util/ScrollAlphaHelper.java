/*
 * Maps a scroll offset directly to a view's alpha and keeps no state between calls.
 */
package com.lanverix.shoppingguide.util;

import android.content.Context;
import android.view.View;

/** Fades a bar in while the page scrolls down its first FADE_DP, and out again when it scrolls back. */
public class ScrollAlphaHelper {
    private static final int FADE_DP = 150;

    public static void handleScroll(Context context, int y, int oldy, View view) {
        float fade = FADE_DP * context.getResources().getDisplayMetrics().density;
        // With density 2 the fade distance is 300 px: y 150 gives alpha 0.5, y 600 clamps to 1,
        // and a negative y clamps to 0.
        view.setAlpha(Math.max(0f, Math.min(1f, y / fade)));
    }
}
