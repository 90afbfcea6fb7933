/*
 * Binds the gift update template by returning bubbleView4 as its content view; refresh changes no
 * view at all.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.view.View;

import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateUpdateForGift;

public class ChatMsgBinderTemplateUpdateForGift extends ChatMsgBinder<ChatMsgTemplateUpdateForGift> {

    @Override
    public final View getContentView() {
        return templateView.bubbleView4;
    }

    @Override
    public final void refresh(int position) {
        // 目前暂无任何处理
    }

}
