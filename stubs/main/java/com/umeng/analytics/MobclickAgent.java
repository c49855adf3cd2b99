package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK, which is not in the dependency set: only the member the
 * app calls, and it records nothing.
 */
public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }
}
