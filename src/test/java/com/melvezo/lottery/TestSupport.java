package com.melvezo.lottery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvezo.lottery.activity.FragmentFactory;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.stubs.StubServer;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.TaskExecutor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: starts the stubs server, resets the app's singletons, which outlive one test
 * in the same JVM, and waits for work that finishes on other threads and posts to the main looper.
 */
public class TestSupport {

    public static void begin() {
        StubServer.start();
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
}
