package com.alipay.kbcontent.prod.biz.rpc.service.api;

import com.alipay.kbcontent.prod.biz.rpc.service.request.follow.AdminFollowReq;
import com.alipay.kbcontent.prod.biz.rpc.service.response.AdminFollowResp;

/**
 * Follows or unfollows a target (a content account, a question, a theme ...): the request's action
 * is 1 to follow and 2 to unfollow.
 */
public interface FollowRpcService {

    AdminFollowResp adminFollow(AdminFollowReq req);
}
