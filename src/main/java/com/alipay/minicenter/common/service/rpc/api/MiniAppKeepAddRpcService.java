package com.alipay.minicenter.common.service.rpc.api;

import com.alipay.minicenter.common.service.rpc.request.MiniAppKeepRequestPB;
import com.alipay.minicenter.common.service.rpc.result.MiniAppKeepOperationResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** Adds tiny apps to the user's kept apps. The operation's name is taken from the method. */
public interface MiniAppKeepAddRpcService {

    @OperationType("alipay.minicenter.keep.addKeep")
    MiniAppKeepOperationResultPB addKeep(MiniAppKeepRequestPB request);
}
