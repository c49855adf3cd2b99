/*
 * Shows the activity_qrcode layout and has no other behavior.
 */
package com.melvezo.lottery.activity;

import android.os.Bundle;

import com.melvezo.lottery.R;

public class QRCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
    }
}
