package com.alipay.mobile.nebulax.resource.api.prepare;

/**
 * How the app info is brought up to date while an app prepares: SYNC_TRY asks the server but goes
 * on with the local info when it can't answer; SYNC_FORCE waits for the server's answer; ASYNC
 * starts with the local info and leaves the update to after the start.
 */
public enum UpdateMode {
    SYNC_TRY,
    SYNC_FORCE,
    ASYNC;

    /** Whether the update step waits for the server before the app starts. */
    public boolean isSync() {
        return this != ASYNC;
    }
}
