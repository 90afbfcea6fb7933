package com.alipay.mobile.nebulax.resource.api.prepare;

import android.os.Bundle;

import com.alipay.mobile.nebulax.app.model.EntryInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareException;

/**
 * Tells the starting side (the loading screen) what the prepare of an app is doing.
 */
public interface PrepareMessenger {

    /** The prepare was given up; the start goes no further. */
    void prepareAbort();

    /** The prepare failed; the app is told why. */
    void prepareFail(PrepareData prepareData, PrepareException e);

    /** The prepare is done; the app starts with this app info and start parameters (either may be null). */
    void prepareFinish(PrepareData prepareData, AppInfo appInfo, Bundle startParams);

    /** Shows the loading screen with the entry's title and icon, after its animation if asked. */
    void showLoading(boolean needWaitAnim, EntryInfo entryInfo);

    /** The entry info changed (e.g. after an update); the loading screen shows the new one. */
    void updateLoading(EntryInfo entryInfo);
}
