/*
 * Receives broadcasts and compares the action with one fixed test action; a matching broadcast
 * runs no code.
 */
package com.melvezo.lottery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EnvsetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.melvezo.lottery.test.envset")) {
        }
    }

}
