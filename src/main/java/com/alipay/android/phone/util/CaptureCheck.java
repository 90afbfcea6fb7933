package com.alipay.android.phone.util;

import android.os.Build;

/**
 * Whether the 3D view may take a screenshot (always: it reads its own frame) and record a video
 * (MediaMuxer, which a recording is written with, came with Android 4.3).
 */
public final class CaptureCheck {
    private CaptureCheck() {
    }

    public static boolean canCapture() {
        return true;
    }

    public static boolean canRecord() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
