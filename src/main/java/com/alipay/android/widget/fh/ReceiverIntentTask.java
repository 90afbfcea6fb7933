/*
 * Defers handling of one broadcast Intent: when run, on whatever thread executes it, it passes the
 * stored Intent to the receiver's handleIntent.
 */
package com.alipay.android.widget.fh;

import android.content.Intent;

class ReceiverIntentTask implements Runnable {
    final FortuneHomeBroadcastReceiver receiver;
    final Intent intent;

    ReceiverIntentTask(FortuneHomeBroadcastReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        receiver.handleIntent(intent);
    }
}
