/*
 * Reads the language set in the app from LocaleHelper, giving an empty string only when that call
 * throws. The class also holds a public static spaceLangMap, which nothing here assigns.
 */
package com.alipay.android.phone.businesscommon.advertisement.util;

import com.alipay.mobile.framework.locale.LocaleHelper;

import java.util.Map;

public final class LocaleUtil {

    public static Map<String, ?> spaceLangMap;

    /** 获取支付宝设置的语言 */
    public static String getCurrentLanguage() {
        String lang = "";
        try {
            // A null from the helper is returned as null; the empty string replaces the value only
            // on an exception.
            lang = LocaleHelper.getInstance().getAlipayLocaleDes();
            LogUtil2.logMessage("getCurrentLanguage lang: "+lang);
            return lang;
        } catch (Exception e) {
            LogUtil2.logError("getCurrentLanguage 异常",e);
            lang = "";
        }
        return lang;
    }

}
