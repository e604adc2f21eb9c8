/*
 * Drives GoodsSharePosterMakeActivity against the local server from AppTest. Each test builds
 * goods JSON and opens the screen with it, then taps pictures, the checkbox, the QR image or the
 * save button. It checks views, server request parameters, toasts and saved files, calling idle
 * after every action so that answers and fragment changes land before the assertions.
 */
package com.lanverix.shoppingguide.page.detail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.google.gson.Gson;
import com.lanverix.shoppingguide.page.detail.bean.GoodsShareBean;
import com.lanverix.shoppingguide.page.detail.fragment.*;
import com.lanverix.shoppingguide.testutil.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PosterMakeTest extends AppTest {
    /**
     * Holds a share link for goods 600001 only, so opening with goods 999 makes the first link
     * request fail.
     */
    private static final String DATA = "{\"share_links\":[{\"id\":\"1\",\"goods_id\":\"600001\",\"url\":\"https://m.example.com/g/600001\"}]}";
    private GoodsSharePosterMakeActivity a;

    /**
     * Six pictures, of which the screen lists five; coupon "0" means no coupon, and tmall 1 picks
     * the Tmall tag. The end time is a fixed local noon in seconds, and dividing by 1000 also
     * drops the current milliseconds that Calendar.set leaves in place.
     */
    private static String goods(String goodsId, String coupon, int tmall) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 7, 12, 0, 0);
        return "{\"id\":\"1\",\"goods_id\":\"" + goodsId + "\",\"title\":\"Cup\",\"price\":\"19.9\",\"original_price\":\"29.90\","
                + "\"quan_price\":\"" + coupon + "\",\"goods_price_text\":\"券后\",\"goods_price_type\":\"到手\",\"is_tmall\":" + tmall
                + ",\"goods_end_time\":" + c.getTimeInMillis() / 1000 + ",\"origin\":\"2\",\"pic_list\":[\"p1\",\"p2\",\"p3\",\"p4\",\"p5\",\"p6\"]}";
    }

    /** Answers reach the main thread after queued fragment commits, as on a device. */
    @Before
    public void postAnswersToMainLooper() {
        // Every later request for the main-thread scheduler gets one that posts to the main
        // Looper, so its work runs only when idle advances that looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
    }

    /**
     * The server must be up before the activity is built, because the first link request goes out
     * during setup.
     */
    private void open(String goodsJson) throws Exception {
        startServer(DATA);
        GoodsShareBean bean = new Gson().fromJson(goodsJson, GoodsShareBean.class);
        a = Robolectric.buildActivity(GoodsSharePosterMakeActivity.class,
                GoodsSharePosterMakeActivity.createIntent(context(), bean)).setup().get();
        idle();
    }

    /**
     * Runs the main-looper tasks that fall due within the next 500 ms of simulated time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private <T extends View> T view(int id) {
        return a.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Fragment poster() {
        return a.getSupportFragmentManager().findFragmentById(R.id.layout_goods_content);
    }

    private void tap(int position) {
        RecyclerView rv = view(R.id.rv_goods_pics);
        // The view holder is null unless the item is bound, so only positions already laid out can
        // be tapped.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void save() {
        view(R.id.layout_bottom_confirm).performClick();
        idle();
    }

    /**
     * Robolectric records which drawable resource a drawable was created from, so images can be
     * compared by resource id.
     */
    private static int resId(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensWithFirstPictureOnPosterOneAndGoesBack() throws Exception {
        // The first picture starts selected, which gives 1/5 and poster one; "29.90" shows as
        // ¥29.9 with strike-through, "10.00" becomes the coupon text, and is_tmall 1 shows the
        // long Tmall tag.
        open(goods("600001", "10.00", 1));
        assertEquals(5, ((RecyclerView) view(R.id.rv_goods_pics)).getAdapter().getItemCount());
        assertEquals("1/5", text(R.id.tv_indicator));
        assertEquals(PosterOneFragment.class, poster().getClass());
        assertEquals("19.9", text(R.id.tv_price));
        assertEquals("券后¥", text(R.id.tv_price_pre));
        assertEquals("¥29.9", text(R.id.tv_price_origin));
        assertTrue((((TextView) view(R.id.tv_price_origin)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("10元券", text(R.id.tv_coupon));
        assertEquals(View.VISIBLE, view(R.id.layout_coupon).getVisibility());
        assertEquals(R.drawable.view_ic_tmall_tag_long, resId(view(R.id.img_goods_channel)));
        assertEquals("Cup", text(R.id.tv_goods_name));
        assertEquals("3月7日前有效", text(R.id.tv_limit_date));
        view(R.id.image_left_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tappingPicturesPicksThePosterForTheirCount() throws Exception {
        // With coupon "0", the coupon layout is INVISIBLE, so it keeps its space rather than
        // collapsing as with GONE.
        open(goods("600001", "0", 1));
        assertEquals(View.INVISIBLE, view(R.id.layout_coupon).getVisibility());
        Class<?>[] posters = {PosterTwoFragment.class, PosterThreeFragment.class, PosterFourFragment.class, PosterFiveFragment.class};
        // Each tap adds a picture to the selection: the indicator counts selected pictures, and
        // two to five selected pick posters two to five.
        for (int i = 1; i < 5; i++) {
            tap(i);
            assertEquals((i + 1) + "/5", text(R.id.tv_indicator));
            assertEquals(posters[i - 1], poster().getClass());
            assertEquals("Cup", text(R.id.tv_goods_name));
        }
        // Tapping all five again deselects each one, leaving 0/5 and hiding the poster container
        // entirely.
        for (int i = 0; i < 5; i++) tap(i);
        assertEquals("0/5", text(R.id.tv_indicator));
        assertEquals(View.GONE, view(R.id.layout_goods_content).getVisibility());
    }

    @Test
    public void posterAsksForTheSelectionsLinkAndShowsItAsQr() throws Exception {
        open(goods("600001", "10.00", 1));
        ImageView qr = view(R.id.img_qr_share);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        Map<String, String> seen = new HashMap<>();
        // Registering after open means only the tap's request is captured.
        server.register("detail/share-link", (p, d) -> {
            seen.putAll(p);
            return "https://x.example/q";
        });
        // Selecting the third picture along with the first sends pics "p1,p3" in list order,
        // has_coupon 1 from the 10.00 coupon and origin_type 2 from origin "2".
        tap(2);
        assertEquals("1", seen.get("id"));
        assertEquals("600001", seen.get("goods_id"));
        assertEquals("p1,p3", seen.get("pics"));
        assertEquals("1", seen.get("has_coupon"));
        assertEquals("2", seen.get("origin_type"));
        assertTrue(((ImageView) view(R.id.img_qr_share)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void failedLinkShowsErrorQrAndTapAsksAgain() throws Exception {
        open(goods("999", "10.00", 1));
        ImageView qr = view(R.id.img_qr_share);
        // Goods 999 has no link in DATA, so the first request fails and the error QR drawable
        // shows.
        assertEquals(R.drawable.view_error_qr, resId(qr));
        server.register("detail/share-link", (p, d) -> "https://x.example/q");
        // Clicking the error QR repeats the request, which now succeeds and shows a generated
        // bitmap.
        qr.performClick();
        idle();
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void checkboxShowsOrHidesTipAndQr() throws Exception {
        open(goods("600001", "10.00", 1));
        CheckBox box = view(R.id.checkbox);
        assertEquals(View.VISIBLE, view(R.id.tv_tip1).getVisibility());
        // Unchecking hides the tip and the QR with INVISIBLE, so the poster keeps its layout.
        box.setChecked(false);
        assertEquals(View.INVISIBLE, view(R.id.tv_tip1).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.img_qr_share).getVisibility());
        // The poster fragment the tap brings in follows the current checkbox state instead of
        // resetting it.
        tap(1);
        assertEquals(View.INVISIBLE, view(R.id.tv_tip1).getVisibility());
        box.setChecked(true);
        assertEquals(View.VISIBLE, view(R.id.tv_tip1).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.img_qr_share).getVisibility());
    }

    @Test
    public void saveWritesJpegWhenGranted() throws Exception {
        // Permissions are granted before opening, so save can write at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(goods("600001", "10.00", 1));
        save();
        // Exactly one non-empty dtk_share_ JPEG must exist in the public Pictures folder after the
        // first save.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith("dtk_share_") && name.endsWith(".jpg"));
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));

        view(R.id.layout_goods_content).layout(0, 0, 0, 0); // nothing to draw: no picture can be made
        save();
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithoutQrOrPermissionAsksFirst() throws Exception {
        open(goods("999", "10.00", 1));
        // With no QR code yet, save is refused before any permission request.
        save();
        assertEquals("请先获取到二维码后再保存!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(R.id.checkbox)).setChecked(false);
        // With the checkbox off the QR is not needed, so this save goes on to request storage
        // permission, which this test never granted.
        save();
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        // Denying both permissions under the same request code ends in the toast that asks for
        // storage access.
        a.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请授权存储权限", ShadowToast.getTextOfLatestToast());
    }
}
