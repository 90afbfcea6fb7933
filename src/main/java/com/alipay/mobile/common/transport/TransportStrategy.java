package com.alipay.mobile.common.transport;

import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;

/** The transport's strategy switches that other modules read ("T" in the transport's config turns one on). */
public final class TransportStrategy {

    private TransportStrategy() {
    }

    /** Whether this device is one of the network's VIP devices (their diagnostics are always kept). */
    public static boolean isVip() {
        return isOn(TransportConfigureItem.NETWORK_VIP);
    }

    /** Whether the sync's first data may be merged into the link's init packet. */
    public static boolean isEnableInitMergeSyncSwitch() {
        return isOn(TransportConfigureItem.INIT_MERGE_SYNC_SWITCH);
    }

    private static boolean isOn(TransportConfigureItem item) {
        return "T".equalsIgnoreCase(TransportConfigureManager.getInstance().getStringValue(item));
    }
}
