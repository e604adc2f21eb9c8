/*
 * Base of every Robolectric test here. Before each test, Rx io and main-thread work are routed to
 * run on the calling thread. A test may start ShopServer, which publishes its URL in the
 * api.base.url property. After each test the server stops and the Rx hooks and the property are
 * reset.
 */
package com.lanverix.shoppingguide.testutil;

import android.content.Context;

import com.lanverix.shoppingguide.util.base.LoginChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.ShopServer;

/** Base of the app's tests: Rx runs synchronously; a stand-in API server started with the test's data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ShopServer server;

    @Before
    public void setUpRx() {
        // trampoline runs work at once on the calling thread, so loads finish inside setup() or
        // performClick() with no waiting.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDownServer() {
        // Not every test starts a server. Resetting the hooks and clearing the property keep a
        // later test from getting these schedulers or a stale URL.
        if (server != null) {
            server.stop();
            server = null;
        }
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty("api.base.url");
    }

    /** Starts the stand-in server with {@code json} on a free port and points ApiClient at it. */
    protected ShopServer startServer(String json) throws Exception {
        server = new ShopServer(json);
        // Port 0 asks for any free port, so baseUrl() is read only after start.
        server.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        return server;
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in as the user with {@code token} (null signs out). */
    protected void signIn(String token) {
        LoginChecker.setToken(context(), token);
    }
}
