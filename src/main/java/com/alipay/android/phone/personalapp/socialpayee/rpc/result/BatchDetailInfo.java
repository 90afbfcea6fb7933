/*
 * Serializable record of one entry in a batch's detail list: the user and amount, the detail,
 * order and batch numbers linking it, toper, creator and group flags, a status string,
 * last-modified time, failure message and service charge string.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.result;

import java.io.Serializable;
import java.util.Date;

public class BatchDetailInfo implements Serializable{

    public String userId;
    
    public String loginId;
    
    public String userName;
    
    public String userHeadUrl;
    
    public String payAmount;
    
    public String detailNo;
  
    public String message;
    
    public String orderNo;
    
    public String batchNo;
    
    public boolean toper;
    
    public boolean creator;
    
    public String status;
    
    public Date lastModified;
    
    public String failMessage;
    
    public String serviceCharge;
    
    public boolean group;
}
