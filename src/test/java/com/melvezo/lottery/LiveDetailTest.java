/*
 * Opens LiveDetailActivity for one stub match per test through open, then steers it with key
 * presses and reads the grids' laid-out children. rows counts child views, so it reports the rows
 * of the page on screen, and cell and texts read the TextViews inside them. tearDown relies on
 * open having set controller, which every test does first. Paging is checked by the toasts at the
 * first and last page and by row counts, such as 10 then 1 for 11 lines.
 */
package com.melvezo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvezo.lottery.activity.LiveDetailActivity;
import com.melvezo.lottery.fragment.LiveFragment;
import com.melvezo.lottery.fragment.LiveLineupFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** LiveDetailActivity: text live and events, line-up, statistics, under the title strip. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailTest {

    private ActivityController<LiveDetailActivity> controller;
    private LiveDetailActivity detail;

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    /** Stops the running match's refresh timer with the screen. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * startTime is the same for every test. windowFocusChanged(true) gives the window focus, so
     * views can hold focus and receive key presses.
     */
    private void open(String matchId, String status, String home, String away) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class);
        intent.putExtra("matchId", matchId);
        intent.putExtra("homeTeam", home);
        intent.putExtra("awayTeam", away);
        intent.putExtra("status", status);
        intent.putExtra("startTime", "2026-01-01 19:00");
        controller = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().windowFocusChanged(true);
        detail = controller.get();
    }

    @Test
    public void finishedMatchPagesItsTextLiveAndEventsAndCountsItsCards() {
        // 3009: 5 events (PENALTY and RED among them), 11 lines of text live
        open("3009", "100", "青龙队", "朱雀队");
        // The 11 lines of text live show as a page of 10, and the 5 events fit on one page.
        TestSupport.waitFor(() -> rows(R.id.vgv_live) == 10 && rows(R.id.vgv_info_jinqiu) == 5);
        // Focus starts on the first title.
        assertEquals("直播", ((TextView) focused()).getText().toString());
        assertEquals("90'", cell(R.id.vgv_live, 0, R.id.item_paly_item_time));
        assertTrue(cell(R.id.vgv_live, 0, R.id.item_paly_item_content).contains("最终比分1:3"));
        // goals first in their order, then the red card
        String[] minute = {"9'", "40'", "47'", "81'", "83'"};
        for (int i = 0; i < 5; i++) {
            assertEquals(minute[i], cell(R.id.vgv_info_jinqiu, i, R.id.item_paly_item_time));
        }
        assertEquals("苏坤", cell(R.id.vgv_info_jinqiu, 1, R.id.item_paly_item_player_left));
        assertEquals("田松", cell(R.id.vgv_info_jinqiu, 3, R.id.item_paly_item_player_right));
        assertEquals("(点球)", cell(R.id.vgv_info_jinqiu, 3, R.id.item_paly_item_goal_type_right));
        assertEquals("邱洋", cell(R.id.vgv_info_jinqiu, 4, R.id.item_paly_item_player_left));

        // DOWN from the titles lands on the text live's previous-page button.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.gv_tv_info_pre, focused().getId());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("当前已是第一页", ShadowToast.getTextOfLatestToast());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.gv_tv_info_next, focused().getId());
        // The second page holds the one remaining line, 0', so the list runs newest first.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.waitFor(() -> rows(R.id.vgv_live) == 1);
        assertEquals("0'", cell(R.id.vgv_live, 0, R.id.item_paly_item_time));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("当前已是最后一页", ShadowToast.getTextOfLatestToast());
        // LEFT returns to the previous-page button, and CENTER brings back the first page.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.waitFor(() -> rows(R.id.vgv_live) == 10);
        assertEquals("90'", cell(R.id.vgv_live, 0, R.id.item_paly_item_time));
        // the events' own buttons: one page of five
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // From gv_tv_info_pre, the first RIGHT reaches gv_tv_info_next and the second reaches the
        // events' tv_info_pre.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.tv_info_pre, focused().getId());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("当前已是第一页", ShadowToast.getTextOfLatestToast());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("当前已是最后一页", ShadowToast.getTextOfLatestToast());
        // Pressing the events' buttons left their 5 rows unchanged.
        assertEquals(5, rows(R.id.vgv_info_jinqiu));

        // UP to the titles, RIGHT twice to 统计: ball control, then the rows and the card totals
        press(KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_content)).getCurrentItem());
        assertEquals("统计", ((TextView) focused()).getText().toString());
        TestSupport.waitFor(() -> rows(R.id.verical_gridview) == 8);
        ViewGroup percent = detail.findViewById(R.id.percentView);
        // PercentView's child 0 is home and child 1 is away.
        assertEquals("51%", ((TextView) percent.getChildAt(0)).getText().toString());
        assertEquals("49%", ((TextView) percent.getChildAt(1)).getText().toString());
        assertEquals("青龙队", ((TextView) detail.findViewById(R.id.team1)).getText().toString());
        // Each row joins home value, name and away value, so 10射门7 means 10 shots to 7. 1红牌0
        // matches the one RED event by a home player, and 0黄牌0 matches having no YELLOW event.
        String[] stats = {"10射门7", "6射正2", "8犯规14", "3角球1", "3越位4", "2救球4", "1红牌0", "0黄牌0"};
        for (int i = 0; i < stats.length; i++) {
            assertEquals(stats[i], texts(((ViewGroup) detail.findViewById(R.id.verical_gridview)).getChildAt(i)));
        }
    }

    @Test
    public void runningMatchLoadsThroughItsTimerAndPlacesTheLineUp() {
        // 3013 (first half): the 60 s timer's first run loads both lists
        open("3013", "6", "青龙队", "玄武队");
        // Status 6 is a running match. Both lists fill from the timer's first run: 5 lines and 2
        // events.
        TestSupport.waitFor(() -> rows(R.id.vgv_live) == 5 && rows(R.id.vgv_info_jinqiu) == 2);
        assertEquals("27'", cell(R.id.vgv_live, 0, R.id.item_paly_item_time));

        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("阵容", ((TextView) focused()).getText().toString());
        ViewGroup titles = detail.findViewById(R.id.hgv_title);
        // The focused title turns white and the others turn gray.
        assertEquals(Color.WHITE, ((TextView) focused()).getCurrentTextColor());
        assertEquals(detail.getResources().getColor(R.color.gray), ((TextView) titles.getChildAt(0)).getCurrentTextColor());
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp_content)).getCurrentItem());
        assertEquals("青龙队", ((TextView) detail.findViewById(R.id.tv_left)).getText().toString());
        assertEquals("玄武队", ((TextView) detail.findViewById(R.id.tv_right)).getText().toString());
        // The pitch holds 22 PlayerViews: slots 0 to 10 are home and 11 to 21 are away.
        ViewGroup pitch = detail.findViewById(R.id.rl_team_player);
        TestSupport.waitFor(() -> rows(R.id.vgv_right) == 4);
        assertEquals(22, pitch.getChildCount());
        // keepers at 5 and 16; the outfield starters fill the other slots in answer order
        assertEquals("1谢涛宁", texts(pitch.getChildAt(5)));
        assertEquals("1邹刚伟", texts(pitch.getChildAt(16)));
        assertEquals("2汪帅", texts(pitch.getChildAt(0)));
        assertEquals("7夏海", texts(pitch.getChildAt(6)));
        assertEquals("11谢阳伟", texts(pitch.getChildAt(10)));
        assertEquals("2韩松洋", texts(pitch.getChildAt(11)));
        assertEquals("11周涛浩", texts(pitch.getChildAt(21)));
        // Each substitute row joins number, name and position.
        String[] home = {"12马磊门将", "13顾俊亮后卫", "14董宏帅中场", "15金鹏前锋"};
        ViewGroup left = detail.findViewById(R.id.vgv_left);
        for (int i = 0; i < 4; i++) {
            assertEquals(home[i], texts(left.getChildAt(i)));
        }
        assertEquals("12吕坚门将", texts(((ViewGroup) detail.findViewById(R.id.vgv_right)).getChildAt(0)));
    }

    @Test
    public void refreshShowsBothListsFromTheirFirstPageAndTheLineUpOnce() {
        // 3014 (second half): 17 lines of text live and 13 events, two pages each
        open("3014", "7", "白虎队", "朱雀队");
        // Page sizes: 17 lines split into 10 then 7, and 13 events into 12 then 1.
        TestSupport.waitFor(() -> rows(R.id.vgv_live) == 10 && rows(R.id.vgv_info_jinqiu) == 12);
        // Both lists are first moved to their second page.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.waitFor(() -> rows(R.id.vgv_live) == 7);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.tv_info_next, focused().getId());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.waitFor(() -> rows(R.id.vgv_info_jinqiu) == 1);

        // what the 60 s timer runs, and the line-up asked again
        LiveFragment live = fragment(LiveFragment.class);
        // Calls the timer's own steps directly instead of waiting 60 s.
        live.loadTextLive("3014");
        live.loadRedYellowCards("3014", "7", "2026-01-01 19:00");
        fragment(LiveLineupFragment.class).requestLineup("3014");
        // After the refresh, both lists are back on their first page.
        TestSupport.waitFor(() -> rows(R.id.vgv_live) == 10 && rows(R.id.vgv_info_jinqiu) == 12);
        TestSupport.idle(1000);
        // Focus is still on tv_info_next, so one press reaches the events' page 2 again. This
        // shows the page count was reset together with the data.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.waitFor(() -> rows(R.id.vgv_info_jinqiu) == 1);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.gv_tv_info_next, focused().getId());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.waitFor(() -> rows(R.id.vgv_live) == 7);
        // Asking for the line-up a second time still leaves 4 substitutes per side, not 8.
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.vgv_left)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.vgv_right)).getAdapter().getItemCount());
    }

    @Test
    public void textLivePagesWithNoEvents() {
        // 3023: a goalless match with no cards, 11 lines of text live
        open("3023", "100", "金狮队", "白虎队");
        TestSupport.waitFor(() -> rows(R.id.vgv_live) == 10);
        assertEquals(0, rows(R.id.vgv_info_jinqiu));
        // Having no events must not block paging: the text live still moves to a second page of 1
        // line.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.waitFor(() -> rows(R.id.vgv_live) == 1);
    }

    @Test
    public void matchNotStartedHasNoTextLive() {
        // Status 0 is a match not yet started. The test waits for the toast because the lists
        // would be empty in any case.
        open("3015", "0", "飞马队", "猛虎队");
        TestSupport.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(R.id.vgv_live));
        assertEquals(0, rows(R.id.vgv_info_jinqiu));
    }

    /**
     * Returns the first attached fragment of that type, or fails with its class name when there is
     * none.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    private void press(int keyCode) {
        TestSupport.press(detail, keyCode);
    }

    private View focused() {
        return detail.getWindow().getDecorView().findFocus();
    }

    /**
     * Counts laid-out child views, which are the rows on the current page, not adapter items.
     */
    private int rows(int gridId) {
        return ((ViewGroup) detail.findViewById(gridId)).getChildCount();
    }

    /**
     * row indexes laid-out children, so it is the row's place on the page being shown.
     */
    private String cell(int gridId, int row, int id) {
        View item = ((ViewGroup) detail.findViewById(gridId)).getChildAt(row);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** The texts of a view's TextViews, in order, joined. */
    private static String texts(View v) {
        // Views that are neither a TextView nor a ViewGroup, such as the avatar ImageView, add
        // nothing to the result.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
