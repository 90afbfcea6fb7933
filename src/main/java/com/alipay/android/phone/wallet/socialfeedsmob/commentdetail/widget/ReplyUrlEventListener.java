/*
 * Handles a URL tapped in a reply's text. It builds a complaint report URL for that link with
 * SocialLogUtil.getReportUrl, then opens the link in the top running app through
 * TextProcessUtil.goH5App, passing the report URL under the key "reportUrl" in the extra info.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.widget;

import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBReplyInfo;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.socialcardwidget.businesscard.common.RichTextView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.TextProcessUtil;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

import java.util.HashMap;
import java.util.Map;

final class ReplyUrlEventListener implements RichTextView.onUrlEvnentListener {
    final FeedDetailAdapter adapter;
    final LFCPBReplyInfo info;

    ReplyUrlEventListener(FeedDetailAdapter feedDetailAdapter, LFCPBReplyInfo lFCPBReplyInfo) {
        this.adapter = feedDetailAdapter;
        this.info = lFCPBReplyInfo;
    }

    @Override // com.alipay.mobile.socialcardwidget.businesscard.common.RichTextView.onUrlEvnentListener
    public final boolean onClick(String url) {
        String reportTitle = "complain_lfcFriendComment_h5";
        String id = "complain";
        String name = "lfcFriendComment_h5";
        // A reply without a sender reports an empty sender id. The object key joins serverId and
        // the object's bizNo with an underscore, so s1 and b9 give s1_b9.
        String senderId = this.info.userInfo != null ? this.info.userInfo.userId : "";
        String h5url = SocialLogUtil.getReportUrl("https://securityassistant.example/flow/enterFlow.htm?", reportTitle, id, name, url, senderId, this.info.serverId + "_" + this.info.objectInfo.bizNo, false);
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("reportUrl", h5url);
        TextProcessUtil.goH5App(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), url, extInfo);
        // Returns true for every URL once the H5 app has been asked to open it.
        return true;
    }
}
