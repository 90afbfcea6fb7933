/*
 * Performs the leave-wall call for the runner. It casts the argument to LeaveWallReq and calls
 * leaveWall on the GroupWallModel's shared proxy, re-fetching that proxy into the model when it is
 * null.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.group.util.RpcCall;
import com.alipay.mobilecommunity.common.service.rpc.CommunityPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.req.LeaveWallReq;

public final class WallLeaveProcessor extends RpcCall {
    final GroupWallModel model;

    public WallLeaveProcessor(GroupWallModel groupWallModel) {
        this.model = groupWallModel;
    }

    public final Object call(Object obj) {
        LeaveWallReq leaveWallReq = (LeaveWallReq) obj;
        // The model's field is updated in place, so the other wall processors also see the
        // refetched proxy.
        if (this.model.communityPbRpc == null) {
            this.model.communityPbRpc = MicroServiceUtil.getRpcProxy(CommunityPbRpc.class);
        }
        return this.model.communityPbRpc.leaveWall(leaveWallReq);
    }
}
