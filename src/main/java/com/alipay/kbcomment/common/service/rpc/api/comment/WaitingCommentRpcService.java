package com.alipay.kbcomment.common.service.rpc.api.comment;

import com.alipay.kbcomment.common.service.rpc.request.comment.OrderWaitCommentRpcReq;
import com.alipay.kbcomment.common.service.rpc.request.comment.SingleOrderWaitCommentRpcReq;
import com.alipay.kbcomment.common.service.rpc.request.comment.WaitCommentCountReq;
import com.alipay.kbcomment.common.service.rpc.response.comment.OrderWaitCommentRpcResp;
import com.alipay.kbcomment.common.service.rpc.response.comment.SingleOrderWaitCommentRpcResp;
import com.alipay.kbcomment.common.service.rpc.response.comment.WaitCommentCountRpcResp;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 查询订单待评的rpc接口（暴露给客户端的接口）
 */
public interface WaitingCommentRpcService {
    /**
     * 查询订单待评的数量
     * @param req
     * @return WaitCommentCountRpcResp
     */
    @SignCheck
    @CheckLogin
    @OperationType(value = "alipay.kbcomment.waitCommentCount")
    public WaitCommentCountRpcResp waitCommentCount(WaitCommentCountReq req);

    /**
     * 查询订单待评列表
     * @param req
     * @return OrderWaitCommentRpcResp
     */
    @SignCheck
    @CheckLogin
    @OperationType(value = "alipay.kbcomment.orderWaitComment")
    public OrderWaitCommentRpcResp orderWaitComment(OrderWaitCommentRpcReq req);

    /**
     * 查询单个订单待评的数据
     * @param req
     * @return SingleOrderWaitCommentRpcResp
     */
    @SignCheck
    @CheckLogin
    @OperationType(value = "alipay.kbcomment.singleOrderWaitComment")
    public SingleOrderWaitCommentRpcResp singleOrderWaitComment(SingleOrderWaitCommentRpcReq req);

}
