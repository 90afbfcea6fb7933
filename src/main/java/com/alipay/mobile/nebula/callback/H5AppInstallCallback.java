package com.alipay.mobile.nebula.callback;

/** Told whether an app package was installed and whether it needs an update. */
public interface H5AppInstallCallback {
    void onResult(boolean isSuccess, boolean isNeedUpdate);
}
