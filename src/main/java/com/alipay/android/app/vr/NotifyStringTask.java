/*
 * Runnable that delivers one string to the callback listener's onString when run.
 */
package com.alipay.android.app.vr;

final class NotifyStringTask implements Runnable {
    final VrPayMsgHandler.VrPayCallback handler;
    final String message;

    NotifyStringTask(VrPayMsgHandler.VrPayCallback vrCallbackHandler, String str) {
        this.handler = vrCallbackHandler;
        this.message = str;
    }

    @Override
    public final void run() {
        // The listener is checked at run time, not at construction, so clearing it beforehand
        // drops the message.
        if (this.handler.listener != null) {
            this.handler.listener.onString(this.message);
        }
    }
}
