package com.alipay.mobile.homefeeds.listholder;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.List;

/** On the UI thread: cards the store updated or added are put into the list. */
final class CardListUpdateTask implements Runnable {
    private final HomeListController controller;
    private final List<BaseCard> cards;

    CardListUpdateTask(HomeListController controller, List<BaseCard> cards) {
        this.controller = controller;
        this.cards = cards;
    }

    @Override
    public void run() {
        if (controller.dataList == null) {
            return;
        }
        controller.dataList.updateSourceData(cards);
        controller.adapter.notifyDataSetChanged();
    }
}
