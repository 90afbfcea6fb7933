package com.alipay.mobile.nebulax.resource.api.prepare;

import com.alipay.mobile.nebulax.app.model.EntryInfo;

/**
 * Tells the starting side (the loading screen) what the prepare of an app is doing.
 */
public interface PrepareMessenger {

    /** The prepare was given up; the start goes no further. */
    void prepareAbort();

    /** Shows the loading screen with the entry's title and icon, after its animation if asked. */
    void showLoading(boolean needWaitAnim, EntryInfo entryInfo);

    /** The entry info changed (e.g. after an update); the loading screen shows the new one. */
    void updateLoading(EntryInfo entryInfo);
}
