/*
 * Process-wide singleton that binds to a system step service, starts or stops its counting, reads
 * today's base step and its time, then unbinds. bind() records the mode and binds asynchronously,
 * and the results appear later in the volatile fields baseStep and baseStepTime. Those fields hold
 * -2 until a reply has been read. The connection is created lazily, reused while a bind is
 * pending, and dropped by unbind() after each callback, so each completed round starts with a new
 * one.
 */
package com.alipay.mobile.healthcommon.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.alipay.android.phone.businesscommon.healthcommon.util.CommonUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.huawei.health.todaybasestep.IHwBaseStepManager;

/**
 * 华为底层步数计算类
 */
public class HuaweiBaseStepManager {

    /**
     * Volatile, together with the synchronized re-check in getInstance, so other threads see the
     * instance fully built. Only the Context passed on first creation is kept.
     */
    private static volatile HuaweiBaseStepManager instance = null;
    IHwBaseStepManager stepManager;
    public volatile long baseStep;
    public volatile long baseStepTime;
    /**
     * The connection callback reads this: 1 starts counting and reads the base step, and any other
     * value stops counting.
     */
    int bindMode = 1;
    private ServiceConnection connection;
    private Context context;

    private HuaweiBaseStepManager(Context ctx) {
        context = ctx;
        baseStep = -2;
        baseStepTime = -2;

    }

    public static HuaweiBaseStepManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized ( HuaweiBaseStepManager.class) {
                if (instance == null) {
                    instance = new HuaweiBaseStepManager(ctx);
                }
            }
        }
        return instance;
    }

    public final void unbind() {
        if (connection != null) {
            // Cleared first, so a second call after a failed unbind does nothing.
            ServiceConnection bound = connection;
            connection = null;
            context.unbindService(bound);
        }
    }

    static final boolean bindService(Context ctx, Intent intent,
                                         ServiceConnection connection, int flag) {
        return ctx.bindService(intent, connection, flag);
    }

    public final void bind(int flag) {
        // Set before binding so the callback sees the mode asked for in this call.
        bindMode = flag;
        LoggerFactory.getTraceLogger().info("HuaweiBaseStepManager", "bindService start");

        try {
            Intent intent = new Intent();
            intent.setPackage("com.huawei.systemserver");
            intent.setClassName("com.huawei.systemserver",
                    "com.huawei.systemserver.ihealth.todaybasestep.HwBaseStepManagerService");

            // Reused if a previous bind has not called back yet; unbind() sets it to null after
            // each callback.
            if (connection == null) {
                connection = new ServiceConnection() {
				    @Override
                    public final void onServiceConnected(ComponentName comp, IBinder iBinder) {
                        try {

                            stepManager = IHwBaseStepManager.Stub.asInterface(iBinder);
                            if (stepManager != null) {
                                if (bindMode == 1) {
                                    stepManager.startStepCounting();
                                    Bundle bundle = stepManager.getStepData(1);

                                    baseStep = bundle.getLong("TODAY_BASE_STEP");
                                    long receiveTime = bundle.getLong("TODAY_BASE_STEP_TIME");
                                    // A positive receiveTime is divided by 1,000,000 and shifted
                                    // by CommonUtils.getClockOffset(), which HuaweiPedometer logs
                                    // as bootTime. For example, 5,000,000,000 becomes 5,000 plus
                                    // that offset. Zero or negative values are stored unchanged.
                                    if (receiveTime > 0) {
                                        baseStepTime = receiveTime / 1000000L +  CommonUtils.getClockOffset();
                                    } else {
                                        baseStepTime = receiveTime;
                                    }

                                    LoggerFactory.getTraceLogger().info("HuaweiBaseStepManager", "initBaseStepValue,step=" +
                                            baseStep + ",receiveTime=" + receiveTime + ",baseStepTime=" + baseStepTime
                                            + ",flag=" + bindMode);
                                } else {
                                    stepManager.stopStepCounting();
                                }
                            }
                            // Unbinds after one exchange in either mode, so the service stays
                            // bound only for a single read or stop.
                            unbind();
                        }catch (Throwable e) {
                            LoggerFactory.getTraceLogger().info("HuaweiBaseStepManager",
                                    "initBaseStepValue,msg=" + e.getMessage());
                            unbind();
                        }
                    }

                    @Override
                    public final void onServiceDisconnected(ComponentName comp) {
                        stepManager = null;
                        unbind();
                    }
                };
            }

            HuaweiBaseStepManager.bindService(context, intent, connection,
                    Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            // Failures while building the intent or binding are only logged, and baseStep and
            // baseStepTime keep their previous values.
            LoggerFactory.getTraceLogger().info("HuaweiBaseStepManager",
                    "bindAidService error, msg=" + e.getMessage());
        }
    }
}
