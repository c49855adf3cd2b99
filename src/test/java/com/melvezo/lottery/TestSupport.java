package com.melvezo.lottery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.melvezo.lottery.activity.FragmentFactory;
import com.melvezo.lottery.bean.UseInfoBean;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.stubs.StubServer;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.HashUtils;
import com.melvezo.lottery.util.TaskExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: starts the stubs server, resets the app's singletons, which outlive one test
 * in the same JVM, and waits for work that finishes on other threads and posts to the main looper.
 */
public class TestSupport {

    public static void begin() {
        StubServer.start();
        try {
            // Answers to an earlier test's requests would otherwise reach this test's main looper.
            Field queue = ApiManager.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            if (queue.get(null) != null) {
                ((RequestQueue) queue.get(null)).cancelAll(request -> true);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (Class<?> c : new Class<?>[]{ApiManager.class, CacheManager.class, FragmentFactory.class, TaskExecutor.class}) {
            try {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper, its clock 50 ms ahead each round, until the condition holds, for at
     * most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for about ms of its clock, while answers from other threads come in. */
    public static void idle(long ms) {
        long[] rounds = {ms / 50};
        waitFor(() -> rounds[0]-- <= 0);
    }

    /**
     * A remote key press: down and up through the window's view root (given the window focus it
     * needs), so the framework also moves the focus as on a device; then 300 ms of the looper.
     */
    public static void press(Activity activity, int keyCode) {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        if (!activity.getWindow().getDecorView().hasWindowFocus()) {
            root.windowFocusChanged(true);
        }
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(300);
    }

    /** Takes the device off its network (ApiManager then sends nothing) or, given false, back on. */
    public static void offline(boolean off) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(off ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Registers a new user with a bound phone on the stubs server, logs it in and stores the
     * login as the app does ("islogin").
     */
    public static UseInfoBean loginNewUser() {
        String phone = "138" + String.format("%08d", Math.abs(System.nanoTime()) % 100000000L);
        String password = HashUtils.shortMd5("123456");
        String api = "http://api.lottery.example/";
        UseInfoBean registered = call(api + "gjuser/reg/0/regTv.shtml?data={\"username\":\"" + phone
                + "\",\"password\":\"" + password + "\",\"mobileNo\":\"" + phone + "\"}");
        String session = "\"userKey\":\"" + registered.userKey + "\",\"mobileNo\":\"" + phone + "\",\"type\":\"3\"";
        call(api + "html5/passport/sendCheckCode.shtml?data={" + session + "}");
        call(api + "gjuser/bindphoneno/0/validateCodeOfBindMebile.shtml?data={" + session + ",\"userId\":\""
                + registered.userId + "\",\"indentifyingCode\":\"" + StubServer.lastCode(phone) + "\"}");
        UseInfoBean user = call(api + "gjuser/login/0/servantLogin.shtml?data={\"username\":\"" + phone
                + "\",\"changedPassword\":\"" + password + "\"}");
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("islogin", user);
        return user;
    }

    private static UseInfoBean call(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), UseInfoBean.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
