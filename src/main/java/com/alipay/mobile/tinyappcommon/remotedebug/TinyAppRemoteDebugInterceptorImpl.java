package com.alipay.mobile.tinyappcommon.remotedebug;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.tinyappcommon.TinyappUtils;

/**
 * The remote debugging of tiny apps (a debugger on a computer connected to the app's pages). This
 * client has no remote debugger (TinyappUtils.isRemoteDebugConnected is never true), so there is
 * no debug mode to leave.
 */
public class TinyAppRemoteDebugInterceptorImpl {

    private static final String TAG = "TinyAppRemoteDebug";

    private static final TinyAppRemoteDebugInterceptorImpl INSTANCE = new TinyAppRemoteDebugInterceptorImpl();

    public static TinyAppRemoteDebugInterceptorImpl getInstance() {
        return INSTANCE;
    }

    /** Leaves the remote debug mode: with no debugger connected there is nothing to close. */
    public void exitDebugMode() {
        H5Log.d(TAG, "exitDebugMode: no remote debugger connected");
    }

    public boolean isRemoteDebugConnected(String appId) {
        return TinyappUtils.isRemoteDebugConnected(appId);
    }
}
