/*
 * Order query request on the common envelope, with its query type defaulting to SHOW_ORDER_RESULT.
 */
package com.alipay.android.phone.wallet.buscode.dao.request;

import java.io.Serializable;

public class OrderQueryRequest extends BCBaseRequest implements Serializable {
    public String orderQueryType = "SHOW_ORDER_RESULT";
    public String cardNo;
    public String cardType;
    public String source;
}
