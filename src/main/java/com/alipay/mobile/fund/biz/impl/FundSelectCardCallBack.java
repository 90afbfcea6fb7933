package com.alipay.mobile.fund.biz.impl;

import com.alipay.mobilewealth.core.model.models.bank.BaseBankCard;

import java.util.List;

/**
 * What the card picker page asks of the page that opened it: the cards (loaded off the main
 * thread) and the card the user chose, by number.
 */
public interface FundSelectCardCallBack {
    <T extends BaseBankCard> List<T> loadCards();

    /** The cards for the picker: the same as {@link #loadCards()}. */
    default List<BaseBankCard> getCardList() {
        return loadCards();
    }

    void onCardSelected(String cardNo);

    /** The picker was left with back: the card it had selected stays the choice. */
    default void returnSelectedCard(String cardNo) {
        onCardSelected(cardNo);
    }
}
