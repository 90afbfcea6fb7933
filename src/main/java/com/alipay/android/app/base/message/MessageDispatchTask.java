/*
 * Runnable that, when run, passes its stored message to notifyMessage on the MsgSubject singleton.
 */
package com.alipay.android.app.base.message;

final class MessageDispatchTask implements Runnable{
    final HandlerThreadObserver observer;
    final MspMessage msg;

    MessageDispatchTask(HandlerThreadObserver observer,
                        MspMessage msg){
        this.observer = observer;
        this.msg = msg;
    }


    @Override
    public final void run() {
        MsgSubject.getInstance().notifyMessage(msg);
    }
}
