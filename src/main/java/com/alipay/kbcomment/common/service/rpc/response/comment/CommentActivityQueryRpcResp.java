package com.alipay.kbcomment.common.service.rpc.response.comment;

import com.alipay.kbcomment.common.service.rpc.model.activity.ActivityRpcInfo;
import com.alipay.kbcomment.common.service.rpc.model.comment.CommentRpcInfo;

import java.util.List;

/**
 * 活动评论响应
 */
public class CommentActivityQueryRpcResp {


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
     * 评论总数量
     */
    public long commentNum = 0;


    /**
     * 是否还有更多评论
     */
    public boolean hasMore = false;

    /**
     * 评论列表
     */
    public List<CommentRpcInfo> commentList;

    /**
     * tabs
     */
    public List<Object> tabs;

    /**
     * 活动信息
     */
    public ActivityRpcInfo activityInfo;
}
