package com.alipay.mobile.homefeeds.helper;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.List;

/** Numbers the home cards by their place in the list (processed data 101, read by the logs). */
public final class CardIndexHelper {
    private CardIndexHelper() {
    }

    /** The first card of the list gets startIndex, the next one more, and so on. */
    public static void setCardIndexes(List<BaseCard> cards, int startIndex) {
        if (cards == null) {
            return;
        }
        for (int i = 0; i < cards.size(); i++) {
            cards.get(i).putProcessedData(101, Integer.valueOf(startIndex + i));
        }
    }
}
