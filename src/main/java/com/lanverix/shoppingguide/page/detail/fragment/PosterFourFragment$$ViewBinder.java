/*
 * Connects each view field of PosterFourFragment to a view in the inflated layout, and clears
 * those fields again when the view is released. bind looks up sixteen views by id in the source,
 * casts each one to its field's declared type and stores it on the target. unbind sets the same
 * fields back to null. The field types and the ids used here must match both the annotated fields
 * in the fragment and the view types in the layout. If they drift apart, binding fails at runtime
 * instead of at compile time.
 */
package com.lanverix.shoppingguide.page.detail.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app437004.R;
import com.dtk.lib_view.imageview.SuperDraweeView;

public class PosterFourFragment$$ViewBinder<T extends PosterFourFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills the fragment's fields one by one, reusing a single local view variable. Every lookup is
   * required. A missing id makes findRequiredView throw, and a view of the wrong class makes
   * castView throw. Each error message carries the quoted field description, which names the field
   * that broke binding.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This first lookup targets the large picture. initView reads its layout params before
    // anything else, so binding must complete before initView runs.
    view = finder.findRequiredView(source, R.id.poster_pic_1, "field 'posterPic1'");
    target.posterPic1 = (SuperDraweeView) finder.castView(view, R.id.poster_pic_1, "field 'posterPic1'");
    view = finder.findRequiredView(source, R.id.tv_price_pre, "field 'tvPricePre'");
    target.tvPricePre = (AppCompatTextView) finder.castView(view, R.id.tv_price_pre, "field 'tvPricePre'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (AppCompatTextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_price_origin, "field 'tvPriceOrigin'");
    target.tvPriceOrigin = (AppCompatTextView) finder.castView(view, R.id.tv_price_origin, "field 'tvPriceOrigin'");
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tvCoupon'");
    target.tvCoupon = (TextView) finder.castView(view, R.id.tv_coupon, "field 'tvCoupon'");
    view = finder.findRequiredView(source, R.id.layout_coupon, "field 'layoutCoupon'");
    target.layoutCoupon = (LinearLayout) finder.castView(view, R.id.layout_coupon, "field 'layoutCoupon'");
    view = finder.findRequiredView(source, R.id.img_goods_channel, "field 'imgGoodsChannel'");
    target.imgGoodsChannel = (AppCompatImageView) finder.castView(view, R.id.img_goods_channel, "field 'imgGoodsChannel'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = (AppCompatTextView) finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_limit_date, "field 'tvLimitDate'");
    target.tvLimitDate = (TextView) finder.castView(view, R.id.tv_limit_date, "field 'tvLimitDate'");
    view = finder.findRequiredView(source, R.id.layout_goods_info, "field 'layoutGoodsInfo'");
    target.layoutGoodsInfo = (RelativeLayout) finder.castView(view, R.id.layout_goods_info, "field 'layoutGoodsInfo'");
    view = finder.findRequiredView(source, R.id.img_qr_share, "field 'imgQrShare'");
    target.imgQrShare = (AppCompatImageView) finder.castView(view, R.id.img_qr_share, "field 'imgQrShare'");
    view = finder.findRequiredView(source, R.id.tv_tip1, "field 'tv_tip1'");
    target.tv_tip1 = (AppCompatTextView) finder.castView(view, R.id.tv_tip1, "field 'tv_tip1'");
    view = finder.findRequiredView(source, R.id.layout_colum1, "field 'layout_colum1'");
    target.layout_colum1 = (LinearLayout) finder.castView(view, R.id.layout_colum1, "field 'layout_colum1'");
    view = finder.findRequiredView(source, R.id.poster_pic_2, "field 'posterPic2'");
    target.posterPic2 = (SuperDraweeView) finder.castView(view, R.id.poster_pic_2, "field 'posterPic2'");
    view = finder.findRequiredView(source, R.id.poster_pic_3, "field 'posterPic3'");
    target.posterPic3 = (SuperDraweeView) finder.castView(view, R.id.poster_pic_3, "field 'posterPic3'");
    view = finder.findRequiredView(source, R.id.poster_pic_4, "field 'posterPic4'");
    target.posterPic4 = (SuperDraweeView) finder.castView(view, R.id.poster_pic_4, "field 'posterPic4'");
  }

  /**
   * Clears all sixteen fields so the fragment holds no views after its view is gone. Calling
   * setTipVisible, showQrCode or showQrError after this would hit a null field.
   */
  @Override
  public void unbind(T target) {
    target.posterPic1 = null;
    target.tvPricePre = null;
    target.tvPrice = null;
    target.tvPriceOrigin = null;
    target.tvCoupon = null;
    target.layoutCoupon = null;
    target.imgGoodsChannel = null;
    target.tvGoodsName = null;
    target.tvLimitDate = null;
    target.layoutGoodsInfo = null;
    target.imgQrShare = null;
    target.tv_tip1 = null;
    target.layout_colum1 = null;
    target.posterPic2 = null;
    target.posterPic3 = null;
    target.posterPic4 = null;
  }
}
