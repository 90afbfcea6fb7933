/*
 * Connects a JS debugger to a bound Android service. init() stores the context and a connection in
 * static fields shared by every method, then binds using the given intent. The connection's
 * callbacks set or clear the service interface. The read, write, peek, wait and detach callbacks
 * pass their arguments to that interface and return null, 0 or false when it is unset or a remote
 * call fails. release() unbinds through the stored context and connection and does nothing if
 * init() has not run.
 */
package com.alipay.birdnest.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.birdnest.birdnestsdk.IJsDebugService;

/**
 * jsDebugger Helper class to read/write data through IJsDebugService
 */
public class JsDebuggerHelper {

    private static final String TAG = "JsDebuggerHelper";

    // JS debugging
    protected static Context context;
    /**
     * Kept after binding so release() can pass this same instance to unbindService.
     */
    protected static ServiceConnection serviceConnection;
    /**
     * Set asynchronously when the binding connects and cleared on disconnect, so every callback
     * checks it for null before use.
     */
    protected static IJsDebugService jsDebugService;

    /**
     * Binds the JS debug service.
     */
    public static void init(Context context, Intent intent) {
        JsDebuggerHelper.context = context;
        JsDebuggerHelper.serviceConnection = new ServiceConnection() {
            // Clears only the service interface; the connection stays held so release() can
            // still unbind it.
            public final void onServiceDisconnected(final ComponentName name) {
                jsDebugService = null;
                FBLogger.d(TAG, "Binding - Service disconnected");
            }

            public final void onServiceConnected(final ComponentName name, final IBinder service) {
                // Get the debug service interface from the binder
                jsDebugService = IJsDebugService.Stub.asInterface(service);
                FBLogger.d(TAG, "Binding is done - Service connected");
            }
        };

        // Binding is skipped when an interface from an earlier bind is still held, but the new
        // connection object has already replaced the stored one.
        if (jsDebugService == null) {
            FBLogger.d(TAG, " bindService()");
            // BIND_AUTO_CREATE starts the service if needed; the interface arrives later through
            // onServiceConnected, not from this call.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            FBLogger.d(TAG, "after bindService()");
        }
    }

    public static void release() {
        if (serviceConnection != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // bound; it is logged and the reference is dropped either way.
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                FBLogger.e(TAG, e);
            }
            serviceConnection = null;
        }
    }

    /**
     * Sleeps about one second, then returns the service's read result, or null when no interface
     * is held or the remote call fails.
     */
    public static byte[] jsDebugReadCallback(long udata, int len) {

        // Wait 1s before reading
        final int maxWaitValue = 1000;
        int curWaitMs = 0;
        // The loop runs exactly once: curWaitMs goes from 0 to 1000, which reaches maxWaitValue,
        // and an interrupt is logged while the count still advances.
        while (curWaitMs < maxWaitValue) {
            try {
                FBLogger.d(TAG, "wait for jsDebugService available...");
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                FBLogger.e(TAG, e);
            }
            curWaitMs += 1000;
        }

        try {
            FBLogger.d(TAG, "jsDebugReadCallback udata:" + udata + " len:" + len);
            return jsDebugService == null ? null : jsDebugService.read(udata, len);
        } catch (RemoteException e) {
            FBLogger.e(TAG, e);
        }
        return null;

    }

    /**
     * Forwards the buffer and length to the service and returns its result, or 0 with no interface
     * or on RemoteException.
     */
    public static int jsDebugWriteCallback(byte[] buf, int len) {
        FBLogger.d(TAG, "jsDebugWriteCallback");
        try {
            return jsDebugService == null ? 0 : jsDebugService.write(buf, len);
        } catch (RemoteException e) {
            FBLogger.e(TAG, e);
        }
        return 0;
    }

    /**
     * Returns the service's peek result for udata, or 0 with no interface or on RemoteException.
     */
    public static int jsDebugPeekCallback(long udata) {
        FBLogger.d(TAG, "jsDebugPeekCallback");
        try {
            return jsDebugService == null ? 0 : jsDebugService.peek(udata);
        } catch (RemoteException e) {
            FBLogger.e(TAG, e);
        }
        return 0;
    }

    /**
     * Polls once per second for the interface, then delegates to the service's Wait; false if
     * still unbound or the remote call fails.
     */
    public static boolean jsDebugWaitCallback(long udata) {
        FBLogger.d(TAG, "jsDebugWaitCallback");

        // Wait for 30 seconds at most
        final int maxWaitValue = 30 * 1000;
        int curWaitMs = 0;
        // Ends as soon as the interface is set: a connection after 3 s gives three sleeps and
        // curWaitMs 3000; only sleep time is counted, up to 30 passes.
        while (jsDebugService == null && curWaitMs < maxWaitValue) {
            try {
                FBLogger.d(TAG, "wait for jsDebugService available...");
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                FBLogger.e(TAG, e);
            }
            curWaitMs += 1000;
        }

        try {
            return jsDebugService == null ? false : jsDebugService.Wait(udata);
        } catch (RemoteException e) {
            FBLogger.e(TAG, e);
        }
        return false;
    }

    /**
     * Does nothing without a bound interface; remote failures are only logged.
     */
    public static void jsDebugDetachCallback(long udata) {
        FBLogger.d(TAG, "jsDebugDetachCallback");
        try {
            if (jsDebugService != null) {
                jsDebugService.detach(udata);
            }
        } catch (RemoteException e) {
            FBLogger.e(TAG, e);
        }
    }
}
