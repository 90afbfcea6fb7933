/*
 * Runnable that passes an RPC finish code and message to the processor's
 * wealthInfoUpdateListener.onWealthRpcFinish.
 */
package com.alipay.android.widgets.asset.rpc;

final class WealthInfoFinishTask implements Runnable {
    final String code;
    final String message;
    final AssetDynamicDataProcessor processor;

    WealthInfoFinishTask(AssetDynamicDataProcessor assetDynamicDataProcessor, String code, String message) {
        this.processor = assetDynamicDataProcessor;
        this.code = code;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The listener is used here without a null check, so it must be set by the time this task
        // runs.
        this.processor.wealthInfoUpdateListener.onWealthRpcFinish(this.code, this.message);
    }
}
