/*
 * Runnable that logs a GlobalSearch "search" behaviour event with two caller-supplied params. It
 * adds each entry of a raw map that has a non-null key as an extension param and sends the event
 * under the "openPage" event name.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;
import java.util.Set;

public final class SearchLogTask implements Runnable {
    /**
     * Must be non-null. It is a raw map, so keys and non-null values are cast to String and other
     * types throw ClassCastException; null values become empty strings.
     */
    final Map extras;
    final String param2;
    final String param3;

    public SearchLogTask(String param2, String param3, Map extras) {
        this.param2 = param2;
        this.param3 = param3;
        this.extras = extras;
    }

    @Override
    public final void run() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("GlobalSearch");
        behavor.setUserCaseID("UC-SS-150811-01");
        behavor.setAppID("20001003");
        behavor.setSeedID("search");
        behavor.setParam1("search");
        behavor.setParam2(this.param2);
        behavor.setParam3(this.param3);
        for (Map.Entry entry : (Set<Map.Entry>) this.extras.entrySet()) {
            if (!(entry == null || entry.getKey() == null)) {
                behavor.addExtParam(((String) entry.getKey()).toString(), entry.getValue() == null ? "" : ((String) entry.getValue()).toString());
            }
        }
        LoggerFactory.getBehavorLogger().event("openPage", behavor);
    }
}
