/*
 * Receives IPC reply messages and routes each to a registered BizHandler, chosen by the
 * "serverMsgBiz" string in the message data. Messages for "NebulaXBizApp" go to a handler keyed by
 * the message's "startToken". If no handler is registered for that token yet, a copy is queued and
 * replayed in arrival order when registerAppHandler supplies one. Any other name is looked up in a
 * name-keyed map and dropped with a log if absent. The single instance is handed to IpcMsgClient
 * once, on the first registerAppHandler or registerBizHandler call, and the class lock guards all
 * three maps.
 */
package com.alipay.mobile.nebulax.integration.mpaas.ipc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.liteprocess.ipc.IpcMsgClient;
import com.alipay.mobile.liteprocess.nebulax.BizHandler;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * biz's msg handler
 *
 */
public class LiteMsgReceiver extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written into arg1 of queued copies, so a handler can tell a replayed message from a live
     * one; 1 is the only value this class sets.
     */
    public static final int ARG_FROM_PENDING = 1;
    private static LiteMsgReceiver instance;
    /**
     * Starts false; registerClientHandler flips it with getAndSet, so the IpcMsgClient
     * registration happens at most once.
     */
    private static AtomicBoolean clientHandlerRegistered;
    /**
     * Handlers keyed by serverMsgBiz name, for every name other than "NebulaXBizApp".
     */
    private static final Map<String, BizHandler> bizHandlers;
    /**
     * App handlers keyed by start token; registerAppHandler replaces any handler already stored
     * for the same token.
     */
    private static final Map<Long, BizHandler> appHandlers;
    /**
     * Copies of messages that arrived for a start token before its handler existed, in arrival
     * order; emptied on registration or by unRegisterAppHandler.
     */
    private static final Map<Long, List<Message>> pendingMessages;

    static {
        instance = null;
        clientHandlerRegistered = new AtomicBoolean(false);
        bizHandlers = new HashMap<String, BizHandler>();
        appHandlers = new HashMap<Long, BizHandler>();
        pendingMessages = new HashMap<Long, List<Message>>();
    }

    private LiteMsgReceiver() {
        // Bound to the main looper, so messages sent to this handler are handled on the main
        // thread.
        super(Looper.getMainLooper());
    }

    public static LiteMsgReceiver g() {
        // As in the other methods here, PatchProxy.proxy is consulted first; when it reports
        // isSupported, its result is returned instead and the body is skipped.
        final PatchProxyResult pc = PatchProxy.proxy(new Object[0], null, LiteMsgReceiver.changeQuickRedirect, true, "g()", new Class[0], LiteMsgReceiver.class);
        if (pc.isSupported) return (LiteMsgReceiver) pc.result;
        // Lazy creation under the class lock, the same lock that guards the maps, so two first
        // callers still get one instance.
        synchronized (LiteMsgReceiver.class) {
            if (LiteMsgReceiver.instance == null) {
                LiteMsgReceiver.instance = new LiteMsgReceiver();
            }
            return LiteMsgReceiver.instance;
        }
    }

    public static void registerClientHandler() {
        if (!PatchProxy.proxy(new Object[0], null, LiteMsgReceiver.changeQuickRedirect, true, "registerClientHandler()", new Class[0], Void.TYPE).isSupported) {
            synchronized (LiteMsgReceiver.class) {
                // getAndSet returns the old value, so only the first caller, which sees false,
                // logs and registers.
                if (!LiteMsgReceiver.clientHandlerRegistered.getAndSet(true)) {
                    NXLogger.d("NebulaXInt:IpcLite", "LiteMsgReceiver registerClientHandler");
                    IpcMsgClient.registerRspBizHandler("NebulaXLite", g());
                }
            }
        }
    }

    public static void unRegisterAppHandler(final long startToken) {
        if (!PatchProxy.proxy(new Object[]{new Long(startToken)}, null, LiteMsgReceiver.changeQuickRedirect, true, "unRegisterAppHandler(long)", new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            synchronized (LiteMsgReceiver.class) {
                NXLogger.d("NebulaXInt:IpcLite", "unRegisterAppHandler " + startToken);
                // The queue is dropped along with the handler, so messages still pending for this
                // token are discarded and never replayed to a later registration under the same
                // token.
                LiteMsgReceiver.pendingMessages.remove(startToken);
                LiteMsgReceiver.appHandlers.remove(startToken);
            }
        }
    }

    @Override
    public void handleMessage(final Message msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, LiteMsgReceiver.changeQuickRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
            if (msg.getData() != null) {
                // Set before any value is read, so parcelables in the bundle unmarshal with this
                // class's loader.
                msg.getData().setClassLoader(LiteMsgReceiver.class.getClassLoader());
            }
            final String serverBizName = BundleUtils.getString(msg.getData(), "serverMsgBiz");
            // A missing or empty name ends handling here; the message is only logged.
            if (TextUtils.isEmpty((CharSequence) serverBizName)) {
                NXLogger.w("NebulaXInt:IpcLite", "LiteMsgReceiver biz " + serverBizName + " not registered!");
                return;
            }
            if ("NebulaXBizApp".equals(serverBizName)) {
                // An absent token reads as -1, and the check below drops any token that is zero or
                // negative without queuing it.
                final long startToken = BundleUtils.getLong(msg.getData(), "startToken", (long) (-1));
                NXLogger.d("NebulaXInt:IpcLite", "LiteMsgReceiver handleMessage: " + msg + " with token: " + startToken);
                if (startToken > 0L) {
                    synchronized (LiteMsgReceiver.class) {
                        // Lookup and queueing share one hold of the class lock, so
                        // registerAppHandler cannot run between them and miss this message; the
                        // app handler itself is also called while the lock is held.
                        final BizHandler handler = LiteMsgReceiver.appHandlers.get(startToken);
                        if (handler != null) {
                            handler.handleMessage(msg);
                        } else {
                            NXLogger.w("NebulaXInt", "LiteMsgReceiver handleMessage " + msg + " with " + startToken + " add pending!");
                            this.addPendingMessage(startToken, msg);
                        }
                    }
                }
            } else {
                // Unlike the app path, the handler is fetched under the lock but called outside
                // it.
                final BizHandler service;
                synchronized (LiteMsgReceiver.class) {
                    service = LiteMsgReceiver.bizHandlers.get(serverBizName);
                }
                if (service != null) {
                    service.handleMessage(msg);
                } else {
                    NXLogger.d("NebulaXInt:IpcLite", "LiteMsgReceiver biz not registered");
                }
            }
        }
    }

    private void addPendingMessage(final long startToken, final Message msg) {
        if (!PatchProxy.proxy(new Object[]{new Long(startToken), msg}, this, LiteMsgReceiver.changeQuickRedirect, false, "addPendingMessage(long,android.os.Message)", new Class[]{Long.TYPE, Message.class}, Void.TYPE).isSupported) {
            synchronized (LiteMsgReceiver.class) {
                List<Message> messages = LiteMsgReceiver.pendingMessages.get(startToken);
                if (messages == null) {
                    messages = new ArrayList<Message>();
                    LiteMsgReceiver.pendingMessages.put(startToken, messages);
                }
                // store a copy marked as coming from the pending queue
                final Message copy = new Message();
                // A copy is needed because the looper recycles the original Message after
                // handleMessage returns, which would clear it before replay.
                copy.copyFrom(msg);
                copy.arg1 = ARG_FROM_PENDING;
                messages.add(copy);
            }
        }
    }

    public void registerAppHandler(final long startToken, final BizHandler bizHandler) {
        if (!PatchProxy.proxy(new Object[]{new Long(startToken), bizHandler}, this, LiteMsgReceiver.changeQuickRedirect, false, "registerAppHandler(long,com.alipay.mobile.liteprocess.nebulax.BizHandler)", new Class[]{Long.TYPE, BizHandler.class}, Void.TYPE).isSupported) {
            // Ensures the IpcMsgClient registration exists before messages for this token are
            // expected.
            registerClientHandler();
            NXLogger.d("NebulaXInt:IpcLite", "registerAppHandler " + startToken);
            synchronized (LiteMsgReceiver.class) {
                // Storing the handler and draining the queue under one lock hold keeps replayed
                // copies ahead of any later message for the token. Example: two messages queued
                // for token 7 are passed to bizHandler in arrival order, then token 7's queue is
                // removed.
                LiteMsgReceiver.appHandlers.put(startToken, bizHandler);
                final List<Message> pendingMessages = LiteMsgReceiver.pendingMessages.get(startToken);
                if (null != pendingMessages) {
                    for (final Message message : pendingMessages) {
                        bizHandler.handleMessage(message);
                    }
                }
                LiteMsgReceiver.pendingMessages.remove(startToken);
            }
        }
    }

    public void registerBizHandler(final String bizName, final BizHandler bizHandler) {
        if (!PatchProxy.proxy(new Object[]{bizName, bizHandler}, this, LiteMsgReceiver.changeQuickRedirect, false, "registerBizHandler(java.lang.String,com.alipay.mobile.liteprocess.nebulax.BizHandler)", new Class[]{String.class, BizHandler.class}, Void.TYPE).isSupported) {
            registerClientHandler();
            synchronized (LiteMsgReceiver.class) {
                // Replaces any handler already stored under bizName.
                LiteMsgReceiver.bizHandlers.put(bizName, bizHandler);
            }
        }
    }

    public void unRegisterBizHandler(final String biz) {
        if (!PatchProxy.proxy(new Object[]{biz}, this, LiteMsgReceiver.changeQuickRedirect, false, "unRegisterBizHandler(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            synchronized (LiteMsgReceiver.class) {
                // Removing an absent name does nothing; messages for a removed name are then
                // logged and dropped in handleMessage.
                LiteMsgReceiver.bizHandlers.remove(biz);
            }
        }
    }
}
