package com.alipay.mobile.common.logging.api.monitor;

import java.util.Map;

/**
 * The one hook that sees each MTBiz report before it is written: the high-availability monitor
 * sets it to mark reports its config asks for.
 */
public class MTBizReportFilter {

    private static volatile Entity entity;

    public static void setEntity(Entity filter) {
        entity = filter;
    }

    /**
     * Hands a report to the hook; it may add marks to paramMap and returns the extra flags for
     * the report, null when none or no hook is set.
     */
    public static Map<String, String> onBeforeReport(String bizName, String subName, String errCode,
                                                     Map<String, String> paramMap) {
        Entity filter = entity;
        return filter == null ? null : filter.onBeforeReportForUeo(bizName, subName, errCode, paramMap, null);
    }

    public interface Entity {
        Map<String, String> onBeforeReportForUeo(String bizName, String subName, String errCode,
                                                 Map<String, String> paramMap, Map<String, String> checkList);
    }
}
