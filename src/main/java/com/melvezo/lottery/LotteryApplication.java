/*
 * Application entry point: onCreate stores the running instance for getInstance, initialises
 * DisplayConfig with it, and turns off Umeng analytics debug mode.
 */
package com.melvezo.lottery;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.melvezo.lottery.util.DisplayConfig;

public class LotteryApplication extends Application {
    private static LotteryApplication instance;

    public LotteryApplication() {
    }

    /**
     * Returns null until onCreate has run.
     */
    public static LotteryApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        DisplayConfig.getInstance(instance);//初始化相关配置

        MobclickAgent.setDebugMode(false);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
