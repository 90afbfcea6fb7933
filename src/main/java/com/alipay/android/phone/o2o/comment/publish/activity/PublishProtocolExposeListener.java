/*
 * Reacts to the publish-protocol dialog, and only a positive click does anything. It records that
 * the protocol was shown, starts the shimmer when no requests are pending, and logs the click.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

import android.content.DialogInterface;

import com.alipay.android.phone.o2o.comment.publish.util.CommentProtocolUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

class PublishProtocolExposeListener implements CommentProtocolUtils.ExposeListener {
    final SubmitCommentActivity activity;

    PublishProtocolExposeListener(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public void afterNegativeClick() {
    }

    @Override
    public void afterPositiveClick() {
        // Stores true under "ShowedProtocolForPublish" and commits it at once, before the shimmer
        // and tracking steps run.
        this.activity.preferencesEditor.putBoolean("ShowedProtocolForPublish", true);
        this.activity.preferencesEditor.commit();
        // The shimmer starts only when pendingRequests is zero or less. With, say, 2 requests
        // still outstanding, it is left alone here.
        if (this.activity.pendingRequests <= 0) {
            this.activity.shimmerView.startShimmerAnimation();
        }
        SpmMonitorWrap.behaviorClick(this.activity, "a13.b45.c13032.d23894", "");
    }

    @Override
    public void exposedOpenDialog(DialogInterface dialogInterface) {
    }
}
