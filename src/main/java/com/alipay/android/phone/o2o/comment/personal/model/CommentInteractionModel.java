package com.alipay.android.phone.o2o.comment.personal.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcomment.common.service.facade.api.common.BaseResult;
import com.alipay.kbcomment.common.service.rpc.api.interaction.InteractionRpcService;
import com.alipay.kbcomment.common.service.rpc.request.interaction.InteractionActRpcReq;

/** Sends one interaction (like, follow ...) on a comment, content or user, built by the caller. */
public class CommentInteractionModel extends BaseRpcModel<InteractionRpcService, BaseResult, InteractionActRpcReq> {

    public CommentInteractionModel(InteractionActRpcReq request) {
        super(InteractionRpcService.class, request);
    }

    @Override
    protected BaseResult requestData(InteractionRpcService service) {
        return service.act(mRequest);
    }
}
