package com.alipay.mobilebill.biz.rpc.bill.v9;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilebill.common.service.model.resp.OperateRes;

/** The bill list server's calls on single bills. */
public interface BillListRPCService {

    /** Deletes a bill (its biz type, biz number and creation time) from the user's list. */
    @OperationType("alipay.mobile.bill.deleteSingleBill")
    OperateRes delete(String bizType, String bizInNo, Long gmtCreate);
}
