package com.alipay.mobile.homefeeds.helper;

/**
 * Told how a card came on screen (its split type, such as MIDDLE) or that it was clicked.
 */
public interface CardSplitTypeListener {
    void recordSplitType(String cardId, String type);
}
