package com.alipay.mobile.pubsvc.ui.mpmenu;

/**
 * The pop-up list of a public account's menu button (its sub-buttons). PPChatMenuBar shows the list
 * itself and hands a tap on an entry to the list's OnMenuItemClikListener.
 */
public final class PopMenu {

    private PopMenu() {
    }

    /** Told the position of the tapped entry of the pop-up list. */
    public interface OnMenuItemClikListener {
        void onMenuClicked(int position);
    }
}
