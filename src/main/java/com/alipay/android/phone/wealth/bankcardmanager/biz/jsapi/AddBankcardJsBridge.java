package com.alipay.android.phone.wealth.bankcardmanager.biz.jsapi;

/**
 * What the add-card intro page (H5) shares with the native add-card flow while the page lives:
 * the source the app was started from. AddBankcardPageListener releases it when the page goes.
 */
public class AddBankcardJsBridge {
    private String source;

    public AddBankcardJsBridge(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void release() {
        source = null;
    }
}
