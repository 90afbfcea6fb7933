package com.alipay.android.phone.o2o.comment.personal.rpcmodel;

import com.alipay.android.phone.o2o.comment.O2oCommentBizUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcomment.common.service.rpc.api.comment.WaitingCommentRpcService;
import com.alipay.kbcomment.common.service.rpc.request.comment.SingleOrderWaitCommentRpcReq;
import com.alipay.kbcomment.common.service.rpc.response.comment.SingleOrderWaitCommentRpcResp;

/** One page of the items of one order that still wait for a comment (singleOrderWaitComment). */
public class ItemWaitCommentRpcModel extends BaseRpcModel<WaitingCommentRpcService, SingleOrderWaitCommentRpcResp, SingleOrderWaitCommentRpcReq> {

    public ItemWaitCommentRpcModel(SingleOrderWaitCommentRpcReq request) {
        super(WaitingCommentRpcService.class, request);
        putBundleInfoHeader(O2oCommentBizUtil.getBundleName(), O2oCommentBizUtil.getBundleVersion());
    }

    @Override
    protected SingleOrderWaitCommentRpcResp requestData(WaitingCommentRpcService service) {
        return service.singleOrderWaitComment(mRequest);
    }
}
