/*
 * Cleans up the web view's Service Worker data when a lite-process client is destroyed, choosing
 * one of two ways by the h5LiteProcessKillPolicy config. With the value "nebula" it deletes the
 * Service Worker folder under the per-process core_ucmobile_ app directory itself, depth first
 * through the private delete helper. With any other value it asks H5Service, on the main thread,
 * to clear the Service Worker for the onlineHost start parameter. The calling thread then blocks
 * on a ConditionVariable until that callback opens it or the configured delay runs out. Every
 * method first lets PatchProxy answer the call and returns early when it does.
 */
package com.alipay.mobile.nebulabiz.process;

import android.os.ConditionVariable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.io.File;

/**
 * Implements LiteProcessApi.LiteClient so the lite-process framework can call onClientDestory; the
 * class keeps no instance state.
 */
public class H5LiteClient implements LiteProcessApi.LiteClient {
    private static final String TAG = "H5LiteClient";
    /**
     * Passed to every PatchProxy.proxy call in this class; the original method body runs only when
     * the returned result is not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Removes a file or a whole directory tree depth first, because File.delete can only remove a
     * directory once it is empty. Each path is deleted only if H5FileUtil.checkPathValid accepts
     * it. A rejected child therefore leaves its parent non-empty, and the parent's delete then
     * fails without notice, since the boolean result of File.delete is not checked.
     */
    private static void delete(File file) {
        if (PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "delete(java.io.File)", new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        // A path that does not exist is skipped without logging.
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File file2 : file.listFiles()) {
                    delete(file2);
                }
            }
            String absolutePath = file.getAbsolutePath();
            if (H5FileUtil.checkPathValid(absolutePath)) {
                H5Log.d(TAG, "delete file valid " + absolutePath);
                file.delete();
            } else {
                H5Log.d(TAG, "delete file invalid " + absolutePath);
            }
        }
    }

    @Override
    public void onClientDestory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClientDestory()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The policy is compared ignoring case, so "Nebula" also selects the direct delete. Any
        // other value, and a missing one because equalsIgnoreCase(null) is false, falls through to
        // the H5Service way.
        if ("nebula".equalsIgnoreCase(NebulaBiz.getConfig("h5LiteProcessKillPolicy"))) {
            H5Log.d(TAG, "nebula way begin");
            try {
                // The lite-process id names the directory through Context.getDir with mode 0
                // (MODE_PRIVATE), which creates the directory if it is absent and adds the app_
                // prefix. For example, lpid 2 leads to app_core_ucmobile_2/Service Worker.
                String str = "" + LiteProcessApi.getLpid();
                if (!TextUtils.isEmpty(str)) {
                    File file = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getDir("core_ucmobile_" + str, 0), "Service Worker");
                    if (file.exists()) {
                        H5Log.d(TAG, "nebula way swDir.exists()");
                        delete(file);
                    } else {
                        H5Log.d(TAG, "nebula way !swDir.exists()");
                    }
                }
            } catch (Throwable th) {
                H5Log.e(TAG, th);
            }
            H5Log.d(TAG, "nebula way end");
            return;
        }
        H5Log.d(TAG, "ucapi way begin");
        final H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        H5EventHandlerService h5EventHandlerService = (H5EventHandlerService) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
        // Both services are needed: H5Service does the clearing and H5EventHandlerService supplies
        // the host. If either one is missing, there is neither cleanup nor wait.
        if (h5Service == null || h5EventHandlerService == null) {
            H5Log.e(TAG, "h5Service == null || h5EventHandlerService == null");
            return;
        }
        final String string = H5Utils.getString(h5EventHandlerService.getStartParams(), "onlineHost");
        // The config holds a number of milliseconds, as ConditionVariable.block expects. Without a
        // readable number the cleanup still runs but there is no wait.
        long parseLong;
        try {
            parseLong = Long.parseLong(NebulaBiz.getConfig("h5LiteProcessKillDelay"));
        } catch (NumberFormatException e) {
            H5Log.e(TAG, e);
            parseLong = -1;
        }
        H5Log.d(TAG, "ucapi way delay " + parseLong);
        // A new ConditionVariable is already closed. The close call makes that starting state
        // explicit before the main-thread task can open it.
        final ConditionVariable conditionVariable = new ConditionVariable();
        conditionVariable.close();
        // The clear call runs on the main thread. Its callback logs and opens the condition.
        H5Utils.runOnMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    // The callback may arrive later than this call returns. If it comes after the
                    // wait has timed out, open only sets the condition and nothing is waiting on
                    // it.
                    h5Service.clearServiceWorkerSync(string, new H5CallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCallBack(JSONObject jSONObject) {
                            if (!PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, "onCallBack(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                                H5Log.d(H5LiteClient.TAG, "ucapi way onCallBack");
                                conditionVariable.open();
                            }
                        }
                    });
                }
            }
        });
        // Wait up to the configured delay for the main-thread cleanup
        conditionVariable.block(parseLong);
        // Reached both when the callback opened the condition and when the delay elapsed. The
        // boolean returned by block is ignored, so both cases log alike.
        H5Log.d(TAG, "ucapi way end");
    }
}
