package com.alipay.android.phone.voiceassistant.core.util;

import com.alipay.android.phone.globalsearch.util.SearchItemFactory;

/** Starts the action of a clicked answer (its scheme or url); false when it can't be started. */
public final class ActionParamParser {
    public static boolean execute(String actionParam) {
        return SearchItemFactory.handleAction(actionParam);
    }
}
