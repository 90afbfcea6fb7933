/*
 * QR query request on the common envelope, with its query type defaulting to SHOW_QR_RESULT.
 */
package com.alipay.android.phone.wallet.buscode.dao.request;

public class QrQueryRequest extends BCBaseRequest {
    public String qrQueryType = "SHOW_QR_RESULT";
    public String cardNo;
    public String cardType;
    public String source;
}
