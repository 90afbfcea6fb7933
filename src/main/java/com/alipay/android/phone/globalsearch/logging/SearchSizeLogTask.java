/*
 * Runnable that logs a GlobalSearch size event after writing a logcat line. realSize and an mb
 * figure go into param1 and param2 as labelled text.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class SearchSizeLogTask implements Runnable {
    final long mb;
    final long realSize;

    public SearchSizeLogTask(long realSize, long mb) {
        this.realSize = realSize;
        this.mb = mb;
    }

    @Override
    public final void run() {
        LogCatLog.d("searchLog", "UC_SS_150717_01 , realSize:" + this.realSize);
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("GlobalSearch");
        behavor.setUserCaseID("UC-SS-150717-01");
        behavor.setAppID("20001003");
        behavor.setSeedID("search");
        behavor.setParam1("size=" + this.realSize);
        // The mb value is printed as given with an "MB" suffix, so 12 gives "mb=12MB"; it is not
        // derived from realSize here.
        behavor.setParam2("mb=" + this.mb + "MB");
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }
}
