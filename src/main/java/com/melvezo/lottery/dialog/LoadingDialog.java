/*
 * Builds a centered loading dialog through create. The dialog does not close on outside touches,
 * and the most recently created one is kept in a static field. dismiss also notifies an optional
 * DismissListener.
 */
package com.melvezo.lottery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.melvezo.lottery.R;

public class LoadingDialog extends Dialog {
    private static LoadingDialog instance = null;
    private Context context = null;
    private DismissListener dismissListener;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each call builds a new dialog and replaces the static instance.
     */
    public static LoadingDialog create(Context context) {
        instance = new LoadingDialog(context, R.style.CustomProgressDialog);
        instance.setContentView(R.layout.dl_loading_dialog_view);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        instance.setCanceledOnTouchOutside(false);
        return instance;
    }

    /**
     * The listener, when present, is called after the window is dismissed, on every dismiss call.
     */
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
        }
    }

    public void show() {
        super.show();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
