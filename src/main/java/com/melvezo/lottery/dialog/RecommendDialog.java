/*
 * Shows a dialog that can display a QR code generated from a URL. create builds the dialog and
 * stores both the dialog and its double_info_view TextView in static fields. getInfoView therefore
 * returns the text view of the most recently created dialog. The constructor casts the context to
 * Activity, so an Activity context is required.
 */
package com.melvezo.lottery.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.util.ViewAnimationUtils;

public class RecommendDialog extends Dialog {
    private static RecommendDialog instance;
    private static TextView infoView;
    private Activity activity;

    public RecommendDialog(Context context, int theme) {
        super(context, theme);
        this.activity = (Activity) context;
    }

    /**
     * Converts a dimension resource to whole pixels for the current display.
     */
    private int getDimenPixels(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    public static TextView getInfoView() {
        return infoView;
    }

    public static RecommendDialog create(Context context) {
        instance = new RecommendDialog(context, R.style.lotto_pay_dialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.recemend_dialog_layout, null);
        infoView = (TextView) rootView.findViewById(R.id.double_info_view);
        instance.setContentView(rootView);
        return instance;
    }

    /**
     * A null or empty url leaves the image unchanged. Otherwise the bitmap is generated at the
     * px250 dimension and placed in iv_alipay.
     */
    public void showQrCode(String url) {
        if (!TextUtils.isEmpty(url)) {
            Bitmap qrBitmap = ViewAnimationUtils.createQrCode(url, getDimenPixels(R.dimen.px250));
            ((ImageView) findViewById(R.id.iv_alipay)).setImageBitmap(qrBitmap);
        }
    }

    /**
     * Back simply dismisses the dialog.
     */
    public void onBackPressed() {
        dismiss();
    }
}
