package com.alipay.mobile.homefeeds.listholder;

/** On the UI thread when the store had no home cards: the list shows that it is loading them. */
final class NoLocalDataTask implements Runnable {
    private final HomeListController controller;

    NoLocalDataTask(HomeListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.updateListState(6);
        controller.releaseSimpleView();
    }
}
