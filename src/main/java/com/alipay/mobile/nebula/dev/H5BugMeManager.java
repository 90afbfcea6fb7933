package com.alipay.mobile.nebula.dev;

/**
 * The container's remote debugging ("bug me"): the debug sync message (H5BugMeSyncCallback) turns
 * its switches on in H5DevConfig; a login of a user releases them, so the next user's pages are not
 * debugged.
 */
public class H5BugMeManager {

    /** Turns the debug switches and the debug user's mark off. */
    public void release() {
        H5DevConfig.setBooleanConfig("h5_bug_me_super_user", false);
        H5DevConfig.debugSwitch(false, false, false, false, false);
    }
}
