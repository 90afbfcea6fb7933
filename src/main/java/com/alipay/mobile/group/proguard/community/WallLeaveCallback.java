/*
 * Subscriber for the leave-wall call that reports nothing to callers. After RpcSubscriber's
 * default handling it only logs an exception, a failure or a success under the GroupWallModel tag.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobilecommunity.common.service.rpc.resp.LeaveWallResp;

public final class WallLeaveCallback extends RpcSubscriber<LeaveWallResp> {
    final GroupWallModel model;

    public WallLeaveCallback(GroupWallModel groupWallModel) {
        this.model = groupWallModel;
    }

    /**
     * Logs only the exception's string form, not its stack trace.
     */
    protected final void onException(Exception exception, RpcTask rpcTask) {
        super.onException(exception, rpcTask);
        LogCatUtil.error("GroupWallModel", "leave rpc onException = " + exception);
    }

    protected final void onFail(LeaveWallResp leaveWallResp) {
        super.onFail(leaveWallResp);
        LogCatUtil.error("GroupWallModel", "leave rpc failed");
    }

    protected final void onSuccess(LeaveWallResp leaveWallResp) {
        super.onSuccess(leaveWallResp);
        LogCatUtil.debug("GroupWallModel", "leave rpc success");
    }
}
