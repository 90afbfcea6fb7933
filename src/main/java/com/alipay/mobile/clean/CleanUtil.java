/*
 * Stops every Service the current process has created, reading them by reflection from the
 * ActivityThread's service map.
 */
package com.alipay.mobile.clean;

import android.app.Service;

import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.Collection;
import java.util.Map;

public class CleanUtil {

    public static void stopAllServices() {
        try {
            Object currentActivityThread = ReflectUtil.invokeMethod("android.app.ActivityThread", "currentActivityThread");
            Map mServices = (Map) ReflectUtil.getFieldValue(currentActivityThread, "mServices");
            Collection<Service> values = mServices.values();
            // Calls stopSelf on each service. Any failure, including a missing map, is logged and
            // ends the loop.
            for (Service service : values) {
                service.stopSelf();
                TraceLogger.w("ProcessReset", "stop service:" + service.getClass().getName());
            }
        } catch (Throwable e) {
            TraceLogger.w("ProcessReset", e);
        }
    }

}
