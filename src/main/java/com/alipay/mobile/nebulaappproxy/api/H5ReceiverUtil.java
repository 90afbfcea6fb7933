package com.alipay.mobile.nebulaappproxy.api;

import com.alipay.mobile.nebula.provider.H5AppSyncDataHandler;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

/** What the app center does on the container's broadcasts (the login receiver's). */
public class H5ReceiverUtil {

    private static final String TAG = "H5ReceiverUtil";

    /** A user logged in: the app center's sync messages kept while nobody was logged in are applied. */
    public static void onLoginEvent(boolean isSwitchAccount, boolean isFirstLogin, boolean isWithPwd) {
        H5Log.d(TAG, "onLoginEvent switchAccount " + isSwitchAccount + " firstLogin " + isFirstLogin + " withPwd " + isWithPwd);
        H5AppSyncDataHandler syncDataHandler = H5Utils.getProvider(H5AppSyncDataHandler.class.getName());
        if (syncDataHandler != null) {
            syncDataHandler.handleNotLoginSyncData();
        }
    }
}
