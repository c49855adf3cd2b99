package com.melvezo.lottery.callback;

/**
 * A tab page that takes the focus when the user moves down from the title bar.
 */
public interface FocusHost {
    void refreshData();
}
