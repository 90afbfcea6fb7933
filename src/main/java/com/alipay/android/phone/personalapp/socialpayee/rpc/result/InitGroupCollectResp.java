/*
 * Result of initGroupCollect: a closestAmount string and closestHint text beside RPCResponse
 * status.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.result;

import java.io.Serializable;

public class InitGroupCollectResp  extends RPCResponse implements Serializable{
    
    public String closestAmount;
    
    public String closestHint;
}
