package com.alipay.mobile.chatsdk.msg;

import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.apiimpl.ChatApiFacadeImpl;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The facades handed out by ChatSdkService.registerChatApi: each is bound to its app and user and
 * its listener gets the chat events through MsgEventDispatch until it is unregistered (or all are
 * cleared when the user signs out).
 */
public class ChatApiMgr {

    private static final Map<ChatApiFacade, ChatApiFacade.ChatEventListener> LISTENERS =
            new IdentityHashMap<ChatApiFacade, ChatApiFacade.ChatEventListener>();

    public static synchronized ChatApiFacade registerChatApi(String appId, String userId,
            ChatApiFacade.ChatEventListener eventListener) {
        ChatApiFacade api = new ChatApiFacadeImpl(appId, userId);
        LISTENERS.put(api, eventListener);
        MsgEventDispatch.getInstance().register(appId, userId, eventListener);
        return api;
    }

    public static synchronized void unRegisterChatApi(String appId, String userId, ChatApiFacade apiObj) {
        ChatApiFacade.ChatEventListener listener = LISTENERS.remove(apiObj);
        if (listener != null) {
            MsgEventDispatch.getInstance().unregister(appId, userId, listener);
        }
    }

    /** Hands a message (a received or a recalled one) to the listeners of its user. */
    public static void dispatchMsg(ChatMessage msg) {
        MsgEventDispatch.getInstance().dispatchMsg(msg);
    }

    public static synchronized void clearAllRegisters() {
        LISTENERS.clear();
        MsgEventDispatch.getInstance().clear();
    }
}
