/*
 * Starts the CubeKit engine once per process and passes the outcome to every listener that asked
 * for it. A call to setup does one of three things: it answers at once if the engine is already
 * loaded, joins the queue of a load in flight, or, as the caller that finds the queue empty,
 * builds the init config and calls CubeKit.init. The init callback drains the shared queue under
 * the class lock and notifies each waiter outside it. The loaded flag and the queue are both
 * guarded by CubeKitLoader.class.
 */
package com.alipay.mobile.nebulax.engine.cube2;

import android.app.Application;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antcube.handler.CKConfigHandler;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.cube.adapter.CubeEventListenerAdapter;
import com.alipay.mobile.nebulax.engine.cube.adapter.ExceptionHandlerAdapter;
import com.alipay.mobile.nebulax.engine.cube.adapter.HttpHandlerAdapter;
import com.alipay.mobile.nebulax.engine.cube.adapter.ImageLoaderHandler;
import com.alipay.mobile.nebulax.engine.cube.adapter.LogHandler;
import com.alipay.mobile.nebulax.engine.cube.adapter.PerformanceHandler;
import com.alipay.mobile.nebulax.engine.bridge.JsApiHandler2;
import com.antfin.cube.cubebridge.CubeKit;
import com.antfin.cube.cubebridge.api.CubeInitConfig;
import com.antfin.cube.platform.api.ICubeKitSDK;
import com.antfin.cube.platform.handler.CKException;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up CubeKit unless it has already been loaded, and reports the result to the given listener.
 */
public final class CubeKitLoader {
    public static ChangeQuickRedirect redirect;

    /**
     * Becomes true only when CubeKit reports a successful load and is never reset, so after that
     * setup skips init entirely; a load error leaves it false so a later call retries.
     */
    private static boolean initialized = false;

    /**
     * Listeners waiting for the CubeKit load that is in flight; guarded by CubeKitLoader.class.
     */
    private static final List<ICubeKitSDK.CubeKitLoadListener> pendingListeners = new ArrayList<>();

    /**
     * Takes a snapshot of the queue and empties it in one locked step, recording success first
     * when loaded is true. A setup call racing with the callback therefore either sees the flag
     * set or lands in a fresh queue. Callers iterate the copy after the lock is released, so
     * listener code never runs while the lock is held.
     */
    private static List<ICubeKitSDK.CubeKitLoadListener> takePendingListeners(boolean loaded) {
        synchronized (CubeKitLoader.class) {
            if (loaded) {
                initialized = true;
            }
            List<ICubeKitSDK.CubeKitLoadListener> waiting = new ArrayList<>(pendingListeners);
            pendingListeners.clear();
            return waiting;
        }
    }

    public static void setup(Application context, String v8LibPath, String cubeChunkPath, ICubeKitSDK.CubeKitLoadListener listener) {
        // When the patch hook reports isSupported, the whole setup body is skipped.
        if (PatchProxy.proxy(new Object[]{context, v8LibPath, cubeChunkPath, listener}, null, redirect, true,
                "setup(android.app.Application,java.lang.String,java.lang.String,com.antfin.cube.platform.api.ICubeKitSDK$CubeKitLoadListener)",
                new Class[]{Application.class, String.class, String.class, ICubeKitSDK.CubeKitLoadListener.class},
                void.class).isSupported) {
            return;
        }
        // A repeat call after success reports success to the new listener at once; one made while a
        // load is in flight waits for its result. Neither calls CubeKit.init a second time.
        boolean ready;
        synchronized (CubeKitLoader.class) {
            ready = initialized;
            if (!ready) {
                pendingListeners.add(listener);
                // Only the caller that made the queue size 1 goes on to start init. For example,
                // with three concurrent calls the second and third are queued and return here, and
                // all three are later notified by the one callback.
                if (pendingListeners.size() > 1) {
                    return;
                }
            }
        }
        if (ready) {
            // Runs on the caller's thread, outside the lock.
            listener.onCubeLoaded();
            NXLogger.d("NebulaXEngine.CubeSetup", "cube has setuped,return ");
            return;
        }

        NXLogger.d("NebulaXEngine.CubeSetup", "start setup cube");
        CubeInitConfig.Builder builder = new CubeInitConfig.Builder();
        builder.setJsApiHandler(new JsApiHandler2())
               .setImageLoaderHandler(new ImageLoaderHandler())
               .setRequestHandler(new HttpHandlerAdapter())
               .setExceptionHandler(new ExceptionHandlerAdapter())
               .setV8LibraryPath(v8LibPath)
               .setFramework(cubeChunkPath)
               .setLogHandler(new LogHandler())
               .setPerformanceHandler(new PerformanceHandler())
               .setEventHandler(new CubeEventListenerAdapter())
               .setConfigHandler(new CKConfigHandler());

        try {
        CubeKit.init(context, builder.build(), new ICubeKitSDK.CubeKitLoadListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public final void onCubeLoaded() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, "onCubeLoaded()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // Passing true sets the loaded flag in the same locked step that drains the queue.
                for (ICubeKitSDK.CubeKitLoadListener waiting : takePendingListeners(true)) {
                    waiting.onCubeLoaded();
                }
            }

            @Override
            public final void onCubeLoadError(CKException error) {
                if (PatchProxy.proxy(new Object[]{error}, this, redirect, false,
                        "onCubeLoadError(com.antfin.cube.platform.handler.CKException)",
                        new Class[]{CKException.class}, void.class).isSupported) {
                    return;
                }
                // Passing false leaves the flag unset and empties the queue, so the next setup
                // call becomes a new initiator and calls init again.
                for (ICubeKitSDK.CubeKitLoadListener waiting : takePendingListeners(false)) {
                    waiting.onCubeLoadError(error);
                }
            }
        });
        } catch (Throwable t) {
            // A failed start leaves no load in flight, so the next setup call tries init again.
            takePendingListeners(false);
            // Listeners already queued get no callback on this path, and the throwable propagates
            // to this caller.
            throw t;
        }

    }

}
