package com.alipay.mobile.bill.list.utils;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;

/**
 * The bill list's click logs: the actions of the list page (a bill, a month divider, search,
 * the date filter, an action button, closing a popup, opening a bill's detail or scheme) as
 * behaviour events, and a click of a known spm with the bill it was on.
 */
public final class SpmLogUtil {
    private static final String BIZ_CODE = "BillList";

    private SpmLogUtil() {
    }

    private static void event(String action) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(action);
        behavor.setBehaviourPro(BIZ_CODE);
        LoggerFactory.getBehavorLogger().event("clicked", behavor);
    }

    public static void logBillItemClick() { event("billItemClick"); }

    public static void logDividerClick() { event("monthDividerClick"); }

    public static void logSearchClick() { event("searchClick"); }

    public static void logDateFilterClick() { event("dateFilterClick"); }

    public static void logActionClick() { event("actionClick"); }

    public static void logPopupDismissClick() { event("popupDismissClick"); }

    public static void logSchemeItemOpen() { event("schemeItemOpen"); }

    public static void logDetailItemOpen() { event("detailItemOpen"); }

    /** A click of the spm on the bill (its biz number, biz type and creation time). */
    public static void logClick(String spm, String bizInNo, String bizType, String gmtCreate) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizInNo", bizInNo);
        params.put("bizType", bizType);
        params.put("gmtCreate", gmtCreate);
        SpmTracker.click(null, spm, BIZ_CODE, params);
    }
}
