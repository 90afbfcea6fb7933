/*
 * Handles the outcome of the equity-area render RPC. Exceptions and failed results are only
 * logged. On success it tracks a page step and then, unless the activity is destroyed, renders
 * each returned entry as an H5 view into the activity's consumer equity container.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alipay.livetradeprod.core.model.rpc.pb.RenderData;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderRes;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class EquityAreaRenderSubscriber extends RpcSubscriber {
    final LorrezoPaySuccessActivity activity;

    EquityAreaRenderSubscriber(LorrezoPaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onException(Exception e, RpcTask task) {
        // Only the exception's string form is logged at debug level; nothing is shown to the user
        // and nothing is retried here.
        LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG,
                String.valueOf(e));
    }

    @Override
    protected void onFail(Object resultObj) {
        // The cast throws ClassCastException if the failure object is not a RenderRes; a null
        // result prints as "null".
        RenderRes result = (RenderRes) resultObj;
        LoggerFactory.getTraceLogger().debug(
                LorrezoPaySuccessActivity.TAG,
                "failed to get consumer equity data: result=" + result);
    }

    @Override
    protected void onSuccess(Object obj) {
        RenderRes res = (RenderRes) obj;
        // The step is tracked before the destroyed check, so a response arriving after teardown is
        // still recorded.
        activity.trackPageStep("PayResult_RightsArea",
                activity.pageInfo.tradeNum, "rpc_response");
        LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG,
                "consumer equity render data request success");
        // Skips all view work once the activity is destroyed, so no entry is rendered into its
        // containers.
        if (activity.isDestroyed) {
            LoggerFactory.getTraceLogger().debug(
                    LorrezoPaySuccessActivity.TAG,
                    "onSuccess: activity already destroyed.");
            return;
        } else {
            // Items are rendered in list order into consumerEquityContainer. Each item gets a new
            // PayRightsAreaPlugin.
            for (RenderData data : res.renderDataList) {
                LoggerFactory.getTraceLogger().debug(
                        LorrezoPaySuccessActivity.TAG,
                        "get render action " + data.renderAction
                                + ", data " + data.data);
                activity.renderH5View(activity.consumerEquityContainer, activity.new PayRightsAreaPlugin(), data, false);
            }
        }
    }
}
