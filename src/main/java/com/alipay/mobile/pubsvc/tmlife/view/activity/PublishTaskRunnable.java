package com.alipay.mobile.pubsvc.tmlife.view.activity;

/**
 * On the user's own account: shows the publish retry banner while a post of theirs failed.
 */
class PublishTaskRunnable implements Runnable {

    private final TMLifeHomeActivity activity;

    PublishTaskRunnable(TMLifeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.publishPresenter.checkAndRemovePubFailHeaderView(false);
    }
}
