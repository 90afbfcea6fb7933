package com.alipay.mobile.healthcommon.stepcounter;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.H5Plugin.H5HealthKitPlugin;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Runs step commands sent through sendCommand. As an IntentService it handles intents one at a
 * time off the main thread and stops itself once the queue is empty.
 */
public class APMainStepService extends IntentService {
    /**
     * Built once in the static block, so each sendCommand only has to create the JoinPoint.
     */
    private static final JoinPoint.StaticPart startServicePoint;

    static {
        Factory factory = new Factory("APMainStepService.java", APMainStepService.class);
        startServicePoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "startService", "android.content.Context", "android.content.Intent",
                "arg0", "", "android.content.ComponentName"), 102);
    }

    public APMainStepService() {
        // The simple class name becomes the worker thread name.
        super(APMainStepService.class.getSimpleName());
    }

    /**
     * Stores state under the "cmd" extra, which onHandleIntent matches against. msg is used only
     * as the log prefix if starting the service throws, and that failure is not rethrown.
     */
    public static void sendCommand(Context context, String state, String msg) {
        Intent service = new Intent(context, APMainStepService.class);
        Bundle arguments = new Bundle();
        arguments.putString("cmd", state);
        service.putExtras(arguments);
        try {
            // startService is routed through the aspect center so it can be intercepted
            JoinPoint makeJP = Factory.makeJP(startServicePoint, null, context, service);
            AliAspectCenter.aspectOf().doAspect(new APMainStepService$AjcClosure1(new Object[]{context, service, makeJP}).linkClosureAndJoinPoint(16));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PedoMeter", msg + e);
        }
    }

    /**
     * The actual startService call, reached through APMainStepService$AjcClosure1 when the aspect
     * lets the call proceed.
     */
    static final ComponentName doStartService(Context c, Intent service) {
        return c.startService(service);
    }

    @Override // android.app.IntentService, android.app.Service
    public void onDestroy() {
        LoggerFactory.getTraceLogger().info("PedoMeter", "APMainStepService onDestroy");
        super.onDestroy();
    }

    @Override // android.app.IntentService
    protected void onHandleIntent(Intent intent) {
        // Every failure is logged and swallowed, so one bad command cannot take down the service.
        try {
            if (intent == null) {
                LoggerFactory.getTraceLogger().error("PedoMeter", "APMainStepService received a null intent, ignoring.");
                return;
            }
            Bundle arguments = intent.getExtras();
            if (arguments == null) {
                LoggerFactory.getTraceLogger().error("PedoMeter", "APMainStepService received a null bundle in intent, ignoring.");
                return;
            }
            // Commands other than the four below are ignored, and so is a missing "cmd".
            String value = arguments.getString("cmd");
            if (TextUtils.equals(value, "upload")) {
                APMainStepManager.getInstance(this).processStepList();
            } else if (TextUtils.equals(value, "no_permission")) {
                String manufacturer = Build.MANUFACTURER;
                if (!TextUtils.isEmpty(manufacturer)) {
                    if ("HUAWEI".equalsIgnoreCase(manufacturer)) {
                    }
                }
                APMainStepManager.getInstance(this).setAlert(true);
                LoggerFactory.getTraceLogger().info("PedoMeter", "APMainStepService setAlert true !");
            } else if (TextUtils.equals(value, "has_permission")) {
                APMainStepManager.getInstance(this).setAlert(false);
                LoggerFactory.getTraceLogger().info("PedoMeter", "APMainStepService setAlert false !");
            } else if (TextUtils.equals(value, "getSteps")) {
                // A negative count is not passed to the H5 listener. Nothing is delivered either
                // when no listener is set.
                int steps = APMainStepManager.getInstance(this).processStepList(true);
                LoggerFactory.getTraceLogger().info("PedoMeter", "APMainStepService H5 GETSTEPS : " + steps);
                H5HealthKitPlugin.GetStepsListener listener = H5HealthKitPlugin.getGetStepsListener();
                if (listener != null && steps >= 0) {
                    listener.onStepCount(steps);
                }
            }
        } catch (Throwable tr) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "error", tr);
        }
    }
}
