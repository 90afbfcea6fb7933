/*
 * Runnable that passes a string and a boolean together to the callback listener's onStringFlag
 * when it runs.
 */
package com.alipay.android.app.vr;

final class NotifyStringFlagTask implements Runnable {
    final boolean flag;
    final VrPayMsgHandler.VrPayCallback handler;
    final String message;

    NotifyStringFlagTask(VrPayMsgHandler.VrPayCallback vrCallbackHandler, String str, boolean flag) {
        this.handler = vrCallbackHandler;
        this.message = str;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // A null listener at run time means the task does nothing.
        if (this.handler.listener != null) {
            this.handler.listener.onStringFlag(this.message, this.flag);
        }
    }
}
