/*
 * Applies a local reward or reply change to a feed so the detail page can show it at once. Each
 * update first adds delta to the count. It then rebuilds the list as a new ArrayList, copying
 * every old entry while it searches for the matching one. Finally it removes the match when delta
 * is -1, or adds an entry for any other delta.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper;

import android.text.TextUtils;

import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBReplyInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBRewardInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBUserInfo;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.Options;

import java.util.ArrayList;
import java.util.List;

public final class FeedInteractionUpdater {
    public LFCPBFeed feed;
    public ContactAccount account;

    public FeedInteractionUpdater(LFCPBFeed feed, ContactAccount account) {
        this.feed = feed;
        this.account = account;
    }

    /**
     * Any delta other than -1 takes the add path. If the current user is already in the list, no
     * entry is added, but the count still rises by delta.
     */
    public final void updateReward(int delta) {
        feed.rewardCount = feed.rewardCount + delta;
        List<LFCPBRewardInfo> rewardList = feed.rewardList;
        // The list is replaced, not changed in place, so holders of the old list keep its old
        // contents. A null old list gives an empty one.
        feed.rewardList = new ArrayList<LFCPBRewardInfo>();

        int rewardIndex = -1;
        int currentIndex = 0;
        while (rewardList != null && currentIndex < rewardList.size()) {
            feed.rewardList.add(rewardList.get(currentIndex));
            // The last entry whose sender matches the current user's id wins.
            if (rewardList.get(currentIndex) != null && TextUtils.equals(((LFCPBRewardInfo) rewardList.get(currentIndex)).fromUser.userId, account.userId)) {
                rewardIndex = currentIndex;
            }
            currentIndex++;
        }

        if (delta == -1) {
            if (rewardIndex >= 0 && rewardIndex < feed.rewardList.size()) {
                feed.rewardList.remove(rewardIndex);
            }
        } else if (rewardIndex < 0 || rewardIndex >= feed.rewardList.size()) {
            LFCPBUserInfo lfcpbUserInfo = new LFCPBUserInfo();
            lfcpbUserInfo.userAvatar = account.headImageUrl;
            lfcpbUserInfo.userId = account.userId;
            lfcpbUserInfo.logonId = account.account;
            lfcpbUserInfo.userName = account.name;
            LFCPBRewardInfo rewardInfo = new LFCPBRewardInfo();
            rewardInfo.fromUser = lfcpbUserInfo;
            feed.rewardList.add(0, rewardInfo);
        }
    }

    /**
     * obj may be an Options, which is converted to a reply, or the reply itself; any other type
     * fails the cast.
     */
    public final void updateReply(int delta, Object obj) {
        feed.replyCount = feed.replyCount + delta;
        List<LFCPBReplyInfo> replyList = feed.replyList;
        feed.replyList = new ArrayList<LFCPBReplyInfo>();

        LFCPBReplyInfo deltaReply = null;
        if (obj != null) {
            if (obj instanceof Options) {
                Options options = (Options) obj;
                deltaReply = options.convert2RePlyInfo();
            } else {
                deltaReply = (LFCPBReplyInfo) obj;
            }
        }
        int replyIndex = -1;
        int currentIndex = 0;
        while (replyList != null && currentIndex < replyList.size()) {
            LFCPBReplyInfo reply = replyList.get(currentIndex);
            feed.replyList.add(replyList.get(currentIndex));
            // A reply matches on clientId or on serverId, but only when that id is non-null on
            // both sides.
            if (reply != null && deltaReply != null
                    && ((reply.clientId != null && deltaReply.clientId != null
                    && TextUtils.equals(reply.clientId, deltaReply.clientId))
                    || (reply.serverId != null && deltaReply.serverId != null
                    && TextUtils.equals(reply.serverId, deltaReply.serverId)))) {
                replyIndex = currentIndex;
            }
            currentIndex++;
        }

        if (delta == -1) {
            if (replyIndex >= 0 && replyIndex < feed.replyList.size()) {
                feed.replyList.remove(replyIndex);
            }
        } else if (obj != null && deltaReply != null) {
            feed.replyList.add(deltaReply);
        }
    }
}
