/*
 * Runnable that, when run, delivers its stored message through notifyMessage on the MsgSubject it
 * was built with, not on the singleton.
 */
package com.alipay.android.app.base.message;

final class MessageNotifyTask implements Runnable {

    final MsgSubject subject;
    final MspMessage message;
    MessageNotifyTask(MsgSubject subject, MspMessage message){
        this.subject = subject;
        this.message = message;
    }

    @Override
    public final void run() {
        this.subject.notifyMessage(this.message);
    }
}
