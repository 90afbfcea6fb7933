/*
 * Serializable request for a single collection bill: a user's id, logon id, name and avatar URL,
 * an amount string, description, source and bill name.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.req;

import java.io.Serializable;

public class SingleCreateReq implements Serializable{

    public String userId;
   
    public String logonId;
    
    public String userName;
    
    public String avatarURL;
    
    public String payAmount;
    
    public String desc;
    
    public String source;
    
    public String billName;
}
