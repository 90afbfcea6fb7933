/*
 * A Runnable, posted by ProcResetService, that restarts the app around a named entry service. It
 * kills every running app process other than the current one, pauses, and binds the entry service
 * with the action "proc-restart". Then it stops all services and kills its own process. The bind
 * goes through AliAspectCenter.doAspect using a static join-point description and an
 * around-closure, and the closure calls bindService_aroundBody0 with this runnable and the reset
 * service.
 */
package com.alipay.mobile.clean;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ProcessRestartRunnable implements Runnable {
    /**
     * The context used for the system service, the package name and the bind call.
     */
    final ProcResetService resetService;
    /**
     * The fully qualified class name of the service to bind, resolved inside this app's package.
     */
    final String entryService;
    private static final JoinPoint.StaticPart bindServiceJoinPoint;

    ProcessRestartRunnable(ProcResetService service, String entryService) {
        this.resetService = service;
        this.entryService = entryService;
    }

    /**
     * The body the closure runs: the actual bindService call on the reset service.
     */
    static final boolean bindService_aroundBody0(ProcessRestartRunnable target, ProcResetService service, Intent intent, ServiceConnection conn, int flags, JoinPoint joinPoint) {
        return service.bindService(intent, conn, flags);
    }

    public void run() {
        try {
            // If ActivityManager is null, nothing is killed and the process keeps running.
            ActivityManager am = (ActivityManager)this.resetService.getSystemService("activity");
            if (am != null) {
                // kill every other process of the app
                List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
                if (list != null) {
                    String currentProc = LoggerFactory.getProcessInfo().getProcessName();
                    Iterator<RunningAppProcessInfo> iterator = list.iterator();

                    while(iterator.hasNext()) {
                        RunningAppProcessInfo proc = iterator.next();
                        // Processes are matched by name, so only the one named like the current
                        // process survives this loop.
                        if (!TextUtils.equals(currentProc, proc.processName)) {
                            Process.killProcess(proc.pid);
                            TraceLogger.w("ProcessReset", "kill process " + proc.processName);
                        }
                    }
                }

                try {
                    // A 200 ms pause between the kills and the rebind. An interrupt only cuts the
                    // pause short.
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    // ignore
                }

                // restart the entry service, then kill this process
                Intent service = new Intent();
                // An explicit component in this app's package. The flags 65 below are
                // BIND_AUTO_CREATE (1) together with BIND_IMPORTANT (64).
                service.setComponent(new ComponentName(this.resetService.getPackageName(), this.entryService));
                service.setAction("proc-restart");
                ServiceConnection conn = new EntryServiceConnection(this);
                JoinPoint joinPoint = Factory.makeJP(bindServiceJoinPoint, this, this.resetService, new Object[]{service, conn, Conversions.intObject(65)});
                AliAspectCenter center = AliAspectCenter.aspectOf();
                // The slot order must match the casts in ProcessRestartRunnable$AjcClosure1.run
                // (runnable, service, intent, connection, flags, join point).
                Conversions.booleanValue(center.doAspect((new ProcessRestartRunnable$AjcClosure1(new Object[]{this, this.resetService, service, conn, Conversions.intObject(65), joinPoint})).linkClosureAndJoinPoint(4112)));
                TraceLogger.w("ProcessReset", "do suicide.");
                CleanUtil.stopAllServices();
                // Kills the process right after asking to stop services, so this call is not
                // expected to return. System.exit runs only if the kill does not end the process
                // at once.
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        } catch (Throwable t) {
            // A throw at any earlier step is only logged and leaves this process alive.
            LoggerFactory.getTraceLogger().warn("ProcessReset", t);
        }

    }

    static {
        // Builds the static description of the bindService call on ProcResetService that the
        // runtime join point in run uses.
        Factory factory = new Factory("ProcResetService.java", ProcessRestartRunnable.class);
        bindServiceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "bindService", "com.alipay.mobile.clean.ProcResetService", "android.content.Intent:android.content.ServiceConnection:int", "service:conn:flags", "", "boolean"), 120);
    }
}
