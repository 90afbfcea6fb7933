package com.alipay.android.phone.o2o.comment.publish.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcomment.common.service.rpc.api.comment.CommentUserRpcServie;
import com.alipay.kbcomment.common.service.rpc.request.comment.CommentUserQueryRpcReq;
import com.alipay.kbcomment.common.service.rpc.response.comment.CommentUserDetailRpcResp;

/**
 * Asks for the user's comment profile, which tells whether the user has signed the publish
 * protocol.
 */
public class CommentProtocolQueryModel extends BaseRpcModel<CommentUserRpcServie, CommentUserDetailRpcResp, CommentUserQueryRpcReq> {

    public CommentProtocolQueryModel() {
        super(CommentUserRpcServie.class, new CommentUserQueryRpcReq());
    }

    @Override
    protected CommentUserDetailRpcResp requestData(CommentUserRpcServie service) {
        return service.queryUser(mRequest);
    }
}
