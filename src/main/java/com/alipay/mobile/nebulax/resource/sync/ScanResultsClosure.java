package com.alipay.mobile.nebulax.resource.sync;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppParam;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app center's sync messages on NebulaX's side: a message names an app whose info changed,
 * which is then asked for again with a forced request. The ids of messages that came while no user
 * was logged in wait in pendingAppIds until the login replays them (lock the set to use it).
 */
public class ScanResultsClosure {

    private static final String TAG = "NebulaXRes:AppSync";

    /** App ids of sync messages kept until a user is logged in, oldest first. */
    public static final Set<String> pendingAppIds = new LinkedHashSet<>();

    /** Asks the app center for the app's info again (a forced request for the version the wallet config names). */
    public static void handleAppSync(String appId) {
        NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
        if (appManager == null) {
            NXLogger.d(TAG, "no app manager, sync of " + appId + " dropped");
            return;
        }
        Map<String, String> appMap = new HashMap<>();
        appMap.put(appId, appManager.getWalletConfigNebulaVersion(appId));
        appManager.updateApp(UpdateAppParam.newBuilder().setAppMap(appMap).setForceRpc(true).build());
    }
}
