package com.alipay.mobile.common.download;

import android.text.TextUtils;

import com.alipay.mobile.common.utils.FileUtils;

import java.io.File;

/** MD5 checks of downloaded files. */
public class Md5Utils {

    /** The MD5 of the file in lower-case hex; null when it can't be read. */
    public static String genFileMd5sum(File file) {
        return FileUtils.md5sum(file);
    }

    /** Whether the file's MD5 is the given one (case ignored). */
    public static boolean checkFileInMd5(String md5, File file) {
        String fileMd5 = genFileMd5sum(file);
        return !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(fileMd5);
    }
}
