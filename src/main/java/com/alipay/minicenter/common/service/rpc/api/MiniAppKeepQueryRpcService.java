package com.alipay.minicenter.common.service.rpc.api;

import com.alipay.minicenter.common.service.rpc.request.MiniAppKeepQueryRequestPB;
import com.alipay.minicenter.common.service.rpc.result.MiniAppKeepQueryResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** Whether the user keeps a tiny app. The operation's name is taken from the method. */
public interface MiniAppKeepQueryRpcService {

    @OperationType("alipay.minicenter.keep.isKeep")
    MiniAppKeepQueryResultPB isKeep(MiniAppKeepQueryRequestPB request);
}
