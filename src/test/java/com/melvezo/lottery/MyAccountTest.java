/*
 * Drives the account activity under Robolectric against the stub server, clicking buttons and
 * typing into the login, register and bind popups as a user would. Popups are reached through the
 * shadow application's latest popup window. The logged-in state is read both from the screen's two
 * panels and from the cache key islogin. The first test walks the login popup's input checks, a
 * refused password, a good login and logout. The second registers a fresh phone, then goes through
 * the bind popup's countdown, a wrong code and the right one.
 */
package com.melvezo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvezo.lottery.activity.MyAccountActivity;
import com.melvezo.lottery.bean.UseInfoBean;
import com.melvezo.lottery.dialog.BindLoginPopup;
import com.melvezo.lottery.dialog.BindPhonePopup;
import com.melvezo.lottery.stubs.StubServer;
import com.melvezo.lottery.util.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

/** The account screen: login, registration, binding a phone, logout. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    /**
     * Set by start; the helpers shown, text(int) and openLogin read it, so they fail with a null
     * pointer if start has not run.
     */
    private MyAccountActivity account;

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void loginChecksItsInputsRefusesAWrongPasswordThenLogsInAndOut() {
        UseInfoBean user = TestSupport.loginNewUser();
        // Storing null under islogin makes the activity open on the logged-out panel, while the
        // user created just before still exists on the server for the logins below.
        cache().put("islogin", (Serializable) null);
        start();
        assertTrue(shown(R.id.act_myaccount_ll_unlogin));
        assertFalse(shown(R.id.act_myaccount_ll_login));

        PopupWindow login = openLogin();
        // The checks run in order: with both fields empty the account rule fires first, and only
        // once the account is typed does the password rule show.
        submit(login, R.id.pop_bingding_login_btn_login, "账号不能为空");
        type(login, R.id.pop_bingding_login_et_account, user.userName);
        submit(login, R.id.pop_bingding_login_btn_login, "密码不能为空");
        type(login, R.id.pop_bingding_login_et_psw, "654321");
        // A wrong password closes the popup and reports the error in a toast, and islogin stays
        // empty, so nothing is stored on failure.
        click(login, R.id.pop_bingding_login_btn_login);
        assertFalse(login.isShowing());
        TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(cache().get("islogin"));

        // The failed attempt dismissed the first popup, so a new one has to be opened.
        login = openLogin();
        type(login, R.id.pop_bingding_login_et_account, user.userName);
        type(login, R.id.pop_bingding_login_et_psw, "123456");
        click(login, R.id.pop_bingding_login_btn_login);
        // 123456 is accepted where 654321 was refused; the login answer arrives asynchronously, so
        // the test waits for the logged-in panel before reading name, balance and points.
        TestSupport.waitFor(() -> shown(R.id.act_myaccount_ll_login));
        assertFalse(shown(R.id.act_myaccount_ll_unlogin));
        assertEquals(user.userName, text(R.id.act_myaccount_tv_name));
        assertEquals("我的余额：0.00", text(R.id.act_myaccount_tv_balance));
        assertEquals("我的积分：1000", text(R.id.act_myaccount_tv_integral));
        assertEquals(user.userId, ((UseInfoBean) cache().get("islogin")).userId);
        // The login path must have reached the stub server over TLS.
        assertTrue(StubServer.cameOverTls("api.lottery.example/gjuser/login/0/servantLogin.shtml"));

        // Logout clears islogin and swaps the panels back at once, with no wait.
        account.findViewById(R.id.act_myaccount_btn_exit).performClick();
        assertNull(cache().get("islogin"));
        assertTrue(shown(R.id.act_myaccount_ll_unlogin));
        assertFalse(shown(R.id.act_myaccount_ll_login));
    }

    @Test
    public void registrationThenLoginWithoutAPhoneAskForTheCodeThatBindsIt() {
        start();
        PopupWindow login = openLogin();
        // Cancel on the login popup closes it and opens a separate registration popup, which
        // becomes the latest popup window.
        click(login, R.id.pop_bingding_login_btn_cancel);
        assertFalse(login.isShowing());
        PopupWindow register = latestPopup();
        assertNotSame(login, register);
        assertTrue(register.isShowing());
        submit(register, R.id.pop_bingding_phonetwo_btn_login, "手机号码不能为空");
        type(register, R.id.pop_bingding_phonetwo_et_phone, "12345678901");
        submit(register, R.id.pop_bingding_phonetwo_btn_login, "您输入的手机号码格式不正确");
        // 139 followed by eight zero-padded digits from the clock gives an 11-digit phone that
        // differs between runs; a nanoTime ending in 00012345 gives 13900012345.
        String phone = "139" + String.format("%08d", Math.abs(System.nanoTime()) % 100000000L);
        // Typing three extra digits leaves only the first 11, so the phone field caps its length
        // at 11.
        type(register, R.id.pop_bingding_phonetwo_et_phone, phone + "999");
        assertEquals(phone, text(register, R.id.pop_bingding_phonetwo_et_phone));
        submit(register, R.id.pop_bingding_phonetwo_btn_login, "密码不能为空");
        type(register, R.id.pop_bingding_phonetwo_et_psw, "12345");
        submit(register, R.id.pop_bingding_phonetwo_btn_login, "请设置6位以上的密码");
        // The 19-character password is cut to its first 15 characters, the field's limit.
        type(register, R.id.pop_bingding_phonetwo_et_psw, "1234567890123456789");
        assertEquals("123456789012345", text(register, R.id.pop_bingding_phonetwo_et_psw));
        click(register, R.id.pop_bingding_phonetwo_btn_login);
        // A successful registration replaces the popup with the bind-phone popup, prefilled with
        // the new phone.
        TestSupport.waitFor(() -> latestPopup() instanceof BindPhonePopup);
        assertFalse(register.isShowing());
        PopupWindow bind = latestPopup();
        assertEquals(phone, text(bind, R.id.pop_bingding_phonetwo_et_phone));
        assertTrue(StubServer.cameOverTls("api.lottery.example/gjuser/reg/0/regTv.shtml"));
        // Dismissed so the next step starts again from the screen's login button.
        bind.dismiss();

        // the account has no phone yet, so logging in asks for the code again
        PopupWindow second = openLogin();
        type(second, R.id.pop_bingding_login_et_account, phone);
        type(second, R.id.pop_bingding_login_et_psw, "123456789012345");
        click(second, R.id.pop_bingding_login_btn_login);
        // For an account with no bound phone, login opens another popup instead of logging in; the
        // wait needs both that it is not the login popup and that it is showing.
        TestSupport.waitFor(() -> latestPopup() != second && latestPopup().isShowing());
        bind = latestPopup();
        assertTrue(bind instanceof BindPhonePopup);
        assertEquals(phone, text(bind, R.id.pop_bingding_phonetwo_et_phone));
        // No session is stored until the phone is bound.
        assertNull(cache().get("islogin"));

        // The empty-code rule is checked before any code is requested.
        submit(bind, R.id.pop_bind_phone_over, "验证码不能为空");
        click(bind, R.id.pop_bingd_phone_btn_code);
        assertTrue(ShadowToast.showedToast("获取验证码"));
        TextView code = bind.getContentView().findViewById(R.id.pop_bingd_phone_btn_code);
        // Requesting a code starts a 90-second countdown on the disabled button; seeing 89s shows
        // it ticks down.
        TestSupport.waitFor(() -> code.getText().toString().equals("90s重新获取"));
        assertFalse(code.isEnabled());
        TestSupport.waitFor(() -> code.getText().toString().equals("89s重新获取"));
        TestSupport.waitFor(() -> StubServer.lastCode(phone) != null);
        String sent = StubServer.lastCode(phone);
        // Picks a six-digit code sure to differ from the sent one: 111111 when 000000 was sent,
        // otherwise 000000.
        type(bind, R.id.pop_bingd_phone_et_code, sent.equals("000000") ? "111111" : "000000");
        click(bind, R.id.pop_bind_phone_over);
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the bind popup open for another try.
        assertTrue(bind.isShowing());
        type(bind, R.id.pop_bingd_phone_et_code, sent);
        click(bind, R.id.pop_bind_phone_over);
        // The right code binds the phone, closes the popup and logs in, with the phone as user
        // name on the screen and in the cache.
        TestSupport.waitFor(() -> shown(R.id.act_myaccount_ll_login));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isShowing());
        assertEquals(phone, text(R.id.act_myaccount_tv_name));
        assertEquals(phone, ((UseInfoBean) cache().get("islogin")).userName);
        assertTrue(StubServer.cameOverTls("api.lottery.example/gjuser/bindphoneno/0/validateCodeOfBindMebile.shtml"));
    }

    private void start() {
        // setup runs create, start and resume, so the views are laid out and clickable.
        account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
    }

    private PopupWindow openLogin() {
        account.findViewById(R.id.act_myaccount_btn_login).performClick();
        PopupWindow login = latestPopup();
        // Checking the popup type keeps later ids resolving against the login layout.
        assertTrue(login instanceof BindLoginPopup);
        assertTrue(login.isShowing());
        return login;
    }

    private static PopupWindow latestPopup() {
        // Popup windows are outside the activity's view tree, so they are found through the shadow
        // application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static CacheManager cache() {
        return CacheManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private boolean shown(int id) {
        return account.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    private static void type(PopupWindow popup, int id, String text) {
        ((EditText) popup.getContentView().findViewById(id)).setText(text);
    }

    private static void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
        // The condition is already true, so this wait only gives the click's queued work whatever
        // pass waitFor makes before the caller asserts.
        TestSupport.waitFor(() -> true);
    }

    /** Clicks and expects the input check's toast, with the popup still open. */
    private static void submit(PopupWindow popup, int id, String toast) {
        // Reads the newest toast, so the rule's message must be the last one shown after this
        // click.
        click(popup, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
    }
}
