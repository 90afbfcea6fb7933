package com.alipay.mobilecsa.common.service.rpc.service;

public interface CommentService {

    com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse attentionShop(com.alipay.mobilecsa.common.service.rpc.request.share.ShopIdOptionRequest shopIdOptionRequest);

    Object commentInit(com.alipay.mobilecsa.common.service.rpc.request.CommentInitRequest commentInitRequest);

    Object deleteComment(com.alipay.mobilecsa.common.service.rpc.request.CommentDelRequest commentDelRequest);

    Object publishComment(com.alipay.mobilecsa.common.service.rpc.request.CommentPublishRequest commentPublishRequest);
}
