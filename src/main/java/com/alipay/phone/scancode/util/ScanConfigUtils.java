package com.alipay.phone.scancode.util;

import com.alipay.phone.scancode.config.ScanConfig;

/**
 * Switches of the scan engine read from the wallet's config.
 */
public final class ScanConfigUtils {

    private ScanConfigUtils() {
    }

    /**
     * Whether the engine binarizes frames with its RenderScript path ("enableRsBinarize"): on only
     * when the config says "yes" (in any case), as the scan module's other yes/no switches.
     */
    public static boolean isRsBinarizeEnabled() {
        return "yes".equalsIgnoreCase(ScanConfig.getWalletConfig("scan_rs_binarize"));
    }
}
