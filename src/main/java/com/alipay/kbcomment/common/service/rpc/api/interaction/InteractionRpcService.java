package com.alipay.kbcomment.common.service.rpc.api.interaction;

import com.alipay.kbcomment.common.service.facade.api.common.BaseResult;
import com.alipay.kbcomment.common.service.rpc.request.interaction.InteractionActRpcReq;

/**
 * The interaction facade: one interaction (a like, a follow ...) added to or removed from a
 * principal, as the request's action says. No file in the tree names its operation type, so the RPC
 * stand-in answers it by facade and method.
 */
public interface InteractionRpcService {

    BaseResult act(InteractionActRpcReq interactionActRpcReq);
}
