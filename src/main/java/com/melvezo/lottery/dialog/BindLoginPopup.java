/*
 * Shows a focusable popup, centered with showAtCenter, that collects an account and a password. A
 * FocusImageView marker follows whichever field or button gains focus. The constructor inflates
 * the layout and wires the focus listeners, then attaches click handling to both buttons. A login
 * click checks that both trimmed fields are non-empty, then dismisses the popup and hands the
 * values to the LoginListener. Cancel dismisses the popup and calls onCancel. The listener is
 * supplied separately through setListener and is read only when a button is clicked.
 */
package com.melvezo.lottery.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvezo.lottery.R;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.view.FocusImageView;

public class BindLoginPopup extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView loginButton;
    private TextView cancelButton;
    private FocusImageView focusImage;
    private Context context;
    private LoginListener listener;
    /**
     * Shared by both fields and both buttons, so the marker moves to each control as it gains
     * focus. Losing focus is ignored, because the next focused control moves the marker anyway.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus)
                BindLoginPopup.this.focusImage.setPos(v);
        }
    };

    /**
     * initViews must run before bindEvents, since the click listeners go on buttons that are only
     * found during inflation.
     */
    public BindLoginPopup(Context context) {
        super(context);
        this.context = context;
        initViews();
        bindEvents();
    }

    private void bindEvents() {
        loginButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_binging_login, null);
        accountEdit = (EditText) contentView.findViewById(R.id.pop_bingding_login_et_account);
        passwordEdit = (EditText) contentView.findViewById(R.id.pop_bingding_login_et_psw);
        loginButton = (TextView) contentView.findViewById(R.id.pop_bingding_login_btn_login);
        cancelButton = (TextView) contentView.findViewById(R.id.pop_bingding_login_btn_cancel);
        focusImage = (FocusImageView) contentView.findViewById(R.id.pop_bingding_login_focusImageView);
        // The marker padding comes from the app-wide large text size, so it scales with the
        // display configuration.
        focusImage.focusPadding = DisplayConfig.getInstance().getLargeTextSize();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // setFocusable(true) lets the EditTexts inside the popup take focus and keyboard input.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimationPreview);
        cancelButton.setOnFocusChangeListener(focusListener);
        loginButton.setOnFocusChangeListener(focusListener);
        accountEdit.setOnFocusChangeListener(focusListener);
        passwordEdit.setOnFocusChangeListener(focusListener);
        // ADJUST_RESIZE resizes the popup window when the soft keyboard opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Zero offsets with CENTER gravity place the popup in the middle of the window that holds
     * parent.
     */
    public void showAtCenter(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Only the two buttons are registered with this handler, so only their ids are handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_bingding_login_btn_login:
                // The account is checked before the password is read, so when both are empty only
                // the account toast appears. Whitespace-only input counts as empty after trim.
                String account = accountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(context, "账号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (this.listener != null) {
                    // The popup is already closed when onLogin runs, and the listener receives the
                    // trimmed values.
                    dismiss();
                    listener.onLogin(account, password);
                    break;
                }
                break;
            // Cancel always leaves the popup dismissed, whether or not a listener is set. onCancel
            // is called only when a listener is present.
            case R.id.pop_bingding_login_btn_cancel:
                if (this.listener != null) {
                    dismiss();
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller. onLogin gets the trimmed, non-empty account and password, and
     * both callbacks run after the popup has been dismissed.
     */
    public interface LoginListener {
        void onCancel();

        void onLogin(String account, String password);
    }
}
