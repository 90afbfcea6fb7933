package com.alipay.mobilecsa.common.service.rpc.service;

public interface CommentService {

    com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse attentionShop(com.alipay.mobilecsa.common.service.rpc.request.share.ShopIdOptionRequest shopIdOptionRequest);

    com.alipay.mobilecsa.common.service.rpc.response.CommentInitResponse commentInit(com.alipay.mobilecsa.common.service.rpc.request.CommentInitRequest commentInitRequest);

    Object deleteComment(com.alipay.mobilecsa.common.service.rpc.request.CommentDelRequest commentDelRequest);

    /** Likes or unlikes one comment (the comment lists' thumb). */
    com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse praiseComment(com.alipay.mobilecsa.common.service.rpc.request.PraiseCommentRequest praiseCommentRequest);

    com.alipay.mobilecsa.common.service.rpc.response.PublishCommentResponse publishComment(com.alipay.mobilecsa.common.service.rpc.request.CommentPublishRequest commentPublishRequest);

    /** The user's orders still waiting for a comment (the comment result page's list). */
    com.alipay.mobilecsa.common.service.rpc.response.comment.MyWaitCommentResponse queryMyWaitCommentList(com.alipay.mobilecsa.common.service.rpc.request.comment.MyWaitCommentRequest myWaitCommentRequest);

    /** What the page after a posted comment shows: the shop and its ad place. */
    com.alipay.mobilecsa.common.service.rpc.response.comment.CommentSuccessResponse queryCommentSuccessInfo(com.alipay.mobilecsa.common.service.rpc.request.comment.CommentSuccessRequest commentSuccessRequest);

    /** Takes an order off the user's waiting-for-comment list (the order page's delete). */
    com.alipay.mobilecsa.common.service.rpc.response.comment.DeleteMyWaitCommentResponse deleteMyWaitComment(com.alipay.mobilecsa.common.service.rpc.request.comment.DeleteMyWaitCommentRequest deleteMyWaitCommentRequest);

    /** A shop's craftsmen, for the comment form's craftsman recommendation. */
    com.alipay.mobilecsa.common.service.rpc.response.craftsman.CraftsmanListQueryResponse queryCraftsmanList(com.alipay.mobilecsa.common.service.rpc.request.craftsman.CraftsmanListQueryRequest craftsmanListQueryRequest);
}
