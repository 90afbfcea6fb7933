/*
 * Forwards value and event reports to an optional proxy set from outside. It does nothing while no
 * proxy is set, and anything the proxy throws is logged rather than rethrown to the caller.
 */
package com.alipay.android.cashier.h5container.framework.helpler;

import com.alipay.android.cashier.h5container.framework.app.H5StatisticProxy;

/**
 * Statistic impl
 */
public class StatisticHelper {
    private static H5StatisticProxy proxy;

    public static void setProxy(H5StatisticProxy p) {
        proxy = p;
    }

    public static void reportValue(String scene, String value, long id) {
        if (proxy != null) {
            try {
                proxy.reportValue(scene, value, id);
            } catch (Throwable th) {
                H5Log.logThrowable(th);
            }
        }
    }

    public static void reportEvent(String type, String code, String ctx) {
        if (proxy != null) {
            try {
                proxy.reportEvent(type, code, ctx);
            } catch (Throwable th) {
                H5Log.logThrowable(th);
            }
        }
    }

}
