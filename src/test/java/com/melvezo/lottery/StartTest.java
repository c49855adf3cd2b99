/*
 * Robolectric tests of the launch path: the package's launch intent resolves to StartActivity,
 * which starts MainActivity and finishes itself, both offline and online. Offline, only the
 * splash's own delay is left, so three seconds of main looper time must be enough. Online, the
 * splash talks to StubServer, which TestSupport.begin starts: an advert image replaces the splash
 * image, and MainActivity still opens when there is no advert or no token. MainActivity is then
 * built with the intent the splash sent, and the test checks its six tab titles.
 */
package com.melvezo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import com.melvezo.lottery.activity.MainActivity;
import com.melvezo.lottery.activity.StartActivity;
import com.melvezo.lottery.bean.TokenBean;
import com.melvezo.lottery.util.AssetReader;
import com.melvezo.lottery.util.HashUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void launcherOpensMainActivityWithItsSixTabs() {
        Context context = RuntimeEnvironment.getApplication();
        // Without an active network ApiManager sends nothing, as TestSupport.offline notes, so
        // only the splash's timer decides when MainActivity opens.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher activity has to be StartActivity.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // This moves the main looper clock forward three seconds, so runnables posted with a delay
        // of up to that long run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity also removes the intent from the shadow's queue of started
        // activities.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash has to finish itself once it has started MainActivity.
        assertTrue(splash.isFinishing());

        // MainActivity is built with the intent the splash sent, so any extras it carries reach it
        // as on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        String[] expected = {"首页精选", "直播中心", "开奖大厅", "专家推荐", "娱乐互动", "用户中心"};
        // The number of title views must match the six expected titles, and the loop below checks
        // them in order.
        assertEquals(expected.length, main.titles.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) main.titles.getChildAt(i)).getText().toString());
        }
        // The pager must have one page per title.
        assertEquals(6, main.viewPager.getAdapter().getCount());
    }

    @Test
    public void onlineTheAdvertOfTheDayReplacesTheSplashImageAndMainOpensEitherWay() {
        // No network state is set here, so the splash makes its requests to the stub server.
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.start_image);
        // The advert is a landscape picture, the splash image a square one.
        TestSupport.waitFor(() -> image.getDrawable().getIntrinsicWidth() > image.getDrawable().getIntrinsicHeight());
        // When the advert is first shown, MainActivity has not been started yet; it opens later.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A day the server has no advert for: the splash image comes back, and MainActivity opens.
        TokenBean token = new Gson().fromJson(AssetReader.read(), TokenBean.class);
        // loadAdvert is called directly with a date chosen by the test; its second argument is the
        // MD5 hex of the token between two fixed strings, with the token parsed from
        // AssetReader.read().
        splash.loadAdvert("2000-01-01", HashUtils.md5Hex("SIGN_SALT_PREFIX" + token.data.token + "SIGN_SALT_SUFFIX"));
        // Equal width and height means the square splash image has replaced the advert again.
        TestSupport.waitFor(() -> image.getDrawable().getIntrinsicWidth() == image.getDrawable().getIntrinsicHeight());
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineWithoutATokenMainOpensAllTheSame() throws IOException {
        // Port 0 makes the system pick a free port; once the try block closes the socket, nothing
        // is listening on that port.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort())); // the token server is out of reach
        }
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // MainActivity has to open even though the token request cannot get an answer.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
