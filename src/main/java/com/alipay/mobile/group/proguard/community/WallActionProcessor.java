/*
 * Performs the wall action call for the runner. It casts the incoming object to ActionOnWallReq
 * and calls actionOnWall on the GroupWallModel's shared proxy, fetching that proxy first if the
 * field is null.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.group.util.RpcCall;
import com.alipay.mobilecommunity.common.service.rpc.CommunityPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.req.ActionOnWallReq;

public final class WallActionProcessor extends RpcCall {
    final GroupWallModel model;

    public WallActionProcessor(GroupWallModel groupWallModel) {
        this.model = groupWallModel;
    }

    /**
     * obj must be an ActionOnWallReq or the cast throws ClassCastException.
     */
    public final Object call(Object obj) {
        ActionOnWallReq actionOnWallReq = (ActionOnWallReq) obj;
        // Writes the new proxy back into the model, so later wall calls reuse it.
        if (this.model.communityPbRpc == null) {
            this.model.communityPbRpc = MicroServiceUtil.getRpcProxy(CommunityPbRpc.class);
        }
        return this.model.communityPbRpc.actionOnWall(actionOnWallReq);
    }
}
