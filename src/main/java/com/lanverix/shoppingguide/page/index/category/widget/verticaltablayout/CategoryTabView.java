/*
 * A checkable tab for one level-1 category that inflates its layout into itself and keeps its own
 * checked flag. setChecked repaints the indicator, background and text colour together, and toggle
 * and isChecked work from that flag.
 */
package com.lanverix.shoppingguide.page.index.category.widget.verticaltablayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.dtk.lib_view.imageview.DraweeImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;

/**
 * A level-1 category tab: optional image above the name; checked = white with a side mark.
 */
public class CategoryTabView extends CheckableFrameLayout {

    private final TextView tvName;
    private final View indicator;
    private boolean checked;

    public CategoryTabView(Context context, String name, String image) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_category_tab, this, true);
        tvName = (TextView) findViewById(R.id.tv_category_tab_name);
        indicator = findViewById(R.id.v_category_tab_indicator);
        SuperDraweeView img = (SuperDraweeView) findViewById(R.id.img_category_tab);
        tvName.setText(name);
        // A null or empty image hides the image view and leaves the name as it is.
        if (TextUtils.isEmpty(image)) {
            img.setVisibility(GONE);
        } else {
            DraweeImageLoader.loadImage(image, img);
        }
        // Starts unchecked so the colours and indicator are set before the first draw.
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not change
        // when the tab is checked.
        indicator.setVisibility(checked ? VISIBLE : INVISIBLE);
        setBackgroundResource(checked ? R.color.color_white : R.color.category_tab_bg);
        tvName.setTextColor(getResources().getColor(checked ? R.color.category_tab_text_checked : R.color.category_tab_text));
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
