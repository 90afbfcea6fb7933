package com.alipay.android.msp.plugin.manager;

import com.alipay.android.msp.plugin.engine.FingerprintEngine;
import com.alipay.android.msp.plugin.engine.RenderEngine;

/** The cashier's engines, one of each for the process. */
public final class PluginManager {

    private static final RenderEngine RENDER = new RenderEngine();
    private static final FingerprintEngine FINGERPRINT = new FingerprintEngine();

    private PluginManager() {
    }

    /** The engine that draws the cashier's templates. */
    public static RenderEngine getRender() {
        return RENDER;
    }

    /** The fingerprint verify of the cashier's pages. */
    public static FingerprintEngine getFingerprintPlugin() {
        return FINGERPRINT;
    }
}
