package com.alipay.android.phone.o2o.purchase.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.purchase.BuildConfig;

import java.util.HashMap;
import java.util.Map;

/** Helpers of the purchase pages: error logs, screen-reader texts, and opening a button's link. */
public class PurchaseUtil {

    public static String getBundleVersion() {
        return BuildConfig.BUNDLE_VERSION;
    }

    /**
     * Logs a failed business step of a page with its reason. The trailing arguments are key/value
     * pairs; a pair with an empty side is skipped.
     */
    public static void logBizError(String page, String logName, int actionType, String code, String msg, String... extra) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("PAGE", page);
        params.put("REASON_CODE", code);
        params.put("REASON_MSG", msg);
        if (extra != null) {
            for (int i = 0; i + 1 < extra.length; i += 2) {
                if (!TextUtils.isEmpty(extra[i]) && !TextUtils.isEmpty(extra[i + 1])) {
                    params.put(extra[i], extra[i + 1]);
                }
            }
        }
        MonitorBizLogHelper.bizLogMonitor(logName, actionType, params);
    }

    /** Gives the view the text a screen reader says for it (nothing for a missing view). */
    public static void setContentDesc(View view, String desc) {
        if (view != null) {
            view.setContentDescription(desc);
        }
    }

    /** A date range as a screen reader should say it: "a-b" reads as "a至b". */
    public static String formateDate(String date) {
        if (date == null) {
            return "";
        }
        return date.replace("-", "至");
    }

    /** Reports the click under the spm (when given) and opens the link. */
    public static void handleTransfer(Context context, String url, String spm, String objectId, String extra) {
        if (!TextUtils.isEmpty(spm)) {
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(objectId)) {
                params.put("objectId", objectId);
            }
            if (!TextUtils.isEmpty(extra)) {
                params.put("extra", extra);
            }
            SpmMonitorWrap.behaviorClick(context, spm, params);
        }
        if (!TextUtils.isEmpty(url)) {
            AlipayUtils.executeUrl(url);
        }
    }
}
