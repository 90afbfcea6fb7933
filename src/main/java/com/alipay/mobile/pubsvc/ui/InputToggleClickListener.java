/*
 * Click handler that sends the activity a synthetic back key press. It then closes the pop menu's
 * input board, unless the menu is null or chat input is shown.
 */
package com.alipay.mobile.pubsvc.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 功能描述：返回按钮监听器
 */
final class InputToggleClickListener implements View.OnClickListener {
    final PPChatActivity activity;

    InputToggleClickListener(PPChatActivity pPChatActivity) {
        this.activity = pPChatActivity;
    }

    @Override
    public final void onClick(View v) {
        // 模拟返回键
        this.activity.onKeyDown(4, new KeyEvent(4, 4));
        if (this.activity.popMenu == null || this.activity.showChatInput) {
            return;
        }
        this.activity.popMenu.getInputBar().closeInputBoard();
    }
}
