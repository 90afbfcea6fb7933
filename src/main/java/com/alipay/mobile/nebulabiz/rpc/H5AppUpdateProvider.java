package com.alipay.mobile.nebulabiz.rpc;

import android.app.Activity;

import java.util.Map;

/** Updates an app's info after a page's RPC answered that the app must update (the answer's headers). */
public interface H5AppUpdateProvider {

    void setH5AppUpdate(Activity activity, String appId, Map<String, String> responseHeaders, H5AppErrorRpcListen listen);
}
