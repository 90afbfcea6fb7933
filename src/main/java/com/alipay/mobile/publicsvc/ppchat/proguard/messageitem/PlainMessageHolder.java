package com.alipay.mobile.publicsvc.ppchat.proguard.messageitem;

import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.MessageStore;

/**
 * Holder whose item view is rootView. bindMessage is a no-op, so binding happens elsewhere.
 */
class PlainMessageHolder extends MessageStore {

    public View rootView;

    public View iconView = null;
    public TextView timeText = null;

    @Override
    public final View getItemView() {
        return rootView;
    }

    @Override
    public void bindMessage(ChatMessage chat, boolean lastItemHadTimeDivider) {
        // do nothing
    }
}
