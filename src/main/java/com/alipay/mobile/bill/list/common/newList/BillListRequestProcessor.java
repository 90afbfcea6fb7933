/*
 * Declares two hooks: one receives a QueryListReq, the other returns a boolean flag.
 */
package com.alipay.mobile.bill.list.common.newList;

import com.alipay.mobilebill.common.service.model.pb.QueryListReq;

public interface BillListRequestProcessor {
    void onProcessReqEvent(QueryListReq request);
    boolean isNeedProcessReq();
}
