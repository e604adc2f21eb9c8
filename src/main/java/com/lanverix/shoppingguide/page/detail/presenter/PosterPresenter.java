/*
 * Drives the poster screen's two jobs: fetching a share link to show as a QR code, and rendering
 * the finished poster layout to a bitmap. requestQrCode signs its parameters, runs the call on an
 * IO thread and reports on the main thread through the attached view, which may be gone by then.
 */
package com.lanverix.shoppingguide.page.detail.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.dtk.lib_base.mvp.BasePresenter;
import com.dtk.lib_net.sign.ParamsSigner;
import com.lanverix.shoppingguide.network.ApiClient;
import com.lanverix.shoppingguide.page.detail.contract.PosterContract;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PosterPresenter extends BasePresenter<PosterContract.PosterView> {
    /**
     * The share-link call in flight, if any, kept so the next request can cancel it.
     */
    private Disposable qrRequest;

    /**
     * Asks for the share link of one selection; a newer request drops the older one's answer, so
     * the QR always belongs to the poster shown.
     */
    public void requestQrCode(Context context, String id, String goodsId, String pics, String hasCoupon, String originType) {
        if (qrRequest != null) qrRequest.dispose();
        Map<String, String> map = new HashMap<>();
        map.put("r", "detail/share-link");
        map.put("id", id);
        map.put("goods_id", goodsId);
        map.put("pics", pics);
        map.put("has_coupon", hasCoupon);
        map.put("origin_type", originType);
        qrRequest = ApiClient.getService(ApiClient.BASE_URL).getShareLink(ParamsSigner.signParams(map, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The view is null once detached, for example when the screen closed while the
                    // request ran.
                    if (getView() == null) return;
                    if (response.getStatus() == 0) {
                        getView().setQrCode(response.getData());
                    } else {
                        getView().onQrCodeReset();
                    }
                }, t -> {
                    if (getView() != null) getView().onQrCodeReset();
                });
        // Also registered with the presenter, so detachView cancels it.
        addDisposable(qrRequest);
    }

    /** Draws the poster area on white (JPEG keeps no transparency). */
    public Bitmap createBitmap(FrameLayout layout) {
        // Uses the layout's current size, so call it after layout; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);
        return bitmap;
    }
}
