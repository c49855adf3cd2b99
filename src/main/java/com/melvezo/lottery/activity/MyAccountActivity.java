/*
 * Shows the account screen, which switches between a logged-out panel and a logged-in panel
 * showing name, balance and score. The choice depends on whether a UseInfoBean is cached under the
 * key "islogin". The login button opens a login popup: logging in calls the login request, and
 * cancelling opens an inner registration popup that calls the register request. When a login
 * result has no mobile number, or a registration succeeds, the pending bean is kept in the
 * userInfo field and a phone-binding dialog opens. That dialog sends a check code and then
 * verifies it, and only after verification is the bean cached and shown. The exit button reports a
 * logout, clears the cache entry and returns to the logged-out panel.
 */
package com.melvezo.lottery.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvezo.lottery.R;
import com.melvezo.lottery.dialog.BindLoginPopup;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.UseInfoBean;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.AssetReader;
import com.melvezo.lottery.util.BitmapUtils;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.util.HashUtils;
import com.melvezo.lottery.util.Logger;
import com.melvezo.lottery.util.MaxLengthWatcher;
import com.melvezo.lottery.util.PhoneValidator;
import com.melvezo.lottery.view.CircleImageView;
import com.melvezo.lottery.view.FocusImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private CircleImageView avatarView;
    private LinearLayout unloginLayout;
    private TextView loginButton;
    private TextView exitButton;
    private LinearLayout loggedInLayout;
    private TextView nameText;
    private TextView integralText;
    private TextView balanceText;
    private FocusImageView focusImage;
    /**
     * Inner registration popup declared at the bottom of this class; it collects a phone number
     * and password and hands them to registerAccount.
     */
    private BindPhonePopup bindPopup;
    private BindLoginPopup loginPopup;
    /**
     * Phone-binding dialog from the dialog package, a different class from the inner
     * BindPhonePopup despite the shared simple name.
     */
    private com.melvezo.lottery.dialog.BindPhonePopup bindDialog;

    /**
     * Pending or current user between a login or registration response and the binding callbacks;
     * the dialog listeners read it when they fire, not when they are created.
     */
    private UseInfoBean userInfo;

    private int countdownSeconds = 60;
    public boolean isLoggedOutState = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_account);
        rootLayout = (RelativeLayout) findViewById(R.id.act_myaccount_rl_root);
        avatarView = (CircleImageView) findViewById(R.id.act_myaccount_civ_icon);
        unloginLayout = (LinearLayout) findViewById(R.id.act_myaccount_ll_unlogin);
        loginButton = (TextView) findViewById(R.id.act_myaccount_btn_login);
        exitButton = (TextView) findViewById(R.id.act_myaccount_btn_exit);
        loggedInLayout = (LinearLayout) findViewById(R.id.act_myaccount_ll_login);
        nameText = (TextView) findViewById(R.id.act_myaccount_tv_name);
        integralText = (TextView) findViewById(R.id.act_myaccount_tv_integral);
        balanceText = (TextView) findViewById(R.id.act_myaccount_tv_balance);
        focusImage = (FocusImageView) findViewById(R.id.act_myaccount_focusImageView);
        // Gives the focus indicator a padding equal to the configured large text size, matching
        // the inner popup's indicator.
        focusImage.focusPadding = DisplayConfig.getInstance().getLargeTextSize();

        // The background is a BitmapDrawable built from a decoded bitmap, which onDestroy relies
        // on when it casts the background back to get and recycle that bitmap.
        BitmapDrawable background = new BitmapDrawable(getResources(), BitmapUtils.decodeResource(this, R.mipmap.live_detail_bg));
        rootLayout.setBackground(background);
        avatarView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_test_account));
        Log.i("MyAccountActivity", "Md5 16位加密测试" + HashUtils.shortMd5("123456"));
        Log.i("MyAccountActivity", "000000 Md5 16位加密测试" + HashUtils.shortMd5("000000"));

        // This local variable, not the userInfo field, receives the cached bean, so the field
        // stays null until a network response sets it.
        UseInfoBean userInfo = (UseInfoBean) CacheManager.getInstance(this).get("islogin");

        loginButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        // A null cache entry means nobody is logged in, so the logged-out panel is shown.
        updateLoginState(userInfo);
    }

    /**
     * Only shows or hides the two panels and fills the text views; it does not write the cache, so
     * callers that log in store the bean first.
     */
    private void updateLoginState(UseInfoBean userInfo) {
        if (userInfo != null) {
            showUserInfo(userInfo);
            // INVISIBLE rather than GONE keeps the hidden panel's space in the layout.
            unloginLayout.setVisibility(View.INVISIBLE);
            loggedInLayout.setVisibility(View.VISIBLE);
        } else {
            unloginLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Registers a new account whose username and mobile number are both the phone number. A
     * response with a non-empty userKey counts as success and moves on to phone binding; otherwise
     * the server's errorMsg is toasted. onCache and onFailure do nothing.
     */
    private void registerAccount(final String phoneNumber, String password) {
        RequestVo requestVo = new RequestVo();
        requestVo.setMactivity(this);
        requestVo.setIsShowLoading(false);
        requestVo.setShouldCache(false);
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", phoneNumber);
        // Only the shortMd5 hash of the password is sent, the same hashing the login request
        // applies.
        map.put("password", HashUtils.shortMd5(password));
        map.put("mobileNo", phoneNumber);  //注册登录用的就是手机号
        // Fixed device, platform and channel values sent with every registration regardless of the
        // actual device.
        map.put("cellphoneType", "LenovoK860i");
        map.put("simCd", "898600");
        map.put("imei", "864737010632760");
        map.put("macAddr", "00:12:fe:d9:f7:2c");
        map.put("resolution", "720*1200");
        map.put("platform", "210");
        map.put("channelNo", "cyf_2016");
        requestVo.setConvertBeanName("UseInfoBean");
        requestVo.setMap(map);
        requestVo.setRequestUrl("https://api.lottery.example/gjuser/reg/0/regTv.shtml");
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onCache(Object data) {

            }

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    UseInfoBean useInfoBean = (UseInfoBean) data;
                    // The bean is held in the field but not cached yet; it becomes the logged-in
                    // state only after verifyBindCode succeeds.
                    if (!TextUtils.isEmpty(useInfoBean.userKey)) {
                        userInfo = useInfoBean;
                        // Closes the registration popup before opening the binding dialog
                        // prefilled with the same phone number.
                        bindPopup.dismiss();
                        showBindPhoneDialog(phoneNumber);
                    } else {
                        Toast.makeText(MyAccountActivity.this, useInfoBean.errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Object data) {
            }

        });
        ApiManager.getInstance(MyAccountActivity.this).requestGet(requestVo);
    }

    /**
     * Submits the code the user typed in the binding dialog together with the pending user's id
     * and key. Success is recognised only by errorMsg equalling the fixed success text, so any
     * other message is just toasted.
     */
    private void verifyBindCode(String phoneNumber, String code, final String userId, String userKey) {
        RequestVo requestVo = new RequestVo();
        requestVo.setMactivity(this);
        requestVo.setIsShowLoading(true);
        requestVo.setShouldCache(false);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userKey", userKey);
        map.put("userId", userId);
        map.put("mobileNo", phoneNumber);
        map.put("indentifyingCode", code);
        // Same type value that sendCheckCode sends, so the server pairs the verification with the
        // code it sent.
        map.put("type", "3");
        requestVo.setConvertBeanName("UseInfoBean");
        requestVo.setMap(map);
        requestVo.setRequestUrl("https://api.lottery.example/gjuser/bindphoneno/0/validateCodeOfBindMebile.shtml");
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {

            @Override
            public void onCache(Object data) {

            }

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    UseInfoBean bean = (UseInfoBean) data;
                    if (bean != null)
                        Toast.makeText(MyAccountActivity.this, bean.errorMsg, Toast.LENGTH_SHORT).show();
                    // On success the pending userInfo field, not this response bean, is cached and
                    // shown, while the report uses this response's userId and userName.
                    if (bean.errorMsg.equals("绑定成功")) {
                        CacheManager.getInstance(MyAccountActivity.this).put("islogin", userInfo);
                        bindDialog.dismiss();
                        updateLoginState(userInfo);
                        // Reports the login with flag "1"; the exit branch in onClick reports "-1"
                        // for the same user.
                        AssetReader.report(MyAccountActivity.this, bean.userId, "1", bean.userName);
                        Log.i("MyAccountActivity", bean.toString());
                    }
                }
            }

            @Override
            public void onFailure(Object data) {
            }

        });
        ApiManager.getInstance(MyAccountActivity.this).requestGet(requestVo);
    }

    /**
     * Each text is set only when its value is non-empty, so an empty field leaves whatever the
     * view already shows.
     */
    private void showUserInfo(UseInfoBean userInfo) {
        if (!TextUtils.isEmpty(userInfo.userName)) {
            nameText.setText(userInfo.userName);
        }
        if (!TextUtils.isEmpty(userInfo.userBalance)) {
            balanceText.setText("我的余额：" + userInfo.userBalance);
        }
        if (!TextUtils.isEmpty(userInfo.userScore)) {
            integralText.setText("我的积分：" + userInfo.userScore);
        }
    }

    /**
     * Each call drops the previous dialog reference and builds a fresh dialog, so its listeners
     * always close over the current activity state.
     */
    private void showBindPhoneDialog(String phoneNumber) {
        if (bindDialog != null) {
            bindDialog = null;
        }
        // Without a pending user there is no userKey or userId to send, so no dialog is shown.
        if (bindDialog == null && userInfo != null) {
            bindDialog = new com.melvezo.lottery.dialog.BindPhonePopup(this, phoneNumber);
            bindDialog.setListener(new com.melvezo.lottery.dialog.BindPhonePopup.BindPhoneListener() {
                @Override
                public void onSendCode(String number) {
                    // Reads userInfo at click time, so the key sent matches whichever user most
                    // recently reached the binding step.
                    sendCheckCode(userInfo.userKey, number);
                }

                @Override
                public void onConfirm(String phoneNumber, String code) {
                    verifyBindCode(phoneNumber, code, userInfo.userId, userInfo.userKey);
                }

            });
            bindDialog.showAtCenter(loggedInLayout);
        }
    }

    /**
     * Asks the server to send a check code to the phone number and toasts whatever errorMsg comes
     * back, whether it reports success or an error.
     */
    private void sendCheckCode(String userKey, String phoneNumber) {
        RequestVo requestVo = new RequestVo();
        requestVo.setMactivity(this);
        requestVo.setIsShowLoading(true);
        requestVo.setShouldCache(false);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userKey", userKey);
        map.put("mobileNo", phoneNumber);
        map.put("type", "3");
        requestVo.setConvertBeanName("UseInfoBean");
        requestVo.setMap(map);
        requestVo.setRequestUrl("https://api.lottery.example/html5/passport/sendCheckCode.shtml");
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {

            @Override
            public void onCache(Object data) {

            }

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    UseInfoBean bean = (UseInfoBean) data;
                    if (bean != null)
                        Toast.makeText(MyAccountActivity.this, bean.errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object data) {
            }

        });
        ApiManager.getInstance(MyAccountActivity.this).requestGet(requestVo);
    }


    private String toUnicodeEscape(String src) {
        StringBuffer tmp = new StringBuffer();
        for (int i = 0; i < src.length(); i++) {
            tmp.append(String.format("\\u%04x", (int) src.charAt(i)));
        }
        return tmp.toString();
    }

    /**
     * login
     */
    private void loginWithPassword(final String userName, String password) {
        RequestVo requestVo = new RequestVo();
        requestVo.setMactivity(this);
        requestVo.setIsShowLoading(false);
        requestVo.setShouldCache(false);
        Map<String, String> map = new HashMap<String, String>();
        // A name with at least one char in the range checked by containsChinese is sent fully
        // escaped; any other name is sent as typed.
        if (containsChinese(userName)) {    //如果存在中文
            map.put("username", toUnicodeEscape(userName));
        } else
            map.put("username", userName);
        // The password goes under the key "changedPassword", hashed with the same shortMd5 used at
        // registration.
        map.put("changedPassword", HashUtils.shortMd5(password));
        map.put("platform", "210");
        map.put("channelNo", "cyf_2016");
        requestVo.setConvertBeanName("UseInfoBean");
        requestVo.setMap(map);
        requestVo.setRequestUrl("https://api.lottery.example/gjuser/login/0/servantLogin.shtml");
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onCache(Object data) {

            }

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    UseInfoBean userInfoBean = (UseInfoBean) data;
                    Logger.log("MyAccountActivity", "登陆请求回来的数据是" + userInfoBean.toString());
                    if (userInfoBean != null) {
                        if (!TextUtils.isEmpty(userInfoBean.userKey)) {
                            // A null or blank userMobile sends the user to binding with the typed
                            // login name as the prefilled number; only an account with a mobile
                            // number is cached and shown right away.
                            if (userInfoBean.userMobile == null || userInfoBean.userMobile.trim().equals("")) {  //若无手机号码
                                userInfo = userInfoBean;
                                showBindPhoneDialog(userName);
                            } else {
                                CacheManager.getInstance(MyAccountActivity.this).put("islogin", userInfoBean);
                                updateLoginState(userInfoBean);
                                AssetReader.report(MyAccountActivity.this, userInfoBean.userId, "1", userInfoBean.userName);
                            }
                        } else {
                            // An empty userKey means the login failed, and errorMsg carries the
                            // server's reason.
                            Toast.makeText(MyAccountActivity.this, userInfoBean.errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    Log.i("MyAccountActivity", userInfoBean.toString());
                }
            }

            @Override
            public void onFailure(Object data) {

            }

        });
        ApiManager.getInstance(MyAccountActivity.this).requestGet(requestVo);
    }

    /**
     * Returns true at the first char whose code lies in 19968 to 40869 inclusive and stops
     * scanning there. For "abc" every code is below 19968 (for example 'a' is 97), so it returns
     * false, and an empty string also returns false.
     */
    public boolean containsChinese(String src) {
        boolean ok = false;
        for (int index = 0; index < src.length(); index++) {
            char c = src.charAt(index);
            if (19968 <= c && c <= 40869) {
                ok = true;
                break;
            }
        }
        return ok;
    }

    /**
     * Rebuilds the login popup on every call. Its cancel path opens registration rather than just
     * closing, and its login path starts the password login.
     */
    private void showLoginDialog() {
        if (loginPopup != null) {
            loginPopup = null;
        }
        if (loginPopup == null) {
            loginPopup = new BindLoginPopup(this);
            loginPopup.setListener(new BindLoginPopup.LoginListener() {
                @Override
                public void onCancel() {
                    if (bindPopup != null) {
                        bindPopup = null;
                    }
                    if (bindPopup == null) {
                        // A new registration popup replaces any earlier reference each time the
                        // login popup is cancelled.
                        bindPopup = new BindPhonePopup(MyAccountActivity.this);
                        bindPopup.setBindListener(new OnPhoneBindListener() {
                            @Override
                            public void onBind(String phoneNumber, String password) {
                                registerAccount(phoneNumber, password);
                            }
                        });
                        bindPopup.showAt(loggedInLayout);
                    }
                }

                @Override
                public void onLogin(String phoneNumber, String password) {
                    loginWithPassword(phoneNumber, password);
                }
            });
            loginPopup.showAtCenter(loggedInLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_myaccount_btn_login:
                showLoginDialog();
                break;
            case R.id.act_myaccount_btn_exit:
                // The cached bean is read before the entry is cleared, because the logout report
                // needs its userId and userName.
                UseInfoBean userInfo = (UseInfoBean) CacheManager.getInstance(this).get("islogin");
                AssetReader.report(MyAccountActivity.this, userInfo.userId, "-1", userInfo.userName);
                // Storing null under "islogin" is what later makes onCreate treat the user as
                // logged out.
                CacheManager.getInstance(this).put("islogin", (Serializable) null);
                updateLoginState(null);
                break;
        }
    }


    /**
     * Registration form popup with phone and password fields; it validates the input and passes it
     * to OnPhoneBindListener, leaving the network call to the activity.
     */
    private class BindPhonePopup extends PopupWindow implements View.OnClickListener {

        private Context context;
        private View bindView;
        private OnPhoneBindListener bindListener;
        private TextView submitButton;
        private TextView cancelButton;
        private FocusImageView bindFocusImage;
        private EditText phoneInput;
        private EditText passwordInput;

        public BindPhonePopup(Context context) {
            super(context);
            this.context = context;
            initView();
            bindListeners();
        }

        private void bindListeners() {
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }

        /**
         * Inflates the form and sizes the popup to wrap its content. The transparent background
         * drawable is set together with setFocusable(true), so the EditTexts can receive keyboard
         * input.
         */
        protected void initView() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            bindView = inflater.inflate(R.layout.pop_binging_phonetwo, null);
            phoneInput = (EditText) bindView.findViewById(R.id.pop_bingding_phonetwo_et_phone);
            passwordInput = (EditText) bindView.findViewById(R.id.pop_bingding_phonetwo_et_psw);
            submitButton = (TextView) bindView.findViewById(R.id.pop_bingding_phonetwo_btn_login);
            cancelButton = (TextView) bindView.findViewById(R.id.pop_bingding_phonetwo_btn_cancel);
            bindFocusImage = (FocusImageView) bindView.findViewById(R.id.pop_bingding_phonetwo_focusImageView);
            bindFocusImage.focusPadding = DisplayConfig.getInstance().getLargeTextSize();

            setContentView(bindView);
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setAnimationStyle(R.style.AnimationPreview);

            // MaxLengthWatcher is attached with 11 for the phone field and 15 for the password
            // field.
            phoneInput.addTextChangedListener(new MaxLengthWatcher(11, phoneInput));
            phoneInput.setOnFocusChangeListener(focusListener);
            passwordInput.addTextChangedListener(new MaxLengthWatcher(15, passwordInput));
            passwordInput.setOnFocusChangeListener(focusListener);
            submitButton.setOnFocusChangeListener(focusListener);
            cancelButton.setOnFocusChangeListener(focusListener);
        }

        public void showAt(View parent) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }

        public void setBindListener(OnPhoneBindListener bindListener) {
            this.bindListener = bindListener;
        }

        /**
         * Every field and button shares this listener, so the focus image is repositioned whenever
         * any of them gains focus, and losing focus is ignored.
         */
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bindFocusImage.setPos(v);
                }
            }
        };

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_bingding_phonetwo_btn_login:   //注册页面
                    // Checks run in order: empty phone, phone format, empty password, then
                    // password length. The first failing check shows a toast and returns without
                    // calling the listener.
                    String phone = phoneInput.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!PhoneValidator.isPhoneNumber(phone)) {
                        Toast.makeText(context, "您输入的手机号码格式不正确", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String pwd = passwordInput.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The check runs on the trimmed text, so "12345" (5 chars) is rejected, while
                    // "123456" passes.
                    if (pwd.length() < 6) {
                        Toast.makeText(context, "请设置6位以上的密码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Passes the trimmed values; the popup stays open until registerAccount
                    // dismisses it after a successful response.
                    if (bindListener != null) bindListener.onBind(phone, pwd);
                    break;
                case R.id.pop_bingding_phonetwo_btn_cancel:
                    dismiss();
                    break;
            }
        }

    }

    /**
     * Single callback from the inner registration popup to the activity.
     */
    private interface OnPhoneBindListener {
        public void onBind(String phoneNumber, String password);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The cast holds because onCreate set a BitmapDrawable. The background is detached before
        // recycling so the view keeps no reference to a recycled bitmap.
        if (rootLayout != null && rootLayout.getBackground() != null) {
            Bitmap bitmap = ((BitmapDrawable) rootLayout.getBackground()).getBitmap();
            rootLayout.setBackground(null);
            if (bitmap != null)
                bitmap.recycle();
        }

        // Only asks the VM to collect garbage; the collection may or may not run.
        System.gc();
    }
}
