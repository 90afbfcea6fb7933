/*
 * Sets up cross-process messaging for H5 pages on a dedicated HandlerThread named nebulaApp, whose
 * looper drives every handler registered here. Nothing is registered unless H5Service can be
 * found. In the main process it registers a request handler for the nebulaApp channel and a
 * service bean for H5IpcServer, plus the tiny-app IPC service when that class can be loaded by
 * reflection. In a tiny-app process it registers the response-side client on the same channel
 * instead. It then registers the normal and transparent lite-process activity classes that
 * H5Service lists.
 */
package com.alipay.mobile.nebulabiz.process;

import android.os.HandlerThread;
import android.os.Looper;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.process.H5EventHandler;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.process.handler.H5MainProcessCallback;
import com.alipay.mobile.nebulabiz.process.handler.H5MainProcessService;
import com.alipay.mobile.nebulabiz.process.handler.H5SubProcessCallback;
import com.alipay.mobile.nebulabiz.process.handler.H5SubProcessClient;

import java.lang.reflect.Method;

public class H5ProcessPipeline {
    private static final String TAG = "H5ProcessPipeline";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The registry that run and registerTinyAppIPC fill. It is supplied by the caller and never
     * replaced.
     */
    private H5EventHandler h5EventHandler;

    public H5ProcessPipeline(H5EventHandler h5EventHandler) {
        this.h5EventHandler = h5EventHandler;
    }

    /**
     * Loads the tiny-app IPC implementation by name and registers the singleton returned by
     * getInstance under the IPCMainProcessService interface name. Because reflection is used, this
     * code compiles without that module. When the module is absent, Class.forName throws and the
     * error is only logged.
     */
    private void registerTinyAppIPC() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerTinyAppIPC()", new Class[0], Void.TYPE).isSupported) {
            try {
                Method method = Class.forName("com.alipay.mobile.tinyappservice.ipc.IPCMainProcessServiceImpl").getMethod("getInstance", new Class[0]);
                method.setAccessible(true);
                // Class.forName(...).getName() yields the same name as the literal, but it also
                // fails when the interface class cannot be loaded, so no bean is registered in
                // that case.
                this.h5EventHandler.registerServiceBean(Class.forName("com.alipay.mobile.tinyappservice.ipc.IPCMainProcessService").getName(), method.invoke(null, new Object[0]));
            } catch (Throwable th) {
                H5Log.e(TAG, "registerTinyAppIPC...e=" + th);
            }
        }
    }

    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // getLooper blocks until the started thread has prepared its looper. The thread is not
            // quit here, so it keeps serving the registered handlers.
            HandlerThread handlerThread = new HandlerThread("nebulaApp");
            handlerThread.start();
            Looper looper = handlerThread.getLooper();
            H5Log.d(TAG, "registerReqBizHandler");
            H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
            if (h5Service == null) {
                H5Log.e(TAG, "h5Service == null");
                return;
            }
            // A process that is neither the main process nor a tiny-app process registers no biz
            // handler, but it still registers the activity classes below.
            if (H5Utils.isMainProcess()) {
                this.h5EventHandler.registerReqBizHandler("nebulaApp", new H5MainProcessService(looper, new H5MainProcessCallback()));
                this.h5EventHandler.registerServiceBean(H5IpcServer.class.getName(), new H5IpcServerImpl());
                registerTinyAppIPC();
            } else if (H5Utils.isInTinyProcess()) {
                this.h5EventHandler.registerRspBizHandler("nebulaApp", new H5SubProcessClient(looper, new H5SubProcessCallback()));
            }
            Class[] processH5Activity = h5Service.getProcessH5Activity();
            Class[] processH5TransActivity = h5Service.getProcessH5TransActivity();
            // Numbering is 1-based and kept separately per list: the first class of each array
            // gets index 1 and the second gets 2. The boolean flag tells the normal and the
            // transparent lists apart.
            if (processH5Activity != null) {
                for (int i = 0; i < processH5Activity.length; i++) {
                    this.h5EventHandler.registerLiteProcessActivityClass(processH5Activity[i], i + 1, false);
                }
            }
            if (processH5TransActivity != null) {
                for (int i = 0; i < processH5TransActivity.length; i++) {
                    this.h5EventHandler.registerLiteProcessActivityClass(processH5TransActivity[i], i + 1, true);
                }
            }
        }
    }
}
