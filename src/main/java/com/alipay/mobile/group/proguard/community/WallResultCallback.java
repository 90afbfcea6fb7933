/*
 * Subscriber for the wall-info query with no activity attached. Each event gets RpcSubscriber's
 * default handling and is then forwarded to an optional RpcCallback2. A Throwable thrown by that
 * callback is caught and logged under the GroupWallModel tag, so it cannot disturb the runner.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryWallInfoResp;

public final class WallResultCallback extends RpcSubscriber<QueryWallInfoResp> {
    final RpcCallback2 callback;
    final GroupWallModel model;

    /**
     * The model is stored but not read by the handlers; the callback may be null.
     */
    public WallResultCallback(GroupWallModel groupWallModel, RpcCallback2 rpcCallback2) {
        this.model = groupWallModel;
        this.callback = rpcCallback2;
    }

    protected final void onCancel() {
        super.onCancel();
        // Null check first, then a catch-all so any error the callback throws is only logged.
        try {
            if (this.callback != null) {
                this.callback.onCancel();
            }
        } catch (Throwable th) {
            LogCatUtil.error("GroupWallModel", th);
        }
    }

    protected final void onException(Exception exception, RpcTask rpcTask) {
        super.onException(exception, rpcTask);
        try {
            if (this.callback != null) {
                this.callback.onException(exception, rpcTask);
            }
        } catch (Throwable th) {
            LogCatUtil.error("GroupWallModel", th);
        }
    }

    protected final void onFail(QueryWallInfoResp queryWallInfoResp) {
        super.onFail(queryWallInfoResp);
        try {
            if (this.callback != null) {
                this.callback.onFail(queryWallInfoResp);
            }
        } catch (Throwable th) {
            LogCatUtil.error("GroupWallModel", th);
        }
    }

    /**
     * On success the QueryWallInfoResp has already passed queryWallInfoProcessor's non-null and
     * "100" status check if that processor was used for the run.
     */
    protected final void onSuccess(QueryWallInfoResp queryWallInfoResp) {
        super.onSuccess(queryWallInfoResp);
        try {
            if (this.callback != null) {
                this.callback.onSuccess(queryWallInfoResp);
            }
        } catch (Throwable th) {
            LogCatUtil.error("GroupWallModel", th);
        }
    }
}
