/*
 * Opens the profile of a reply's sender when its avatar is tapped, as long as the adapter still
 * has a host activity; a reply without userInfo passes null, which openProfile ignores.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.widget;

import android.view.View;

import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view.FeedJumpUtil;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBReplyInfo;

final class ReplyProfileClickListener implements View.OnClickListener {
    final FeedDetailAdapter adapter;
    final LFCPBReplyInfo info;

    ReplyProfileClickListener(FeedDetailAdapter feedDetailAdapter, LFCPBReplyInfo lFCPBReplyInfo) {
        this.adapter = feedDetailAdapter;
        this.info = lFCPBReplyInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.adapter.activity != null) {
            FeedJumpUtil.openProfile(this.info.userInfo);
        }
    }
}
