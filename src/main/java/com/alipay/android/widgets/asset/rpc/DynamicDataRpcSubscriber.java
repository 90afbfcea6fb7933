/*
 * RPC subscriber for the wealth home dynamic data call that passes each outcome back to
 * AssetDynamicDataProcessor. A non-null success result goes to onRpcSuccess. onFail and
 * onException both log, call onRpcFail and then run the base class handler.
 */
package com.alipay.android.widgets.asset.rpc;

import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobilewealth.biz.service.gw.result.home.WealthHomeDynamicV99ResultPB;

final class DynamicDataRpcSubscriber extends RpcSubscriber<WealthHomeDynamicV99ResultPB> {
    final AssetDynamicDataProcessor processor;

    DynamicDataRpcSubscriber(AssetDynamicDataProcessor assetDynamicDataProcessor, Object obj) {
        super(obj);
        this.processor = assetDynamicDataProcessor;
    }

    @Override
    protected final void onFail(WealthHomeDynamicV99ResultPB wealthHomeDynamicV99ResultPB) {
        AssetLogger.log("AssetDynamicDataProcessor", "RpcRunner onFail" + wealthHomeDynamicV99ResultPB);
        this.processor.onRpcFail();
        // The processor is notified before the base handler runs.
        super.onFail(wealthHomeDynamicV99ResultPB);
    }

    @Override
    protected final void onSuccess(WealthHomeDynamicV99ResultPB wealthHomeDynamicV99ResultPB) {
        AssetLogger.log("AssetDynamicDataProcessor", "RpcRunner onSuccess");
        // A null success result is only logged. Neither onRpcSuccess nor onRpcFail is called, so
        // the processor gets no callback for it.
        if (wealthHomeDynamicV99ResultPB != null) {
            this.processor.onRpcSuccess(wealthHomeDynamicV99ResultPB);
        }
    }

    @Override
    protected final void onException(Exception exc, RpcTask rpcTask) {
        AssetLogger.log("AssetDynamicDataProcessor", "RpcRunner onException" + exc);
        this.processor.onRpcFail();
        super.onException(exc, rpcTask);
    }
}
