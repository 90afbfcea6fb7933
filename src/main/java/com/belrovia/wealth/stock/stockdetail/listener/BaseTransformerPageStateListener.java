package com.belrovia.wealth.stock.stockdetail.listener;

import com.belrovia.wealth.transformer.core.TransformerPageStateListener;

/**
 * A template page's state listener that does nothing; pages override the states they follow.
 */
public class BaseTransformerPageStateListener implements TransformerPageStateListener {

    @Override
    public void onPageDataLoading() {
    }

    @Override
    public void onPageAllDataReceived() {
    }

    @Override
    public void onPageAllDataFail() {
    }
}
