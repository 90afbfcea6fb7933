package com.alipay.android.phone.wallet.goldword.font;

/**
 * Passed to FontManager.initFont by FontLoadThread.
 */
public interface FontManager$FontLoadListener {
    void onError();

    void onReady();
}
