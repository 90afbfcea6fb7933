/*
 * Serializable request attaching a text message to one detail entry, addressed by batchNo plus
 * detailNo.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.req;

import java.io.Serializable;

public class CreateDetailMsgReq implements Serializable {

    public String       batchNo;
    
    public String       detailNo;
    
    public String       message;
}
