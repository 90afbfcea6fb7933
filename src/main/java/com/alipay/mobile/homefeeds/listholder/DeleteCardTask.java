package com.alipay.mobile.homefeeds.listholder;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

/** Takes one card, by its client card id, out of the home list with the fold-away animation. */
public final class DeleteCardTask implements Runnable {
    private final HomeListController controller;
    private final String cardId;

    public DeleteCardTask(HomeListController controller, String cardId) {
        this.controller = controller;
        this.cardId = cardId;
    }

    @Override
    public void run() {
        if (controller.dataList == null || controller.deleteAnimationHelper == null) {
            SocialLogger.error("hf_pl", "delete card before the list is set up " + cardId);
            return;
        }
        BaseCard card = controller.dataList.getItemByKey(cardId);
        if (card == null) {
            SocialLogger.error("hf_pl", "delete card not in the list " + cardId);
            return;
        }
        controller.onLastCardDeleted();
        new DeleteAnimationTask(controller, card).run();
    }
}
