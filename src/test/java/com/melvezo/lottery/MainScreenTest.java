/*
 * Robolectric tests of the main screen: the title strip and pager moved by remote keys, exit on a
 * second BACK within two seconds, the first-launch activation post, the home tab's draw panel and
 * the home tiles. open() builds the activity with window focus and returns once the titles are
 * focused; every test starts there after TestSupport.begin. listen() adds a listener to
 * ApiManager's static Volley queue by reflection and collects the activation posts queued from
 * then on. The draw-panel test fetches the current draw from the live service itself and compares
 * the issue and numbers, so it needs network access.
 */
package com.melvezo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvezo.lottery.activity.FragmentFactory;
import com.melvezo.lottery.activity.GuessArenaActivity;
import com.melvezo.lottery.activity.MainActivity;
import com.melvezo.lottery.activity.MyAccountActivity;
import com.melvezo.lottery.activity.MyFocusActivity;
import com.melvezo.lottery.activity.MyQuizActivity;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.view.FocusImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The main screen: its titles and pages driven by the remote, first launch, and the home tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The application context, used for the cache and ApiManager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void remoteMovesBetweenTitlesAndEachTabsContent() {
        MainActivity main = open();
        FocusImageView bar = main.findViewById(R.id.titleImageView);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // targetX is the position the title focus bar moves toward; RIGHT moves it right, LEFT
        // brings it back within half a pixel.
        float firstX = bar.targetX;

        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(bar.targetX > firstX);
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, main.viewPager.getCurrentItem());
        assertEquals(firstX, bar.targetX, 0.5f);

        // Visits all six tabs, starting each round with focus back on the titles.
        for (int tab = 0; tab < 6; tab++) {
            if (tab > 0) {
                TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
            }
            assertEquals(tab, main.viewPager.getCurrentItem());
            View page = FragmentFactory.getInstance().getFragment(tab).getView();
            // DOWN is the main screen's own: it asks the tab (FocusHost) to take the focus.
            assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
            // The matching UP is sent so every DOWN press is paired.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            TestSupport.waitFor(() -> page.findFocus() != null);
            // The title bar is hidden while a tab holds focus.
            assertEquals("tab " + tab, View.INVISIBLE, bar.getVisibility());
            if (tab == 0) {
                // The home tab's own frame moves onto the focused tile.
                View tile = page.findFocus();
                ImageView frame = page.findViewById(R.id.focusImageView);
                int[] at = new int[2];
                tile.getLocationInWindow(at);
                // The frame sits the large text size left of the tile; a tile at x = 200 with size
                // 24 gives 176.
                float x = at[0] - DisplayConfig.getInstance().getLargeTextSize();
                // Waits until the frame is within a pixel of that spot.
                TestSupport.waitFor(() -> Math.abs(frame.getX() - x) < 1);
                assertEquals(View.VISIBLE, frame.getVisibility());
            }
            // Up to three UPs, stopping once the titles are focused, since tabs nest their focus
            // at different depths.
            for (int i = 0; i < 3 && !main.titles.isFocused(); i++) {
                TestSupport.press(main, KeyEvent.KEYCODE_DPAD_UP);
            }
            assertTrue("tab " + tab, main.titles.isFocused());
            // Going back up keeps the same page.
            assertEquals(tab, main.viewPager.getCurrentItem());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = open();
        Object home = FragmentFactory.getInstance().getFragment(0);
        String exit = "再次点击退出示例应用！";
        // The first BACK only shows the toast.
        TestSupport.press(main, KeyEvent.KEYCODE_BACK);
        assertTrue(ShadowToast.showedToast(exit));
        // Sleeping past two seconds makes the next BACK count as a first press again.
        Thread.sleep(2100);
        ShadowToast.reset();
        TestSupport.press(main, KeyEvent.KEYCODE_BACK);
        assertTrue(ShadowToast.showedToast(exit));
        assertFalse(main.isFinishing());
        ShadowToast.reset();
        // A BACK within two seconds of the last finishes the activity without a toast.
        TestSupport.press(main, KeyEvent.KEYCODE_BACK);
        assertFalse(ShadowToast.showedToast(exit));
        assertTrue(main.isFinishing());
        // After the exit, FragmentFactory hands out a new home fragment.
        assertNotSame(home, FragmentFactory.getInstance().getFragment(0));
    }

    @Test
    public void firstLaunchActivatesTheDeviceOnce() throws Exception {
        // The listener is added before open so that the launch's post is recorded.
        List<String> activations = listen();
        assertNull(CacheManager.getInstance(app).get("isFirstCome"));
        open();
        // The flag is stored as "No" once the first launch has run.
        TestSupport.waitFor(() -> "No".equals(CacheManager.getInstance(app).get("isFirstCome")));
        assertEquals(1, activations.size());
        // The form body carries a key field of 32 lowercase hex characters.
        assertTrue(activations.get(0), activations.get(0).matches("(.*&)?key=[0-9a-f]{32}(&.*)?"));

        // A later start, with the store read back from its file.
        TestSupport.begin();
        activations = listen();
        MainActivity main = open();
        ViewGroup balls = main.findViewById(R.id.id_number_linear);
        // Waits for the draw balls, then one more second so a late activation post would be seen.
        TestSupport.waitFor(() -> balls.getChildCount() > 0);
        long settled = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        // A later start sends no activation.
        assertTrue(activations.isEmpty());
    }

    @Test
    public void homePanelShowsTheCurrentDrawOfTheWeekdaysLottery() throws Exception {
        MainActivity main = open();
        ViewGroup balls = main.findViewById(R.id.id_number_linear);
        TestSupport.waitFor(() -> balls.getChildCount() > 0);

        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; Tuesday gives 3 − 1 = 2, which is
        // even, so the panel shows type 11.
        boolean even = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1) % 2 == 0;
        String type = even ? "11" : "13";
        ImageView image = main.findViewById(R.id.id_kaijiang_image);
        // The panel image follows the same parity.
        assertEquals(even ? R.mipmap.ic_zuixingkaijiang : R.mipmap.daletou_home,
                shadowOf(image.getDrawable()).getCreatedFromResId());
        JsonObject draw;
        // Fetches the current draw for that type, with lotteryType sent as a JSON query parameter,
        // to compare against the panel.
        try (InputStream in = new URL("http://mw.cpocp.com/gjdigit/lotteryissue!getCurrentLottery.shtml?data={\"lotteryType\":\""
                + type + "\"}").openStream()) {
            draw = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        assertEquals(draw.get("issueNo").getAsString() + "期",
                ((TextView) main.findViewById(R.id.id_qihao_number)).getText().toString());
        // preKjNum is comma-separated; the first 6 (type 11) or 5 (type 13) balls are red, the
        // rest blue.
        String[] numbers = draw.get("preKjNum").getAsString().split(",");
        int reds = even ? 6 : 5;
        assertEquals(numbers.length, balls.getChildCount());
        for (int i = 0; i < numbers.length; i++) {
            TextView ball = (TextView) balls.getChildAt(i);
            assertEquals(numbers[i], ball.getText().toString());
            assertEquals("ball " + i, i < reds ? R.mipmap.redball : R.mipmap.blueball,
                    shadowOf(ball.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void homeTilesSwitchPagesOrOpenScreensTheLoginGatedOnesBothWays() {
        MainActivity main = open();
        // DOWN from the titles focuses tile 0.
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        ViewGroup tiles = main.findViewById(R.id.selection_layout);
        assertTrue(tiles.getChildAt(0).isFocused());
        // Tile 0 switches the page, and the pager and titles must agree.
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(1, main.titles.getCurrentPos());
        // Tile index -> page: 0 -> 1 (above, by the remote), 1 -> 3, 4 -> 2.
        for (int[] tileAndPage : new int[][]{{1, 3}, {4, 2}}) {
            tiles.getChildAt(tileAndPage[0]).performClick();
            assertEquals(tileAndPage[1], main.viewPager.getCurrentItem());
            assertEquals(tileAndPage[1], main.titles.getCurrentPos());
        }
        // Tiles 2, 3, 5; the first two need a login.
        int[] screenTiles = {2, 3, 5};
        Class<?>[] loggedOut = {MyAccountActivity.class, MyAccountActivity.class, GuessArenaActivity.class};
        Class<?>[] loggedIn = {MyFocusActivity.class, MyQuizActivity.class, GuessArenaActivity.class};
        // The same three tiles are clicked twice: first logged out, then after login.
        for (Class<?>[] expected : new Class<?>[][]{loggedOut, loggedIn}) {
            if (expected == loggedIn) {
                TestSupport.loginNewUser();
            }
            for (int i = 0; i < screenTiles.length; i++) {
                tiles.getChildAt(screenTiles[i]).performClick();
                // getNextStartedActivity takes each started intent in turn.
                assertEquals(expected[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    /** Starts the main screen with window focus, as the splash leaves it, and waits for the titles. */
    private static MainActivity open() {
        // setup takes the activity through create, start and resume before window focus is given.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.windowFocusChanged(true);
        MainActivity main = controller.get();
        TestSupport.waitFor(() -> main.titles.isFocused());
        return main;
    }

    /** The form bodies of the activation posts (Active/addfrom) the app queues from now on. */
    private List<String> listen() throws Exception {
        // Makes sure ApiManager and its static queue exist before the field is read.
        ApiManager.getInstance(app);
        Field field = ApiManager.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        List<String> bodies = new ArrayList<>();
        ((RequestQueue) field.get(null)).addRequestEventListener((Request<?> request, int event) -> {
            try {
                // Requests without a body count as an empty string.
                String body = request.getBody() == null ? "" : new String(request.getBody(), StandardCharsets.UTF_8);
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && body.contains("class=Active") && body.contains("function=addfrom")) {
                    bodies.add(body);
                }
            } catch (Exception e) {
                // Volley's getBody declares AuthFailureError, which is rethrown here as a test
                // failure.
                throw new AssertionError(e);
            }
        });
        return bodies;
    }
}
