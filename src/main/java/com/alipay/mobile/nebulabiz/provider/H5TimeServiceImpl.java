/*
 * Supplies server time to the H5 layer by looking up the framework TimeService on each call and
 * delegating to it.
 */
package com.alipay.mobile.nebulabiz.provider;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.nebula.provider.H5TimeService;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5TimeServiceImpl implements H5TimeService{

	public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public long getServerTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getServerTime()", new Class[0], Long.TYPE);
        if (!proxyResult.isSupported) {
            TimeService timeService = (TimeService) H5Utils.findServiceByInterface(TimeService.class.getName());
            if (timeService != null) {
                return timeService.getServerTime();
            }
            // 0 is returned when no TimeService is registered, and callers get no other sign that
            // the lookup failed.
            return 0L;
        }
        return (Long) proxyResult.result;
    }

}
