/*
 * A service that turns a reset request into a delayed restart of the app's processes. triggerReset
 * binds an explicit intent to this service; the intent carries the reset action and the entry
 * service's class name. Both onBind and onStartCommand check that action and hand the intent to
 * scheduleEntryRestart. scheduleEntryRestart posts a ProcessRestartRunnable to the main looper
 * once per process. The bind call is routed through AliAspectCenter.doAspect as a join point plus
 * an around-closure, and the closure calls bindService_aroundBody0 to do the real bind.
 */
package com.alipay.mobile.clean;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ProcResetService extends Service {

    public static final String INTENT_ACTION_RESET = "proc_reset";
    public static final String INTENT_ENTRY_SERVICE = "reset_entry_service";
    private static final JoinPoint.StaticPart bindServiceJoinPoint;
    /**
     * A static flag that is set on the first accepted request and never cleared in this class.
     * Only the first request with a non-empty entry name in a process schedules a restart, and
     * later ones are ignored.
     */
    private static boolean resetScheduled = false;

    static {
        // Builds the static join-point description of the Context.bindService call; triggerReset
        // uses it to create the runtime join point.
        Factory factory = new Factory("ProcResetService.java", ProcResetService.class);
        bindServiceJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "bindService", "android.content.Context",
                "android.content.Intent:android.content.ServiceConnection:int", "arg0:arg1:arg2", "", "boolean"), 40);
    }

    private static boolean isProcResetIntent(Intent intent) {
        // Null-safe: a null intent or an intent with another action is treated as not a reset
        // request.
        return intent != null && TextUtils.equals(intent.getAction(), INTENT_ACTION_RESET);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is enough to start the reset, because onBind gets the intent that triggerReset
        // sent. Returning null gives the caller no binder.
        if (isProcResetIntent(intent)) {
            scheduleEntryRestart(intent);
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (isProcResetIntent(intent)) {
            scheduleEntryRestart(intent);
        }
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY: if the system kills this service, it is not recreated with a null
        // intent.
        return START_NOT_STICKY;
    }

    private void scheduleEntryRestart(Intent intent) {
        String entry = intent.getStringExtra(INTENT_ENTRY_SERVICE);
        // A missing or empty entry name is ignored and does not set the flag, so a later valid
        // request can still schedule.
        if (!TextUtils.isEmpty(entry) && !resetScheduled) {
            resetScheduled = true;
            Handler handler = new Handler(Looper.getMainLooper());
            // The runnable runs on the main thread after 1000 ms and keeps this service as its
            // context.
            handler.postDelayed(new ProcessRestartRunnable(this, entry), 1000L);
        }
    }

    /**
     * The body the closure runs: the actual bindService call, whose boolean result is returned
     * through the closure.
     */
    static final boolean bindService_aroundBody0(Context context, Intent intent, ServiceConnection conn, int flags,
            JoinPoint joinPoint) {
        return context.bindService(intent, conn, flags);
    }

    /**
     * Builds an explicit intent to this same service with the reset action and the entry class's
     * name, then binds with flags 65. If the binding creates the service, onBind then schedules
     * the restart.
     */
    @SuppressWarnings({"unused"})
    public static void triggerReset(Context context, Class<? extends Service> entry) {
        Intent intent = new Intent(context, ProcResetService.class);
        intent.setAction(INTENT_ACTION_RESET);
        intent.putExtra(INTENT_ENTRY_SERVICE, entry.getName());
        try {
            ServiceConnection conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // do nothing
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // do nothing
                }
            };
            // flags 65 = BIND_AUTO_CREATE | BIND_IMPORTANT
            JoinPoint joinPoint = Factory.makeJP(bindServiceJoinPoint, null, context,
                    new Object[]{intent, conn, Conversions.intObject(65)});
            AliAspectCenter center = AliAspectCenter.aspectOf();
            // The slot order here must match the casts in ProcResetService$AjcClosure1.run
            // (context, intent, connection, flags, join point).
            Object[] closureState = {context, intent, conn, Conversions.intObject(65), joinPoint};
            Conversions.booleanValue(center.doAspect(new ProcResetService$AjcClosure1(closureState)
                    .linkClosureAndJoinPoint(16)));
        } catch (Throwable t) {
            // Any failure while binding is only logged; there is no retry.
            LoggerFactory.getTraceLogger().warn("ProcessReset", t);
        }
    }

}
