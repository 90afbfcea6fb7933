package com.alipay.mobile.nebula.appcenter.util;

import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobileappconfig.core.model.hybirdPB.PackInfoReq;

/** Helpers of the app center: version order, native apps, its log lines. */
public class H5AppUtil {

    /** Compares dotted versions part by part: negative, zero or positive as v1 is lower, equal or higher. */
    public static int compareVersion(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An app of the client itself: the framework's table serves its id. */
    public static boolean isNativeApp(String appId) {
        MicroApplicationContext context = H5Utils.getMicroApplicationContext();
        return context != null && appId != null && context.findDescriptionByAppId(appId) != null;
    }

    /** An app id that the framework's table serves with the container's own H5 app (20000067 ...). */
    public static boolean isH5ContainerAppId(String appId) {
        MicroApplicationContext context = H5Utils.getMicroApplicationContext();
        ApplicationDescription description = context == null || appId == null ? null : context.findDescriptionByAppId(appId);
        return description != null && "com.alipay.mobile.nebulacore.wallet.H5Application".equals(description.getClassName());
    }

    /** The package request of the open platform's merged rpc for an app request: its fields as they are. */
    public static PackInfoReq getPkgReqFromAppReq(AppReq appReq) {
        PackInfoReq pkgReq = new PackInfoReq();
        if (appReq != null) {
            pkgReq.query = appReq.query;
            pkgReq.bundleid = appReq.bundleid;
            pkgReq.channel = appReq.channel;
            pkgReq.env = appReq.env;
        }
        return pkgReq;
    }

    /** A log line of the app center about an app. */
    public static void appCenterLog(String seedId, AppInfo appInfo, String message) {
        H5LogUtil.logNebulaTech(H5LogData.seedId(seedId)
                .param1().add(appInfo == null ? null : appInfo.app_id, null)
                .param2().add(appInfo == null ? null : appInfo.version, null)
                .param4().add(message, null));
    }
}
