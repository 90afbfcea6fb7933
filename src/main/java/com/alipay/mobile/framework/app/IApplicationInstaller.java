package com.alipay.mobile.framework.app;

import android.os.Bundle;

/**
 * Installs an app the framework has no description for yet.
 */
public interface IApplicationInstaller {

    interface IApplicationInstallCallback {
        void installed(boolean success);
    }

    void installApplication(String appId, IApplicationInstallCallback callback, Bundle extraData);
}
