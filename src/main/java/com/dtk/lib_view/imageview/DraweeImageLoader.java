/*
 * Fetches a picture over HTTP on an IO thread, decodes it, and on the main thread wraps it in a
 * rounded drawable. The public entry points differ only in corner radii. All of them go through
 * load, which clears the view and tags it with the URL so that a late answer for an older URL is
 * ignored. Errors are logged and leave the view empty.
 */
package com.dtk.lib_view.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;

import com.lanverix.shoppingguide.util.log.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads a picture from its URL off the main thread and shows it rounded; failures leave the view empty. */
public class DraweeImageLoader {

    public static void loadImage(String url, SuperDraweeView view) {
        // All radii are zero, so rounded takes the uniform path with corner radius 0, giving
        // square corners.
        load(url, view, 0, 0, 0, 0);
    }

    public static void loadRoundImage(String url, SuperDraweeView view, float radiusDp) {
        load(url, view, radiusDp, radiusDp, radiusDp, radiusDp);
    }

    /** Radii in dp: top-left, top-right, bottom-right, bottom-left. */
    public static void loadCornerImage(String url, SuperDraweeView view, float tl, float tr, float br, float bl) {
        load(url, view, tl, tr, br, bl);
    }

    private static void load(final String url, final SuperDraweeView view, final float tl, final float tr,
                             final float br, final float bl) {
        // A recycled row drops its earlier picture, and only the last URL asked for may fill the view.
        view.setImageDrawable(null);
        view.setTag(url);
        // A null or empty URL leaves the view cleared and fetches nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Radii arrive in dp and are scaled to pixels here: 3 dp at density 3 gives 9 px.
        final float density = view.getResources().getDisplayMetrics().density;
        Observable.fromCallable(() -> fetch(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // The tag is compared with equals, so a recycled view that asked for the same
                    // URL again still accepts this answer.
                    if (url.equals(view.getTag())) {
                        view.setImageDrawable(rounded(view, bitmap, tl * density, tr * density, br * density, bl * density));
                    }
                },
                        t -> LogUtil.error("image " + url + ": " + t));
    }

    private static Bitmap fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second connect and read limits; a timeout surfaces as an exception that reaches the
        // error callback.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data that is not an image. Throwing sends that case to
            // the error callback instead of emitting null, which RxJava rejects.
            if (bitmap == null) {
                throw new IllegalStateException("not a picture");
            }
            return bitmap;
        } finally {
            // Runs after the stream closes, whether decoding succeeded or not.
            conn.disconnect();
        }
    }

    private static Drawable rounded(SuperDraweeView view, Bitmap bitmap, float tl, float tr, float br, float bl) {
        // Equal radii use the support library's rounded drawable; mixed radii draw a clipped copy
        // below.
        if (tl == tr && tr == br && br == bl) {
            RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
            d.setCornerRadius(tl);
            return d;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        // Each corner takes an x and y radius pair, clockwise from top-left, matching the tl, tr,
        // br, bl order.
        path.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        // The shader paints the source only inside the rounded path, so everything outside stays
        // transparent.
        new Canvas(out).drawPath(path, paint);
        return new BitmapDrawable(view.getResources(), out);
    }
}
