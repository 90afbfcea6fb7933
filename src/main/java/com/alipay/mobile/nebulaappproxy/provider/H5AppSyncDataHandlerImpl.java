package com.alipay.mobile.nebulaappproxy.provider;

import com.alipay.mobile.nebula.provider.H5AppSyncDataHandler;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulaappproxy.api.H5SyncUtil;

/**
 * Replays sync messages queued while no user was logged in, then empties the queue.
 */
public class H5AppSyncDataHandlerImpl implements H5AppSyncDataHandler {

    private static final String TAG = "H5AppSyncDataHandler";

    @Override
    public void handleNotLoginSyncData() {
        try {
            // Holding the list's lock for both the loop and clear() keeps new entries from being
            // added mid-iteration or lost by the clear.
            synchronized (H5SyncUtil.listSync) {
                for (String s : H5SyncUtil.listSync) {
                    H5Log.d(TAG, "handleNotLoginSyncData " + s);
                    H5SyncUtil.execute(s);
                }

                H5SyncUtil.listSync.clear();
            }
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
    }

}
