package com.alipay.mobile.nebula.webview;

/** The pages a web view went through. */
public interface APWebBackForwardList {
    int getSize();

    int getCurrentIndex();

    APWebHistoryItem getCurrentItem();

    APWebHistoryItem getItemAtIndex(int index);
}
