/*
 * Result of pay-order creation: the batchNo and one BatchPayOrderInfo for the created order.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.result;

import java.io.Serializable;

public class BatchPayOrderCreateResult extends RPCResponse implements Serializable{
   
    public String batchNo;
    
    public BatchPayOrderInfo batchPayOrderInfo;
}
