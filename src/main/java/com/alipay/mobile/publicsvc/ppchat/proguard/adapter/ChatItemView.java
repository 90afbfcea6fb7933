/*
 * Contract for a bound chat row as the list sees it: it exposes its root view, accepts a
 * presenter, binds a message with or without a timestamp, and collects highlighted and default
 * menu entries.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

import android.view.View;

import com.alipay.mobile.chatsdk.api.ChatMessage;

public interface ChatItemView {
    public abstract void addHighlightedItem(final String text, OnRowClickListener handler,
            int color);

    public abstract void addDefaultItem(final String text, OnRowClickListener handler);

    public abstract void reset();

    /**
     * 让view适应对应的消息对象
     *
     * @param chatMsgObj  要显示的消息对象
     * @param withTimeStamp 是否显示时间戳
     */
    public abstract void bindMessage(final ChatMessage chatMsgObj, boolean withTimeStamp);

    public abstract View getItemView();

    /**
     * @param context the action handler
     */
    public abstract void setPresenter(ActionHandler context);
}
