package com.melvezo.lottery.util;

import com.melvezo.lottery.LotteryApplication;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * The file the update package is downloaded to, in the app's files folder.
     */
    public static File getApkFile(String apkName) {
        return new File(LotteryApplication.getInstance().getFilesDir(), apkName + ".apk");
    }
}
