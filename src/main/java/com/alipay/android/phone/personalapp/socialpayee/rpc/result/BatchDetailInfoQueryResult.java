/*
 * Result of the three detail queries in GroupAppCollectRpc: batch-level fields (type, status,
 * creator, totals, item counts, memo, share target, creation date, timeout) plus one
 * BatchDetailInfo per entry in detailList. Amounts and counts arrive as strings; remainShareCount
 * is the only int.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.result;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class BatchDetailInfoQueryResult extends RPCResponse implements Serializable {

    public String                 batchNo;

    public String                 batchType;

    public String                 batchStatus;

    public String                 createrUserId;
    
    public String                 createrLoginId;

    public String                 createUserHeadUrl;

    public String                 createUserName;

    public String                 realItemsTotal;

    public String                 payAmountTotal;

    public String                 payAmountSingle;

    public String                 successItemsTotal;

    public String                 successAmountTotal;
    
    /**
     * Each entry also carries its own batchNo, which should match the batchNo above.
     */
    public List<BatchDetailInfo>  detailList;

    public String                 showitemsTotal;

    public String                 batchMemo;
    
    public String                 shareObjType;
    
    public String                 shareObjId;
    
    public int                    remainShareCount;
    
    public Date                   createDate;
    
    public String                 timeOutValue;
    
    /**
     * Same token name as in BatchCreateResult, BatchDetailQueryReq and CreateBatchPayOrderReq,
     * which pair it with batchNo.
     */
    public String                 token;
}
