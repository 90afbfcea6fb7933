package com.alipay.android.phone.businesscommon.clean;

import android.widget.CompoundButton;

import com.alipay.android.phone.businesscommon.clean.info.ChatInfo;

/** A row's checkbox: keeps the chat's choice and tells the adapter's listener. */
final class ChatItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChatListAdapter adapter;
    final ChatInfo chatInfo;

    ChatItemCheckListener(ChatListAdapter adapter, ChatInfo chatInfo) {
        this.adapter = adapter;
        this.chatInfo = chatInfo;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        chatInfo.selected = isChecked;
        if (adapter.selectedChangeListener != null) {
            adapter.selectedChangeListener.onSelectedChanged(chatInfo, isChecked);
        }
    }
}
