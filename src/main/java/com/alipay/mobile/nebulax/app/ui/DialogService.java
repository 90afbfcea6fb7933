package com.alipay.mobile.nebulax.app.ui;

import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.common.Proxiable;

/** The client's dialogs for the NebulaX runtime (an NXProxy service). */
public interface DialogService extends Proxiable {

    /** Tells the user that the app failed to start; confirming exits the app. */
    void showErrorDialog(App app, boolean cancelable);
}
