package com.alipay.mobile.monitor.util;

import android.content.Context;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.NetworkUtils;

/**
 * The network type as the monitor's logs name it ("WIFI", "4G", "3G", "2G"; "" when there is
 * none or it is unknown). The type is looked up at most once a second; in between, the last one
 * is given.
 */
public class NetUtils {

    private static volatile String sNetworkType = "";
    private static volatile long sLastTime = -1;

    public static String getNetworkTypeOptimized() {
        long now = SystemClock.elapsedRealtime();
        if (sLastTime < 0 || now - sLastTime > 1000) {
            sLastTime = now;
            try {
                Context context = LoggerFactory.getLogContext().getApplicationContext();
                switch (NetworkUtils.getNetworkType(context)) {
                    case 3:
                        sNetworkType = "WIFI";
                        break;
                    case 4:
                        sNetworkType = "4G";
                        break;
                    case 2:
                        sNetworkType = "3G";
                        break;
                    case 1:
                        sNetworkType = "2G";
                        break;
                    default:
                        sNetworkType = "";
                        break;
                }
            } catch (Throwable e) {
                sNetworkType = "";
            }
        }
        return sNetworkType;
    }
}
