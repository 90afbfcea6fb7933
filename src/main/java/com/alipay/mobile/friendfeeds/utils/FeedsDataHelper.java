package com.alipay.mobile.friendfeeds.utils;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.ArrayList;
import java.util.List;

/** Reads the cards a data change notification carries. */
public final class FeedsDataHelper {
    private FeedsDataHelper() {
    }

    /** One card or a list of cards, as a new list; null when the object carries no card. */
    public static List<BaseCard> toCardList(Object object) {
        if (object instanceof BaseCard) {
            List<BaseCard> list = new ArrayList<BaseCard>(1);
            list.add((BaseCard) object);
            return list;
        }
        if (object instanceof List) {
            List<BaseCard> list = new ArrayList<BaseCard>();
            for (Object item : (List<?>) object) {
                if (item instanceof BaseCard) {
                    list.add((BaseCard) item);
                }
            }
            return list;
        }
        return null;
    }
}
