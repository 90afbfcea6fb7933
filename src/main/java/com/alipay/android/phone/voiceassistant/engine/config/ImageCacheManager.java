package com.alipay.android.phone.voiceassistant.engine.config;

import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * What the voice page opens with for its entrance: the server's welcome (the tips only where the
 * entrance asks for them), and the source its answers are tracked under.
 */
public final class ImageCacheManager {
    public static final String sourceKey = "entranceSrc";
    public static String sourceValue;

    public static void init(TraceLogger logger, String entrance) {
        sourceValue = entrance;
        logger.info("speech", "voice assistant entrance: " + entrance);
    }

    /** The welcome is not suppressed: only the tips entrances show tips. */
    public static boolean isSuppressed() {
        return false;
    }

    public static boolean shouldShowWelcome() {
        return true;
    }
}
