/*
 * Drives MainActivity with key presses as a remote would. It reads the grid rows' views and checks
 * toasts, started activities, drawable resource ids and the recommend SharedPreferences. Each test
 * reaches the tab through openTab, which sets controller, main and grid for the helpers. Login
 * comes from TestSupport.loginNewUser, and order and payment state from StubServer. waitReal
 * advances the main looper in 100 ms steps with short real sleeps between them.
 */
package com.melvezo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.melvezo.lottery.activity.FragmentFactory;
import com.melvezo.lottery.activity.MainActivity;
import com.melvezo.lottery.activity.MyAccountActivity;
import com.melvezo.lottery.activity.QRCodeActivity;
import com.melvezo.lottery.dialog.RecommendDialog;
import com.melvezo.lottery.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Tab 3 专家推荐: the tips in rows of two, the picks, the QR page and the paid unlock (S31, S24, S25). */
@RunWith(RobolectricTestRunner.class)
public class ExpertRecommendTest {

    /**
     * Set again on every openTab call. The controller lets a test destroy the screen and open a
     * fresh one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private VerticalGridView grid;

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void tabShowsTipsInPairsWithPicksAndARowOpensTheQrPage() {
        openTab();
        assertEquals(4, grid.getAdapter().getItemCount()); // 8 tips, two a row
        View row0 = grid.getChildAt(0);
        // After openTab's DOWN, focus starts on the first pick of row 0.
        assertEquals(R.id.bt_1, focused().getId());
        // e3015: gameType 1 → plain odds; e3016: gameType 2 → handicap odds with 让球
        assertEquals("超级联赛", TestSupport.text(row0, R.id.gameName1));
        assertEquals("飞马队", TestSupport.text(row0, R.id.team_name1));
        assertEquals("巨浪队", TestSupport.text(row0, R.id.team_name2));
        assertTrue(TestSupport.text(row0, R.id.timeMonth).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(TestSupport.text(row0, R.id.time).matches("\\d\\d-\\d\\d"));
        assertEquals("胜 2.63", TestSupport.text(row0, R.id.bt_1));
        assertEquals(View.INVISIBLE, row0.findViewById(R.id.tv_rq1).getVisibility());
        assertEquals("猛虎队", TestSupport.text(row0, R.id.team_name3));
        assertEquals("胜 2.90", TestSupport.text(row0, R.id.bt_4));
        assertEquals("负 2.15", TestSupport.text(row0, R.id.bt_6));
        assertEquals(View.VISIBLE, row0.findViewById(R.id.tv_rq2).getVisibility());
        // open tips: both locked behind 获取推荐; the expert's option is the long button
        assertTrue(row0.findViewById(R.id.bt_getRemmecend1).isShown());
        assertTrue(row0.findViewById(R.id.bt_getRemmecend2).isShown());
        assertFalse(row0.findViewById(R.id.bt_parent1).isShown());
        int longWidth = main.getResources().getDimensionPixelSize(R.dimen.px205);
        // bt_1 in the first tip and bt_5 in the second get the long width, while bt_2 does not.
        assertEquals(longWidth, row0.findViewById(R.id.bt_1).getLayoutParams().width);
        assertEquals(longWidth, row0.findViewById(R.id.bt_5).getLayoutParams().width);
        assertNotEquals(longWidth, row0.findViewById(R.id.bt_2).getLayoutParams().width);

        // the user's own pick toggles
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.bt_2, focused().getId());
        // The first CENTER switches bt_2 to the checked selector, and the second switches it back.
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(R.drawable.recemmend_btn__checked_selector, background(row0, R.id.bt_2));
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(R.drawable.recemmend_btn_selector, background(row0, R.id.bt_2));
        // Buying only shows a refusal toast.
        row0.findViewById(R.id.bt_buy_1).performClick();
        assertEquals("抱歉！暂不支持购买", ShadowToast.getTextOfLatestToast());

        // settled rows: result badges, red for a hit, grey for a miss
        View row1 = grid.getChildAt(1);
        // Row 1 holds settled tips: a final score, a red badge, and no unlock button.
        assertEquals("0:1", TestSupport.text(row1, R.id.tv_total_score1));
        assertEquals(R.mipmap.ic_btn_bg_red, background(row1, R.id.bt_buy_1));
        assertFalse(row1.findViewById(R.id.bt_getRemmecend1).isShown());
        // From bt_2, two DOWN presses are expected to bring focus into adapter row 1, and CENTER
        // there opens QRCodeActivity.
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, grid.getChildAdapterPosition(focused()));
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent qr = shadowOf(main).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), qr.getComponent().getClassName());

        // Row 3 may not be laid out yet, so the grid scrolls to it and the test waits for its
        // holder. Its second tip is a miss with the grey badge.
        grid.setSelectedPosition(3);
        TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(3) != null);
        assertEquals(R.mipmap.ic_btn_bg_gay,
                background(grid.findViewHolderForAdapterPosition(3).itemView, R.id.bt_buy_2));
    }

    @Test
    public void getRecommendationNeedsALogin() {
        openTab();
        // Saved so the test can show that no pay order is made without a login.
        String orderBefore = StubServer.lastOrder();
        focusRow0(R.id.bt_getRemmecend1);
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(MyAccountActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Gives a delayed dialog two seconds of looper time to appear. None does, and lastOrder is
        // unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(payDialog());
        assertEquals(orderBefore, StubServer.lastOrder());
    }

    @Test
    public void onlyAPaidOrderUnlocksItsOwnTipAndTheUnlockIsKept() {
        TestSupport.loginNewUser();
        openTab();
        // first the tip of match 1 is asked for and closed, then the tip of match 2
        back(askFor(R.id.bt_getRemmecend1, "20"));
        // This dialog's order is the last one made, and it is the only one marked paid below.
        Dialog dialog = askFor(R.id.bt_getRemmecend2, "30");
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_alipay)).getDrawable());
        String order = StubServer.lastOrder();

        // the billing stand-in answers unpaid: the polls go on and both tips stay locked
        waitReal(4000);
        assertTrue(dialog.isShowing());
        assertLocked(true, true);
        // Nothing is stored while the order is unpaid.
        assertTrue(main.getSharedPreferences("recommend", 0).getAll().isEmpty());

        // Only the second order is paid. Its dialog closes and tip 2 opens while tip 1 stays
        // locked, so the dialog closed earlier unlocks nothing.
        StubServer.markPaid(order);
        TestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertLocked(true, false);
        // Both the order request and the status poll must have reached the stub over TLS.
        assertTrue(StubServer.cameOverTls("api.lottery-service.example/index.php/api/Index"));
        assertTrue(StubServer.cameOverTls("api.lottery-service.example/index.php/api/Index/getpaystatus"));
        // The unlock is stored under the match id, e3016, which is the second tip of row 0.
        assertEquals(Map.of("e3016", true), main.getSharedPreferences("recommend", 0).getAll());

        // the next visit keeps the unlock
        controller.pause().stop().destroy();
        openTab();
        assertLocked(true, false);
    }

    @Test
    public void closingThePayDialogStopsThePolling() {
        TestSupport.loginNewUser();
        openTab();
        Dialog dialog = askFor(R.id.bt_getRemmecend1, "20");
        // BACK just as the first status query goes out (1.5 s after the dialog showed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // Moves the clock to exactly the next scheduled task's time without running it. For
        // example, after 1300 ms, a task due at 1500 ms gives a 200 ms step.
        ShadowSystemClock.advanceBy(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
                .minusMillis(SystemClock.uptimeMillis()));
        // BACK arrives before idle runs that due task, so closing the dialog and the first status
        // query happen at the same instant.
        back(dialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Lets a reply already in flight land before the order is marked paid.
        waitReal(500);
        StubServer.markPaid(StubServer.lastOrder());
        // Over four more seconds no success toast, unlock or stored entry appears, so closing the
        // dialog ended the polling.
        waitReal(4000);
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertLocked(true, true);
        assertTrue(main.getSharedPreferences("recommend", 0).getAll().isEmpty());
    }

    /** Starts the main screen and moves to 专家推荐 as the remote does: RIGHT three times, DOWN. */
    private void openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Key presses only switch tabs once the title strip holds focus.
        TestSupport.waitFor(() -> main.titles.hasFocus());
        for (int i = 0; i < 3; i++) {
            TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // Three RIGHTs from tab 0 reach page 3.
        assertEquals(3, main.viewPager.getCurrentItem());
        // The fragment is taken by index from the FragmentFactory singleton, matching the pager
        // page.
        View page = FragmentFactory.getInstance().getFragment(3).getView();
        grid = page.findViewById(R.id.verical_gridview);
        // DOWN can only move focus into the grid once it has rows.
        TestSupport.waitFor(() -> grid.getChildCount() > 0);
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(grid.hasFocus());
    }

    /** Asks for a tip of row 0 and waits for its pay dialog. */
    private Dialog askFor(int button, String yuan) {
        focusRow0(button);
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.waitFor(() -> payDialog() != null);
        Dialog dialog = payDialog();
        // The text proves which tip was asked for: 20 yuan for tip 1 and 30 yuan for tip 2 in
        // these tests.
        assertEquals("获取本场比赛专家推荐需要支付：" + yuan + "元",
                ((TextView) dialog.findViewById(R.id.double_info_view)).getText().toString());
        return dialog;
    }

    /**
     * Focus is set on the button directly, not reached by key presses.
     */
    private void focusRow0(int id) {
        grid.getChildAt(0).findViewById(id).requestFocus();
    }

    /**
     * true means locked: the get button shows and that tip's bt_parent group is hidden. false
     * means the reverse.
     */
    private void assertLocked(boolean first, boolean second) {
        View row0 = grid.getChildAt(0);
        assertEquals(first, row0.findViewById(R.id.bt_getRemmecend1).isShown());
        assertEquals(!first, row0.findViewById(R.id.bt_parent1).isShown());
        assertEquals(second, row0.findViewById(R.id.bt_getRemmecend2).isShown());
        assertEquals(!second, row0.findViewById(R.id.bt_parent2).isShown());
    }

    /**
     * Returns the first RecommendDialog still showing, or null. Dismissed dialogs stay in
     * ShadowDialog's list, which is why isShowing is checked.
     */
    private static Dialog payDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof RecommendDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /**
     * Sends both halves of the key, as a real press does, so a handler acting on either one sees
     * it.
     */
    private static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Runs the main looper while replies from other threads come in, for about that much looper time. */
    private static void waitReal(long millis) {
        // For example, 4000 gives 40 rounds of 100 ms looper time, each followed by 30 ms of real
        // sleep, about 1.2 s of wall time.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(30);
        }
    }

    /**
     * An interrupt fails the test instead of being swallowed.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private View focused() {
        return main.getWindow().getDecorView().findFocus();
    }

    /**
     * Compares by the resource id the drawable was created from, as recorded by Robolectric's
     * shadow.
     */
    private static int background(View row, int id) {
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
