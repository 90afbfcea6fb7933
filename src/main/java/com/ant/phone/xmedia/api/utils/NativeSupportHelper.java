package com.ant.phone.xmedia.api.utils;

import com.alipay.android.phone.falcon.arplatform.FalconNativeSupportHelper;

/**
 * Whether this device may run the media engine's NEON native code: the same local check the
 * falcon engines make (the device's NEON black list and the local disable file).
 */
public class NativeSupportHelper {

    public static boolean a() {
        return FalconNativeSupportHelper.isDeviceSupportNEONProcess();
    }
}
