/*
 * Process-wide singleton that lazily picks one third-party pedometer on the first getPedometer
 * call and returns it on every later call. The choice is made once, under a lock, by testing
 * vendors in a fixed order; if none matches, later calls keep returning null.
 */
package com.alipay.mobile.healthcommon.sdk;

import android.content.Context;

import com.alipay.android.phone.businesscommon.healthcommon.util.CommonUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class PedometerFactory {
    private static volatile PedometerFactory instance;

    private HuaweiPedometer huaweiPedometer;
    
    private IPedometer pedometer;

    /**
     * Volatile so that a thread seeing true also sees the pedometer assigned before it under the
     * lock.
     */
    private volatile boolean initialized;

    private Context context;

    private PedometerFactory(Context context) {
        this.context = context;
    }

    public static PedometerFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (PedometerFactory.class) {
                if (instance == null) {
                    instance = new PedometerFactory(context);
                }
            }
        }
        return instance;
    }

    public final IPedometer getPedometer() {
        if (initialized == false) {
            synchronized (this) {
                if (initialized == false) {
                    LoggerFactory.getTraceLogger().info("PedometerFactory", "initThirdpartyPedometer");
                    
                    //按顺序选用第一个支持的计步器
                    if (XiaomiPedometer.isDeviceSupported()) {
                        pedometer = new XiaomiPedometer(context);
                    } else if (SamsungPedometer.isDeviceSupported()) {
                        pedometer = new SamsungPedometer(context);
                    } else if (MeizuPedometer.isDeviceSupported(context)) {
                        pedometer = new MeizuPedometer(context);
                    } else if (HuaweiPedometer.isDeviceSupported() && CommonUtils.isHuaweiSdkSwitchOn()) {
                        if (huaweiPedometer == null) {
                            huaweiPedometer = new HuaweiPedometer(context);
                        }
                        pedometer = huaweiPedometer;
                    } 
                    
                    // Set even when nothing matched, so the probes, including MeizuPedometer's
                    // provider query, never run again.
                    initialized = true;
                }
            }
        }
        return pedometer;
    }
    
}
