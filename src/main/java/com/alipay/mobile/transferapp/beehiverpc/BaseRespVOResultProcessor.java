/*
 * Applies the transfer app's success rule to beehive RPC results: each result is cast to
 * BaseRespVO, logged at debug level, and judged by CommonRespHandlerResult.isSuccess.
 */
package com.alipay.mobile.transferapp.beehiverpc;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.transferapp.util.CommonRespHandlerResult;
import com.alipay.mobileprod.core.model.BaseRespVO;
import com.alipay.transfer.utils.TransferLog;

public class BaseRespVOResultProcessor extends BaseRpcResultProcessor {
    @Override
    public boolean isSuccess(Object result) {
        // The cast throws ClassCastException if a result is not a BaseRespVO.
        BaseRespVO baseRespVO = (BaseRespVO) result;
        TransferLog.logDebug("BaseRespVOResultProcessor", "isSuccess， baseRespVO = " + baseRespVO);
        return CommonRespHandlerResult.isSuccess(baseRespVO);
    }
}
