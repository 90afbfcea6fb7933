/*
 * Response for a page of comments, with result status fields and a success flag that starts false.
 * It holds a brief summary, the comment list and a voucher display flag. It also has a shown count
 * that defaults to 0, named like the request's offset field, and a hasMore flag.
 */
package com.alipay.kbcomment.common.service.rpc.response.comment;

import com.alipay.kbcomment.common.service.rpc.model.comment.CommentBriefRpcInfo;
import com.alipay.kbcomment.common.service.rpc.model.comment.CommentRpcInfo;

import java.util.List;

public class CommentPageQueryRpcResp {

    /**
     * 成功标识
     */
    public boolean success = false;

    /**
     * 结果码
     */
    public String resultCode;

    /**
     * 结果描述
     */
    public String resultDesc;

    /**
     * rpc响应
     */
    public String resultView;

    /**
     * 评论brief
     */
    public CommentBriefRpcInfo brief;

    /**
     * 评论信息
     */
    public List<CommentRpcInfo> commentList;
    /**
     * 是否显示红包
     */
    public boolean showVoucher = false;
    /**
     * 用户现在评价已有数量
     */
    public int hasShowNumber = 0;
    /**
     * 是否有更多的评论了
     */
    public boolean hasMore = false;
}
