/*
 * Runnable that reports an RPC finish code and message through onWealthRpcFinish. It does nothing
 * when wealthInfoUpdateListener is unset.
 */
package com.alipay.android.widgets.asset.rpc;

final class WealthInfoFinishCheckedTask implements Runnable {
    final String code;
    final String message;
    final AssetDynamicDataProcessor processor;

    WealthInfoFinishCheckedTask(AssetDynamicDataProcessor assetDynamicDataProcessor, String code, String message) {
        this.processor = assetDynamicDataProcessor;
        this.code = code;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The listener is read when the task runs, not when it was built, so a listener cleared in
        // between is skipped.
        if (this.processor.wealthInfoUpdateListener != null) {
            this.processor.wealthInfoUpdateListener.onWealthRpcFinish(this.code, this.message);
        }
    }
}
