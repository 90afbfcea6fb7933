package com.alipay.mobile.homefeeds.listholder;

/** On the UI thread when the first load failed on the network: the stand-in picture goes. */
final class NetErrorTask implements Runnable {
    private final HomeListController controller;

    NetErrorTask(HomeListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.releaseSimpleView();
        if (controller.listViewHelper != null) {
            controller.listViewHelper.loading = false;
        }
    }
}
