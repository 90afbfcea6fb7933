package com.alipay.android.phone.o2o.maya.util;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;

/**
 * Maya's links to the o2o common code.
 */
public class CommonUtils {

    /** Debug builds log more. */
    public static final boolean isDebug = com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils.isDebug;

    /**
     * The url with the front page's dtLogMonitor merged into its own.
     */
    public static String mergeDtLogMonitor(String url) {
        return AlipayUtils.mergeDtLogMonitor(url);
    }
}
