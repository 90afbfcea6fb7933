package com.alipay.mobile.nebula.process;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

/**
 * The container's messages between the main process and the lite processes that run tiny apps:
 * handlers of a business's requests (main process) and replies (lite process), services that one
 * process offers the other by interface, and the screens of each lite process.
 */
public interface H5EventHandler {

    void registerReqBizHandler(String biz, Handler handler);

    void registerRspBizHandler(String biz, Handler handler);

    /** Offers a service of this process to the other by its interface's name. */
    void registerServiceBean(String interfaceName, Object bean);

    /** The service of the other process that stands for the interface, or null. */
    <T> T getIpcProxy(Class<T> clazz);

    /** A screen class that runs in lite process number liteId (from 1). */
    void registerLiteProcessActivityClass(Class clazz, int liteId, boolean flag);

    /** Answers a request: the message goes back to the requester's messenger. */
    void reply(Messenger replyTo, String biz, Message msg);

    /** Sends a request of a business to the main process. */
    void clientSenMsg(String biz, Message msg);

    /** The start parameters of the app of this lite process. */
    Bundle getStartParams();

    /** An event of a tiny app's process (its key events) with its parameter. */
    void onTinyAppProcessEvent(String event, String param);
}
