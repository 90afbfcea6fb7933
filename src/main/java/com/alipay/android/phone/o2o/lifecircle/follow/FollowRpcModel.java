package com.alipay.android.phone.o2o.lifecircle.follow;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontent.prod.biz.rpc.service.api.FollowRpcService;
import com.alipay.kbcontent.prod.biz.rpc.service.request.follow.AdminFollowReq;
import com.alipay.kbcontent.prod.biz.rpc.service.response.AdminFollowResp;

/**
 * The life circle's follow request: follows or unfollows one target (a content account, a
 * question, a theme, an invitation) by the request's action, 1 follows and 2 unfollows.
 */
public class FollowRpcModel extends BaseRpcModel<FollowRpcService, AdminFollowResp, AdminFollowReq> {

    public FollowRpcModel(AdminFollowReq request) {
        super(FollowRpcService.class, request);
    }

    @Override
    protected AdminFollowResp requestData(FollowRpcService service) {
        return service.adminFollow(mRequest);
    }
}
