/*
 * Fetches the locally stored tid through the PayHelperServcie extension service and returns null
 * when the lookup or the call fails.
 */
package com.alipay.mobile.security.otp.service.utils;

import com.alipay.android.app.helper.PayHelperServcie;
import com.alipay.mobile.framework.AlipayApplication;

public class TidHelper {

    public static String getTid4Location() {
        LogUtil.info("TidHelper", "getTid4Location");
        String tid = null;
        PayHelperServcie service = (PayHelperServcie) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PayHelperServcie.class.getName());
        try {
            // A null service or any failure inside loadLocalTid lands in the catch below and
            // leaves tid null, so callers must handle a null result.
            tid = service.loadLocalTid().getTid();
        } catch (Exception e) {
            LogUtil.error("TidHelper", "调用移动快捷获取tid 失败，可能未安装最新移动快捷", e);
        }

        return tid;
    }
}
