/*
 * Runs one Command through AlipayHttpClient on the HTTP executor and reports the outcome through
 * the command's status codes.
 */
package com.alipay.pushsdk.net;

import android.util.Log;

import com.alipay.pushsdk.util.log.LogUtil;

final class SendCommandRunnable implements Runnable{
    final HttpManager manager;
    final Command command;

    SendCommandRunnable(HttpManager manager, Command command) {
        this.manager = manager;
        this.command = command;
    }

    public final void run() {
        try {
            String response = new AlipayHttpClient(command.name, manager.context).request(command.payload.toString());
            // Status 3 means a non-empty response was stored. A null or empty response, or any
            // exception such as a null payload, gives status 4 and leaves response unchanged.
            if (response != null && response.length() > 0) {
                command.response = response;
                command.sendStatus(3);
            } else {
                command.sendStatus(4);
            }
        } catch (Exception e) {
            if (LogUtil.canLog(Log.VERBOSE)) {
                LogUtil.LogOut(Log.VERBOSE, "AlipayPush_HttpManager", Log.getStackTraceString(e));
            }
            command.sendStatus(4);
        }
    }
}
