package com.alipay.mobile.nebulax.integration.base.security.impl;

import com.alipay.mobile.nebulax.common.utils.NXLogger;

/**
 * The security set-up of the NebulaX runtime, done once per process: by the service in a tiny
 * process and before the bridge's first permission group lookup (PermissionBridgeAccessPoint);
 * later calls return at once.
 */
public final class SecurityInitializer {

    private static volatile boolean sInitialized;

    private SecurityInitializer() {
    }

    public static synchronized void initialize() {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        NXLogger.d("NebulaXInt.Permission", "security initialized");
    }
}
