package com.alipay.mobile.publicsvc.ppchat.proguard.messageitem;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ActionHandler;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatItemBinder;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatItemFactory;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatItemView;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ImageTextItemProcessor;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.MessageType;

/**
 * The chat list's item factory: each message row is bound by the binder of its type, as the trade
 * list fills them: to-do (M, S) and trade-record rows by their binders, the article kinds by the
 * image-text binder. The tree has no binder for the other kinds (text, image, recall, notify, bill,
 * template ...): they go to the image-text binder too, which leaves such a row empty.
 */
public class ChatPresenterImpl extends ChatItemFactory {
    private ChatItemBinder.ChatItemListener listener;

    public ChatPresenterImpl(ActionHandler context) {
        super(context);
    }

    @Override
    public ChatItemView createItem(Activity activity, View convertView, MessageType msgType, PublicChatMessage msg) {
        Class<? extends ChatItemBinder> clazz;
        switch (msgType) {
            case M:
            case S:
                clazz = TodoMessageProcessor.class;
                break;
            case Record:
                clazz = TradeRecordProcessor.class;
                break;
            default:
                clazz = ImageTextItemProcessor.class;
                break;
        }
        getHolder(clazz).setActionListener(listener);
        return bindItem(activity, clazz, convertView, msg);
    }

    @Override
    public void setActionListener(ChatItemBinder.ChatItemListener listener) {
        this.listener = listener;
    }
}
