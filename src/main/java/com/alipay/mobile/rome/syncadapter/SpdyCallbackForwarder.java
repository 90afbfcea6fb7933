/*
 * Relays each long-link event (connected, connecting, disconnected, received data) to the
 * ISpdyCallbackWrapper held by the current SpdyAdapterService instance. The wrapper is looked up
 * anew on each event, so a callback registered later takes effect at once, and events that arrive
 * before any registration are dropped.
 */
package com.alipay.mobile.rome.syncadapter;

import com.alipay.mobile.common.transportext.biz.spdy.longlink.ISpdyCallBack;
import com.alipay.mobile.rome.syncadapter.api.ISpdyCallbackWrapper;
import com.alipay.mobile.rome.syncadapter.api.SpdyAdapterService;

final class SpdyCallbackForwarder implements ISpdyCallBack {

    @Override
    public final void onConnected() {
        ISpdyCallbackWrapper callbackWrapper = SpdyAdapterService.getInstance().getSpdyCallback();
        if (callbackWrapper != null) {
            callbackWrapper.onConnected();
        }
    }

    @Override
    public final void onConnecting() {
        ISpdyCallbackWrapper callbackWrapper = SpdyAdapterService.getInstance().getSpdyCallback();
        if (callbackWrapper != null) {
            callbackWrapper.onConnecting();
        }
    }

    @Override
    public final void onDisconnected() {
        ISpdyCallbackWrapper callbackWrapper = SpdyAdapterService.getInstance().getSpdyCallback();
        if (callbackWrapper != null) {
            callbackWrapper.onDisconnected();
        }
    }

    @Override
    public final void onRecvData(byte[] data) {
        ISpdyCallbackWrapper callbackWrapper = SpdyAdapterService.getInstance().getSpdyCallback();
        if (callbackWrapper != null) {
            // The received array is passed on as the same reference.
            callbackWrapper.onRecvData(data);
        }
    }
}
