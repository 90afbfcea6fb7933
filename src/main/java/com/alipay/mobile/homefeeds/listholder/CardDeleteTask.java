package com.alipay.mobile.homefeeds.listholder;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.List;

/** On the UI thread: cards deleted from the store leave the list. */
final class CardDeleteTask implements Runnable {
    private final HomeListController controller;
    private final List<BaseCard> cards;

    CardDeleteTask(HomeListController controller, List<BaseCard> cards) {
        this.controller = controller;
        this.cards = cards;
    }

    @Override
    public void run() {
        if (controller.dataList == null) {
            return;
        }
        controller.dataList.removeFromSource(cards);
        if (controller.dataList.getSplitData().isEmpty()) {
            controller.updateListState(4);
        }
        controller.adapter.notifyDataSetChanged();
    }
}
