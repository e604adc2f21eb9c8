/*
 * Runs the whole app once to produce a screenshot and asserts nothing. The order of steps matters:
 * the server address and the login token must exist before the first activity is built.
 */
package com.lanverix.shoppingguide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanverix.shoppingguide.page.detail.GoodsSharePosterMakeActivity;
import com.lanverix.shoppingguide.page.detail.GoodsShareQuestionActivity;
import com.lanverix.shoppingguide.page.detail.bean.GoodsShareBean;
import com.lanverix.shoppingguide.page.halffare.HalfFareNewActivity;
import com.lanverix.shoppingguide.page.index.aindex.IndexActivity;
import com.lanverix.shoppingguide.page.index.nine.NineGatherGoodsListActivity;
import com.lanverix.shoppingguide.util.base.LoginChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.ShopServer;

/**
 * The start: the stand-in server with the sample data, then the app under Robolectric from IndexActivity
 * (or the screen named by -Dscreen=poster|help|halffare|nine), signed in as the sample user; writes
 * target/screens/NAME.png. Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The path is relative to the working directory, so the run must start from the project
        // root that holds stubs/.
        String json = new String(Files.readAllBytes(Paths.get("stubs/stubserver/sample-data.json")), StandardCharsets.UTF_8);
        ShopServer server = new ShopServer(json);
        // Port 0 lets ShopServer pick a free port, and baseUrl reports the port it chose.
        server.start(0);
        // Set before any activity is built, so code that reads this property during startup
        // reaches the local ShopServer.
        System.setProperty("api.base.url", server.baseUrl());
        JsonObject data = new JsonParser().parse(json).getAsJsonObject();
        // Stores the first sample user's token, so LoginChecker.isLoggedIn is true for the app.
        LoginChecker.setToken(RuntimeEnvironment.getApplication(),
                data.getAsJsonArray("users").get(0).getAsJsonObject().get("token").getAsString());
        // An unknown value falls to the default branch but still names the output file:
        // -Dscreen=foo opens IndexActivity and writes foo.png.
        String screen = System.getProperty("screen", "index");
        Intent intent;
        Class<? extends Activity> type;
        switch (screen) {
            case "poster":
                // Goods "1" gets its pic_list replaced by three image URLs served by ShopServer
                // before it becomes the bean, so the poster can load real pictures.
                JsonObject goods = data.getAsJsonObject("goods").getAsJsonObject("1");
                JsonArray pics = new JsonArray();
                for (int i = 1; i <= 3; i++) {
                    pics.add(server.baseUrl() + "img/" + i + ".jpg");
                }
                goods.add("pic_list", pics);
                intent = GoodsSharePosterMakeActivity.createIntent(RuntimeEnvironment.getApplication(),
                        new Gson().fromJson(goods, GoodsShareBean.class));
                type = GoodsSharePosterMakeActivity.class;
                break;
            case "help":
                intent = GoodsShareQuestionActivity.createIntent(RuntimeEnvironment.getApplication());
                type = GoodsShareQuestionActivity.class;
                break;
            case "halffare":
                intent = new Intent(RuntimeEnvironment.getApplication(), HalfFareNewActivity.class);
                type = HalfFareNewActivity.class;
                break;
            case "nine":
                // The first nine_navs entry supplies the title and tag extras for the list screen.
                JsonObject nav = data.getAsJsonArray("nine_navs").get(0).getAsJsonObject();
                intent = new Intent(RuntimeEnvironment.getApplication(), NineGatherGoodsListActivity.class)
                        .putExtra("intent_title", nav.get("title").getAsString())
                        .putExtra("intent_tag", nav.get("tag").getAsString());
                type = NineGatherGoodsListActivity.class;
                break;
            default:
                intent = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class);
                type = IndexActivity.class;
        }
        // setup drives the activity through create, start, resume and becoming visible, so its
        // window gets laid out.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // About two seconds of real time, draining the main looper every 100 ms, gives background
        // answers time to arrive and run their main-thread callbacks before the capture.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        // The decor view must already have a size from layout; native graphics mode makes draw
        // produce real pixels for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + screen + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
