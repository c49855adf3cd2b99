/*
 * Downloads an APK in the background and then opens the system installer for it. onStartCommand
 * reads the download URL and file name from the start intent and resolves the target file into the
 * shared apkFile field. It then streams the HTTP response into that file on a new thread. That
 * thread reports back through updateHandler, with message 0 for success and 1 for failure. The
 * handler runs installApk on success or shows a failure toast, and both paths end with stopSelf;
 * installApk first makes the file world-readable, then starts a VIEW activity for it.
 */
package com.melvezo.lottery.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.melvezo.lottery.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {


    /**
     * Target file of the current download. It is written in onStartCommand and read later by
     * installApk and makeApkReadable, so each start replaces the file that a pending success
     * message will install.
     */
    private File apkFile;

    /**
     * Created with the no-argument constructor while the service is built on the main thread, so
     * it is bound to the main looper. The download thread's messages are therefore handled on the
     * UI thread, where a Toast and startActivity can run.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 0 means the download finished; every other value is treated as failure.
            if (msg.what == 0) {
                //下载完成，点击安装
                installApk();
            } else {
                Toast.makeText(UpdateService.this, "升级失败", Toast.LENGTH_SHORT).show();
                stopSelf();
            }
        }
    };


    private void installApk() {
        makeApkReadable();
        Uri apkUri = Uri.fromFile(apkFile);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK, because there
        // is no calling activity task to join.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type is what routes the VIEW intent to the installer.
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        //下载完成后，自动跳出安装页面
        startActivity(installIntent);

        stopSelf();
    }

    /**
     * Runs chmod 644 on the downloaded file so the owner can write and everyone can read it,
     * letting the installer activity, which runs outside this app, open the file URI. If the
     * command cannot start, a failure message is posted.
     */
    private void makeApkReadable() {
        String[] command = {"chmod", "644", apkFile.getAbsolutePath()};
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            //如果发生异常，就直接提示失败
            updateHandler.sendEmptyMessage(1);
            stopSelf();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A restart after the process was killed brings no intent, so nothing to download.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Both extras, downloadurl and apkname, come from the caller; the local path is derived
        // from apkname by FileUtils.getApkFile.
        final String downloadUrl = intent.getStringExtra("downloadurl");
        String apkName = intent.getStringExtra("apkname");
        apkFile = FileUtils.getApkFile(apkName);
        // Network I/O runs on a separate thread because it is not allowed on the main thread;
        // results reach the service only through updateHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream os = null;
                HttpURLConnection httpUrlConn;
                try {
                    URL url = new URL(downloadUrl);

                    httpUrlConn = (HttpURLConnection) url.openConnection();
                    //设置字段信息
                    httpUrlConn.setRequestMethod("GET");
                    httpUrlConn.setDoOutput(false);
                    // Connect and read both time out after 10 seconds (10 * 1000 ms), so a stalled
                    // server ends in the catch block with a failure message.
                    httpUrlConn.setConnectTimeout(10 * 1000);
                    httpUrlConn.setReadTimeout(10 * 1000);
                    httpUrlConn.setRequestProperty("Connection", "Keep-Alive");
                    httpUrlConn.setRequestProperty("Accept-Language", "zh-CN");
                    httpUrlConn.setRequestProperty("Charset", "UTF-8");
                    httpUrlConn.setRequestProperty("Referer", url.toString());
                    httpUrlConn.setRequestProperty("Accept",
                            "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
                    httpUrlConn.connect();
                    is = httpUrlConn.getInputStream();
                    os = new FileOutputStream(apkFile);
                    // Copies the body in 10240-byte chunks until read returns -1 at end of stream,
                    // flushing each chunk to the file as it is written.
                    byte[] buffer = new byte[10240];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                        os.flush();
                    }
                    // Disconnect happens only on the success path; the finally block closes both
                    // streams in every case.
                    httpUrlConn.disconnect();
                    //下载完成，点击安装
                    updateHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    // Any exception, including a malformed URL, a timeout or a file error, is
                    // reported as failure.
                    updateHandler.sendEmptyMessage(1);
                    stopSelf();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            stopSelf();
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            stopSelf();
                        }
                    }
                }
            }
        }).start();

        // The base class's return value decides how the system restarts the service if its process
        // is killed.
        return super.onStartCommand(intent, flags, startId);
    }


}
