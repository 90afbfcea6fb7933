package com.alipay.mobilebill.biz.rpc.select;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilebill.common.service.model.req.SelectBillListRPCReq;
import com.alipay.mobilebill.common.service.model.resp.SelectBillListRPCRes;

/** Hands the bills that the user selected (their trade numbers) to the scene that asked for them. */
public interface SelectBillListPB2RPCService {

    @OperationType("alipay.mobile.bill.selectBillList")
    SelectBillListRPCRes select(SelectBillListRPCReq req);
}
