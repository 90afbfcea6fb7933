/*
 * Shared keys and values for offline pay results: a result Bundle is read through the resultCode
 * and indicator keys, and its resultCode is compared against SUCCESS, as the gencode service does.
 */
package com.alipay.android.phone.offlinepay.cons;

/**
 * 常量类
 */
public class Constants {
    public static final String  UNIFY_TAG             = "offlinecode.unify";
    public static final String  VALUE_FAILED          = "FAILED";
    public static final String  VALUE_SUCCESS         = "SUCCESS";

    public static final String  RES_INDICATOR         = "indicator";
    public static final String  RES_RESULT_CODE       = "resultCode";

    /**
     * Fixed version strings for the client SDK and the script engine.
     */
    public static final String  CLIENT_SDK_VERSION    = "0.0.4";

    public static final String  SCRIPT_ENGINE_VERSION = "0.0.2";

    /**
     * 支持的参数key说明
     * 
     */
    public static class Config {
        /**
          * 是否在获取二维码失败时删除本地卡数据
          */
        public static final String DELETE_CARDDATA_IF_GENCODE_FAIL = "DELETE_CARDDATA_IF_GENCODE_FAIL";
    }
}
