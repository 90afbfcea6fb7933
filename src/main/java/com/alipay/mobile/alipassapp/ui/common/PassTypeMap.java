package com.alipay.mobile.alipassapp.ui.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail controller class (by name, created by reflection) for each pass type; a type that is
 * not here is not supported.
 */
public final class PassTypeMap {
    private static final String CONTROLLERS = "com.alipay.mobile.alipassapp.ui.passdetail.controller.";

    public static final Map<String, String> typeMap = new HashMap<String, String>();

    static {
        typeMap.put("coupon", CONTROLLERS + "CouponViewControl");
        typeMap.put("eventTicket", CONTROLLERS + "EventTicketViewControl");
        typeMap.put("boardingPass", CONTROLLERS + "BoardingPassViewControl");
    }
}
