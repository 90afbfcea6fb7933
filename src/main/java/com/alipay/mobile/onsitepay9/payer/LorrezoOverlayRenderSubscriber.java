/*
 * Receives the result of the overlay render request and draws each returned entry as an H5 view in
 * the activity's full-screen ad container. Failures and exceptions are only logged; nothing is
 * shown or retried. Success is ignored once the activity is marked destroyed, so no views are
 * added to a torn-down screen.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alipay.livetradeprod.core.model.rpc.pb.RenderData;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderRes;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class LorrezoOverlayRenderSubscriber extends RpcSubscriber {
	private final LorrezoPaySuccessActivity activity;

	LorrezoOverlayRenderSubscriber(LorrezoPaySuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onException(Exception exception, RpcTask rpcTask) {
        // String.valueOf keeps this from throwing when the exception is null.
        LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG, String.valueOf(exception));
    }

	@Override
	protected final void onFail(Object obj) {
		// The failure object is cast to RenderRes so its result code and description can be
		// logged.
		RenderRes renderRes = (RenderRes) obj;
		LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG, "failed to get overlay render data, code=" + renderRes.resultCode + ", msg=" + renderRes.resultDes);
	}

	@Override
	protected final void onSuccess(Object obj) {
		RenderRes renderRes = (RenderRes) obj;
		LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG, "overlay render data request success");
        // The response can arrive after the user has left the page, so the destroyed flag is
        // checked before touching any views.
        if (this.activity.isDestroyed) {
            LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG, "onSuccess: activity already destroyed.");
        } else {
            // Entries are drawn into fullScreenAdContainer in list order, each with a fresh
            // PayVipPopupPlugin and the flag set to true.
            for (RenderData render : renderRes.renderDataList) {
                LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG, "get render action " + render.renderAction + ", data " + render.data);
                this.activity.renderH5View(this.activity.fullScreenAdContainer, this.activity.new PayVipPopupPlugin(),
                		render, true);
            }
        }
	}
}
