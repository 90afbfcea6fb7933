package com.alipay.mobile.chatsdk.msg;

import android.text.TextUtils;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the chat SDK's events (a received message, a send status, an account added, updated,
 * deleted or the whole list reloaded) to the listeners the pages registered through
 * ChatSdkService.registerChatApi. Each listener is kept with the app id and user id it was
 * registered for: a send status goes to the listeners of its app, the other events to those of
 * their user. A listener that throws is logged and the others still get the event.
 */
public class MsgEventDispatch {

    private static final String TAG = "chatsdk_MsgEventDispatch";

    private static final MsgEventDispatch INSTANCE = new MsgEventDispatch();

    private final List<Registration> registrations = new ArrayList<Registration>();

    private static class Registration {
        final String appId;
        final String userId;
        final ChatApiFacade.ChatEventListener listener;

        Registration(String appId, String userId, ChatApiFacade.ChatEventListener listener) {
            this.appId = appId;
            this.userId = userId;
            this.listener = listener;
        }
    }

    public static MsgEventDispatch getInstance() {
        return INSTANCE;
    }

    /** Keeps the listener for the app and user; the same listener is kept once per app and user. */
    public synchronized void register(String appId, String userId, ChatApiFacade.ChatEventListener listener) {
        if (listener == null) {
            return;
        }
        for (Registration registration : registrations) {
            if (registration.listener == listener && TextUtils.equals(registration.appId, appId)
                    && TextUtils.equals(registration.userId, userId)) {
                return;
            }
        }
        registrations.add(new Registration(appId, userId, listener));
    }

    /** Drops the listener's registration for the app and user. */
    public synchronized void unregister(String appId, String userId, ChatApiFacade.ChatEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && TextUtils.equals(registration.appId, appId)
                    && TextUtils.equals(registration.userId, userId)) {
                registrations.remove(i);
            }
        }
    }

    /** Drops every listener (the user signed out). */
    public synchronized void clear() {
        registrations.clear();
    }

    private synchronized List<ChatApiFacade.ChatEventListener> listenersOfUser(String userId) {
        List<ChatApiFacade.ChatEventListener> listeners = new ArrayList<ChatApiFacade.ChatEventListener>();
        for (Registration registration : registrations) {
            if (TextUtils.equals(registration.userId, userId) && !listeners.contains(registration.listener)) {
                listeners.add(registration.listener);
            }
        }
        return listeners;
    }

    private synchronized List<ChatApiFacade.ChatEventListener> listenersOfApp(String appId) {
        List<ChatApiFacade.ChatEventListener> listeners = new ArrayList<ChatApiFacade.ChatEventListener>();
        for (Registration registration : registrations) {
            if (TextUtils.equals(registration.appId, appId) && !listeners.contains(registration.listener)) {
                listeners.add(registration.listener);
            }
        }
        return listeners;
    }

    /** A message of the user's was received and stored. */
    public void dispatchMsg(ChatMessage msg) {
        if (msg == null) {
            return;
        }
        for (ChatApiFacade.ChatEventListener listener : listenersOfUser(msg.userId)) {
            try {
                listener.onReceiveMessage(msg);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
    }

    /** The send status ("success", "fail", "sensitive") of the app's message with this local id. */
    public void dispathMsgStatus(String appId, String localMsgId, String status) {
        int id;
        try {
            id = Integer.parseInt(localMsgId);
        } catch (Exception e) {
            LogCatUtil.error(TAG, "dispathMsgStatus: bad local id " + localMsgId);
            return;
        }
        for (ChatApiFacade.ChatEventListener listener : listenersOfApp(appId)) {
            try {
                listener.onUpdateSendStatus(id, status);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
    }

    /** An account of the user's list was added or its show state changed. */
    public void dispatchAddOrUpdate(String userId, FollowAccountShowModel showModel) {
        for (ChatApiFacade.ChatEventListener listener : listenersOfUser(userId)) {
            try {
                listener.onAddorUpdate(userId, showModel);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
    }

    /** The user no longer follows the account. */
    public void dispatchDelete(String userId, String publicId) {
        for (ChatApiFacade.ChatEventListener listener : listenersOfUser(userId)) {
            try {
                listener.onDelete(userId, publicId);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
    }

    /** The user's whole account list was loaded again. */
    public void dispatchOnReload(String userId, List<FollowAccountShowModel> showModels) {
        for (ChatApiFacade.ChatEventListener listener : listenersOfUser(userId)) {
            try {
                listener.onReload(userId, showModels);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
    }
}
