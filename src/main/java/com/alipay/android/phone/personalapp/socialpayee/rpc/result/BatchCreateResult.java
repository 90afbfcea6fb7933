/*
 * Result of batch creation: the new batchNo and token, plus follow-action and redirect fields
 * beside RPCResponse status.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.result;

import java.io.Serializable;

public class BatchCreateResult extends RPCResponse implements Serializable {

    public String batchNo;
    
    public String token;
    
    public String followAction;
    
    public String redirectUrl;
    
    public String redirectText;
}
