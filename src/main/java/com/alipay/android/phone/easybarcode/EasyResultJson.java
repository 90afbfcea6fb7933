/*
 * Fixed JSON replies of the barcode binder, each an object with a single result field that the
 * statistic code parses back.
 */
package com.alipay.android.phone.easybarcode;

public class EasyResultJson {
    public static final String UNSUPPORT_APP = "{\"result\":\"unsupport_app\"}";
    public static final String SUCCESS = "{\"result\":\"success\"}";
    public static final String NO_PERMISSION = "{\"result\":\"no_permission\"}";
    public static final String FAILED = "{\"result\":\"failed\"}";
}
