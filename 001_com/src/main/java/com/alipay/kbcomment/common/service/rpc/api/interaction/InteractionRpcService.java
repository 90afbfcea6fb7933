package com.alipay.kbcomment.common.service.rpc.api.interaction;

import com.alipay.kbcomment.common.service.facade.api.common.BaseResult;
import com.alipay.kbcomment.common.service.rpc.request.interaction.InteractionActRpcReq;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The interaction facade: one interaction (a like, a follow ...) added to or removed from a
 * principal, as the request's action says.
 */
public interface InteractionRpcService {

    @SignCheck
    @CheckLogin
    @OperationType(value = "alipay.kbcomment.interaction.act")
    BaseResult act(InteractionActRpcReq interactionActRpcReq);
}
