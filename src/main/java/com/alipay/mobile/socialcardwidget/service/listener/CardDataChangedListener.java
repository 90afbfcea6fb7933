package com.alipay.mobile.socialcardwidget.service.listener;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

/** Told when a card's data changed on the card itself; a page overrides what it follows. */
public abstract class CardDataChangedListener {

    public void onDataChanged(BaseCard baseCard) {
    }

    public void onPraiseCallback(BaseCard baseCard, boolean praised) {
    }

    public void onReplyCallback(BaseCard baseCard) {
    }

    public void onRewardCallback(BaseCard baseCard, String reward) {
    }
}
