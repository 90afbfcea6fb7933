package com.alipay.mobile.socialcardwidget.businesscard.adapter;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.List;

/** What CardDataController tells the list about its card changes, and asks it before one. */
interface CardListOperations {
    boolean isNeedPostpone();

    int beforeAddCardList();

    void afterAddCardList(int indexTo, boolean changeFirst);

    void onAdd(boolean addFirst, List<BaseCard> cardList);

    void onUpdate(List<BaseCard> cardList);

    void onRemoved(List<BaseCard> cardList);

    void onRebuild();

    void clearAll();
}
