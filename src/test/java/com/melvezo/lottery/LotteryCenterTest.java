/*
 * Robolectric tests of the lottery tab's four tiles, the football results screen and the draw
 * screen for other lotteries, all driven by key presses. The tile test moves the main screen to
 * page 2 and checks which activity each tile starts, with type 11, 13 or 4 for the draw screen.
 * The football test reads each row from the list adapter and checks its result code against its
 * score with result(), then pages forward and back. The draw-screen test runs for types 13 and 4:
 * it checks the issues, balls, prizes, countdown and trend chart, walks the issues and restarts
 * the activity. Two more tests cover the type-4 digit columns, online and offline.
 */
package com.melvezo.lottery;

import static com.melvezo.lottery.TestSupport.idle;
import static com.melvezo.lottery.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvezo.lottery.activity.FootBallLotteryActivity;
import com.melvezo.lottery.activity.MainActivity;
import com.melvezo.lottery.activity.OtherLotteryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

/** Issue 6: the lottery tab, the football results and the other lotteries' draws and trend charts. */
@RunWith(RobolectricTestRunner.class)
public class LotteryCenterTest {

    @Before
    public void setUp() {
        // Each test builds its own activities after TestSupport.begin.
        TestSupport.begin();
    }

    private static View focus(Activity a) {
        // The focused view anywhere in the activity's window.
        return a.getWindow().getDecorView().findFocus();
    }

    @Test
    public void lotteryTabTilesOpenFootballAndTheThreeDraws() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // hasFocus holds when the title strip or any view inside it is focused.
        TestSupport.waitFor(() -> main.titles.hasFocus());
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Two RIGHTs from page 0 reach the lottery tab at page 2.
        assertEquals(2, main.viewPager.getCurrentItem());
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN hands focus to the tab, which happens once the titles have lost it.
        TestSupport.waitFor(() -> !main.titles.hasFocus());
        // The tiles' container is found as the parent of the focused tile, then checked by id and
        // child count.
        ViewGroup tiles = (ViewGroup) focus(main).getParent();
        assertEquals(R.id.selection_layout, tiles.getId());
        assertEquals(4, tiles.getChildCount());
        assertEquals(tiles.getChildAt(0), focus(main));
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(FootBallLotteryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tiles 1–3, in order, start the draw screen with type 11, 13 and 4.
        for (int type : new int[]{11, 13, 4}) {
            press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
            press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(OtherLotteryActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(type, next.getIntExtra("type", 0));
        }
    }

    /** 3 home win, 1 draw, 0 home loss, blank without a score. */
    private static String result(String score) {
        // Rows without a score show no result code.
        if (score.isEmpty()) {
            return "";
        }
        // Home minus away goals decides the code: "2:1" gives 1 → "3", "1:1" gives 0 → "1", "0:2"
        // gives −2 → "0".
        String[] s = score.split(":");
        int d = Integer.parseInt(s[0]) - Integer.parseInt(s[1]);
        return d > 0 ? "3" : d == 0 ? "1" : "0";
    }

    private static String firstIssue(ListView list) {
        // A fresh row is built from the adapter, so the check does not depend on which rows are
        // laid out.
        return TestSupport.text(list.getAdapter().getView(0, null, list), R.id.id_number);
    }

    @Test
    public void footballResultsNineToAPageWithTheirResultsAndPageBounds() {
        FootBallLotteryActivity a = Robolectric.buildActivity(FootBallLotteryActivity.class).setup().get();
        ListView list = a.findViewById(R.id.id_listview);
        // Waits until the first page has been filled.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        idle(1000); // the focus goes to 上一页 a second after the start
        assertTrue(a.findViewById(R.id.id_last_page).isFocused());
        // A page holds nine matches.
        assertEquals(9, list.getAdapter().getCount());
        String page0 = firstIssue(list);
        Set<String> results = new HashSet<>();
        for (int i = 0; i < 9; i++) {
            // Each row is built through getView, as in firstIssue.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("完场", TestSupport.text(row, R.id.id_status));
            assertTrue(TestSupport.text(row, R.id.id_time).matches("\\d\\d-\\d\\d"));
            assertTrue(TestSupport.text(row, R.id.id_main_grade).matches("\\d+:\\d+"));
            assertEquals(result(TestSupport.text(row, R.id.id_main_grade)), TestSupport.text(row, R.id.id_win_or_not));
            // id_banquanchang holds one code, 3, 1 or 0.
            assertTrue(TestSupport.text(row, R.id.id_banquanchang).matches("[310]"));
            results.add(TestSupport.text(row, R.id.id_win_or_not));
        }
        // The first page of the test data has at least one home win, one draw and one home loss.
        assertEquals(Set.of("3", "1", "0"), results);

        press(a, KeyEvent.KEYCODE_DPAD_CENTER); // 上一页 on the first page: stays
        assertEquals(page0, firstIssue(list));
        // DOWN has nowhere to go from the page buttons, so focus stays on 上一页.
        press(a, KeyEvent.KEYCODE_DPAD_DOWN); // consumed
        assertTrue(a.findViewById(R.id.id_last_page).isFocused());
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(a.findViewById(R.id.id_next_page).isFocused());
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        String page1 = firstIssue(list);
        int rest = list.getAdapter().getCount();
        assertNotEquals(page0, page1);
        // The second page holds the remaining one to nine matches.
        assertTrue(rest > 0 && rest <= 9);
        press(a, KeyEvent.KEYCODE_DPAD_CENTER); // 下一页 on the last page (the data has 10-18 finished matches): stays
        assertEquals(page1, firstIssue(list));
        assertEquals(rest, list.getAdapter().getCount());
        // LEFT moves back to 上一页, and CENTER returns to the full first page.
        press(a, KeyEvent.KEYCODE_DPAD_LEFT);
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(page0, firstIssue(list));
        assertEquals(9, list.getAdapter().getCount());
    }

    @Test
    public void otherLotteriesShowTheirDrawCountdownAndChartAndReturningKeepsThem() {
        // Index t picks the expected title, ball count and type: 大乐透 (13) with 7 balls, 排列三 (4)
        // with 3.
        String[] titles = {"大乐透", "排列三"};
        int[] balls = {7, 3};
        int[] types = {13, 4};
        for (int t = 0; t < 2; t++) {
            int type = types[t];
            // The controller is kept so the test can drive the lifecycle at the end.
            ActivityController<OtherLotteryActivity> c = Robolectric.buildActivity(OtherLotteryActivity.class,
                    new Intent().putExtra("type", type)).setup();
            OtherLotteryActivity a = c.get();
            ListView issues = a.findViewById(R.id.id_qihao_container);
            ViewGroup columns = a.findViewById(R.id.id_horizonal_lin);
            ListView red = a.findViewById(R.id.id_qianchang);
            ListView blue = a.findViewById(R.id.id_houchang);
            View root = a.getWindow().getDecorView();
            // Focus on the issue list marks the first load; idle lets the delayed work settle.
            TestSupport.waitFor(() -> issues.hasFocus());
            idle(1000);
            assertEquals(titles[t], TestSupport.text(root, R.id.id_main_title));
            assertEquals(13, issues.getAdapter().getCount());
            String newest = (String) issues.getAdapter().getItem(0);
            // Issues are listed newest first: item 0 is numerically greater than item 12.
            assertTrue(Long.parseLong(newest) > Long.parseLong((String) issues.getAdapter().getItem(12)));
            assertEquals(newest + "期开奖", TestSupport.text(root, R.id.id_number_title));
            // One ball view per drawn number.
            assertEquals(balls[t], ((ViewGroup) a.findViewById(R.id.id_number_item_container)).getChildCount());
            assertTrue(TestSupport.text(root, R.id.id_number_money).matches("本期奖池：\\d+元"));
            // every award level shows, above the trend chart
            ListView awards = a.findViewById(R.id.id_left_listview);
            // 大乐透 must show nine prize levels; for 排列三, only the rule below applies: every level
            // is laid out as a row.
            assertEquals(type == 13 ? 9 : awards.getChildCount(), awards.getCount()); // 大乐透: 一等奖 … 九等奖
            assertEquals(awards.getCount(), awards.getChildCount());
            // The last prize row fits inside its list, and the list ends above the trend chart's
            // scroll view.
            assertTrue(awards.getChildAt(awards.getChildCount() - 1).getBottom() <= awards.getHeight());
            assertTrue(awards.getBottom() <= a.findViewById(R.id.id_otherlottery_hs).getTop());
            // the countdown: the shown issue is drawn
            assertEquals("已开奖", TestSupport.text(root, R.id.id_timer));
            // The progress view is hidden once the shown issue is drawn.
            assertEquals(View.GONE, a.findViewById(R.id.id_progress).getVisibility());
            if (type == 4) {
                assertEquals(5, columns.getChildCount()); // id_left, id_right, then 百位 十位 个位
                for (int j = 2; j < 5; j++) {
                    ViewGroup column = (ViewGroup) columns.getChildAt(j);
                    assertEquals(new String[]{"百位", "十位", "个位"}[j - 2], ((TextView) column.getChildAt(0)).getText().toString());
                    ListView digits = (ListView) column.getChildAt(2);
                    assertEquals(13, digits.getCount());
                    // Each digit-chart row has ten cells, on a freshly built row and on a laid-out
                    // one.
                    assertEquals(10, ((ViewGroup) digits.getAdapter().getView(0, null, digits)).getChildCount());
                    assertEquals(10, ((ViewGroup) digits.getChildAt(0)).getChildCount()); // a reused row too
                }
            } else {
                assertEquals(13, red.getCount());
                assertEquals(13, blue.getCount());
                // For 大乐透 the front chart rows have 35 cells and the back rows 12.
                assertEquals(35, ((ViewGroup) red.getAdapter().getView(0, null, red)).getChildCount());
                assertEquals(12, ((ViewGroup) blue.getAdapter().getView(0, null, blue)).getChildCount());
            }

            // DOWN selects each next issue and shows its draw, drawn whatever its weekday
            for (int i = 1; i < 13; i++) {
                // Each DOWN selects the next issue; the wait ends once the title shows it.
                press(a, KeyEvent.KEYCODE_DPAD_DOWN);
                String issue = (String) issues.getAdapter().getItem(i);
                TestSupport.waitFor(() -> TestSupport.text(root, R.id.id_number_title).equals(issue + "期开奖"));
                // The issue number is the failure message, so a failing issue names itself.
                assertEquals(issue, "已开奖", TestSupport.text(root, R.id.id_timer));
            }

            // leave the screen and come back: the rows stay as they were
            c.pause().stop().restart().start().resume();
            idle(1500);
            assertEquals(13, issues.getAdapter().getCount());
            assertEquals(newest, issues.getAdapter().getItem(0));
            // Coming back, 排列三 keeps exactly its five columns, and 大乐透 keeps two columns with its
            // 13 chart rows.
            assertEquals(type == 4 ? 5 : 2, columns.getChildCount());
            assertEquals(type == 4 ? 0 : 13, red.getCount());
            // Destroyed before the next type is built.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void pailieSanKeysWalkItsThreeDigitColumns() {
        OtherLotteryActivity a = Robolectric.buildActivity(OtherLotteryActivity.class, new Intent().putExtra("type", 4)).setup().get();
        ListView issues = a.findViewById(R.id.id_qihao_container);
        ViewGroup columns = a.findViewById(R.id.id_horizonal_lin);
        TestSupport.waitFor(() -> issues.hasFocus());
        idle(1000);
        // RIGHT ×3 then LEFT ×2 should focus the column views 2, 3, 4, 3, 2, which are 百位, 十位, 个位,
        // 十位, 百位.
        int[] keys = {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT};
        int[] column = {2, 3, 4, 3, 2};
        for (int i = 0; i < keys.length; i++) {
            press(a, keys[i]);
            assertEquals(columns.getChildAt(column[i]), focus(a));
        }
        // LEFT from 百位 returns to the issue list.
        press(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(issues.hasFocus());
    }

    @Test
    public void pailieSanOfflineTakesRightWithoutItsColumns() {
        Context context = RuntimeEnvironment.getApplication();
        // Without an active network, the screen is started with no draw data.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OtherLotteryActivity a = Robolectric.buildActivity(OtherLotteryActivity.class, new Intent().putExtra("type", 4)).setup().get();
        for (int i = 0; i < 3; i++) {
            press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // The RIGHT presses add no digit columns; only the two base columns remain.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.id_horizonal_lin)).getChildCount());
    }
}
