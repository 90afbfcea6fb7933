package com.alipay.minicenter.common.service.rpc.api;

import com.alipay.minicenter.common.service.rpc.request.MiniAppKeepRequestPB;
import com.alipay.minicenter.common.service.rpc.result.MiniAppKeepOperationResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** Removes tiny apps from the user's kept apps. The operation's name is taken from the method. */
public interface MiniAppKeepCancelRpcService {

    @OperationType("alipay.minicenter.keep.cancelKeep")
    MiniAppKeepOperationResultPB cancelKeep(MiniAppKeepRequestPB request);
}
