/*
 * Callback for a tapped message row, given the tapped view, its row index and the message.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

import android.view.View;

import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;

public interface OnRowClickListener {
    void onItemClick(View view, int rowIndex, PublicChatMessage message);
}
