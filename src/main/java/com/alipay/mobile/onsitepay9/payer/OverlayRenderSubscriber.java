/*
 * Handles the outcome of the overlay render RPC. Exceptions and failures are only written to the
 * trace log. A success renders each returned render entry as an H5 view in the activity's
 * full-screen ad container, unless the activity has already been destroyed.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alipay.livetradeprod.core.model.rpc.pb.RenderData;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderRes;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Iterator;

/**
 * 获取悬浮框覆盖渲染数据
 *
 */
final class OverlayRenderSubscriber  extends RpcSubscriber {
    final PaySuccessActivity activity;

    OverlayRenderSubscriber(PaySuccessActivity activity) {
        this.activity = activity;
    }

    /**
     * RPC调用异常
     * @param e
     * @param task
     */
    protected final void onException(Exception e, RpcTask task) {
        LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, String.valueOf(e));
    }

    /**
     * RPC调用失败
     * @param result
     */
    protected final void onFail(Object result) {
        // The failure result must be a RenderRes. Its code and description are read only for the
        // log message.
        RenderRes renderRes = (RenderRes)result;
        LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "failed to get overlay render data, code=" + renderRes.resultCode + ", msg=" + renderRes.resultDes);
    }

    /**
     * RPC调用成功
     * @param result
     */
    protected final void onSuccess(Object result) {
        RenderRes renderRes = (RenderRes)result;
        LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "overlay render data request success");
        // The destroyed check stops a late response from adding views to an activity that has
        // already gone away.
        if(this.activity.destroyed) {
            LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "onSuccess: activity already destroyed.");
        } else {
            // An empty list renders nothing. Entries are handled in list order.
            Iterator iterator = renderRes.renderDataList.iterator();

            // Each render entry is applied to fullScreenAdContainer with its own new VipPopPlugin
            // instance, in list order.
            while(iterator.hasNext()) {
                // 遍历返回结果，处理每一种类型的result
                RenderData renderData = (RenderData)iterator.next();
                LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "get render action " + renderData.renderAction + ", data " + renderData.data);
                // Every entry targets the same full-screen container and passes true as the last
                // argument, whatever its renderAction is. The action is only logged.
                this.activity.renderH5View(this.activity.fullScreenAdContainer, this.activity.new VipPopPlugin(), renderData, true);
            }

        }
    }
}
