/*
 * First feed load: refreshes the activity's personal card data from the card database service,
 * commits the homepage-show link record once, then asks the activity for load type 1.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import com.alipay.android.phone.wallet.profileapp.info.ProfileFeedController;
import com.alipay.mobile.personalbase.log.SocialLogger;

final class FirstLoadRunnable implements Runnable {
    final ProfileActivity activity;

    FirstLoadRunnable(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public final void run() {
        // Logs an info line under the "pfap_" tag.
        SocialLogger.info("pfap_", "\u52a0\u8f7d\u7f51\u7edcfeed\u6570\u636e--\u9996\u6b21\u52a0\u8f7d");
        ProfileActivity profileActivity = this.activity;
        ProfileFeedController feedController = this.activity.feedController;
        // The user id and activity key come from the controller's own activity reference, and the
        // returned list replaces personalCardData outright.
        profileActivity.personalCardData = feedController.cardDbService.saveAndGetPersonalCardList(feedController.profileActivity.userId, 2, feedController.profileActivity.activityKey);
        // The flag is set before any recording, so later runs never end or commit the homepage
        // link a second time. The phase is ended before the link is committed.
        if (!this.activity.homepageLinkCommitted) {
            this.activity.homepageLinkCommitted = true;
            this.activity.linkRecorder.endLinkRecordPhase("LINK_SOCIALCARD_HOMEPAGE_SHOW", "PHASE_SOCIALCARD_HOMEPAGE_SHOW");
            this.activity.linkRecorder.commitLinkRecord("LINK_SOCIALCARD_HOMEPAGE_SHOW");
        }
        this.activity.requestLoad(1);
    }
}
