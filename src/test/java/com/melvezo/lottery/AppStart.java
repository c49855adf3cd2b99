/*
 * Starts from whatever launcher the package manager reports, waits until it starts another screen,
 * then builds that screen from the very intent the splash sent, so any extras it carries arrive.
 * GraphicsMode NATIVE makes Robolectric draw real pixels, so the screenshots show the actual
 * layout.
 */
package com.melvezo.lottery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): Robolectric is the app's host here. With the stubs server standing in for
 * the remote hosts, it opens the launcher the manifest declares, lets the splash pass to the next
 * screen and writes a screenshot of each to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.begin();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolves the class from the launch intent's component, so a different launcher in the
        // manifest needs no change here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start and resume and makes the window visible before any waiting
        // starts.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // peek leaves the started intent queued, so getNextStartedActivity below can still take
        // it.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        screenshot(splash, "target/start-splash.png");

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // The deadline is fixed once here, which gives the main screen about two seconds of wall
        // time before its shot.
        long shown = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > shown);
        screenshot(main, "target/start-main.png");
        System.out.println("start: " + splash.getClass().getSimpleName() + " -> " + main.getClass().getSimpleName()
                + "; screenshots in target/start-splash.png, target/start-main.png");
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already have a nonzero size from setup, because createBitmap rejects a
        // width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // target/ must already exist, or FileOutputStream throws FileNotFoundException. PNG is
        // lossless, so the quality of 100 changes nothing.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
