/*
 * Common reply envelope that the order, QR, card list, cities, result page and applet responses
 * extend. baseRPCResponseInfo holds a success flag and an ErrorIndicator with error code, tips and
 * button texts with URLs. The applet plugin reads this success flag on every successful call.
 */
package com.alipay.android.phone.wallet.buscode.dao.response;

import java.io.Serializable;

public class BCBaseResponse implements Serializable{
    public BaseRPCResponseInfo baseRPCResponseInfo;

    public static class BaseRPCResponseInfo implements Serializable {
        public long           time;
        public boolean        success;
        public ErrorIndicator errorIndicator;
        public String         extInfo;
    }

    public static class ErrorIndicator implements Serializable {
        public String  errorCode;
        public String  tips;
        public String  type;
        public boolean isClientError;
        public String  actionButton;
        public String  actionUrl;
        public String  defaultButton;
        public String  defaultUrl;
        public boolean cleanCard;
        public String  alipayInsideTips;
    }
}
