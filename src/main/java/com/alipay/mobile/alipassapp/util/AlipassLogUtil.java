package com.alipay.mobile.alipassapp.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;

/**
 * Behaviour logs of the pass pages: clicks and openings by point id, with the pass and partner
 * they concern. Types: 1 click, 2 open, 3 performance.
 */
public class AlipassLogUtil {

    /** 1 for coupons and discounts, 2 for travel passes, 3 for member cards, 0 for anything else. */
    public static int getBizTypeCode(String bizType) {
        if (StringUtils.equalsIgnoreCase(bizType, "COUPON") || StringUtils.equalsIgnoreCase(bizType, "DISCOUNT")) {
            return 1;
        }
        if (StringUtils.equalsIgnoreCase(bizType, "TRAVEL")) {
            return 2;
        }
        if (StringUtils.equalsIgnoreCase(bizType, "MEMBER") || StringUtils.equalsIgnoreCase(bizType, "CARD")) {
            return 3;
        }
        return 0;
    }

    public static void log(int type, String pointId, String action) {
        logEvent(type, pointId, action, null, null);
    }

    public static void logBriefEvent(int type, String pointId, String action) {
        logEvent(type, pointId, action, null, null);
    }

    public static void logEvent(int type, String pointId, String action, String param1, String param2) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(pointId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(action);
        behavor.addExtParam("type", String.valueOf(type));
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    /** A share of a pass, by the point of its business type. */
    public static void logShareEvent(String bizType, String passId, String partnerId) {
        String pointId;
        switch (getBizTypeCode(bizType)) {
            case 1:
                pointId = "UC-DZJ-share";
                break;
            case 2:
                pointId = "UC-LX-share";
                break;
            case 3:
                pointId = "UC-HYK-share";
                break;
            default:
                pointId = null;
                break;
        }
        logEvent(1, pointId, "share", passId, partnerId);
    }

    /** Where a pass detail was opened from ("b" of the start parameters). */
    public static void logPassSource(String source, String passId, String partnerId) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("UC-KB-passSource");
        behavor.setParam1(passId);
        behavor.setParam2(partnerId);
        behavor.setParam3(source);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
