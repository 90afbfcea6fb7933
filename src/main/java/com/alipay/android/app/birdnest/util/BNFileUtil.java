package com.alipay.android.app.birdnest.util;

import android.text.TextUtils;

import java.io.File;

/** File helpers of the template apps' packages. */
public class BNFileUtil {

    /** True when the path names a file or folder that exists. */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
