package com.alipay.mobile.alipassapp.ui.monitor;

import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;

import java.util.Map;

/** Reports a failure of a pass business (named by its case, with a numeric code and its details) as the o2o pages' monitor helper does. */
public final class BizMonitor {
    private BizMonitor() {
    }

    public static void reportError(String caseId, int code, Map<String, String> params) {
        MonitorBizLogHelper.bizLogMonitor(caseId, code, params);
    }
}
