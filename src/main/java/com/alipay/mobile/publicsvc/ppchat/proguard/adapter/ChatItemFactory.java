/*
 * Chooses and runs the binder for a chat row. resolveType narrows a message's declared type by its
 * article count and image, and subclasses pick a binder class in createItem. bindItem then fetches
 * a cached binder, creates or reuses the row view, and binds it. Each binder class is instantiated
 * once and shared by every row it serves, so per-row state lives in the MessageStore kept as the
 * view's tag.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.MessageType;
import com.alipay.mobile.pubsvc.db.data.PublicShareInfo;
import com.alipay.publiccore.client.message.ImageMsgEntry;

import java.util.HashMap;
import java.util.Map;

public abstract class ChatItemFactory {
    // one binder instance is cached per binder class
    private Map<Class<?>, ChatItemBinder> holderCache;
    Map<String, Integer> typeIndexMap;
    int typeCounter;
    /**
     * Given to every newly created row's MessageStore as its presenter.
     */
    private ActionHandler context;

    /**
     * determine the msgType
     * @param msg
     * @return the right type
     */
    public static MessageType resolveType(PublicChatMessage msg) {
        // Returns UnKnow for a null message or an empty type. For ImageText or RichImageText:
        // three articles give MultiImage; one article gives SingleImage, or Text when its image is
        // empty. Zero or null articles keep the parsed type, and a null entry gives UnKnow.
        MessageType msgType = MessageType.UnKnow;
        if (msg == null || TextUtils.isEmpty(msg.mType)) {
            return msgType;
        }
        msgType = MessageType.fromName(msg.mType);
        switch (msgType) {
            case ImageText:
            case RichImageText:
                ImageMsgEntry imsg = (ImageMsgEntry) msg.msgEntry;
                if(imsg == null){
                    return MessageType.UnKnow;
                }
                int size = imsg.articles == null ? 0 : imsg.articles.size();
                if (size > 1) {
                    msgType = MessageType.MultiImage;
                } else if (size == 1) {
                    if (TextUtils.isEmpty(imsg.articles.get(0).image)) {
                        msgType = MessageType.Text;
                    } else {
                        msgType = MessageType.SingleImage;
                    }
                }
                break;
            default:
                break;
        }
        return msgType;
    }

    /**
     * Creates the binder by reflection on its first request, which needs an accessible no-argument
     * constructor. If creation fails, nothing is cached and null is returned.
     */
    protected final ChatItemBinder getHolder(Class<? extends ChatItemBinder> clazz) {
        if (!holderCache.containsKey(clazz)) {
            try {
                ChatItemBinder holder = clazz.newInstance();
                holderCache.put(clazz, holder);
            } catch (InstantiationException e) {
                LogCatLog.printStackTraceAndMore(e);
            } catch (IllegalAccessException e) {
                LogCatLog.printStackTraceAndMore(e);
            }
        }
        return holderCache.get(clazz);
    }

    protected final ChatItemView bindItem(Activity activity, Class<? extends ChatItemBinder> clazz,
            View convertView, PublicChatMessage message) {
        ChatItemBinder holder = getHolder(clazz);
        holder.activity = activity;
        View view = convertView;
        // A recycled view is reused only if it carries a tag. A new view's tag must be a
        // MessageStore, which gets a fresh share info and the factory's presenter; a reused view
        // keeps its own.
        if (view == null || view.getTag() == null) {
            view = holder.createView(activity);
            MessageStore store = (MessageStore) view.getTag();
            store.shareInfo = new PublicShareInfo();
            store.presenter = context;
        }
        // Both bindView overloads run in this order on every call. A ClassCastException from
        // either is logged and the tag is still returned, so the row can be left only partly
        // bound.
        try {
            holder.bindView(view);
            holder.bindView(view, message);
        } catch (ClassCastException ex) {
            LogCatLog.e("ChatItemFactory", ex);
        }
        // The tag must also implement ChatItemView, or this cast throws.
        return (ChatItemView) view.getTag();
    }

    public abstract ChatItemView createItem(Activity activity, View convertView,
                                            MessageType msgType, PublicChatMessage msg);

    /**
     * @param listener ChatItemListener
     */
    public abstract void setActionListener(ChatItemBinder.ChatItemListener listener);

    /**
     * @param context the action handler passed to created items
     */
    protected ChatItemFactory(ActionHandler context) {
        this.context = context;
        holderCache = new HashMap<Class<?>, ChatItemBinder>();
        typeIndexMap = new HashMap<String, Integer>();
        typeCounter = 0;
    }
}
