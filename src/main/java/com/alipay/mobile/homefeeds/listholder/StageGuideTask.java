package com.alipay.mobile.homefeeds.listholder;

/** Shows the mini pull-down style's one-time guide: the list opens its stage once. */
final class StageGuideTask implements Runnable {
    private final HomeListController controller;

    StageGuideTask(HomeListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.listViewReleased && !controller.homePaused && controller.listView != null) {
            controller.listView.onHomeTabDoubleClick();
        }
    }
}
