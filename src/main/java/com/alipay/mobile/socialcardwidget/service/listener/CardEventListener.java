package com.alipay.mobile.socialcardwidget.service.listener;

import android.view.View;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

/**
 * Lets the page handle a click on a card before the card does: true means handled and the card
 * does nothing more. A page overrides the events it handles; the others are left to the card.
 */
public abstract class CardEventListener {

    public boolean onWholeEventTrigger(BaseCard baseCard, String action) {
        return false;
    }

    public boolean onSubViewEventTrigger(BaseCard baseCard, View view, String action) {
        return false;
    }

    public boolean onSubViewEventTrigger(BaseCard baseCard, String viewTag, String action) {
        return false;
    }
}
