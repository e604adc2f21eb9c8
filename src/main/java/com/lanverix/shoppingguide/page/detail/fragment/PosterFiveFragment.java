/*
 * Fills the five-picture poster layout. The inherited initView first sets up everything the
 * one-picture poster has, then this class sizes four small square views and loads pictures two to
 * five into them. newInstance packs the goods bean, the picture URLs and the show flag into the
 * arguments Bundle.
 */
package com.lanverix.shoppingguide.page.detail.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dataoke.shoppingguide.app437004.R;
import com.dtk.lib_base.BaseConstants;
import com.dtk.lib_view.imageview.DraweeImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.lanverix.shoppingguide.page.detail.bean.GoodsShareBean;
import com.lanverix.shoppingguide.util.common.StatusBarUtil;

import java.util.ArrayList;

/**
 * Five-image share poster: PosterOneFragment's poster (goods info, tip, QR; ButterKnife finds
 * PosterOneFragment's binder) with the main picture over a row of four small squares.
 */
public class PosterFiveFragment extends PosterOneFragment {
    /**
     * View ids in display order; the view at index i shows picture i + 1, because picture 0 is the
     * main one.
     */
    private static final int[] SMALL_PICS = {R.id.poster_pic_2, R.id.poster_pic_3, R.id.poster_pic_4, R.id.poster_pic_5};

    public static PosterFiveFragment newInstance(GoodsShareBean goodsShareBean, ArrayList<String> picUrls, boolean isHasTmallAuth) {
        Bundle bundle = new Bundle();
        PosterFiveFragment fragment = new PosterFiveFragment();
        bundle.putSerializable(BaseConstants.KEY_BEAN, goodsShareBean);
        bundle.putStringArrayList("pics", picUrls);
        bundle.putBoolean("show", isHasTmallAuth);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_share_poster_make5;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // 260 dp split four ways, minus 5 dp each: 65 - 5 = 60 dp per side. The division is done
        // in pixels, so it rounds down.
        int side = StatusBarUtil.dp2px(260.0) / 4 - StatusBarUtil.dp2px(5.0);
        for (int i = 0; i < SMALL_PICS.length; i++) {
            SuperDraweeView pic = view.findViewById(SMALL_PICS[i]);
            ViewGroup.LayoutParams lp = pic.getLayoutParams();
            lp.width = side;
            lp.height = side;
            pic.setLayoutParams(lp);
            // With fewer than five URLs, the later squares are sized but stay empty.
            if (picUrls != null && picUrls.size() > i + 1) {
                DraweeImageLoader.loadRoundImage(picUrls.get(i + 1), pic, 5f);
            }
        }
    }
}
