/*
 * Robolectric tests of the live-score tab, driven only by remote key presses. Each test calls
 * openLiveTab, which opens the main screen, moves RIGHT to page 1 and DOWN into today's match
 * list, then checks what the selected row and its goal list show. All views are read through the
 * fragment root kept in tab, and conditions are awaited through TestSupport.waitFor while requests
 * and layout finish. One test stops ApiManager's static Volley queue by reflection to delay
 * replies. Another logs a user in to follow a match and then unfollow it.
 */
package com.melvezo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.melvezo.lottery.activity.FragmentFactory;
import com.melvezo.lottery.activity.LiveDetailActivity;
import com.melvezo.lottery.activity.MainActivity;
import com.melvezo.lottery.activity.MyAccountActivity;
import com.melvezo.lottery.bean.PlayList;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Tab 1 直播中心: today's matches, the selected match's goals, 查看 and 关注. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    /**
     * The activity under test, built anew by openLiveTab in each test.
     */
    private MainActivity main;
    /**
     * Root view of fragment 1 from FragmentFactory; list(), goals(), score() and text() all search
     * under it.
     */
    private View tab;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from what TestSupport.begin sets up; the
        // activity itself is built per test.
        TestSupport.begin();
    }

    /** Opens the main screen, moves RIGHT to 直播中心 and DOWN into today's list. */
    private void openLiveTab() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .setup().windowFocusChanged(true).get();
        // The title strip must hold focus first so that the RIGHT press below moves it to page 1.
        TestSupport.waitFor(() -> main.titles.isFocused());
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Read after the RIGHT press has selected page 1, then kept for the whole test.
        tab = FragmentFactory.getInstance().getFragment(1).getView();
        // The test data has six matches today, and the list must be filled before DOWN can enter
        // it.
        TestSupport.waitFor(() -> list().getChildCount() == 6);
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        // Three goals are those of row 0, match 3011, which DOWN selected.
        TestSupport.waitFor(() -> goals().getCount() == 3);
    }

    @Test
    public void selectedMatchShowsItsGoalsWithPagingBounds() {
        openLiveTab();
        // Entering the list puts focus on row 0's 查看 button (layout_view).
        assertEquals(R.id.layout_view, focused().getId());
        // The counter shows selected position over row count, so row 0 of six reads 1/6.
        assertEquals("1/6", text(R.id.lable_count));
        assertEquals("红星队\tVS\t银鹰队", text(R.id.play_match));
        // Date, then a tab, then the weekday written as 星期 plus one character.
        assertTrue(text(R.id.lable_time).matches("\\d{4}年\\d\\d月\\d\\d日\t星期[一二三四五六日]"));
        // Rows 0, 3 and 4 cover the three states: finished, first half with its minute, and not
        // started.
        assertEquals("已结束", TestSupport.text(list().getChildAt(0), R.id.gameState2));
        assertTrue(TestSupport.text(list().getChildAt(3), R.id.gameState).matches("上\\d+'"));
        assertEquals("未开赛", TestSupport.text(list().getChildAt(4), R.id.gameState2));
        // Match 3011 is 1:0 at half time and 2:1 at full time, home on the left.
        assertEquals(View.VISIBLE, score().getVisibility());
        assertEquals("1", TestSupport.text(score(), R.id.left_halfScore));
        assertEquals("0", TestSupport.text(score(), R.id.right_halfScore));
        assertEquals("2", TestSupport.text(score(), R.id.left_allScore));
        assertEquals("1", TestSupport.text(score(), R.id.right_allScore));
        // 3011: the away yellow card is left out; home goals on the left, away ones on the right
        String[] left = {"严振", "", "陆毅辉"};
        String[] right = {"", "周超", ""};
        String[] minute = {"11'", "58'", "75'"};
        // Rows come in minute order; each row has a name on one side and an empty string on the
        // other.
        for (int i = 0; i < 3; i++) {
            View row = goals().getChildAt(i);
            assertEquals(minute[i], TestSupport.text(row, R.id.item_paly_item_time));
            assertEquals(left[i], TestSupport.text(row, R.id.item_paly_item_player_left));
            assertEquals(right[i], TestSupport.text(row, R.id.item_paly_item_player_right));
        }
        // RIGHT past 关注 reaches 上一页, then 下一页: one page of goals
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Two RIGHTs from 查看 pass 关注 and land on 上一页.
        assertEquals(R.id.bt_last, focused().getId());
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        // Three goals fit on one page, so both page buttons only toast their bound.
        assertEquals("当前已是第一页", ShadowToast.getTextOfLatestToast());
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("当前已是最后一页", ShadowToast.getTextOfLatestToast());
        // Pressing the page buttons left the goal list as it was.
        assertEquals(3, goals().getCount());

        // LEFT back to row 0's 查看; coming back from the buttons, the ListView takes the first DOWN
        // to select row 0 again. Row 3 (3013, first half) has one goal; row 4 has not started.
        for (int i = 0; i < 3; i++) {
            // Three LEFTs retrace 下一页 → 上一页 → 关注 → 查看.
            TestSupport.press(main, KeyEvent.KEYCODE_DPAD_LEFT);
        }
        assertEquals(R.id.layout_view, focused().getId());
        // Four DOWNs: the first reselects row 0, the next three reach index 3, which the counter
        // shows as 4/6.
        for (int i = 0; i < 4; i++) {
            TestSupport.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals("4/6", text(R.id.lable_count));
        assertEquals("青龙队\tVS\t玄武队", text(R.id.play_match));
        // Row 3's goals arrive by a new request. Checking the count, the laid-out child and the
        // scorer's name keeps row 0's list from passing.
        TestSupport.waitFor(() -> goals().getCount() == 1 && goals().getChildCount() == 1
                && "苏坤".equals(TestSupport.text(goals().getChildAt(0), R.id.item_paly_item_player_left)));
        // Row 4 has not started, so its score row is hidden and its goal list is empty.
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("5/6", text(R.id.lable_count));
        assertEquals(View.GONE, score().getVisibility());
        assertEquals(0, goals().getCount());
        // Three RIGHTs go 关注, 上一页, 下一页.
        for (int i = 0; i < 3; i++) {
            TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(R.id.bt_next, focused().getId());
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        // With no goals, 下一页 reports 暂无数据 rather than the last-page toast.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goalsAnsweredLateStayWithTheirOwnMatch() throws Exception {
        openLiveTab();
        // a slow network: rows 1-3 are answered only once DOWN has reached row 4, not started
        Field field = ApiManager.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(null);
        // While the queue is stopped, the goal requests sent as DOWN walks rows 1–4 get no reply.
        queue.stop();
        for (int i = 0; i < 4; i++) {
            TestSupport.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // Restarting releases every held reply after the selection has reached row 4; idle gives
        // them 1.5 s to be handled.
        queue.start();
        TestSupport.idle(1500);
        assertEquals("5/6", text(R.id.lable_count));
        // Replies for rows 1–3 must not fill the goal list of row 4, which has none.
        assertEquals(0, goals().getCount());
    }

    @Test
    public void viewOpensTheDetailAndFollowNeedsALogin() {
        openLiveTab();
        // CENTER on 查看 starts the detail screen and passes the match's fields as string extras.
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3011", detail.getStringExtra("matchId"));
        assertEquals("红星队", detail.getStringExtra("homeTeam"));
        assertEquals("银鹰队", detail.getStringExtra("awayTeam"));
        assertEquals("100", detail.getStringExtra("status"));
        // startTime is passed as year-month-day and hour:minute.
        assertTrue(detail.getStringExtra("startTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.layout_attention, focused().getId());
        // While logged out, 关注 opens the account screen and nothing is cached.
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(MyAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        CacheManager cache = CacheManager.getInstance(main);
        assertNull(cache.get("attenationList"));

        // After login, the same press sends the follow request; the toast shows once its reply is
        // handled.
        TestSupport.loginNewUser();
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.waitFor(() -> "添加关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // A logged-in follow starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // A follow stores "Y" under the match id and adds the match to attenationList.
        assertEquals("Y", cache.get("3011"));
        List<PlayList.DataBean> followed = cache.get("attenationList");
        assertEquals(1, followed.size());
        assertEquals("3011", followed.get(0).getId());
        // The focused button now offers to unfollow.
        assertEquals("取消\n关注", ((TextView) focused()).getText().toString());

        // pressed again it unfollows, with no request
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // Unfollowing removes the id entry and empties the list but keeps the list itself.
        assertNull(cache.get("3011"));
        assertTrue(cache.<List<PlayList.DataBean>>get("attenationList").isEmpty());
        assertEquals("关注", ((TextView) focused()).getText().toString());
    }

    private ListView list() {
        // Today's match list, laid out as one view per row.
        return tab.findViewById(R.id.verical_gridview);
    }

    private ListView goals() {
        // The goal list of the selected match.
        return tab.findViewById(R.id.paly_list_lv);
    }

    /** The selected match's score row (each list row has one under the same id). */
    private View score() {
        // Only the root's direct children are scanned, so the same-id score views inside list rows
        // are never returned.
        ViewGroup root = (ViewGroup) tab;
        for (int i = 0; ; i++) {
            if (root.getChildAt(i).getId() == R.id.play_list_item_score) {
                return root.getChildAt(i);
            }
        }
    }

    private View focused() {
        // Looks for focus anywhere in the window, since it may sit in the titles or in the tab.
        return main.getWindow().getDecorView().findFocus();
    }

    private String text(int id) {
        // Text of the view with this id under the tab's root.
        return TestSupport.text(tab, id);
    }
}
