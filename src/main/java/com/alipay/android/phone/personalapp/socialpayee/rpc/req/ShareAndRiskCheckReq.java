/*
 * Serializable request to share a batch to a target object and a list of ShareUserInfo users, with
 * the message text, friend source, batch number and a reIssueMsg flag.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.req;

import com.alipay.android.phone.personalapp.socialpayee.model.ShareUserInfo;

import java.io.Serializable;
import java.util.List;

public class ShareAndRiskCheckReq implements Serializable {

    public String shareObjType;
    
    public String shareObjId;
    
    public String message;
    
    public List<ShareUserInfo> shareUsers;
    
    public String friendSource;
    
    public boolean reIssueMsg;
    
    public String batchNo;
}
