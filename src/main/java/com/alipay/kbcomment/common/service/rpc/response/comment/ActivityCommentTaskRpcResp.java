/*
 * Response to an activity comment task query. It holds a success flag that starts false, result
 * code, description and view strings, and a list of comment task info.
 */
package com.alipay.kbcomment.common.service.rpc.response.comment;

import com.alipay.kbcomment.common.service.rpc.model.commenttask.CommentTaskRpcInfo;

import java.util.List;

public class ActivityCommentTaskRpcResp {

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
     * 评价信息
     */
    public List<CommentTaskRpcInfo> commentTaskRpcInfoList;
}
