/*
 * Runnable that logs one GlobalSearch behaviour event marking a "clickback", carrying the value
 * given at construction; every other Behavor field is a fixed constant.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class ClickBackLogTask implements Runnable {
    /**
     * Sent as param2 of the event, after the fixed "clickback" param1.
     */
    final String clickValue;

    public ClickBackLogTask(String clickValue) {
        this.clickValue = clickValue;
    }

    @Override
    public final void run() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("GlobalSearch");
        behavor.setUserCaseID("UC-SS-150324-03");
        behavor.setAppID("20001003");
        behavor.setSeedID("search");
        behavor.setParam1("clickback");
        behavor.setParam2(this.clickValue);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }
}
