package com.alipay.mobilecsa.common.service.rpc.service;

public interface CommentService {

    com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse attentionShop(com.alipay.mobilecsa.common.service.rpc.request.share.ShopIdOptionRequest shopIdOptionRequest);

    com.alipay.mobilecsa.common.service.rpc.response.CommentInitResponse commentInit(com.alipay.mobilecsa.common.service.rpc.request.CommentInitRequest commentInitRequest);

    Object deleteComment(com.alipay.mobilecsa.common.service.rpc.request.CommentDelRequest commentDelRequest);

    com.alipay.mobilecsa.common.service.rpc.response.PublishCommentResponse publishComment(com.alipay.mobilecsa.common.service.rpc.request.CommentPublishRequest commentPublishRequest);
}
