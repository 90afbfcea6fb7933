/*
 * Static helpers that send a HandlerMessage as a local broadcast, either immediately or after a
 * delay.
 */
package com.alipay.mobile.emotion.handle.msg;

import android.os.Handler;

public class MessageUtil {

    public static void sendMessage(final HandlerMessage msg) {
        LocalBroadcastFactory.sendLocalBrodcast(msg);
    }

    /**
     * Sends a command with no parameters and no Bundle.
     */
    public static void sendMessage(String cmd) {
        HandlerMessage msg = new HandlerMessage(cmd, null);
        sendMessage(msg);
    }

    public static void sendMessageDelay(final Handler handler, final HandlerMessage cm, final long delayMillis) {
        // A zero or negative delay sends right away on the caller's thread and never touches
        // handler. Otherwise the send is posted to the handler's thread after delayMillis.
        if (delayMillis <= 0) {
            LocalBroadcastFactory.sendLocalBrodcast(cm);
        } else {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    LocalBroadcastFactory.sendLocalBrodcast(cm);
                }
            }, delayMillis);
        }
    }
}
