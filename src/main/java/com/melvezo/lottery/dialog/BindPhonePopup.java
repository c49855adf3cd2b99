/*
 * Shows a centered popup for binding a phone number. The user enters a phone, requests an SMS code
 * and confirms with that code. Requesting a code validates the trimmed phone with PhoneValidator,
 * notifies the BindPhoneListener and starts a java.util.Timer. The timer posts message 0 once a
 * second to a Handler bound to the thread that built the popup. The Handler counts
 * countdownSeconds down from 90 with the code button disabled, then cancels the timer and
 * re-enables the button. dismiss stops any running timer. The fields codeSendable,
 * countdownSeconds and the timer pair carry the countdown state between ticks.
 */
package com.melvezo.lottery.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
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
import com.melvezo.lottery.util.MaxLengthWatcher;
import com.melvezo.lottery.util.PhoneValidator;
import com.melvezo.lottery.view.FocusImageView;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhonePopup extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private EditText codeEdit;
    private TextView sendCodeButton;
    private TextView confirmButton;
    private EditText phoneEdit;
    private FocusImageView focusImage;
    private Context context;
    private String presetPhone;
    private BindPhoneListener listener;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Seconds left before the code can be requested again. The Handler resets it to 90 once it
     * reaches zero.
     */
    private int countdownSeconds = 90;
    /**
     * False while a countdown is running, true before the first request and after a countdown
     * ends.
     */
    public boolean codeSendable = true;
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus)
                BindPhonePopup.this.focusImage.setPos(v);
        }
    };
    // Ticks once a second; when the countdown runs out the code button becomes usable again
    private Handler handler = new Handler(new Handler.Callback() {
        // Runs on the Handler's thread rather than the Timer's background thread, so it may update
        // the button.
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Trace: the first tick arrives at once, shows 90 and decrements to 89. Each
                    // later tick shows one less. The 90th tick shows 1 and leaves 0, so the 91st
                    // tick takes this branch, about 90 seconds after the request.
                    if (BindPhonePopup.this.countdownSeconds <= 0) {
                        BindPhonePopup.this.countdownTimer.cancel();
                        BindPhonePopup.this.countdownTimer = null;
                        BindPhonePopup.this.countdownTask = null;
                        BindPhonePopup.this.codeSendable = true;
                        // The reset makes the next request start from a full 90 seconds.
                        BindPhonePopup.this.countdownSeconds = 90;
                        BindPhonePopup.this.sendCodeButton.setText("重新获取");
                        BindPhonePopup.this.sendCodeButton.setEnabled(true);
                    } else if (BindPhonePopup.this.sendCodeButton != null) {
                        BindPhonePopup.this.sendCodeButton.setText(BindPhonePopup.this.countdownSeconds + "s重新获取");
                        BindPhonePopup.this.countdownSeconds--;
                        BindPhonePopup.this.codeSendable = false;
                        BindPhonePopup.this.sendCodeButton.setEnabled(false);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * phone may be null. When it is given, it is trimmed and prefilled into the phone field.
     * updateCodeButton needs the views that initViews finds, so the order matters.
     */
    public BindPhonePopup(Context context, String phone) {
        super(context);
        this.context = context;
        presetPhone = phone;
        initViews();
        updateCodeButton();
    }

    /**
     * During construction codeSendable is still true, so the code button gets the click listener.
     * The confirm button is wired in every case.
     */
    private void updateCodeButton() {
        if (codeSendable) {
            sendCodeButton.setOnClickListener(this);
        } else if (countdownSeconds == 0) {
            sendCodeButton.setText("重新获取验证码");
        }
        confirmButton.setOnClickListener(this);
    }

    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_bind_phone, null);
        codeEdit = (EditText) contentView.findViewById(R.id.pop_bingd_phone_et_code);
        sendCodeButton = (TextView) contentView.findViewById(R.id.pop_bingd_phone_btn_code);
        confirmButton = (TextView) contentView.findViewById(R.id.pop_bind_phone_over);
        phoneEdit = (EditText) contentView.findViewById(R.id.pop_bingding_phonetwo_et_phone);
        focusImage = (FocusImageView) contentView.findViewById(R.id.pop_bingding_login_focusImageView);
        focusImage.focusPadding = DisplayConfig.getInstance().getLargeTextSize();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimationPreview);
        // Attaches a MaxLengthWatcher with a limit of 11 to the phone field.
        phoneEdit.addTextChangedListener(new MaxLengthWatcher(11, phoneEdit));
        phoneEdit.setOnFocusChangeListener(focusListener);
        sendCodeButton.setOnFocusChangeListener(focusListener);
        codeEdit.setOnFocusChangeListener(focusListener);
        confirmButton.setOnFocusChangeListener(focusListener);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The preset phone is set after the watcher is attached, so the watcher also sees the
        // prefilled text.
        if (presetPhone != null) {
            phoneEdit.setText(presetPhone.trim());
        }
    }

    public void showAtCenter(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Cancelling here stops further ticks once the popup is closed.
     */
    @Override
    public void dismiss() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.dismiss();
    }

    public void setListener(BindPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons read the phone, so it is trimmed once here.
        String phone = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            // Confirm checks only the code, not the phone. The popup stays open after onConfirm,
            // so the listener decides when to dismiss it.
            case R.id.pop_bind_phone_over:
                String smsCode = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (listener != null) {
                    listener.onConfirm(phone, smsCode);
                    break;
                }
                break;
            case R.id.pop_bingd_phone_btn_code:
                // The phone is checked first for emptiness and then for format. Each failure shows
                // its own toast and starts no countdown.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!PhoneValidator.isPhoneNumber(phone)) {
                    Toast.makeText(context, "您输入的手机号码格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown starts even when no listener is set.
                    if (listener != null) {
                        listener.onSendCode(phone);
                    }
                    Toast.makeText(context, "获取验证码", Toast.LENGTH_SHORT).show();
                    // Any earlier timer is cancelled, so only one timer posts ticks.
                    // countdownSeconds is not reset here, so the new timer continues from the
                    // current value.
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    countdownTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    };
                    countdownTimer = new Timer();
                    // A zero delay makes the first tick immediate, so the label changes at once.
                    // The 1000 ms period gives one tick per second.
                    countdownTimer.schedule(countdownTask, 0, 1000);
                }
                break;
        }
    }

    /**
     * Implemented by the caller. onSendCode gets a phone that passed PhoneValidator. onConfirm
     * gets the trimmed phone and a non-empty trimmed code.
     */
    public interface BindPhoneListener {
        void onConfirm(String phone, String code);

        void onSendCode(String phone);
    }
}
