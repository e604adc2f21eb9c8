/*
 * Shows a share poster for one product: a large picture, three small ones, the price and coupon, a
 * channel badge, the title, an expiry date and a QR area. newInstance packs the product bean, the
 * picture URLs and a QR flag into arguments. initView sizes the four pictures, reads those
 * arguments back, loads the images, sets the tip visibility and fills in the text through
 * showGoodsInfo. Other code then calls showQrCode or showQrError to fill the QR image. The public
 * methods touch bound views, so they only work between binding and unbind.
 */
package com.lanverix.shoppingguide.page.detail.fragment;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.detail.bean.GoodsShareBean;
import com.lanverix.shoppingguide.util.picload.QrCodeUtil;
import com.lanverix.shoppingguide.util.common.StatusBarUtil;
import com.lanverix.shoppingguide.util.time.DateUtil;
import com.dtk.lib_base.BaseConstants;
import com.dtk.lib_base.display.DensityUtil;
import com.dtk.lib_base.mvp.BaseMvpFragment;
import com.dtk.lib_base.mvp.BasePresenter;
import com.dtk.lib_view.imageview.DraweeImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;

import java.util.ArrayList;
import java.util.Locale;

public class PosterFourFragment extends BaseMvpFragment {

    @Bind(R.id.poster_pic_1)
    SuperDraweeView posterPic1;
    @Bind(R.id.tv_price_pre)
    AppCompatTextView tvPricePre;
    @Bind(R.id.tv_price)
    AppCompatTextView tvPrice;
    @Bind(R.id.tv_price_origin)
    AppCompatTextView tvPriceOrigin;
    @Bind(R.id.tv_coupon)
    TextView tvCoupon;
    @Bind(R.id.layout_coupon)
    LinearLayout layoutCoupon;
    @Bind(R.id.img_goods_channel)
    AppCompatImageView imgGoodsChannel;
    @Bind(R.id.tv_goods_name)
    AppCompatTextView tvGoodsName;
    @Bind(R.id.tv_limit_date)
    TextView tvLimitDate;
    @Bind(R.id.layout_goods_info)
    RelativeLayout layoutGoodsInfo;
    @Bind(R.id.img_qr_share)
    AppCompatImageView imgQrShare;
    @Bind(R.id.tv_tip1)
    AppCompatTextView tv_tip1;
    @Bind(R.id.layout_colum1)
    LinearLayout layout_colum1;
    @Bind(R.id.poster_pic_2)
    SuperDraweeView posterPic2;
    @Bind(R.id.poster_pic_3)
    SuperDraweeView posterPic3;
    @Bind(R.id.poster_pic_4)
    SuperDraweeView posterPic4;
    /**
     * The product shown on the poster. It stays null when the fragment has no arguments.
     */
    private GoodsShareBean goodsShare;
    /**
     * This empty list is replaced in initView by the bundle's list. That list is null when the
     * "pics" key is absent.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    /**
     * The keys "pics" and "show" and BaseConstants.KEY_BEAN must match the ones initView reads
     * back. The bean must be Serializable to pass putSerializable.
     */
    public static PosterFourFragment newInstance(GoodsShareBean goodsShare, ArrayList<String> pics, boolean isShowQr) {
        Bundle args = new Bundle();
        PosterFourFragment fragment = new PosterFourFragment();
        args.putSerializable(BaseConstants.KEY_BEAN, goodsShare);
        args.putStringArrayList("pics", pics);
        args.putBoolean("show",isShowQr);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View view) {
        ViewGroup.LayoutParams layoutparams = posterPic1.getLayoutParams();
        // The main picture is square and 20dp narrower than 260dp. For example, if dp2px gives 520
        // for 260 and 40 for 20, it is 480 by 480 px.
        layoutparams.width = StatusBarUtil.dp2px(260.0) - StatusBarUtil.dp2px(20.0);
        layoutparams.height = layoutparams.width;
        posterPic1.setLayoutParams(layoutparams);
        ViewGroup.LayoutParams layoutparams1 = posterPic2.getLayoutParams();
        // Each small picture is a third of 260dp, truncated by integer division, minus 20dp. With
        // the same example values, 520 / 3 = 173, and 173 - 40 = 133 px square. The same sum
        // repeats for the other two small pictures.
        layoutparams1.width = StatusBarUtil.dp2px(260.0) / 3 - StatusBarUtil.dp2px(20.0);
        layoutparams1.height = layoutparams1.width;
        posterPic2.setLayoutParams(layoutparams1);
        ViewGroup.LayoutParams layoutparams2 = posterPic3.getLayoutParams();
        layoutparams2.width = StatusBarUtil.dp2px(260.0) / 3 - StatusBarUtil.dp2px(20.0);
        layoutparams2.height = layoutparams2.width;
        posterPic3.setLayoutParams(layoutparams2);
        ViewGroup.LayoutParams layoutparams3 = posterPic4.getLayoutParams();
        layoutparams3.width = StatusBarUtil.dp2px(260.0) / 3 - StatusBarUtil.dp2px(20.0);
        layoutparams3.height = layoutparams3.width;
        posterPic4.setLayoutParams(layoutparams3);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // 商品
            goodsShare = (GoodsShareBean) bundle.getSerializable(BaseConstants.KEY_BEAN);
            picUrls = bundle.getStringArrayList("pics");

            // Images load only when there are at least four URLs. With three or fewer, or a null
            // list, all four pictures are left unloaded.
            if (picUrls != null && picUrls.size()>3){
                DraweeImageLoader.loadRoundImage(picUrls.get(0),posterPic1, 5f);
                DraweeImageLoader.loadRoundImage(picUrls.get(1), posterPic2, 5f);
                DraweeImageLoader.loadRoundImage(picUrls.get(2),posterPic3, 5f);
                DraweeImageLoader.loadRoundImage(picUrls.get(3),posterPic4, 5f);
            }
            // The tip and QR view start hidden unless the "show" flag was stored as true.
            setTipVisible(bundle.getBoolean("show",false));
             showGoodsInfo(goodsShare);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_share_poster_make4;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    /**
     * Fills the price, coupon, channel badge, title and expiry date. A null bean leaves every view
     * as the layout set it.
     */
    private void showGoodsInfo(final GoodsShareBean goodsShare) {
        if (goodsShare != null) {
            // 优惠券面额大于0时显示优惠券和原价，否则隐藏优惠券
            boolean hasOriginal = com.dtk.lib_base.utinity.PriceUtil.parsePrice(goodsShare.getQuan_price()) > 0;
            if (hasOriginal) {
                layoutCoupon.setVisibility(View.VISIBLE);
                tvPriceOrigin.setVisibility(View.VISIBLE);

                String priceOriginReal = "¥" + com.dtk.lib_base.utinity.PriceUtil.formatPrice(goodsShare.getOriginal_price());
                tvPriceOrigin.setText(priceOriginReal);
                // setFlags replaces the paint's existing flags, so only strike-through and
                // anti-aliasing remain on the original price.
                tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                tvPrice.setText(goodsShare.getPrice());
                tvPricePre.setText(String.format(Locale.CHINESE, "%s¥", goodsShare.getGoods_price_text()));

                tvCoupon.setText(String.format(Locale.CHINESE, "%s元券", com.dtk.lib_base.utinity.PriceUtil.formatPrice(goodsShare.getQuan_price())));
            } else {
                layoutCoupon.setVisibility(View.INVISIBLE);
                // With no coupon, the prefix comes from getGoods_price_type rather than
                // getGoods_price_text. The original price view's visibility is not touched in this
                // branch.
                tvPricePre.setText(goodsShare.getGoods_price_type() + "¥");
                tvPrice.setText(goodsShare.getPrice());
            }

            // 渠道
            boolean isTmMall = goodsShare.getIs_tmall() == 1;
            if (isTmMall) {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_tmall_tag_long);
            } else {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_taobao_tag_long);
            }

            // 标题
            String goodsTitle = goodsShare.getTitle();
            if (!TextUtils.isEmpty(goodsTitle)) {
                SpannableString spannableString = new SpannableString(goodsTitle);
                // Indents only the first line of the title by 23dp, because the second constructor
                // argument sets the margin for later lines to 0. The span covers the whole text.
                // An empty title leaves whatever text the layout had.
                LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(DensityUtil.dp2px(tvGoodsName.getContext(), 23), 0);
                spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvGoodsName.setText(spannableString);
            }

            // 日期
            long endTime = this.goodsShare.getGoods_end_time() * 1000L;
            String limit = DateUtil.getMonth(endTime) + "月" + DateUtil.getDay(endTime) + "日前有效";
            tvLimitDate.setText(limit);
        }
    }


    /**
     * Only swaps in the error drawable. Visibility is unchanged, so the image stays hidden if
     * setTipVisible(false) ran.
     */
    public void showQrError() {
        imgQrShare.setImageDrawable(getResources().getDrawable(R.drawable.view_error_qr));
    }

    public void setTipVisible(boolean isVisible) {
        // INVISIBLE keeps the space of both views in the layout, so the poster's size does not
        // change when the tip is hidden.
        tv_tip1.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        imgQrShare.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }


    public void showQrCode(String qrUrl, boolean isShowQR) {
        // An empty URL makes the QR view visible whatever isShowQR says, and keeps its current
        // drawable, such as the error image.
        if (TextUtils.isEmpty(qrUrl)) {
            imgQrShare.setVisibility(View.VISIBLE);
        } else {
            imgQrShare.setVisibility(isShowQR ? View.VISIBLE : View.INVISIBLE);
            // The QR bitmap is built from the URL text and replaces any previous image, even while
            // the view is invisible.
            Bitmap bitmap = QrCodeUtil.createQrBitmap(qrUrl);
            imgQrShare.setImageBitmap(bitmap);
        }
    }


    /**
     * Returns the bound view itself, which is null after unbind.
     */
    public AppCompatImageView getImgQrShare() {
        return imgQrShare;
    }

}
