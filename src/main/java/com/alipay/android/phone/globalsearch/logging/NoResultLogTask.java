/*
 * Logs a GlobalSearch "noResult" behaviour event for one search request, with its keyword as
 * param2 and client id as param3. run() fills the fixed Behavor fields, collects extension values
 * in a map, then copies each entry with a non-null key into the Behavor, turning null values into
 * empty strings.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;

public final class NoResultLogTask implements Runnable {
    final boolean hotword;
    /**
     * Read only inside run(); a null request fails there rather than at construction.
     */
    final SearchRequest2 request;

    public NoResultLogTask(SearchRequest2 request) {
        this.request = request;
        this.hotword = false;
    }

    @Override
    public final void run() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("GlobalSearch");
        behavor.setUserCaseID("UC-SS-151127-02");
        behavor.setAppID("20001003");
        behavor.setSeedID("search");
        behavor.setParam1("noResult");
        behavor.setParam2(this.request.getKeyword());
        behavor.setParam3(this.request.clientId);
        Map<String, String> bizParams = new HashMap();
        // A null channel id reaches the Behavor as an empty string through the copy loop below.
        bizParams.put("resource", GlobalSearchUtils.getChannelId());
        if (this.hotword) {
            bizParams.put("hotword", "y");
        }
        for (Map.Entry entry : bizParams.entrySet()) {
            if (!(entry == null || entry.getKey() == null)) {
                behavor.addExtParam(((String) entry.getKey()).toString(), entry.getValue() == null ? "" : ((String) entry.getValue()).toString());
            }
        }
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }
}
