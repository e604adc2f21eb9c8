/*
 * Fills the two-picture poster layout. After the inherited setup, both picture views are made the
 * same square size and the second URL is loaded with only its top corners rounded. newInstance
 * packs the goods bean, the picture URLs and the show flag into the arguments Bundle.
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
 * Two-image share poster: PosterOneFragment's poster (goods info, tip, QR; ButterKnife finds
 * PosterOneFragment's binder) with the two pictures side by side.
 */
public class PosterTwoFragment extends PosterOneFragment {

    public static PosterTwoFragment newInstance(GoodsShareBean goodsShareBean, ArrayList<String> picUrls, boolean isHasTmallAuth) {
        Bundle bundle = new Bundle();
        PosterTwoFragment fragment = new PosterTwoFragment();
        bundle.putSerializable(BaseConstants.KEY_BEAN, goodsShareBean);
        bundle.putStringArrayList("pics", picUrls);
        bundle.putBoolean("show", isHasTmallAuth);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_share_poster_make2;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        SuperDraweeView posterPic2 = view.findViewById(R.id.poster_pic_2);
        // Half of 260 dp minus 5 dp: 130 - 5 = 125 dp per side, with the division done in pixels.
        int side = StatusBarUtil.dp2px(260.0) / 2 - StatusBarUtil.dp2px(5.0);
        // posterPic1 comes from PosterOneFragment, so both pictures get the same square size.
        for (SuperDraweeView pic : new SuperDraweeView[]{posterPic1, posterPic2}) {
            ViewGroup.LayoutParams lp = pic.getLayoutParams();
            lp.width = side;
            lp.height = side;
            pic.setLayoutParams(lp);
        }
        // With a single URL, the second square stays empty.
        if (picUrls != null && picUrls.size() > 1) {
            // Rounds only the top corners, 5 dp each, leaving the bottom edge square.
            DraweeImageLoader.loadCornerImage(picUrls.get(1), posterPic2, 5f, 5f, 0f, 0f);
        }
    }
}
