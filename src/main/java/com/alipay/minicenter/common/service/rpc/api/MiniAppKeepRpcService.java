package com.alipay.minicenter.common.service.rpc.api;

import com.alipay.minicenter.common.service.rpc.request.MiniAppInfoBatchQueryRequestPB;
import com.alipay.minicenter.common.service.rpc.request.MiniAppKeepQueryRequestPB;
import com.alipay.minicenter.common.service.rpc.request.MiniAppKeepRequestPB;
import com.alipay.minicenter.common.service.rpc.result.MiniAppInfoBatchQueryResultPB;
import com.alipay.minicenter.common.service.rpc.result.MiniAppKeepOperationResultPB;
import com.alipay.minicenter.common.service.rpc.result.MiniAppKeepQueryResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * The user's kept tiny apps: the list, pinning on top, and the apps' descriptions. The operations'
 * names are taken from the methods (the callers do not show them).
 */
public interface MiniAppKeepRpcService {

    @OperationType("alipay.minicenter.keep.queryKeep")
    MiniAppKeepQueryResultPB queryKeep(MiniAppKeepQueryRequestPB request);

    @OperationType("alipay.minicenter.keep.addTop")
    MiniAppKeepOperationResultPB addTop(MiniAppKeepRequestPB request);

    @OperationType("alipay.minicenter.keep.cancelTop")
    MiniAppKeepOperationResultPB cancelTop(MiniAppKeepRequestPB request);

    @OperationType("alipay.minicenter.keep.batchQueryMiniAppInfo")
    MiniAppInfoBatchQueryResultPB batchQueryMiniAppInfo(MiniAppInfoBatchQueryRequestPB request);
}
