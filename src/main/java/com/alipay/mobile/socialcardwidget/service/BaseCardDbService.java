package com.alipay.mobile.socialcardwidget.service;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.List;

/**
 * The card store's basic calls: save, delete, update and look up cards by their keys. Each call
 * without the flag is the call with isUpdateCardList true (the shown list is told of the change).
 */
public abstract class BaseCardDbService extends ExternalService {

    public abstract void saveCard(BaseCard card);

    public abstract void saveCard(BaseCard card, boolean isUpdateCardList);

    public abstract void saveCardList(List<BaseCard> cardList);

    public abstract void saveCardList(List<BaseCard> cardList, boolean isUpdateCardList);

    public abstract void deleteCard(String cardId);

    public abstract void deleteCard(String cardId, boolean isUpdateCardList);

    public abstract void deleteCardList(List<String> cardIds);

    public abstract void deleteCardList(List<String> cardIds, boolean isUpdateCardList);

    public abstract void updateCard(BaseCard card);

    public abstract void updateCard(BaseCard card, boolean isUpdateCardList);

    public abstract void updateCardList(List<BaseCard> cardList);

    public abstract void updateCardList(List<BaseCard> cardList, boolean isUpdateCardList);

    public abstract List<BaseCard> getCardsByList(List<String> cardKeyList);
}
