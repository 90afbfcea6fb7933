/*
 * Runnable that logs a GlobalSearch "clicked" behaviour click for a result source, recording a
 * count and the clicked position. It echoes the same values to logcat.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class SearchMonitorTask implements Runnable {
    final String actionSrc;
    /**
     * Sent as an ext param keyed by actionSrc itself: actionSrc "app" with index 2 gives ext
     * "app"="2".
     */
    final int index;
    final int number;

    public SearchMonitorTask(String actionSrc, int number, int index) {
        this.actionSrc = actionSrc;
        this.number = number;
        this.index = index;
    }

    @Override
    public final void run() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("GlobalSearch");
        behavor.setUserCaseID("UC-SS-151221-03");
        behavor.setAppID("20001003");
        behavor.setSeedID("search");
        behavor.setParam1("clicked");
        behavor.setParam2(this.actionSrc);
        // Concatenation turns the count into text, so 5 becomes "5".
        behavor.setParam3(this.number + "");
        behavor.addExtParam(this.actionSrc, this.index + "");
        behavor.addExtParam("resource", GlobalSearchUtils.getChannelId());
        LogCatLog.d("searchLog", "actionSrc : " + this.actionSrc + " number = " + this.number + " index = " + this.index);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
}
