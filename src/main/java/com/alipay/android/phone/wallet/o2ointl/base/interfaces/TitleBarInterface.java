package com.alipay.android.phone.wallet.o2ointl.base.interfaces;

/**
 * Lets a page set the title bar color and title text.
 */
public interface TitleBarInterface {

    // HEX value in aarrggbb
    void setTitleBarColor(int color);

    /**
     * Text shown as the title bar title.
     */
    void setTitle(String title);

}
