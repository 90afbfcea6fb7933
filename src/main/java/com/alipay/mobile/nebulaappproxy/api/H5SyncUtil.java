package com.alipay.mobile.nebulaappproxy.api;

import com.alipay.mobile.nebula.appcenter.api.H5UpdateAppParam;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app center's sync messages (the channels of the nebulabiz appsync receivers). A message
 * tells that the app center's app infos changed; it is applied by asking the app center
 * (H5AppProvider) for fresh infos with a forced request. A message that arrives while no user is
 * logged in waits in listSync; the app sync data handler replays the list after login (holding the
 * list's lock for the replay and the clear).
 */
public class H5SyncUtil {

    private static final String TAG = "H5SyncUtil";

    /** Messages received while no user was logged in, oldest first. Lock the list to use it. */
    public static final List<String> listSync = new ArrayList<>();

    /** Applies a received message, or keeps it until a user is logged in. */
    public static void doSync(String msgData) {
        H5LoginProvider loginProvider = H5Utils.getProvider(H5LoginProvider.class.getName());
        if (loginProvider != null && !loginProvider.isLogin()) {
            H5Log.d(TAG, "not login, keep sync message for later");
            synchronized (listSync) {
                listSync.add(msgData);
            }
            return;
        }
        execute(msgData);
    }

    /** Applies one message: the app center requests its app infos again. */
    public static void execute(String msgData) {
        H5Log.d(TAG, "execute sync " + msgData);
        H5AppProvider appProvider = H5Utils.getProvider(H5AppProvider.class.getName());
        if (appProvider == null) {
            H5Log.d(TAG, "no app center provider, sync message dropped");
            return;
        }
        appProvider.updateApp(H5UpdateAppParam.newBuilder().setForceRpc(true).build());
    }
}
