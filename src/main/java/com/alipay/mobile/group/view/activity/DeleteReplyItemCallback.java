/*
 * Handles a choice from a FavoriteDialog menu shown for one reply. If the chosen item's label
 * equals the localized delete string, it builds a DelReplyReq from the activity's current feed and
 * this reply, and passes it to the presenter's deleteReply.
 */
package com.alipay.mobile.group.view.activity;

import android.text.TextUtils;

import com.alipay.mobile.group.GroupResources.StringRes2;
import com.alipay.mobile.group.view.widget.FavoriteDialog;
import com.alipay.mobilecommunity.common.service.rpc.model.Reply;
import com.alipay.mobilecommunity.common.service.rpc.req.DelReplyReq;

final class DeleteReplyItemCallback
        implements FavoriteDialog.ItemCallback {
    final GroupFeedDetailActivity activity;
    final Reply reply;

    DeleteReplyItemCallback(GroupFeedDetailActivity paramGroupFeedDetailActivity, Reply paramReply) {
        this.activity = paramGroupFeedDetailActivity;
        this.reply = paramReply;
    }

    public final void onItemSelected(String itemName) {
        // Matching is by the displayed label text, so any other item name, or null, does nothing.
        if (TextUtils.equals(itemName, this.activity.getString(StringRes2.delete))) {
            DelReplyReq delReplyReq = new DelReplyReq();
            delReplyReq.communityId = this.activity.feed.communityId;
            delReplyReq.feedId = this.activity.feed.feedId;
            delReplyReq.replyId = this.reply.replyId;
            this.activity.presenter.deleteReply(delReplyReq, null);
        }
    }
}
