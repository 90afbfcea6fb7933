/*
 * Response for a paged activity list. It holds a success flag starting false, result code,
 * description and view, the activity infos, and a shown count starting at 0. It also has a hasMore
 * flag starting false and an activity copy text.
 */
package com.alipay.kbcomment.common.service.rpc.response.comment;

import com.alipay.kbcomment.common.service.rpc.model.activity.ActivityRpcInfo;

import java.util.List;

public class ActivityListPageQueryRpcResp {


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
     * 活动信息
     */
    public List<ActivityRpcInfo> activityRpcInfoList;
    /**
     * 用户现在评价已有数量
     */
    public int hasShowNumber = 0;
    /**
     * 是否有更多的评论了
     */
    public boolean hasMore = false;

    /**
     * 活动文案
     */
    public String activityCopywriter;
}
