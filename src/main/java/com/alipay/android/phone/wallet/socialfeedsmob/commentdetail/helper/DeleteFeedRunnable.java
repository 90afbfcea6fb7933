package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper;

import com.alipay.android.phone.wallet.socialfeedsmob.util.SocialUtils2;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.service.SocialOptionService;

/**
 * The owner deletes the feed from its comment page (run in the background): the delete is sent up
 * through the social option service by the feed's bizNo and client id.
 */
public final class DeleteFeedRunnable implements Runnable {
    final FeedDetailPresenter presenter;
    final LFCPBFeed feed;

    public DeleteFeedRunnable(FeedDetailPresenter presenter, LFCPBFeed feed) {
        this.presenter = presenter;
        this.feed = feed;
    }

    @Override
    public void run() {
        if (feed == null) {
            return;
        }
        SocialOptionService service = (SocialOptionService) SocialUtils2.getService(SocialOptionService.class);
        if (service == null) {
            SocialLogger.error("FeedDetailPresenter", "delete feed: no option service");
            return;
        }
        service.delFeed(feed.bizNo, feed.clientId, null);
    }
}
