/*
 * Handles the result of the merchant discount render RPC for PaySuccessActivity. On success, the
 * JSON payload of each RenderData entry is parsed. The entry is then shown either as an image
 * through loadMerchantDiscountImage or as an H5 view in the merchant discount container.
 * Exceptions and failures are only logged, and the page is left as it was.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderData;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderRes;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class MerchantDiscountSubscriber extends RpcSubscriber {
    final PaySuccessActivity activity;

    MerchantDiscountSubscriber(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onException(Exception e, RpcTask task) {
        LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, String.valueOf(e));
    }

    @Override
    protected final void onFail(Object rpcResult) {
        // The result is cast to RenderRes, so a result of another type throws a ClassCastException
        // here.
        RenderRes renderRes = (RenderRes) rpcResult;
        LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "failed to get merchant discount data: code=" + renderRes.resultCode + ", msg=" + renderRes.resultDes);
    }

    @Override
    protected final void onSuccess(Object rpcResult) {
        RenderRes renderRes = (RenderRes) rpcResult;
        LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "merchant discount render data request success");
        // Rendering is skipped once the activity's destroyed flag is set, because the result can
        // come back after the page is gone and its views must not be touched.
        if (this.activity.destroyed) {
            LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "onSuccess: activity already destroyed.");
            return;
        }
        for (RenderData data : renderRes.renderDataList) {
            LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "get render action " + data.renderAction + ", data " + data.data);
            JSONObject dataObj = JSON.parseObject(data.data);
            // showType is compared ignoring case, so IMG also takes the image path; any other
            // value, including a missing one, falls through to the H5 renderer.
            if ("img".equalsIgnoreCase(dataObj.getString("showType"))) {
                this.activity.loadMerchantDiscountImage(dataObj.getString("imgUrl"), dataObj.getString("scheme"));
            } else {
                // Each entry gets a fresh MerchantDiscountPlugin bound to this activity.
                this.activity.renderH5View(this.activity.merchantDiscountContainer, this.activity.new MerchantDiscountPlugin(), data, false);
            }
        }
    }
}
