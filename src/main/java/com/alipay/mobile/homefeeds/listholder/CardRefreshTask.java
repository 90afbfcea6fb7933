package com.alipay.mobile.homefeeds.listholder;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.List;

/** On the UI thread: cards changed in the store are changed in the list where it shows them. */
final class CardRefreshTask implements Runnable {
    private final HomeListController controller;
    private final List<BaseCard> cards;

    CardRefreshTask(HomeListController controller, List<BaseCard> cards) {
        this.controller = controller;
        this.cards = cards;
    }

    @Override
    public void run() {
        if (controller.dataList != null && controller.dataList.updateCardData(cards)) {
            controller.adapter.notifyDataSetChanged();
        }
    }
}
