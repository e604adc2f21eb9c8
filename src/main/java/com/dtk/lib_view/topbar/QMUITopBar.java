/*
 * Builds its children in code on demand. addLeftBackImageButton adds a tinted back arrow pinned to
 * the start edge, and setTitle creates the centred title once and reuses it afterwards.
 */
package com.dtk.lib_view.topbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;

/** Title bar: a back button on the left and a centred title. */
public class QMUITopBar extends FrameLayout {
    private TextView titleView;

    /**
     * This is the only constructor, so creating the bar in code needs an AttributeSet.
     */
    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageButton addLeftBackImageButton() {
        ImageButton back = new ImageButton(getContext());
        back.setImageResource(R.drawable.icon_norm_back_white);
        // The colour filter draws the icon dark grey, whatever colour the drawable has.
        back.setColorFilter(Color.DKGRAY);
        back.setBackgroundColor(Color.TRANSPARENT);
        // Each call adds another button, so calling it twice stacks two.
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        return back;
    }

    public void setTitle(String title) {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setTextSize(17);
            titleView.setTextColor(Color.BLACK);
            addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        titleView.setText(title);
    }
}
