/*
 * Named thread that runs the manager's font initialization away from the caller's thread and
 * passes the listener through to initFont.
 */
package com.alipay.android.phone.wallet.goldword.font;

final class FontLoadThread extends Thread {
    final FontManager.FontLoadListener listener;
    final FontManager manager;

    FontLoadThread(FontManager fontManager, String name, FontManager.FontLoadListener fontLoadListener) {
        super(name);
        this.manager = fontManager;
        this.listener = fontLoadListener;
    }

    @Override
    public final void run() {
        this.manager.initFont(this.listener);
    }
}
