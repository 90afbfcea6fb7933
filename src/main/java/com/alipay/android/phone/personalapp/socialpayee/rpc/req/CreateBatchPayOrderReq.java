/*
 * Serializable request to create a pay order inside an existing batch, named by batchNo and token,
 * with the amount, payee name, friend source, share target and a toFriends flag.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.req;

import java.io.Serializable;

public class CreateBatchPayOrderReq implements Serializable{
    
    public String         batchNo;
    
    public String         token;
    
    public String         payAmount;
    
    public String         friendSource;
    
    public boolean        toFriends;
    
    public String         shareObjType;
    
    public String         shareObjId;
    
    public String         payeeName;
    
}
