package com.dorridex.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorridex.backend.BackendServer;
import com.dorridex.baselib.utils.UserInfoSharePreference;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.http.HttpApi;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.common.activity.MainActivity;
import com.dorridex.lock.me.entity.bean.LoginBean;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of every test: the backend stand-in on a free port of 127.0.0.1 (started once, the app
 * pointed at it through lock.base_url / lock.img_url), a logged-out app before each test, and
 * helpers to log in, wait for answers and follow started activities.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer backend;
    /** The activities this test set up, closed after it. */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = BackendServer.start(0);
            String url = "http://127.0.0.1:" + backend.getPort() + "/";
            System.setProperty("lock.base_url", url);
            System.setProperty("lock.img_url", url);
        }
    }

    @Before
    public void logout() throws Exception {
        // static state survives from test to test in one sandbox
        setStatic(UserInfoSharePreference.class, "preference", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(HttpUtils.class, "httpApi", null); // the stand-in again, after brokenServer()
        UserInfoSharePreference.getInstance(RuntimeEnvironment.getApplication()).setUserToken("");
        MyApp.setUserToken(null);
        MyApp.setUserInfo(null);
        Constants.lockList = new ArrayList<>();
        Constants.gatewayList = new ArrayList<>();
        Constants.isWaiting = false;
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Destroys this test's activities, so that what they started (a countdown, a timer) stops with
     * them instead of reaching the next test, then lets the answers on their way land.
     */
    @After
    public void closeActivities() throws InterruptedException {
        for (int i = built.size() - 1; i >= 0; i--) {
            built.get(i).close();
        }
        drain();
    }

    /** Lets the answers still on their way reach this test's screens rather than the next test's. */
    public void drain() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs the phone in through the backend (sendCode + login) and stores the token as LoginActivity does. */
    protected String login(String phone) {
        JSONObject answer = post("Public/login", "phone=" + phone + "&vcode=" + post("Public/sendCode", "phone=" + phone).getString("data") + "&os=1");
        assertEquals(answer.getString("msg"), 1, answer.getIntValue("success"));
        LoginBean bean = new LoginBean();
        try {
            bean.parse(new org.json.JSONObject(answer.getJSONObject("data").toJSONString()));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        UserInfoSharePreference.getInstance(RuntimeEnvironment.getApplication()).setUserToken(bean.user_token);
        MyApp.setUserToken(bean.user_token);
        MyApp.setUserInfo(bean);
        return bean.user_token;
    }

    /**
     * Points the app at a server that answers every call with HTTP 500 and no body; stopped, it
     * leaves a closed port that refuses the calls. The next test has the stand-in again.
     */
    protected static HttpServer brokenServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        setStatic(HttpUtils.class, "httpApi", new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(HttpApi.class));
        return server;
    }

    /** Idles the main looper in a short loop until done; fails after about 10 s. */
    protected void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks and idles, so ButterKnife's one-click-per-frame guard lets the next click through. */
    protected static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** cls built with intent (null: a plain one) and set up; closed after the test. */
    protected <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        built.add(controller);
        return controller;
    }

    protected MainActivity startMain() {
        MainActivity activity = build(MainActivity.class, null).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next started activity, asserted to be cls, built with its intent and set up. */
    protected <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = build(cls, intent).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static JSONObject post(String action, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.getPort() + "/index.php?s=/" + action).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            return JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
