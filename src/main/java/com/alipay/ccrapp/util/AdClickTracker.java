package com.alipay.ccrapp.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/** Logs a tap on the card list's card entry, telling whether it was the banner or the apply button. */
public final class AdClickTracker {

    private AdClickTracker() {
    }

    public static void trackClick(boolean banner) {
        Behavor b = new Behavor();
        b.setBehaviourPro("bankcard");
        b.setSeedID("a91.b6843.c19409.d35150");
        b.addExtParam("is_banner", banner ? "Y" : "N");
        LoggerFactory.getBehavorLogger().click(b);
    }
}
