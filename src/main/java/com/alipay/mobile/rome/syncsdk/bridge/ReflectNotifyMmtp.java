package com.alipay.mobile.rome.syncsdk.bridge;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.Map;

/**
 * What the sync tells the amnet (MMTP) tunnel: the link's user and session (with the user's bind
 * merged in), the sync's init info, the app coming to the foreground and leaving it. The tunnel's
 * side is reached by name in the network layer, which is not part of this program: each notice is
 * logged only.
 */
public final class ReflectNotifyMmtp {

    private static final String LOGTAG = "ReflectNotifyMmtp";

    private ReflectNotifyMmtp() {
    }

    public static void setUserInfo(String userId, String sessionId, byte[] merge3001Data) {
        LogUtils.i(LOGTAG, "setUserInfo: [ userId=" + userId + " ][ merge3001="
                + (merge3001Data == null ? 0 : merge3001Data.length) + " ]");
    }

    public static void onSyncInitInfoChanged(Map<String, String> initInfo) {
        LogUtils.i(LOGTAG, "onSyncInitInfoChanged: " + initInfo);
    }

    public static void onAppResume() {
        LogUtils.i(LOGTAG, "onAppResume");
    }

    public static void onAppLeave() {
        LogUtils.i(LOGTAG, "onAppLeave");
    }
}
