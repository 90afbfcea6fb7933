package com.alipay.mobile.verifyidentity.rpc.biz;

import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;

/**
 * The identity core's gateway service that takes the modules' calls. Its server operation name is
 * not known from the tree, so the RPC stand-in answers it by facade and method.
 */
public interface MICRpcFacade {

    MICRpcResponse dispatch(MICRpcRequest request);
}
