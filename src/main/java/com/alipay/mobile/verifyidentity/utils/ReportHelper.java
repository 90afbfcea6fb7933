package com.alipay.mobile.verifyidentity.utils;

import android.content.Context;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

/**
 * The switches the server side sets for the verification ("Y" turns one on), read from the
 * program's config service under the switch's name.
 */
public class ReportHelper {

    private static final String TAG = "ReportHelper";

    /** The safe-area step gathers its location through the old location proxy. */
    public static final String oldLocSZ = "VI_SAFEZONE_OLD_LOCATION";
    /** Certificate commands go to the hardware certificate. */
    public static final String beHCert = "VI_BE_HARDWARE_CERT";

    /** The switch's value ("" when it is not set). */
    public static String getReportFlag(String key) {
        try {
            ConfigService config = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            String value = config == null ? null : config.getConfig(key);
            return value == null ? "" : value;
        } catch (Throwable e) {
            VerifyLogCat.w(TAG, "switch " + key + " unreadable", e);
            return "";
        }
    }

    /** The switch's value for a page ("" when it is not set). */
    public static String getReportFlag(Context context, String key) {
        return getReportFlag(key);
    }
}
