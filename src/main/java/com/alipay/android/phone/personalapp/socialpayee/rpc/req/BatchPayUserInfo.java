/*
 * Serializable pair of a user id and an amount string; BatchCreateReq.userList holds these.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.req;

import java.io.Serializable;

public class BatchPayUserInfo implements Serializable{

    public String userId;
    
    public String payAmount;
}
