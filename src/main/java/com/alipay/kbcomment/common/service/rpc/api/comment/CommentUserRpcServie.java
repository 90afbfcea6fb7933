package com.alipay.kbcomment.common.service.rpc.api.comment;

import com.alipay.kbcomment.common.service.facade.api.common.BaseResult;
import com.alipay.kbcomment.common.service.rpc.request.comment.CommentUserQueryRpcReq;
import com.alipay.kbcomment.common.service.rpc.request.comment.ProtocolSignRpcReq;
import com.alipay.kbcomment.common.service.rpc.response.comment.CommentUserDetailRpcResp;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The comment user's facade: the user's comment profile (with whether the user signed the
 * comment agreement) and the signing of that agreement.
 */
public interface CommentUserRpcServie {

    @SignCheck
    @CheckLogin
    @OperationType(value = "alipay.kbcomment.queryUser")
    CommentUserDetailRpcResp queryUser(CommentUserQueryRpcReq commentUserQueryRpcReq);

    @SignCheck
    @CheckLogin
    @OperationType(value = "alipay.kbcomment.signProtocol")
    BaseResult signProtocol(ProtocolSignRpcReq protocolSignRpcReq);
}
