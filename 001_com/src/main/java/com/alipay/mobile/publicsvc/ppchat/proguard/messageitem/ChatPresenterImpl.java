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
 * The chat list's item factory: each message row is bound by the binder of its type; the image-text
 * binder draws the article kinds and every other kind.
 */
public class ChatPresenterImpl extends ChatItemFactory {
    private ChatItemBinder.ChatItemListener listener;

    public ChatPresenterImpl(ActionHandler context) {
        super(context);
    }

    @Override
    public ChatItemView createItem(Activity activity, View convertView, MessageType msgType, PublicChatMessage msg) {
        Class<? extends ChatItemBinder> clazz = ImageTextItemProcessor.class;
        getHolder(clazz).setActionListener(listener);
        return bindItem(activity, clazz, convertView, msg);
    }

    @Override
    public void setActionListener(ChatItemBinder.ChatItemListener listener) {
        this.listener = listener;
    }
}
