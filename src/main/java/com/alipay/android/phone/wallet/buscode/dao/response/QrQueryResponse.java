/*
 * QR query reply on the common envelope, giving an event type and number, display texts, a station
 * name and a card type.
 */
package com.alipay.android.phone.wallet.buscode.dao.response;

public class QrQueryResponse extends BCBaseResponse {
    public String eventType;
    public String eventNo;
    public String title;
    public String desc;
    public String btnTitle;
    public String stationName;
    public String cardType;
}
