/*
 * Builds a share poster for one product: up to five of the passed bean's pictures become
 * selectable thumbnails, and the number chosen picks which of five fragments lays them out. Every
 * change in selection swaps the fragment in layout_goods_content and asks the presenter for a QR
 * code for the chosen URLs. The presenter answers through setQrCode or onQrCodeReset, and both are
 * routed to the fragment that posterIndex names. Saving asks for storage permission, renders the
 * poster container to a bitmap off the main thread and writes it as a JPEG.
 */
package com.lanverix.shoppingguide.page.detail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.detail.adapter.GoodsSharePosterMakeTopAdapter;
import com.lanverix.shoppingguide.page.detail.bean.GoodsSelectedBean;
import com.lanverix.shoppingguide.page.detail.bean.GoodsShareBean;
import com.lanverix.shoppingguide.page.detail.contract.PosterContract;
import com.lanverix.shoppingguide.page.detail.fragment.PosterFiveFragment;
import com.lanverix.shoppingguide.page.detail.fragment.PosterFourFragment;
import com.lanverix.shoppingguide.page.detail.fragment.PosterOneFragment;
import com.lanverix.shoppingguide.page.detail.fragment.PosterThreeFragment;
import com.lanverix.shoppingguide.page.detail.fragment.PosterTwoFragment;
import com.lanverix.shoppingguide.page.detail.presenter.PosterPresenter;
import com.lanverix.shoppingguide.page.detail.util.ImageSaver;
import com.lanverix.shoppingguide.ui.widget.toast.ToastUtil;
import com.lanverix.shoppingguide.util.origin.OriginParser;
import com.lanverix.shoppingguide.util.recycler.SpaceItemDecoration;
import com.lanverix.shoppingguide.util.immersive.ImmersiveBarUtil;
import com.dtk.lib_base.mvp.BaseMvpActivity;
import com.dtk.lib_base.mvp.BasePresenter;
import com.dtk.lib_base.BaseConstants;
import com.dtk.lib_base.utinity.PriceUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Locale;

public class GoodsSharePosterMakeActivity extends BaseMvpActivity implements PosterContract.PosterView {
    @Bind(R.id.tv_indicator)
    AppCompatTextView tvIndicator;
    @Bind(R.id.rv_goods_pics)
    RecyclerView rvGoodsPics;
    @Bind(R.id.layout_goods_content)
    FrameLayout layoutGoodsContent;
    @Bind(R.id.layout_bottom_confirm)
    RelativeLayout layoutBottomConfirm;
    @Bind(com.alibaba.alibclinkpartner.R.id.checkbox)
    CheckBox checkbox;
    @Bind(R.id.image_left_back)
    ImageView imageLeftBack;
    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;
    @Bind(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    /**
     * Holds the thumbnail list; its selected items drive picUrls and the poster layout.
     */
    private GoodsSharePosterMakeTopAdapter topAdapter;
    /**
     * True when the bean's coupon price parses to more than zero; it is sent with the QR request
     * as "1" or "0".
     */
    private boolean hasCoupon = false;
    private GoodsShareBean shareBean;
    /**
     * Parsed origin of the product, sent with the QR request as its decimal string.
     */
    private int originType;
    /**
     * URLs of the currently selected pictures, in the order getSelectedItems returns them. The
     * list is cleared and refilled on every selection change and reused by submitPoster.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    /**
     * There is one field per layout, and only the one matching posterIndex is current. The others
     * may still point at fragments that have since been replaced.
     */
    private PosterOneFragment posterOneFragment;
    private PosterTwoFragment posterTwoFragment;
    private PosterThreeFragment posterThreeFragment;
    private PosterFourFragment posterFourFragment;
    private PosterFiveFragment posterFiveFragment;
    /**
     * Picture count of the poster now shown, from 1 to 5; it routes checkbox, QR and error
     * callbacks to the matching fragment.
     */
    private int posterIndex = 1;
    /**
     * False from each new QR request until setQrCode is called; savePictures reads it.
     */
    private boolean qrCodeReady = false;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @OnClick(R.id.layout_bottom_confirm)
    void savePictures() {
        if (!qrCodeReady || !checkbox.isChecked()) {
            if (checkbox.isChecked()) {
                ToastUtil.show("请先获取到二维码后再保存!");
            } else {
                requestSave();
            }
        } else {
            requestSave();
        }
    }

    /**
     * handleIntent reads the bean back with getSerializableExtra under the same key, so the extra
     * carries it in serialized form.
     */
    public static Intent createIntent(Context context, GoodsShareBean goodsShareBean) {
        Intent intent = new Intent(context, GoodsSharePosterMakeActivity.class);
        intent.putExtra(BaseConstants.KEY_BEAN, goodsShareBean);
        return intent;
    }

    /**
     * Does nothing when the intent lacks the bean. Otherwise it recomputes the coupon flag and
     * origin and rebuilds the thumbnails, which needs topAdapter and the bound views from initView
     * to exist already.
     */
    private void handleIntent(Intent intent) {
        if (intent != null && intent.hasExtra(BaseConstants.KEY_BEAN)) {
            shareBean = (GoodsShareBean) intent.getSerializableExtra(BaseConstants.KEY_BEAN);
            if (shareBean != null) {
                // For example, a coupon price that parses to 10 sets hasCoupon, while 0 leaves it
                // false.
                hasCoupon = PriceUtil.parsePrice(shareBean.getQuan_price()) > 0;
                originType = OriginParser.parse(shareBean.getOrigin());
                showPictures(shareBean);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rerunning handleIntent with the new bean replaces the thumbnails and the poster of the
        // running screen.
        handleIntent(intent);
    }

    @Override
    protected boolean useDefaultStatusBar() {
        return false;
    }

    protected PosterPresenter createPresenter() {
        return new PosterPresenter();
    }

    @Override
    protected void initView() {
        imageLeftBack.setImageResource(R.drawable.icon_norm_back_white);
        imageLeftBack.setOnClickListener((v) -> {
            finish();
        });
        tvGoodsListTitle.setText("制作拼图海报");
        tvGoodsListTitle.setTextColor(Color.WHITE);
        ImmersiveBarUtil.setTitleBar(this, llTitleBar, true);
        topAdapter = new GoodsSharePosterMakeTopAdapter(null);
        rvGoodsPics.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvGoodsPics.setAdapter(topAdapter);
        // Each change in thumbnail selection rebuilds the poster and requests a fresh QR code.
        topAdapter.setOnSelectChangeListener(() -> updateSelection());
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(context, 10010, 7);
        // Adding the decoration only when none exists keeps the spacing from stacking if initView
        // runs again.
        if (rvGoodsPics.getItemDecorationCount() == 0) {
            rvGoodsPics.addItemDecoration(spaceItemDecoration);
        }
        // Toggles the tip only on the poster for the current picture count.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A fragment created later takes the checkbox state from showPoster, so only the
                // one shown now needs updating here.
                switch (posterIndex) {
                    case 1:
                        if (posterOneFragment != null)
                            posterOneFragment.setTipVisible(isChecked);
                        break;
                    case 2:
                        if (posterTwoFragment != null)
                            posterTwoFragment.setTipVisible(isChecked);
                        break;
                    case 3:
                        if (posterThreeFragment != null)
                            posterThreeFragment.setTipVisible(isChecked);
                        break;
                    case 4:
                        if (posterFourFragment != null)
                            posterFourFragment.setTipVisible(isChecked);
                        break;
                    case 5:
                        if (posterFiveFragment != null)
                            posterFiveFragment.setTipVisible(isChecked);
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_goods_share_poster_make;
    }

    private void showPictures(GoodsShareBean goodsShareBean) {
        // A missing or empty picture list leaves the adapter untouched, so no poster is shown and
        // no QR code is requested.
        if (goodsShareBean != null && goodsShareBean.getPic_list() != null && goodsShareBean.getPic_list().size() > 0) {
            ArrayList<GoodsSelectedBean> pictures = new ArrayList<>();
            // Caps the thumbnails at five, one per poster layout; for example, 8 pictures give 5
            // items and 3 give 3.
            int size = goodsShareBean.getPic_list().size() >= 5 ? 5 : goodsShareBean.getPic_list().size();
            for (int i = 0; i < size; i++) {
                GoodsSelectedBean goodsSelectedBean = new GoodsSelectedBean();
                goodsSelectedBean.setPicUrl(goodsShareBean.getPic_list().get(i));
                // Only the first picture starts selected, so the first poster shown uses the
                // one-picture layout.
                goodsSelectedBean.setSelected(i == 0);
                pictures.add(goodsSelectedBean);
            }
            topAdapter.setNewData(pictures);
            topAdapter.notifyDataSetChanged();
            // Builds the first poster and starts its QR request right away, before any tap.
            updateSelection();
        }
    }

    private void updateSelection() {
        ArrayList<GoodsSelectedBean> selectedItems = topAdapter.getSelectedItems();  //获得已选择的图片列表
        picUrls.clear();
        if (selectedItems != null && selectedItems.size() > 0) {
            for (GoodsSelectedBean goodsSelectedBean : selectedItems) {
                picUrls.add(goodsSelectedBean.getPicUrl());
            }
        }
        // Shows selected over total; for example, two of five thumbnails chosen gives "2/5".
        tvIndicator.setText(String.format(Locale.CHINESE, "%d/%d", picUrls.size(), topAdapter.getData().size()));
        showPoster(picUrls, shareBean);
    }

    /**
     * 显示拼图结果
     */
    private void showPoster(ArrayList<String> picUrls, GoodsShareBean goodsShareBean) {
        // With nothing selected, the poster container is hidden and no QR code is requested.
        if (picUrls != null && picUrls.size() >= 1) {
            layoutGoodsContent.setVisibility(View.VISIBLE);
            int size = picUrls.size();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The count picks the layout: 3 URLs set posterIndex to 3 and put a new
            // PosterThreeFragment in place of whatever filled the container. Each new fragment
            // gets the current checkbox state.
            switch (size) {
                case 1:
                    posterIndex = 1;
                    posterOneFragment = PosterOneFragment.newInstance(goodsShareBean, picUrls, checkbox.isChecked());
                    transaction.replace(R.id.layout_goods_content, posterOneFragment, "PosterOneFragment");
                    break;
                case 2:
                    posterIndex = 2;
                    posterTwoFragment = PosterTwoFragment.newInstance(goodsShareBean, picUrls, checkbox.isChecked());
                    transaction.replace(R.id.layout_goods_content, posterTwoFragment, "PosterTwoFragment");
                    break;
                case 3:
                    posterIndex = 3;
                    posterThreeFragment = PosterThreeFragment.newInstance(goodsShareBean, picUrls, checkbox.isChecked());
                    transaction.replace(R.id.layout_goods_content, posterThreeFragment, "PosterThreeFragment");
                    break;
                case 4:
                    posterIndex = 4;
                    posterFourFragment = PosterFourFragment.newInstance(goodsShareBean, picUrls, checkbox.isChecked());
                    transaction.replace(R.id.layout_goods_content, posterFourFragment, "PosterFourFragment");
                    break;
                case 5:
                    posterIndex = 5;
                    posterFiveFragment = PosterFiveFragment.newInstance(goodsShareBean, picUrls, checkbox.isChecked());
                    transaction.replace(R.id.layout_goods_content, posterFiveFragment, "PosterFiveFragment");
                    break;
            }
            transaction.commit();
            // A new QR code is requested for every rebuilt poster, since the request carries the
            // selected URLs.
            submitPoster();
        } else {
            layoutGoodsContent.setVisibility(View.GONE);
        }
    }

    private void submitPoster() {
        // Needs a bean and at least one selected URL; otherwise nothing is sent and qrCodeReady
        // keeps its value.
        if (shareBean == null || picUrls == null || picUrls.size() <= 0) return;
        StringBuilder sb = new StringBuilder();
        // Joins the URLs with commas and no trailing comma, so [a, b, c] gives "a,b,c".
        for (int i = 0; i < picUrls.size(); i++) {
            sb.append(picUrls.get(i));
            if (i != picUrls.size() - 1)
                sb.append(",");
        }
        // Cleared before the request, so a save with the checkbox checked waits for this code and
        // not an earlier one.
        qrCodeReady = false;
        ((PosterPresenter) getPresenter()).requestQrCode(getApplicationContext(), shareBean.getId(), shareBean.getGoods_id(), sb.toString(), hasCoupon ? "1" : "0", originType + "");
    }

    @Override
    public void onQrCodeReset() {
        // This presenter callback marks the code as not ready and shows the error state on the
        // current poster. It also makes that poster's QR image retry submitPoster when tapped.
        qrCodeReady = false;
        switch (posterIndex) {
            case 1:
                if (posterOneFragment != null) {
                    posterOneFragment.showQrError();
                    posterOneFragment.getImgQrShare().setOnClickListener((v) -> submitPoster());
                }
                break;
            case 2:
                if (posterTwoFragment != null) {
                    posterTwoFragment.showQrError();
                    posterTwoFragment.getImgQrShare().setOnClickListener((v) -> submitPoster());
                }
                break;
            case 3:
                if (posterThreeFragment != null) {
                    posterThreeFragment.showQrError();
                    posterThreeFragment.getImgQrShare().setOnClickListener((v) -> submitPoster());
                }
                break;
            case 4:
                if (posterFourFragment != null) {
                    posterFourFragment.showQrError();
                    posterFourFragment.getImgQrShare().setOnClickListener((v) -> submitPoster());
                }
                break;
            case 5:
                if (posterFiveFragment != null) {
                    posterFiveFragment.showQrError();
                    posterFiveFragment.getImgQrShare().setOnClickListener((v) -> submitPoster());
                }
                break;
        }
    }

    @Override
    public void setQrCode(String url) {
        // The flag is set even when url is empty, in which case no fragment is updated. The
        // checkbox state is passed along, as it is when a fragment is created.
        qrCodeReady = true;
        if (!TextUtils.isEmpty(url)) {
            switch (posterIndex) {
                case 1:
                    if (posterOneFragment != null) {
                        posterOneFragment.showQrCode(url, checkbox.isChecked());
                    }
                    break;
                case 2:
                    if (posterTwoFragment != null) {
                        posterTwoFragment.showQrCode(url, checkbox.isChecked());
                    }
                    break;
                case 3:
                    if (posterThreeFragment != null) {
                        posterThreeFragment.showQrCode(url, checkbox.isChecked());
                    }
                    break;
                case 4:
                    if (posterFourFragment != null) {
                        posterFourFragment.showQrCode(url, checkbox.isChecked());
                    }
                    break;
                case 5:
                    if (posterFiveFragment != null) {
                        posterFiveFragment.showQrCode(url, checkbox.isChecked());
                    }
                    break;
            }
        }
    }

    private void requestSave() {
        RxPermissions rp = new RxPermissions(this);
        // RxPermissions emits one Boolean for both permissions, true only if every one is granted.
        // The subscription goes to addDisposable to be tracked with the activity's others.
        addDisposable(rp.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        saveBitmap();
                    } else { // Oups permission denied
                        ToastUtil.show("请授权存储权限");
                    }
                }));
    }

    private void saveBitmap() {
        // The presenter renders the poster container into a bitmap on an io thread, and the result
        // is saved on the main thread.
        addDisposable(Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                e.onNext(((PosterPresenter) getPresenter()).createBitmap(layoutGoodsContent));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                // Saved at quality 100 under a name made distinct by the current time in
                // milliseconds.
                ImageSaver.save(GoodsSharePosterMakeActivity.this, bitmap, 100, "dtk_share_" + System.currentTimeMillis() + ".jpg");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error from rendering or saving ends here with a failure toast.
                ToastUtil.show("图片保存失败");
            }
        }));

    }

}
