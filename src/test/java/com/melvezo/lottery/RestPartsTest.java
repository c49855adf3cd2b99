/*
 * Robolectric tests that start screens and fragments directly: two activities built with
 * Robolectric, and three fragments added to a bare FragmentActivity that host() builds in code.
 * Each test presses remote keys through TestSupport.press and then checks the list's item count,
 * which view holds focus, the toast that an OK press shows, and where a focus frame view lands.
 * focused() and host() give the window focus and run the main looper once before they return, so
 * the first focus is settled before any assertion. assertFramedOn keeps running the looper until
 * the frame's position matches its target.
 */
package com.melvezo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvezo.lottery.activity.MessageCenterActivity;
import com.melvezo.lottery.activity.MyMessageActivity;
import com.melvezo.lottery.fragment.MyLastSeasonFragment;
import com.melvezo.lottery.fragment.MyRecentlyQuizFragment;
import com.melvezo.lottery.fragment.RecentlyQuizFragment;
import com.melvezo.lottery.util.DisplayConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The screens and fragments nothing in the app opens, started as their host would start them. */
@RunWith(RobolectricTestRunner.class)
public class RestPartsTest {

    @Before
    public void setUp() {
        // Cancels requests still queued from an earlier test and nulls the app singletons, so
        // state from another test in this JVM cannot reach this one.
        TestSupport.begin();
    }

    @Test
    public void myMessagesFrameMovesBetweenCheckAndDeleteAndFollowsTheList() {
        // Window focus is needed here because the test expects the list's first row to hold focus
        // before any key is pressed.
        MyMessageActivity screen = focused(Robolectric.buildActivity(MyMessageActivity.class));
        RecyclerView list = screen.findViewById(R.id.act_message_gridview);
        View frame = screen.findViewById(R.id.act_message_focusImageView);
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(list.getChildAt(0).isFocused());
        // The frame starts on the check cell of row 0, not on the row itself; assertFramedOn works
        // out the expected position from that cell's window location.
        assertFramedOn(frame, list.getChildAt(0).findViewById(R.id.item_message_rl_check));

        // RIGHT moves focus between the two cells of the same row, and the frame has to follow it.
        TestSupport.press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFramedOn(frame, list.getChildAt(0).findViewById(R.id.item_message_rl_delete));
        TestSupport.press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        // ShadowToast keeps the text of the most recent toast, so each OK press is checked right
        // after it is made.
        assertEquals("点击取消关注", ShadowToast.getTextOfLatestToast());
        TestSupport.press(screen, KeyEvent.KEYCODE_DPAD_LEFT);
        assertFramedOn(frame, list.getChildAt(0).findViewById(R.id.item_message_rl_check));
        TestSupport.press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("点击查看", ShadowToast.getTextOfLatestToast());

        // Three DOWN presses from row 0 should end on adapter position 3.
        for (int i = 0; i < 3; i++) {
            TestSupport.press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // assertFramedOn reads the target's window location only once, so any scroll caused by the
        // moves must stop before the focused row is taken.
        TestSupport.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        View item = list.getFocusedChild();
        assertEquals(3, list.getChildAdapterPosition(item));
        // The row's top is less than the list height minus the row height, so its bottom edge lies
        // inside the list and the row is fully shown.
        assertTrue(item.getTop() < list.getHeight() - item.getHeight());
        assertFramedOn(frame, item.findViewById(R.id.item_message_rl_check));
    }

    @Test
    public void messageCenterListsItsRowsSpacedByTheDecoration() {
        // Only layout is checked here, so setup() without window focus is enough.
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.act_message_center_recyclerview);
        assertEquals(10, list.getAdapter().getItemCount());
        // The expected gap between rows is the px10 dimension converted to pixels for the test's
        // display.
        int spacing = screen.getResources().getDimensionPixelSize(R.dimen.px10);
        // A top of 0 on the first row shows that no gap is added above the first item.
        assertEquals(0, list.getChildAt(0).getTop());
        for (int i = 1; i < list.getChildCount(); i++) {
            // Row i must start exactly one gap below row i-1; for example, with a 10 px gap and
            // row 0 ending at 120, row 1 must start at 130.
            assertEquals(list.getChildAt(i - 1).getBottom() + spacing, list.getChildAt(i).getTop());
        }
        // This check runs last but guards the loop: with one child, the spacing check above would
        // pass without testing anything.
        assertTrue(list.getChildCount() > 1);
    }

    @Test
    public void myLastSeasonShowsItsGridAndItsArrowsToast() {
        // No frame is needed, because this test checks focus and toasts, not the frame's position.
        FragmentActivity host = host(new MyLastSeasonFragment(), false);
        RecyclerView grid = host.findViewById(R.id.frag_my_lastseason_gridview);
        View left = host.findViewById(R.id.frag_my_lastseason_iv_left);
        View right = host.findViewById(R.id.frag_my_lastseason_iv_right);
        assertEquals(20, grid.getAdapter().getItemCount());
        View item = grid.getFocusedChild();
        assertEquals(0, grid.getChildAdapterPosition(item));
        // UP from the first grid item has to move focus to the right arrow, which the framework's
        // focus search reaches from that item.
        TestSupport.press(host, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(right.isFocused());
        TestSupport.press(host, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("下一页", ShadowToast.getTextOfLatestToast());
        TestSupport.press(host, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(left.isFocused());
        TestSupport.press(host, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("上一页", ShadowToast.getTextOfLatestToast());
        // A second UP keeps focus on the left arrow, because the focus search finds nothing
        // focusable above it.
        TestSupport.press(host, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(left.isFocused());
    }

    @Test
    public void myRecentlyQuizShowsItsPlaceholderItems() {
        FragmentActivity host = host(new MyRecentlyQuizFragment(), false);
        RecyclerView grid = host.findViewById(R.id.frag_my_recentlyquiz_gridview);
        assertEquals(20, grid.getAdapter().getItemCount());
        // At least two children must be laid out, so the read of child 1 below cannot hit a
        // missing view.
        assertTrue(grid.getChildCount() >= 2);
        TextView stake = grid.getChildAt(1).findViewById(R.id.item_recently_gridview_tv_integral);
        assertEquals("投入积分：0", stake.getText().toString());
    }

    @Test
    public void recentlyQuizFrameFollowsTheFocusedItem() {
        // The frame is added to the host's layout with the id iv_focus, and the test then looks it
        // up through the host activity.
        FragmentActivity host = host(new RecentlyQuizFragment(), true);
        RecyclerView grid = host.findViewById(R.id.hgv_content);
        View frame = host.findViewById(R.id.iv_focus);
        assertEquals(15, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildAt(0).isFocused());
        assertFramedOn(frame, grid.getChildAt(0));
        // From position 0, DOWN followed by RIGHT has to land on adapter position 5.
        TestSupport.press(host, KeyEvent.KEYCODE_DPAD_DOWN);
        TestSupport.press(host, KeyEvent.KEYCODE_DPAD_RIGHT);
        View item = grid.getFocusedChild();
        assertEquals(5, grid.getChildAdapterPosition(item));
        // The grid may scroll after these moves, and the frame is only compared once the target
        // has stopped at its final location.
        TestSupport.waitFor(() -> grid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        assertFramedOn(frame, item);
    }

    /** Starts a screen with window focus, as it has when the host brings it to the front. */
    private static <T extends Activity> T focused(ActivityController<T> controller) {
        // setup() takes the activity through create, start and resume and makes it visible;
        // windowFocusChanged then gives it focus as if it had come to the front.
        controller.setup().windowFocusChanged(true);
        // A condition that is true at once still runs one 50 ms round of the main looper, which
        // runs the focus and layout work posted during setup.
        TestSupport.waitFor(() -> true);
        return controller.get();
    }

    /** A plain host activity with the fragment in a container (and, if asked, a frame iv_focus). */
    private FragmentActivity host(Fragment fragment, boolean withFrame) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        RelativeLayout root = new RelativeLayout(host);
        FrameLayout box = new FrameLayout(host);
        // FragmentTransaction.add needs the container to have an id, and generateViewId gives it
        // one that does not clash with the app's resource ids.
        box.setId(View.generateViewId());
        root.addView(box, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (withFrame) {
            ImageView frame = new ImageView(host);
            frame.setId(R.id.iv_focus);
            // The frame starts at 10 by 10 pixels, so a later width of the target width plus twice
            // the pad shows that the code under test resized it.
            root.addView(frame, new RelativeLayout.LayoutParams(10, 10));
        }
        host.setContentView(root);
        // commitNow runs the transaction at once, so the fragment's views exist when the method
        // returns; a plain commit would only post it.
        host.getSupportFragmentManager().beginTransaction().add(box.getId(), fragment).commitNow();
        // Focus is given only after the fragment's views are attached, and the looper then runs
        // once so the first focus can settle.
        controller.windowFocusChanged(true);
        TestSupport.waitFor(() -> true);
        return host;
    }

    /** The frame surrounds the view, by the large text size on every side, once it stops moving. */
    private static void assertFramedOn(View frame, View target) {
        // For example, with a pad of 20 and a target at x 100 and 200 wide, the frame is expected
        // at x 80 with a width of 240.
        int pad = DisplayConfig.getInstance().getLargeTextSize();
        int[] at = new int[2];
        // The location is read once, before the wait, so callers must pass a target that has
        // stopped moving.
        target.getLocationInWindow(at);
        // The frame may still be animating, so the looper runs until its float position is within
        // one pixel of the target or ten seconds pass.
        TestSupport.waitFor(() -> Math.abs(frame.getX() - (at[0] - pad)) < 1 && Math.abs(frame.getY() - (at[1] - pad)) < 1);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // Only the width is compared; the frame's height is not checked.
        assertEquals(target.getWidth() + 2 * pad, frame.getLayoutParams().width);
    }
}
