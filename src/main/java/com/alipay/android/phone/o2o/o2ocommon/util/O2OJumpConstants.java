package com.alipay.android.phone.o2o.o2ocommon.util;

import android.content.Context;

/**
 * Opening a link from a local-services page: a scheme goes to the scheme service, a web address
 * to the H5 container (AlipayUtils.executeUrl tells them apart).
 */
public class O2OJumpConstants {

    public static void jump(Context context, String url) {
        AlipayUtils.executeUrl(url);
    }
}
