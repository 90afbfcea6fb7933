package com.alipay.ccrapp.action;

import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.mobile.beehive.eventbus.EventBusManager;

/**
 * Tells the card list that a card was added or changed. A card id goes out as "CARD_ADDED" (the
 * list reloads when the id is not empty); a changed card goes out whole as "CARD_INFO_CHANGED".
 */
public class CardAddedEvent {
    public String cardId;

    /** An added card with the request code of the page that asked for it. */
    public static class Data extends CardAddedEvent {
        public int reqCode;
    }

    public static void post(String cardId) {
        CardAddedEvent event = new CardAddedEvent();
        event.cardId = cardId;
        EventBusManager.getInstance().post(event, "CARD_ADDED");
    }

    public static void post(CreditCardInfo cardInfo) {
        EventBusManager.getInstance().post(cardInfo, "CARD_INFO_CHANGED");
    }
}
