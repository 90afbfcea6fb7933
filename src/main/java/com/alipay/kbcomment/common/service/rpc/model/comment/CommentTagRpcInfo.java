package com.alipay.kbcomment.common.service.rpc.model.comment;

/** A tag of a comment (a short phrase the commenter picked for the shop). */
public class CommentTagRpcInfo {
    public String content;
}
