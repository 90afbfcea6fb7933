/*
 * Reads the locally stored tid through the pay helper service registered with the micro
 * application context. It returns that value, or an empty string when no tid is stored or any step
 * throws; a thrown failure is logged as a warning.
 */
package com.alipay.mobile.verifyidentity.alipay.util;

import com.alipay.android.app.helper.PayHelperServcie;
import com.alipay.android.app.helper.Tid;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

public class TidHelper {
    private static final String TAG = TidHelper.class.getSimpleName();

    public static String getTid() {
        try {
            MicroApplicationContext applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            PayHelperServcie payHelperServcie = (PayHelperServcie) applicationContext.getExtServiceByInterface(PayHelperServcie.class.getName());
            Tid tid = payHelperServcie.loadLocalTid();
            if (tid != null) {
                return tid.getTid();
            }
        } catch (Throwable e) {
           VerifyLogCat.w(TAG, "tid获取失败", e);
        }

        // Callers get "" rather than null, both when loadLocalTid returns null and after a caught
        // exception.
        return "";
    }

}
