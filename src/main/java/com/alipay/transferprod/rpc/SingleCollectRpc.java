package com.alipay.transferprod.rpc;

import com.alipay.android.phone.personalapp.socialpayee.rpc.req.SingleCreateReq;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.transferprod.rpc.result.SingleCollectCreateRes;

/**
 * The single collect (ask one contact for money) as the payee pages call it: the same call as the
 * personal payee's SingleCollectRpc, answered with this package's result.
 */
public interface SingleCollectRpc {

    @OperationType("alipay.transferprod.collect.single.createBill")
    SingleCollectCreateRes createBill(SingleCreateReq req);
}
