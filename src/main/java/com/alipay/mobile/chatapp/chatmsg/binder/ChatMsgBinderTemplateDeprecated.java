/*
 * Binds a message of an expired bubble type: refresh changes nothing, and the content view is the
 * inherited templateView.bubbleBiz.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.view.View;

import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateDeprecated;

/**
 * 过期的气泡消息类型
 *
 */
public class ChatMsgBinderTemplateDeprecated extends ChatMsgBinder<ChatMsgTemplateDeprecated> {

    @Override
    public final void refresh(int position) {
    }

    @Override
    public final View getContentView() {
        return templateView.bubbleBiz;
    }

}
