package com.alipay.withdraw.rpc;

import com.alipay.withdraw.rpc.req.WithdrawReq;
import com.alipay.withdraw.rpc.result.WithdrawQueryFeeResponse;
import com.alipay.withdraw.rpc.result.WithdrawResp;

/** The withdraw facade. */
public interface WithdrawRpc {
    WithdrawQueryFeeResponse queryFee(WithdrawReq req);

    WithdrawResp withdraw(WithdrawReq req);
}
