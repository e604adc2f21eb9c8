/*
 * Binds the poster-making screen's views onto the activity's package-private fields, wires the
 * save button, and clears the fields again on unbind. bind looks up each id in source through the
 * finder, casts the view to the field's type and assigns it. unbind is meant to follow bind and
 * nulls the same eight fields, so the target no longer refers to its views.
 */
package com.lanverix.shoppingguide.page.detail;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dataoke.shoppingguide.app437004.R;

public class GoodsSharePosterMakeActivity$$ViewBinder<T extends GoodsSharePosterMakeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // inflated layout, so every id bound here must exist in the layout.
        view = finder.findRequiredView(source, R.id.tv_indicator, "field 'tvIndicator'");
        target.tvIndicator = finder.castView(view, R.id.tv_indicator, "field 'tvIndicator'");
        view = finder.findRequiredView(source, R.id.rv_goods_pics, "field 'rvGoodsPics'");
        target.rvGoodsPics = finder.castView(view, R.id.rv_goods_pics, "field 'rvGoodsPics'");
        view = finder.findRequiredView(source, R.id.layout_goods_content, "field 'layoutGoodsContent'");
        target.layoutGoodsContent = finder.castView(view, R.id.layout_goods_content, "field 'layoutGoodsContent'");
        // This view is both a field and the save trigger, and the description names both uses, so
        // a failed lookup points at either one.
        view = finder.findRequiredView(source, R.id.layout_bottom_confirm, "field 'layoutBottomConfirm' and method 'savePictures'");
        target.layoutBottomConfirm = finder.castView(view, R.id.layout_bottom_confirm, "field 'layoutBottomConfirm'");
        // The debouncing listener ignores a click that follows another too closely, so a double
        // tap starts at most one savePictures call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.savePictures();
            }
        });
        // This id comes from another library's R class, so the layout has to declare the view
        // under that shared id.
        view = finder.findRequiredView(source, com.alibaba.alibclinkpartner.R.id.checkbox, "field 'checkbox'");
        target.checkbox = finder.castView(view, com.alibaba.alibclinkpartner.R.id.checkbox, "field 'checkbox'");
        view = finder.findRequiredView(source, R.id.image_left_back, "field 'imageLeftBack'");
        target.imageLeftBack = finder.castView(view, R.id.image_left_back, "field 'imageLeftBack'");
        view = finder.findRequiredView(source, R.id.tv_goods_list_title, "field 'tvGoodsListTitle'");
        target.tvGoodsListTitle = finder.castView(view, R.id.tv_goods_list_title, "field 'tvGoodsListTitle'");
        view = finder.findRequiredView(source, R.id.ll_title_bar, "field 'llTitleBar'");
        target.llTitleBar = finder.castView(view, R.id.ll_title_bar, "field 'llTitleBar'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field in unbind lets the views be collected even if the activity object
        // outlives them.
        target.tvIndicator = null;
        target.rvGoodsPics = null;
        target.layoutGoodsContent = null;
        target.layoutBottomConfirm = null;
        target.checkbox = null;
        target.imageLeftBack = null;
        target.tvGoodsListTitle = null;
        target.llTitleBar = null;
    }
}
