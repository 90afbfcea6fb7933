/*
 * Serializable request naming a batch by batchNo and token, with a flag for scan-code entry.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.req;

import java.io.Serializable;

public class BatchDetailQueryReq implements Serializable{

    public String  batchNo;
    
    public String  token;
    
    public boolean fromScanCode;
}
