/*
 * Describes a failed data request: errorType gives its kind and is compared with the ERROR_TYPE
 * constants, while errorCode and errorMessage carry details from the source, such as an RPC result
 * code and description. The business, network, other and cache types are negative, and the
 * location timeout is 1002, the value DataProvider compares RPC exception codes against.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;

public class O2oError implements Serializable {

    /** 业务失败 */
    public static final int ERROR_TYPE_BUSINESS = -1000;
    /** 网络异常 */
    public static final int ERROR_TYPE_NETWORK = -2000;
    /** 其他异常 */
    public static final int ERROR_TYPE_OTHERS = -3000;
    /** Cache 读失败 */
    public static final int ERROR_TYPE_CACHE_READ = -1005;
    /** Location Manager Timeout */
    public static final int ERROR_TYPE_LOCATION_TIMEOUT = 1002;

    /**
     * Shop模块相关错误码
     */
    public static class ErrorCode {
        /** 店铺没找到 */
        public static final String SHOP_NOT_FOUND = "SHOP_NOT_FOUND";
        /** 店铺动态内容为空 */
        public static final String DYNAMIC_CONTENT_EMPTY = "DYNAMIC_CONTENT_EMPTY";
    }

    public String errorCode;
    public int errorType; //见ERROR_TYPE_XXX
    public String errorMessage;

    public O2oError() {
    }

    public O2oError(int errorType, String errorCode, String errorMessage) {
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Builds a quoted key-value string; a null code or message prints as null.
        return "{'errorType': " + this.errorType +
                ", 'errorCode': '" + this.errorCode +
                "', 'errorMessage': '" + this.errorMessage +
                "'}";
    }
}
