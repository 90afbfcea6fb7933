/*
 * Converts the nanosecond wait times of home cache loading to milliseconds and reports them:
 * reportWaitTime always sends a performance record, while checkCacheWaitTime reports only waits
 * over 5 seconds and, in debug builds, also shows a toast.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.cache;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class CacheReporter {

    /**
     * param1 carries the cache wait and param2 the executor queue wait, both in ms.
     */
    public static void reportWaitTime(long cacheWaitTime, long threadEclipseTime) {
        double cacheTime = nsToMs(cacheWaitTime);
        double eclipseTime = nsToMs(threadEclipseTime);
        O2OLog.getInstance().debug("MIST-Home", String.format("cacheWaitTime : %s[ms], threadEclipseTime: %s[ms]",
            cacheTime, eclipseTime));
        Performance extPerformance = new Performance();
        extPerformance.setSubType("O2O_HOME_CACHE_WAIT_TIME");
        extPerformance.setParam1(String.valueOf(cacheTime));
        extPerformance.setParam2(String.valueOf(eclipseTime));
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, extPerformance);
    }

    public static double nsToMs(long cacheWaitTime) {
        // Floating-point division keeps fractions; for example, 2500000 ns gives 2.5 ms.
        return cacheWaitTime / 1000000.0;
    }

    public static void checkCacheWaitTime(long threadEclipseTime) {
        double eclipseTime = nsToMs(threadEclipseTime);
        // 5000 ms is a queue wait above 5000000000 ns.
        if (eclipseTime > 5000) {
            if (CommonUtils.isDebug) {
                // Posted to the main looper because this is called from the cache worker thread,
                // and a toast needs a looper thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AlipayApplication.getInstance().getApplicationContext(), "[DEBUG]:加载缓存线程池等待时间超过5s!!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            Map<String, String> args = new HashMap<String, String>();
            args.put("time", String.valueOf(eclipseTime));
            LoggerFactory.getMonitorLogger().keyBizTrace("BIZ_O2O", "HOME_CACHE",
                "HOME_CACHE_WAIT_LONG", args);
        }
    }
}
