/*
 * Fetches an app's details by RPC on a background executor and tells an H5AppErrorRpcListen
 * whether the app is usable and whether it is limited. When the RPC succeeds for a Nebula app, the
 * answer comes from a forced package update through H5AppProvider. In every other case,
 * H5OpenPlatResultRunnable turns the RPC model's success flag and error code into the same two
 * booleans. Both paths deliver on the activity's UI thread, and only while the activity is not
 * finishing.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.app.Activity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.openplatform.modle.RpcAppModle;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.nebula.appcenter.api.H5UpdateAppParam;
import com.alipay.mobile.nebula.callback.H5UpdateAppCallback;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.rpc.H5AppErrorRpcListen;
import com.alipay.mobile.nebulabiz.rpc.H5AppUpdateProvider;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.HashMap;
import java.util.Map;

public class H5AppUpdateProviderImpl implements H5AppUpdateProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public static String TAG = "H5AppUpdateProviderImpl";
    
    /**
     * 限制升级-通用code
     */
    public static final int LIMIT_CODE = 1002;
    /**
     * Second error code that, like LIMIT_CODE, makes H5OpenPlatResultRunnable report isLimit as
     * true.
     */
    public static final int APP_CENTER_CODE =  200301;

    @Override
    public void setH5AppUpdate(final Activity activity, final String appId, Map<String, String> h5InvokeInfoMap, final H5AppErrorRpcListen h5AppErrorRpcListen) {

        // When PatchProxy reports the call as supported by the handler in changeQuickRedirect,
        // that handler has done the work and the body is skipped; the same guard recurs in the
        // runnables and callback below.
        if (PatchProxy.proxy(new Object[]{activity, appId, h5InvokeInfoMap, h5AppErrorRpcListen}, this, changeQuickRedirect, false,
            "setH5AppUpdate(android.app.Activity,java.lang.String,java.util.Map,com.alipay.mobile.nebulabiz.rpc.H5AppErrorRpcListen)",
            new Class[]{Activity.class, String.class, Map.class, H5AppErrorRpcListen.class}, Void.TYPE).isSupported) {
            return;
        }
        // The RPC and the update run on the executor named URGENT, off the caller's thread, so
        // each result reaches the listener through activity.runOnUiThread.
        H5Utils.getExecutor("URGENT").execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A missing AppManageService leaves rpcAppModle null, which leads to the failure
                // branch and a (false, false) report.
                AppManageService appManageService = (AppManageService) NebulaBiz.findServiceByInterface(AppManageService.class.getName());
                RpcAppModle rpcAppModle = null;
                if (appManageService != null) {
                    rpcAppModle = appManageService.getAppByRpc(appId);
                }
                boolean success = rpcAppModle != null && rpcAppModle.isSuccess();
                if (success) {
                    // Only apps whose info marks them as Nebula apps go through the package
                    // update; other successful apps are answered at once with success true and
                    // isLimit taken from the error code.
                    boolean nebulaApp = rpcAppModle.getAppInfo() != null && rpcAppModle.getAppInfo().isNebulaApp();
                    if (nebulaApp) {
                        Map<String, String> appMap = new HashMap<>();
                        H5AppProvider provider = (H5AppProvider)H5Utils.getProvider(H5AppProvider.class.getName());
                        // The update request maps this single appId to the version that
                        // getWalletConfigNebulaVersion returns for it.
                        appMap.put(appId, provider.getWalletConfigNebulaVersion(appId));
                        H5UpdateAppCallback  callback = new H5UpdateAppCallback() {
                            @Override
                            public void onResult(final boolean success, final boolean isLimit) {
                                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Byte(isLimit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onResult(boolean,boolean)",
                                    new Class[]{boolean.class, boolean.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // The update outcome is dropped when there is no listener or no
                                // activity, or when the activity is finishing.
                                if (h5AppErrorRpcListen != null && activity != null && !activity.isFinishing()) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }
                                            H5Log.d(TAG, "success:"+success+" isLimit:"+isLimit);
                                            h5AppErrorRpcListen.getResultCallback(success, isLimit);
                                        }
                                    });
                                }
                            }
                        };
                        // A non-null x-nb-app-resp entry in the invoke info sets fromWholeNetwork;
                        // a null map counts as false.
                        boolean fromWholeNetwork = h5InvokeInfoMap != null && h5InvokeInfoMap.get("x-nb-app-resp") != null;
                        // Sets forceRpc and downLoadAmr to true and passes the callback that
                        // relays success and isLimit to the listener.
                        provider.updateApp(H5UpdateAppParam.newBuilder().setAppMap(appMap).setUpdateCallback(callback).
                            setFromWholeNetwork(fromWholeNetwork).setDownLoadAmr(true).setForceRpc(true).build());
                    } else if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new H5OpenPlatResultRunnable(h5AppErrorRpcListen, rpcAppModle));
                    }
                } else {
                    // Reached when the RPC returned null or an unsuccessful model; the runnable
                    // reports false, with isLimit decided by the error code when a model exists.
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new H5OpenPlatResultRunnable(h5AppErrorRpcListen, rpcAppModle));
                    }
                }
            }
        });
    }

    /**
     * Turns an RPC app model into the listener's (success, isLimit) pair on the UI thread, and
     * does nothing when the listener is null.
     */
    public static class H5OpenPlatResultRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private H5AppErrorRpcListen h5AppErrorRpcListen;
        private RpcAppModle rpcAppModle;

        public H5OpenPlatResultRunnable(H5AppErrorRpcListen h5AppErrorRpcListen, RpcAppModle rpcAppModle) {
            this.h5AppErrorRpcListen = h5AppErrorRpcListen;
            this.rpcAppModle = rpcAppModle;
        }

        @Override
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && h5AppErrorRpcListen != null) {
                boolean isLimit = false;
                // A null model, from a missing service or a null RPC result, is reported as a
                // failure that is not a limit.
                if (rpcAppModle == null) {
                    h5AppErrorRpcListen.getResultCallback(false, false);
                    return;
                }
                // For example, a model with error code 200301 and isSuccess false is reported as
                // (false, true); any code other than the two constants gives isLimit false.
                if (rpcAppModle.getErrorCode() == LIMIT_CODE || rpcAppModle.getErrorCode() == APP_CENTER_CODE) {
                    isLimit = true;
                }
                H5Log.d(TAG, "rpcAppModle.getErrorCode() :"+ rpcAppModle.getErrorCode()+" "+rpcAppModle.isSuccess());
                h5AppErrorRpcListen.getResultCallback(rpcAppModle.isSuccess(), isLimit);
            }
        }
    }
}
