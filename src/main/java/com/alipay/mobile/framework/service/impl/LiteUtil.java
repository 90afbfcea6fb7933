package com.alipay.mobile.framework.service.impl;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.alipay.mobile.liteprocess.ipc.IpcMsgClient;
import com.alipay.mobile.liteprocess.ipc.IpcMsgServer;

/** The share service's messages between a lite process and the main process, by business name. */
final class LiteUtil {
    static void registerLiteProcessHandler(String bizName, Handler handler) {
        IpcMsgClient.registerRspBizHandler(bizName, handler);
    }

    static void registerMainProcessHandler(String bizName, Handler handler) {
        IpcMsgServer.registerReqBizHandler(bizName, handler);
    }

    static void sendToMainProcess(String bizName, Message msg) {
        IpcMsgClient.send(bizName, msg);
    }

    static void sendReply(Messenger replyTo, String bizName, Message msg) {
        IpcMsgServer.reply(replyTo, bizName, msg);
    }
}
