/*
 * Performs the wall-info query for the runner. It casts the argument to QueryWallInfoReq and calls
 * queryWallInfo on the GroupWallModel's shared proxy, restoring that proxy from MicroServiceUtil
 * when the field is null.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.group.util.RpcCall;
import com.alipay.mobilecommunity.common.service.rpc.CommunityPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryWallInfoReq;

public final class WallRequestProcessor extends RpcCall {
    final GroupWallModel model;

    public WallRequestProcessor(GroupWallModel groupWallModel) {
        this.model = groupWallModel;
    }

    public final Object call(Object obj) {
        QueryWallInfoReq queryWallInfoReq = (QueryWallInfoReq) obj;
        // A null field would otherwise make the query throw NullPointerException; the fetched
        // proxy is stored back on the model.
        if (this.model.communityPbRpc == null) {
            this.model.communityPbRpc = MicroServiceUtil.getRpcProxy(CommunityPbRpc.class);
        }
        return this.model.communityPbRpc.queryWallInfo(queryWallInfoReq);
    }
}
