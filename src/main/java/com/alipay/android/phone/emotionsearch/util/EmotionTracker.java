package com.alipay.android.phone.emotionsearch.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/** Behaviour logs of the emotion search page. */
public class EmotionTracker {

    private static void event(String seed) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("EmotionSearch");
        behavor.setSeedID(seed);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /** The page is left. */
    public static void trackExit() {
        event("emotionsearch_exit");
    }

    /** A search is left for the hot words. */
    public static void onSearchExit() {
        event("emotionsearch_search_exit");
    }
}
