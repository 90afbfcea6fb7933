package com.alipay.kbcontent.prod.biz.rpc.service.request.follow;

import com.alipay.kbcontent.prod.biz.rpc.service.request.common.BaseRpcRequest;

/** Follow (action 1) or unfollow (action 2) of one target; the life circle sends it with the user's city and place. */
public class AdminFollowReq extends BaseRpcRequest {
    public int action;
    public String targetId;
    public String targetType;
}
