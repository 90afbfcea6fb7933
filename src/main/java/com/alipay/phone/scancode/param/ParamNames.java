/*
 * Holds the set of parameter names accepted from outside callers, filled with eleven entries when
 * the class is loaded; the set is public, static and mutable.
 */
package com.alipay.phone.scancode.param;

import java.util.HashSet;
import java.util.Set;

/**
 *
 * 外部传入参数，必须限定这些字段
 */
public final class ParamNames {

    /** 白名单 **/
    public static Set<String>     allowedNames   = new HashSet<String>();
    static {
        allowedNames.add("appId");
        allowedNames.add("sourceId");
        allowedNames.add("backTitle");
        allowedNames.add("configs");
        allowedNames.add("scanType");
        allowedNames.add("actionType");
        allowedNames.add("codeContent");
        allowedNames.add("qrcode");
        allowedNames.add("selectedTab");
        allowedNames.add("showOthers");
        allowedNames.add("schemeParams");
    }

}
