/*
 * Tests of MainActivity's sixth tab, driven only by remote key presses. openUserCenter builds
 * MainActivity with window focus, moves from the title strip to tab 5 and into its tile grid, and
 * stores the activity in the field main, which tab() and focused() then read. The tile test
 * presses OK on each tile in turn, first logged out and then after loginNewUser registers and logs
 * in a user on the stub server. The update tests press OK on the last tile and check the
 * UpdateDialog, the download through UpdateService with its install intent, the cancel button, and
 * the toast shown when the installed version is already current.
 */
package com.melvezo.lottery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvezo.lottery.activity.FragmentFactory;
import com.melvezo.lottery.activity.MainActivity;
import com.melvezo.lottery.activity.MyAccountActivity;
import com.melvezo.lottery.activity.MyColorActivity;
import com.melvezo.lottery.activity.MyFocusActivity;
import com.melvezo.lottery.activity.MyQuizActivity;
import com.melvezo.lottery.dialog.UpdateDialog;
import com.melvezo.lottery.service.UpdateService;
import com.melvezo.lottery.stubs.StubServer;
import com.melvezo.lottery.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The user centre tab: its tiles, and the update check of its last tile. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Each test sets this first, either directly or through checkForUpdate; tab() and focused()
     * need it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void tilesOpenTheAccountUntilLoggedInThenTheirScreens() {
        openUserCenter();
        // The version text is checked before any key is pressed on the tab.
        assertEquals("当前版本 1.0", ((TextView) tab().findViewById(R.id.tv_version)).getText().toString());
        // 0 account, 1 quiz, 2 tickets (then DOWN to 5 and LEFT), 4 account, 3 follows: logged out, each
        // opens the account screen; logged in, 3, 1 and 2 open their own screens
        int right = KeyEvent.KEYCODE_DPAD_RIGHT, left = KeyEvent.KEYCODE_DPAD_LEFT;
        // moves and opens line up by index: the keys in moves[i] are pressed, then OK, and the
        // started activity must be opens[i]; an empty entry presses OK on the tile that already
        // has focus, so steps 4 and 5 both press tile 3, first logged out and then logged in.
        int[][] moves = {{}, {right}, {right}, {KeyEvent.KEYCODE_DPAD_DOWN, left}, {left}, {},
            {KeyEvent.KEYCODE_DPAD_UP, right}, {right}};
        Class<?> account = MyAccountActivity.class;
        Class<?>[] opens = {account, account, account, account, account, MyFocusActivity.class, MyQuizActivity.class,
            MyColorActivity.class};
        for (int i = 0; i < moves.length; i++) {
            // The login is stored before step 5's presses, so steps 5 to 7 run with the "islogin"
            // entry in place.
            if (i == 5) {
                TestSupport.loginNewUser();
            }
            for (int key : moves[i]) {
                TestSupport.press(main, key);
            }
            TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
            // Taking the next started activity also removes it from the queue, so each step sees
            // only its own start; a step that starts nothing gets null and the test fails.
            assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        UpdateDialog dialog = checkForUpdate();
        View root = dialog.getWindow().getDecorView();
        assertEquals("目前版本：V1.0", TestSupport.text(root, R.id.tv_current_version));
        assertEquals("V1.1", TestSupport.text(root, R.id.tv_update_version));
        assertTrue(TestSupport.text(root, R.id.tv_update_content).startsWith("1. 新增比赛直播文字提示"));
        // The update check must have reached the stub server's path over TLS.
        assertTrue(StubServer.cameOverTls("update.example/index.php/api/Index"));

        File apk = FileUtils.getApkFile("lottery_update");
        // The file is deleted first, so the byte comparison at the end proves that this test
        // downloaded it rather than an earlier run.
        apk.delete();
        root.findViewById(R.id.tv_do).performClick();
        // The button both closes the dialog and shows the download toast.
        assertFalse(dialog.isShowing());
        assertEquals("升级包后台下载中...", ShadowToast.getTextOfLatestToast());
        // Robolectric only records the started service and does not run it, so the test builds it
        // itself below.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());

        // startCommand with flags 0 and start id 1 passes the recorded intent to onStartCommand;
        // the download then finishes on another thread, hence the wait below.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        // The install intent is read from the application's shadow, not from main's, since main's
        // queue does not show it.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // The file path is relative to the working directory of the test run.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/lottery-1.1.apk")), Files.readAllBytes(apk.toPath()));

        // the system restarts the sticky service after its process was killed: no intent
        UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
        // A null intent with START_FLAG_RETRY is what the system passes to a sticky service on
        // restart, and the service must then stop itself.
        restarted.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void cancelClosesTheOfferAndAnUpToDateAppIsTold() {
        UpdateDialog dialog = checkForUpdate();
        dialog.getWindow().getDecorView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel must not start the download service.
        assertNull(shadowOf(main).getNextStartedService());

        // the installed package now has the server's version code
        Application app = RuntimeEnvironment.getApplication();
        // With versionCode 2 on the installed package, the next check must report that no newer
        // version exists.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // The reset clears the recorded dialogs, so the check at 528 cannot see the UpdateDialog
        // from the first check.
        ShadowDialog.reset();
        // After the dialog closes, focus is still on the last tile, so OK runs the check again.
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.waitFor(() -> "恭喜！当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    /** Opens the last tab with the remote, moves to the last tile and presses OK on it. */
    private UpdateDialog checkForUpdate() {
        openUserCenter();
        // From tile 0, RIGHT, RIGHT and then DOWN should reach the grid's last child, as the next
        // assertion checks.
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        ViewGroup grid = tab().findViewById(R.id.selection_layout);
        assertEquals(grid.getChildCount() - 1, grid.indexOfChild(focused()));
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        // This toast appears as soon as OK is pressed, before any answer arrives.
        assertEquals("正在检测新版本...", ShadowToast.getTextOfLatestToast());
        // The dialog only shows once the answer has come back from another thread and been posted
        // to the main looper.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (UpdateDialog) dialog;
    }

    private void openUserCenter() {
        // Window focus is needed for the key presses to move focus, and the wait ends when the
        // title strip holds it.
        main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        TestSupport.waitFor(() -> main.titles.isFocused());
        // Five RIGHT presses move from the first title to index 5, and the pager's page change is
        // then waited for.
        for (int i = 0; i < 5; i++) {
            TestSupport.press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        TestSupport.waitFor(() -> main.viewPager.getCurrentItem() == 5);
        // DOWN moves from the titles into the tab, where the first tile must receive focus.
        TestSupport.press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        ViewGroup grid = tab().findViewById(R.id.selection_layout);
        assertEquals(0, grid.indexOfChild(focused()));
    }

    private View tab() {
        // begin nulls the factory before each test, so this is the factory MainActivity created in
        // this test, and index 5 is the sixth tab's fragment.
        return FragmentFactory.getInstance().getFragment(5).getView();
    }

    private View focused() {
        // findFocus on the decor view returns the focused view anywhere in the window, or null if
        // nothing has focus.
        return main.getWindow().getDecorView().findFocus();
    }
}
