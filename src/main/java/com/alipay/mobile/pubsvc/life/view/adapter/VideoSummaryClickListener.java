/*
 * Opens the short video of a feed row when its image area is tapped. It uses the video and cover
 * URLs from the summary captured at bind time and logs the click with the one-based row position
 * and account id.
 */
package com.alipay.mobile.pubsvc.life.view.adapter;

import android.view.View;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.pubsvc.ui.util.PublicRouteUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.publiccore.client.message.model.MessageSummary;

final class VideoSummaryClickListener implements View.OnClickListener {
    final FollowFeedsAdapter adapter;
    final MessageSummary summary;
    final int position;
    final FollowAccountShowModel model;

    VideoSummaryClickListener(FollowFeedsAdapter adapter, MessageSummary summary, int position, FollowAccountShowModel model) {
        this.adapter = adapter;
        this.summary = summary;
        this.position = position;
        this.model = model;
    }

    public final void onClick(View v) {
        // shortvideo action
        PublicRouteUtil.startShortVideo(summary.videoUrl, summary.imageUrl);
        LifeLogUtil.reportPublicClick(position + 1, model.followObjectId);
    }
}
