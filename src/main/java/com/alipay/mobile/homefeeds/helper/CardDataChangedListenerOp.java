package com.alipay.mobile.homefeeds.helper;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.HomeCardDBService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;

/**
 * Writes a change made on a home card (praise, reply, reward ...) back to the home card store,
 * without telling the shown list again (it already shows the change).
 */
public final class CardDataChangedListenerOp extends CardDataChangedListener {
    private final HomeCardDBService cardDbService;

    public CardDataChangedListenerOp(HomeCardDBService cardDbService) {
        this.cardDbService = cardDbService;
    }

    @Override
    public void onDataChanged(BaseCard baseCard) {
        save(baseCard);
    }

    @Override
    public void onPraiseCallback(BaseCard baseCard, boolean praised) {
        save(baseCard);
    }

    @Override
    public void onReplyCallback(BaseCard baseCard) {
        save(baseCard);
    }

    @Override
    public void onRewardCallback(BaseCard baseCard, String reward) {
        save(baseCard);
    }

    private void save(BaseCard baseCard) {
        if (cardDbService == null || baseCard == null) {
            SocialLogger.error("hf_pl", "card change not saved");
            return;
        }
        cardDbService.updateCard(baseCard, false);
    }
}
