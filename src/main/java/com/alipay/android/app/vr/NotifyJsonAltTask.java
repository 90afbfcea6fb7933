/*
 * Runnable that passes one fastjson object to the callback listener's onJsonAlt when it runs.
 */
package com.alipay.android.app.vr;

import com.alibaba.fastjson.JSONObject;

final class NotifyJsonAltTask implements Runnable {
    final VrPayMsgHandler.VrPayCallback handler;
    final JSONObject json;

    NotifyJsonAltTask(VrPayMsgHandler.VrPayCallback vrCallbackHandler, JSONObject jsonObject) {
        this.handler = vrCallbackHandler;
        this.json = jsonObject;
    }

    @Override
    public final void run() {
        // The listener is read when run executes, so one cleared before then receives nothing.
        if (this.handler.listener != null) {
            this.handler.listener.onJsonAlt(this.json);
        }
    }
}
