/*
 * Card list request on the common envelope. It carries the card type and number alongside cached
 * ones, sub-scene codes and a page number.
 */
package com.alipay.android.phone.wallet.buscode.dao.request;

public class QueryCardListRequest extends BCBaseRequest {
    public String source;
    public String listType;
    public String cardType;
    public String cardNo;
    public String cachedCardType;
    public String cachedCardNo;
    public String subSceneCode;
    public String currentSubSceneCode;
    public int    pageNo;
}
