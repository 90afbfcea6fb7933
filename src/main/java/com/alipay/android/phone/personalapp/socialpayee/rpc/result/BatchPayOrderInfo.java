/*
 * Serializable description of a created pay order: user id, business type, sub-type and order
 * number.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.result;

import java.io.Serializable;

public class BatchPayOrderInfo implements Serializable {

    public String userId;
    
    public String bizType;
    
    public String subBizType;
    
    public String orderNo;
}
