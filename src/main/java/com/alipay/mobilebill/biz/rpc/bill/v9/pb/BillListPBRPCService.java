package com.alipay.mobilebill.biz.rpc.bill.v9.pb;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;

/** The bill list's pages. */
public interface BillListPBRPCService {

    @OperationType("alipay.mobile.bill.queryBillListPB")
    QueryListRes query(QueryListReq req);
}
