package com.alipay.android.phone.wallet.goldword.model;

/**
 * The tip over the word wall, shown once when open.
 */
public class WordWallTips {
    public boolean open;
    public String text;
}
