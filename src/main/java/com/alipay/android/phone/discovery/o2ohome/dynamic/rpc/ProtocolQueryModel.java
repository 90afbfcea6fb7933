/*
 * Queries a comment user's details through CommentUserRpcServie, sending the request object
 * created in the constructor and returning the reply unchanged. getRpcRunConfig keeps the base
 * settings but switches the loading mode to UNAWARE and turns off the flow tip on empty results.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcomment.common.service.rpc.api.comment.CommentUserRpcServie;
import com.alipay.kbcomment.common.service.rpc.request.comment.CommentUserQueryRpcReq;
import com.alipay.kbcomment.common.service.rpc.response.comment.CommentUserDetailRpcResp;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public class ProtocolQueryModel extends BaseRpcModel<CommentUserRpcServie, CommentUserDetailRpcResp, CommentUserQueryRpcReq> {

    public ProtocolQueryModel() {
        // The request is created once here and reused for every call of requestData.
        super(CommentUserRpcServie.class, new CommentUserQueryRpcReq());
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        config.showFlowTipOnEmpty = false;
        return config;
    }

    @Override
    protected CommentUserDetailRpcResp requestData(CommentUserRpcServie service) {
        CommentUserDetailRpcResp response = service.queryUser(mRequest);
        return response;
    }

}
