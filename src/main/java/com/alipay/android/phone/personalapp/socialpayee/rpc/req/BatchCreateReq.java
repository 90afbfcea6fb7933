/*
 * Serializable request for creating a group collection batch; totals, single amount and item
 * counts are all strings, not numbers, and the per-payer userList is deprecated in favour of the
 * batch-wide fields.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.req;

import java.io.Serializable;
import java.util.List;

public class BatchCreateReq implements Serializable{

    /** 群的groupId*/
    public String groupId;
    
    public String batchType;
    
    /** 付款渠道*/
    public String channel;
    
    /** 付款金额总计*/
    public String payAmountTotal;
    
    /** 实收条数*/
    public String realItemsTotal;
   
    /** 应收条数*/
    public String showitemsTotal;
    
    /** 付款说明（群收钱备注）*/
    public String batchMemo;
    
    /**付款金额*/
    public String payAmountSingle;
    
    /**每个付款人的金额*/
    @Deprecated
    public List<BatchPayUserInfo> userList;

}
