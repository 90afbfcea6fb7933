/*
 * Data a client needs before writing a comment: the shop, the tag templates, one custom question
 * and the commenter's id.
 */
package com.alipay.kbcomment.common.service.rpc.model.comment;

import com.alipay.kbcomment.common.service.rpc.model.shop.ShopRpcInfo;

import java.util.List;

public class CommentBriefRpcInfo {
    public ShopRpcInfo              shopInfo;               //商铺信息
    public List<CommentTagRpcInfo>  tags;                   //评论模版
    public CommentQuestionRpcInfo   specificQuestion;       //定制评论题
    public String                   currentUserId;          //评论人的id
}
