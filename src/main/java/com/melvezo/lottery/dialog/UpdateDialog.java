/*
 * Offers an app update. It shows the installed version name, plus the new version name and notes
 * taken from the UpdateVersionBean. Confirming starts UpdateService with the download URL and
 * shows a toast. startDownload reads the URL only at click time, so setDownloadUrl must be called
 * before the user confirms. Either button closes the dialog, and a focus image follows whichever
 * button holds focus.
 */
package com.melvezo.lottery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvezo.lottery.R;
import com.melvezo.lottery.bean.UpdateVersionBean;
import com.melvezo.lottery.service.UpdateService;
import com.melvezo.lottery.util.ViewAnimationUtils;

public class UpdateDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
    private Context context;
    private UpdateVersionBean updateInfo;
    private String downloadUrl;
    private ImageView focusImage;

    public UpdateDialog(Context context, UpdateVersionBean updateInfo) {
        super(context, R.style.lotto_pay_dialog);
        this.updateInfo = updateInfo;
        this.context = context;
        // bindViews runs before setContentView and reads updateInfo, so updateInfo must be
        // non-null and carry data.
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.update_dialog_layout, null);
        bindViews(rootView);
        setContentView(rootView);
    }

    private void bindViews(View rootView) {
        ((TextView) rootView.findViewById(R.id.tv_current_version)).setText("目前版本：V" + getCurrentVersion());
        ((TextView) rootView.findViewById(R.id.tv_update_version)).setText("V" + updateInfo.getData().getVersionname());
        ((TextView) rootView.findViewById(R.id.tv_update_content)).setText(updateInfo.getData().getInfo());
        TextView confirmButton = (TextView) rootView.findViewById(R.id.tv_do);
        confirmButton.setOnClickListener(this);
        confirmButton.setOnFocusChangeListener(this);
        TextView cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setOnFocusChangeListener(this);
        focusImage = (ImageView) rootView.findViewById(R.id.iv_focus);
    }

    /**
     * Returns the installed versionName, or "1.0" if the package lookup throws.
     */
    private String getCurrentVersion() {
        String version = "1.0";
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_GIDS).versionName;
        } catch (Exception e) {
            return version;
        }
    }

    /**
     * Passes the URL under "downloadurl" and the fixed name "lottery_update" under "apkname".
     */
    private void startDownload() {
        Intent i = new Intent(context, UpdateService.class);
        i.putExtra("downloadurl", getDownloadUrl());
        i.putExtra("apkname", "lottery_update");
        context.startService(i);
        Toast.makeText(context, "升级包后台下载中...", Toast.LENGTH_SHORT).show();
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    /**
     * Every click dismisses the dialog. Only tv_do starts the download first.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_do:
                startDownload();
                break;
            default:
                break;
        }
        dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * On focus the image is moved to the button, passing 1, 200 and 30 to moveToView, and then
     * shown. On losing focus it is hidden.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ViewAnimationUtils.moveToView(focusImage, v, 1, 200, 30);
            focusImage.setVisibility(View.VISIBLE);
            return;
        }
        focusImage.setVisibility(View.INVISIBLE);
    }
}
