/*
 * Bridges the render engine's network-error refresh callback to FortuneDataProcessor, so a refresh
 * request from the error state triggers netErrorFetch on the held processor.
 */
package com.alipay.android.widget.fh.service;

import com.alipay.android.render.engine.listener.NetErrorRefreshListener;

class NetErrorFetchListener implements NetErrorRefreshListener {
    final FortuneDataProcessor dataProcessor;

    NetErrorFetchListener(FortuneDataProcessor dataProcessor) {
        this.dataProcessor = dataProcessor;
    }

    @Override
    public void onRefresh() {
        dataProcessor.netErrorFetch();
    }
}
