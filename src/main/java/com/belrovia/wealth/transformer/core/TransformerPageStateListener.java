package com.belrovia.wealth.transformer.core;

/**
 * A transformer page's state, as its cells' data arrives: loading, all received, all failed.
 */
public interface TransformerPageStateListener {
    void onPageDataLoading();

    void onPageAllDataReceived();

    void onPageAllDataFail();
}
