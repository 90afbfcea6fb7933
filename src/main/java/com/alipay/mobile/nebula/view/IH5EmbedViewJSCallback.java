package com.alipay.mobile.nebula.view;

/** Gets the value of a script that an embedded view ran in its page. */
public interface IH5EmbedViewJSCallback {
    void onReceiveValue(String value);
}
