/*
 * Result of createBill: a transferNo, accepted by queryBatchDetailsByTransferNo, plus
 * follow-action and redirect fields.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.result;

import java.io.Serializable;

public class SingleCollectCreateRes extends RPCResponse implements Serializable{

    public String transferNo;
    
    public String followAction;
    
    public String redirectUrl;
    
    public String redirectText;
    
}
