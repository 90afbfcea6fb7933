/*
 * Result page reply on the common envelope. It carries titles, a business number, page type,
 * stations, amounts as strings, a card type and two info strings.
 */
package com.alipay.android.phone.wallet.buscode.dao.response;

public class ResultPageResponse extends BCBaseResponse {
    public String title;
    public String desc;
    public String bizNo;
    public String pageType;
    public String stationName;
    public String startStation;
    public String endStation;
    public String discountAmount;
    public String paidAmount;
    public String cardType;
    public String publicCoreInfo;
    public String servicePartnerInfo;  // 服务伙伴信息
}
