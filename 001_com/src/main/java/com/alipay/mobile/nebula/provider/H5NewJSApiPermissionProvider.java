package com.alipay.mobile.nebula.provider;

/** Whether a page may call a JS API, by the newer permission rules. */
public interface H5NewJSApiPermissionProvider {

    void onReceiveLogin();
}
