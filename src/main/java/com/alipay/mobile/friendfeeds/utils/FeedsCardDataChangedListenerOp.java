package com.alipay.mobile.friendfeeds.utils;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.socialpersonal.SocialCardDBService;

/**
 * Writes a change made on a friend feed card (praise, reply, reward ...) back to the feeds store;
 * the shown list already shows the change.
 */
public class FeedsCardDataChangedListenerOp extends CardDataChangedListener {
    private final SocialCardDBService cardDBService;

    public FeedsCardDataChangedListenerOp(SocialCardDBService cardDBService) {
        this.cardDBService = cardDBService;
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
        if (cardDBService == null || baseCard == null) {
            SocialLogger.error("tm", "feed change not saved");
            return;
        }
        cardDBService.updateFriendFeed(baseCard);
    }
}
