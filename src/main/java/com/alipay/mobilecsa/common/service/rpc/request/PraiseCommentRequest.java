package com.alipay.mobilecsa.common.service.rpc.request;

/** Likes (praise true) or unlikes one comment of a shop. */
public class PraiseCommentRequest {
    public String commentId;
    public boolean praise;
    public String shopId;
}
