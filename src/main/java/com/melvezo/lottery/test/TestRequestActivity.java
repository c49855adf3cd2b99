/*
 * Activity that only runs the default creation and sets no content view.
 */
package com.melvezo.lottery.test;

import android.app.Activity;
import android.os.Bundle;

public class TestRequestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
