package com.alipay.mobile.homefeeds.listholder;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.utils.DeleteAnimationHelper;

/** Folds the card's rows away, then takes the card out of the list. */
final class DeleteAnimationTask implements Runnable {
    private final HomeListController controller;
    private final BaseCard card;

    DeleteAnimationTask(HomeListController controller, BaseCard card) {
        this.controller = controller;
        this.card = card;
    }

    @Override
    public void run() {
        controller.deleteAnimationHelper.startDeleteOperation(controller.listView, controller.dataList, card,
                new DeleteAnimationHelper.DeleteAnimationEndCallback() {
                    @Override
                    public void onDeleteAnimationDone(BaseCard deleted) {
                        SocialLogger.info("hf_pl", "card deleted " + deleted.clientCardId);
                        controller.dataList.removeFromSource(deleted);
                        controller.adapter.notifyDataSetChanged();
                    }
                });
    }
}
