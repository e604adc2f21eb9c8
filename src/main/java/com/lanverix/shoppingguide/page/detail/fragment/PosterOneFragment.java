/*
 * Builds a share poster for one goods item: a large square picture, a price and coupon block, a
 * channel badge, an indented title, an expiry label and a QR area. newInstance packs the goods
 * bean, picture URLs and a flag into the arguments. initView reads the bound views' layout params,
 * so it needs the fields already bound. It then reads the arguments back, loads the picture, sets
 * the tip visibility and fills the text through bindGoods. Afterwards callers drive the QR area
 * through showQrCode or showQrError.
 */
package com.lanverix.shoppingguide.page.detail.fragment;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.dtk.lib_base.utinity.PriceUtil;
import com.dtk.lib_view.imageview.DraweeImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;

import java.util.ArrayList;
import java.util.Locale;

public class PosterOneFragment extends BaseMvpFragment {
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

    /**
     * initView replaces this list with the one from the arguments, which may be null, so the empty
     * list here only matters before that.
     */
    ArrayList<String> picUrls = new ArrayList<>();
    /**
     * Assigned in initView before bindGoods runs. bindGoods reads the expiry time from this field
     * directly.
     */
    private GoodsShareBean goodsShareBean;

    /**
     * All three inputs go into the argument bundle under the keys that initView reads back. The
     * flag is stored as "show" and later controls the tip and QR visibility.
     */
    public static PosterOneFragment newInstance(GoodsShareBean goodsShareBean, ArrayList<String> picUrls, boolean isHasTmallAuth) {
        Bundle bundle = new Bundle();
        PosterOneFragment fragment = new PosterOneFragment();
        bundle.putSerializable(BaseConstants.KEY_BEAN, goodsShareBean);
        bundle.putStringArrayList("pics", picUrls);
        bundle.putBoolean("show", isHasTmallAuth);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_share_poster_make1;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initView(View view) {
        // Forces the main picture into a square 260dp wide, converted to pixels, overriding the
        // layout's size. The height copies the width so the two stay equal.
        ViewGroup.LayoutParams layoutParams = posterPic1.getLayoutParams();
        layoutParams.width = StatusBarUtil.dp2px(260.0);
        layoutParams.height = layoutParams.width;
        posterPic1.setLayoutParams(layoutParams);

        Bundle bundle = getArguments();
        // Without arguments nothing below runs, so the picture, tip visibility and texts keep the
        // layout's defaults.
        if (bundle != null) {
            goodsShareBean = (GoodsShareBean) bundle.getSerializable(BaseConstants.KEY_BEAN);

            picUrls = bundle.getStringArrayList("pics");
            // Only the first URL is loaded here. A null or empty list leaves the picture blank,
            // and any further URLs are ignored.
            if (picUrls != null && picUrls.size() > 0) {
                DraweeImageLoader.loadCornerImage(picUrls.get(0), posterPic1, 5f, 5f, 0f, 0f);
            }
            // A missing "show" key reads as false, which hides both the tip and the QR view.
            boolean show = bundle.getBoolean("show", false);
            setTipVisible(show);
            // Runs after goodsShareBean has been assigned above, which the expiry lookup depends
            // on. A null bean skips all text binding.
            bindGoods(goodsShareBean);
        }
    }

    private void bindGoods(GoodsShareBean goods) {
        if (goods != null) {
            // The parsed coupon amount chooses the branch. For example, an amount parsing to 5
            // shows the coupon block, while one parsing to 0 takes the plain branch.
            boolean bShowCoupon = PriceUtil.parsePrice(goods.getQuan_price()) > 0;
            if (bShowCoupon) {
                layoutCoupon.setVisibility(View.VISIBLE);
                tvPriceOrigin.setVisibility(View.VISIBLE);
                String oriPrice = "¥" + PriceUtil.formatPrice(goods.getOriginal_price());
                tvPriceOrigin.setText(oriPrice);
                // setFlags replaces every paint flag with exactly strike-through plus
                // anti-aliasing, so any other flag the text view had is dropped.
                tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvPrice.setText(goods.getPrice());
                // This branch builds the prefix from getGoods_price_text plus ¥. The plain branch
                // below uses getGoods_price_type instead.
                tvPricePre.setText(String.format(Locale.CHINESE, "%s¥",goods.getGoods_price_text()));
                // An amount that formats as "5" gives the label 5元券.
                tvCoupon.setText(String.format(Locale.CHINESE, "%s元券", PriceUtil.formatPrice(goods.getQuan_price())));
            } else {
                // INVISIBLE keeps the coupon block's space, so nothing around it shifts. The
                // original-price view is not touched in this branch.
                layoutCoupon.setVisibility(View.INVISIBLE);
                tvPricePre.setText(goods.getGoods_price_type() + "¥");
                tvPrice.setText(goods.getPrice());
            }
            // Only an is_tmall value of exactly 1 selects the tmall badge. Any other value gets
            // the taobao badge.
            if (goods.getIs_tmall() == 1) {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_tmall_tag_long);
            } else {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_taobao_tag_long);
            }
            String title = goods.getTitle();
            if (!TextUtils.isEmpty(title)) {
                SpannableString spanStr = new SpannableString(title);
                // The span indents the first line of the title by 23dp and later lines by 0,
                // across the whole title. An empty or null title leaves the text view as it was.
                spanStr.setSpan(new LeadingMarginSpan.Standard(DensityUtil.dp2px(tvGoodsName.getContext(), 23), 0),
                        0, spanStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvGoodsName.setText(spanStr);
            }
            //        时间
            long endTime = goodsShareBean.getGoods_end_time() * 1000L;
            // The end time comes from the goodsShareBean field, not from the goods parameter,
            // though initView passes the same object. Multiplying by 1000L makes the product a
            // long. For example, 1,700,000,000 times 1000 would overflow an int. The label is
            // built as month, 月, day, then 日前有效.
            String limitDate = DateUtil.getMonth(endTime) + "月" + DateUtil.getDay(endTime) + "日前有效";
            tvLimitDate.setText(limitDate);
        }
    }

    /**
     * Shows or hides the tip text and the QR image together. INVISIBLE keeps their space in the
     * poster.
     */
    public void setTipVisible(boolean show) {
        tv_tip1.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        imgQrShare.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * An empty or null URL makes the QR view visible and returns, ignoring bHasTmallAuth and
     * keeping whatever image it already had. Otherwise the visibility follows bHasTmallAuth, and a
     * bitmap built from the URL replaces the image.
     */
    public void showQrCode(String qrUrl,boolean bHasTmallAuth) {
        if (TextUtils.isEmpty(qrUrl)) {
            imgQrShare.setVisibility(View.VISIBLE);
            return;
        }
        imgQrShare.setVisibility(bHasTmallAuth ? View.VISIBLE : View.INVISIBLE);
        Bitmap bitmap = QrCodeUtil.createQrBitmap(qrUrl);
        imgQrShare.setImageBitmap(bitmap);
    }

    /**
     * Swaps in the error drawable without changing visibility, so a QR view that setTipVisible hid
     * stays hidden.
     */
    public void showQrError() {
        imgQrShare.setImageDrawable(getResources().getDrawable(R.drawable.view_error_qr));
    }

    /**
     * Returns the bound view, which is null once unbind has cleared it.
     */
    public AppCompatImageView getImgQrShare() {
        return imgQrShare;
    }
}
