package com.alipay.mobile.publicsvc.ppchat.proguard.messageitem;

import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.MessageStore;

class TodoMessageHolder extends MessageStore {
    public View itemView;
    public View itemLayout;
    public View monthDividerLayout = null;
    public TextView monthDivider = null;
    public APImageView headerImage;
    public TextView titleText;
    public TextView contentText;

    /**
     * Of the shown processors, only TradeRecordProcessor fills these four fields.
     */
    public TextView labelText;
    public TextView extraText;
    public TextView detailText;
    public View extraView;

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public final void bindMessage(ChatMessage chat, boolean lastItemHadTimeDivider) {
        // do nothing
    }

}
