/*
 * Checks whether the server time reported by the TimeService found through the application context
 * falls inside the inclusive range [minTime, maxTime].
 */
package com.alipay.mobile.scan.arplatform.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TimeService;

public class TimeUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean matchTimestamp(long minTime, long maxTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(minTime), new Long(maxTime)}, null, changeQuickRedirect, true, "matchTimestamp(long,long)", new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            TimeService timeService = (TimeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TimeService.class.getName());
            // When no TimeService is registered, the check fails.
            if (timeService == null) {
                return false;
            }
            long now = timeService.getServerTimeMayOffline();
            // Both ends count as inside: with min 100 and max 200, a time of 200 matches and 201
            // does not. If minTime exceeds maxTime, nothing matches.
            if (now < minTime || now > maxTime) {
                return false;
            }
            return true;
        }
        return ((Boolean) proxyResult.result).booleanValue();
    }
}
