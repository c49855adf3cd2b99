/*
 * Tests the followed-matches screen by seeding the cache the way the app stores follows: each
 * followed match id maps to Y, and attenationList holds the list in order. follow fetches match
 * lists from the stub scores server for the given day offsets and gathers them in all. That list
 * later lets unfollowFocused turn the team names shown back into a match id, and lets
 * assertFollowed check every flag. The tests drive the screen with D-pad keys and the page
 * buttons, then compare the page label, the grid's child count and the cached list. Offline and
 * late-answer cases check that a page's label and contents stay in step.
 */
package com.melvezo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melvezo.lottery.activity.LiveDetailActivity;
import com.melvezo.lottery.activity.MainActivity;
import com.melvezo.lottery.activity.MyFocusActivity;
import com.melvezo.lottery.bean.PlayList;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.view.FocusImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** MyFocusActivity: the followed matches, eight to a page, view and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class MyFocusTest {

    /**
     * Bound to the application, so values put here are what the activity reads when it is built.
     */
    private CacheManager cache;
    private MyFocusActivity focus;
    /**
     * Every match fetched by follow in this test, in fetch order; JUnit makes a new instance for
     * each test, so it starts empty.
     */
    private final List<PlayList.DataBean> all = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.begin();
        cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void homeTileOpensItLoggedInAndAnEmptyListShowsNoData() {
        TestSupport.loginNewUser();
        // windowFocusChanged(true) gives the window focus, so the titles can take key focus as the
        // wait below expects.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .setup().windowFocusChanged(true).get();
        TestSupport.waitFor(() -> main.titles.isFocused());
        // DOWN into 首页精选, RIGHT twice to tile 2 (关注)
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyFocusActivity.class.getName(), next.getComponent().getClassName());

        start(next);
        assertEquals(View.VISIBLE, focus.findViewById(R.id.act_focus_ll_nodata).getVisibility());
        assertEquals(0, grid().getAdapter().getItemCount());
        // With no pages at all, the next button still reports that this is the last page.
        focus.findViewById(R.id.act_focus_tv_next).performClick();
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());

        // tomorrow's two matches followed, then both unfollowed: back to the no-data state
        follow(1);
        start(next);
        TestSupport.waitFor(() -> grid().getChildCount() == 2);
        assertEquals(View.INVISIBLE, focus.findViewById(R.id.act_focus_ll_nodata).getVisibility());
        // Two calls unfollow both matches, each acting on whichever item holds focus.
        unfollowFocused();
        unfollowFocused();
        // With nothing left, the label reads page 0 of 0.
        assertEquals("第0页/共0页", page());
        assertEquals(View.VISIBLE, focus.findViewById(R.id.act_focus_ll_nodata).getVisibility());
        // An empty expected list means the stored list is empty and no fetched match keeps its Y
        // flag.
        assertFollowed(new ArrayList<>(), null);
    }

    @Test
    public void pagesOfEightViewAndUnfollowOnALaterPage() {
        // Yesterday's and today's matches together; eight on page 1 and four on page 2 make
        // twelve.
        List<PlayList.DataBean> follows = follow(-1, 0);
        start(new Intent());
        TestSupport.waitFor(() -> grid().getChildCount() == 8);
        assertEquals("第1页/共2页", page());
        assertEquals(View.INVISIBLE, focus.findViewById(R.id.act_focus_ll_nodata).getVisibility());
        assertEquals(follows.get(0).getHomeTeam(), TestSupport.text(grid().getChildAt(0), R.id.item_focus_tv_one));
        // Item 0 is yesterday's first match, which is already finished.
        assertEquals("已结束", TestSupport.text(grid().getChildAt(0), R.id.item_focus_tv_state));

        // item 0 has the focus; RIGHT and LEFT move the frame between its two areas
        assertEquals(0, position());
        FocusImageView frame = focus.findViewById(R.id.focusImageView);
        // The frame marks one area inside the item: the check area on the left, the unfollow area
        // on the right.
        assertEquals(R.id.item_focus_rl_check, frame.focusedView.getId());
        TestSupport.press(focus, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.item_focus_rl_focus, frame.focusedView.getId());
        TestSupport.press(focus, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.item_focus_rl_check, frame.focusedView.getId());
        assertEquals(0, position());
        TestSupport.press(focus, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent detail = shadowOf(focus).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        // CENTER on the check area opens the live detail for item 0, with its match id, away team
        // and status 100.
        assertEquals(follows.get(0).getId(), detail.getStringExtra("matchId"));
        assertEquals(follows.get(0).getAwayTeam(), detail.getStringExtra("awayTeam"));
        assertEquals("100", detail.getStringExtra("status"));

        // UP from the first row goes to 尾页; LEFT to 下一页
        TestSupport.press(focus, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.act_focus_tv_last, focused().getId());
        TestSupport.press(focus, KeyEvent.KEYCODE_DPAD_LEFT);
        TestSupport.press(focus, KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.waitFor(() -> "第2页/共2页".equals(page()) && grid().getChildCount() == 4);
        // CENTER presses the next button again while already on the last page, so it only toasts.
        TestSupport.press(focus, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());

        // back UP into the grid, unfollow the focused match
        TestSupport.press(focus, KeyEvent.KEYCODE_DPAD_UP);
        // Page 2 positions restart at 0, so adding page 1's eight gives the index into follows.
        int shown = 8 + position();
        String gone = unfollowFocused();
        assertEquals(follows.get(shown).getId(), gone);
        // Four items less the unfollowed one leaves three, still on page 2.
        TestSupport.waitFor(() -> grid().getChildCount() == 3);
        assertEquals("第2页/共2页", page());
        assertFollowed(follows, gone);
    }

    @Test
    public void unfollowAfterBrowsingBackRemovesTheMatchShown() {
        List<PlayList.DataBean> follows = follow(-1, 0);
        start(new Intent());
        TestSupport.waitFor(() -> grid().getChildCount() == 8);
        // 下一页 then 上一页: both pages are now kept
        focus.findViewById(R.id.act_focus_tv_next).performClick();
        TestSupport.waitFor(() -> "第2页/共2页".equals(page()));
        focus.findViewById(R.id.act_focus_tv_up).performClick();
        // A grid with no layout pending has placed page 1's items, so one of them can be focused.
        TestSupport.waitFor(() -> "第1页/共2页".equals(page()) && !grid().isLayoutRequested());
        grid().getChildAt(0).requestFocus();
        String first = unfollowFocused();
        assertEquals(follows.get(0).getId(), first);
        // Dropping the first match makes follows the list after the first unfollow, for both
        // checks below.
        follows.remove(0);
        assertFollowed(follows, null);

        focus.findViewById(R.id.act_focus_tv_next).performClick();
        TestSupport.waitFor(() -> "第2页/共2页".equals(page()) && grid().getChildCount() > 0 && !grid().isLayoutRequested());
        grid().getChildAt(0).requestFocus();
        String second = unfollowFocused();
        // The second unfollow is checked against the reduced list less the match just removed.
        assertFollowed(follows, second);
    }

    @Test
    public void offlinePagesShowNothingUnderTheirNumberAndFirstAsksForPageOne() {
        follow(-1, 0);
        // The screen is built offline so its first load fails; back online, the first-page button
        // loads page one.
        TestSupport.offline(true);
        start(new Intent());
        TestSupport.offline(false);
        focus.findViewById(R.id.act_focus_tv_first).performClick();
        TestSupport.waitFor(() -> grid().getChildCount() == 8);
        // 下一页 offline: page 2 has no items to click, and its label says so
        TestSupport.offline(true);
        focus.findViewById(R.id.act_focus_tv_next).performClick();
        TestSupport.idle(300);
        assertEquals("第2页/共2页", page());
        assertEquals(0, grid().getChildCount());
    }

    @Test
    public void anAnswerForAPageLeftIsDropped() {
        follow(-1, 0);
        start(new Intent());
        TestSupport.waitFor(() -> grid().getChildCount() == 8);
        // 下一页, then 上一页 before page 2's answer is in
        focus.findViewById(R.id.act_focus_tv_next).performClick();
        focus.findViewById(R.id.act_focus_tv_up).performClick();
        // Once the latest dialog closes, the label and eight items of page 1 must still stand, so
        // page 2's late answer was dropped.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TestSupport.idle(300);
        assertEquals("第1页/共2页", page());
        assertEquals(8, grid().getChildCount());
    }

    @Test
    public void unfollowingTheLastPagesOnlyMatchGoesBackAPage() {
        follow(-1, 0);
        // Only the first nine stay in the list, so page 2 holds a single match.
        cache.put("attenationList", new ArrayList<>(all.subList(0, 9)));
        start(new Intent());
        TestSupport.waitFor(() -> grid().getChildCount() == 8);
        focus.findViewById(R.id.act_focus_tv_last).performClick();
        TestSupport.waitFor(() -> "第2页/共2页".equals(page()) && grid().getChildCount() == 1);
        grid().getChildAt(0).requestFocus();
        unfollowFocused();
        // Removing page 2's only match drops the count to one page and shows page 1 again.
        TestSupport.waitFor(() -> "第1页/共1页".equals(page()) && grid().getChildCount() == 8);
    }

    /** RIGHT to the unfollow area and OK; returns the id of the match that was shown there. */
    private String unfollowFocused() {
        // Position and team names are read before the key presses, since the unfollowed item then
        // leaves the grid.
        int position = position();
        RecyclerView.ViewHolder holder = grid().findViewHolderForAdapterPosition(position);
        String team = TestSupport.text(holder.itemView, R.id.item_focus_tv_one) + TestSupport.text(holder.itemView, R.id.item_focus_tv_two);
        TestSupport.press(focus, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(focus, KeyEvent.KEYCODE_DPAD_CENTER);
        // Home and away names are matched together, so two matches with the same teams resolve to
        // the first one in all.
        for (PlayList.DataBean b : all) {
            if ((b.getHomeTeam() + b.getAwayTeam()).equals(team)) {
                return b.getId();
            }
        }
        // No fetched match shows those names; the names are the failure message.
        throw new AssertionError(team);
    }

    /** The stored list equals the expected one less the match gone, and only their flags are set. */
    private void assertFollowed(List<PlayList.DataBean> expected, String gone) {
        // ids keeps the expected order less gone, and the stored list must equal it, order
        // included.
        List<String> ids = new ArrayList<>();
        for (PlayList.DataBean b : expected) {
            if (!b.getId().equals(gone)) {
                ids.add(b.getId());
            }
        }
        List<String> stored = new ArrayList<>();
        for (PlayList.DataBean b : cache.<List<PlayList.DataBean>>get("attenationList")) {
            stored.add(b.getId());
        }
        assertEquals(ids, stored);
        for (PlayList.DataBean b : all) {
            // Each fetched match must be flagged Y only if still followed and hold no value
            // otherwise; its id is the failure message.
            assertEquals(b.getId(), ids.contains(b.getId()) ? "Y" : null, cache.get(b.getId()));
        }
    }

    /** Logs a user in and follows every match of the given days, as PlayListAdapter stores them. */
    private List<PlayList.DataBean> follow(int... days) {
        // Only the first call logs in; later calls find the session already stored under islogin.
        if (cache.get("islogin") == null) {
            TestSupport.loginNewUser();
        }
        for (int day : days) {
            // Day offsets are from today, so -1 is yesterday; LocalDate prints as yyyy-MM-dd.
            String url = "http://api.scores.example/app/jsbf/mlist?data={\"type\":\"0\",\"date\":\""
                    + LocalDate.now().plusDays(day) + "\"}";
            try (InputStream in = new URL(url).openStream()) {
                all.addAll(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), PlayList.class).getData());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        // The flags and the list cover every match fetched so far, including earlier calls in the
        // same test.
        for (PlayList.DataBean b : all) {
            cache.put(b.getId(), "Y");
        }
        cache.put("attenationList", new ArrayList<>(all));
        // Returns a copy, so a test may remove from it without changing all.
        return new ArrayList<>(all);
    }

    private void start(Intent intent) {
        focus = Robolectric.buildActivity(MyFocusActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    private RecyclerView grid() {
        return focus.findViewById(R.id.act_focus_gridview);
    }

    private int position() {
        // The adapter position of the item view holding focus.
        return grid().getChildAdapterPosition(grid().getFocusedChild());
    }

    private String page() {
        return ((TextView) focus.findViewById(R.id.act_focus_tv_page)).getText().toString();
    }

    private View focused() {
        // The focused view anywhere in the window, used when focus has left the grid for a page
        // button.
        return focus.getWindow().getDecorView().findFocus();
    }
}
