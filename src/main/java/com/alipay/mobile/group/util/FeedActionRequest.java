package com.alipay.mobile.group.util;

import android.text.TextUtils;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobilecommunity.common.service.rpc.model.Praise;
import com.alipay.mobilecommunity.common.service.rpc.model.Reply;
import com.alipay.mobilecommunity.common.service.rpc.model.Reward;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedDetailInfoResp;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One change of a feed's detail made on this device or told by sync: a reply (type 0), a praise
 * (1) or a reward (-1) added (counter above 0) or taken back, applied to the detail's lists. A
 * praise or reward is the user's own (myAccount); a reply is the one given.
 */
public final class FeedActionRequest {
    final QueryFeedDetailInfoResp feedDetail;
    final ContactAccount myAccount;
    /** Whether the feed shows a prize icon (the caller tells; the lists change alike). */
    final boolean prizeFeed;

    public FeedActionRequest(QueryFeedDetailInfoResp feedDetail, ContactAccount myAccount, boolean prizeFeed) {
        this.feedDetail = feedDetail;
        this.myAccount = myAccount;
        this.prizeFeed = prizeFeed;
    }

    public void apply(int counter, int type, Object result) {
        if (feedDetail == null) {
            return;
        }
        if (type == 0) {
            applyReply(counter, result instanceof Reply ? (Reply) result : null);
        } else if (type == 1) {
            applyPraise(counter, result instanceof Praise ? (Praise) result : null);
        } else if (type == -1) {
            applyReward(counter, result instanceof Reward ? (Reward) result : null);
        }
    }

    private void applyReply(int counter, Reply reply) {
        if (reply == null) {
            return;
        }
        if (feedDetail.replyList == null) {
            feedDetail.replyList = new ArrayList<Reply>();
        }
        if (counter > 0) {
            feedDetail.replyList.add(reply);
        } else {
            for (Iterator<Reply> it = feedDetail.replyList.iterator(); it.hasNext(); ) {
                Reply listed = it.next();
                if (listed == reply || (listed != null && reply.replyId != null && reply.replyId.equals(listed.replyId))) {
                    it.remove();
                    break;
                }
            }
        }
    }

    private void applyPraise(int counter, Praise given) {
        String userId = given != null ? given.userId : (myAccount == null ? null : myAccount.userId);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (feedDetail.praiseList == null) {
            feedDetail.praiseList = new ArrayList<Praise>();
        }
        for (Iterator<Praise> it = feedDetail.praiseList.iterator(); it.hasNext(); ) {
            Praise listed = it.next();
            if (listed != null && userId.equals(listed.userId)) {
                if (counter > 0) {
                    return;
                }
                it.remove();
                return;
            }
        }
        if (counter > 0) {
            Praise praise = given;
            if (praise == null) {
                praise = new Praise();
                praise.userId = userId;
                praise.logonId = myAccount.account;
                praise.userName = myAccount.name;
                praise.userAvatar = myAccount.headImageUrl;
            }
            feedDetail.praiseList.add(0, praise);
        }
    }

    private void applyReward(int counter, Reward given) {
        String userId = given != null ? given.userId : (myAccount == null ? null : myAccount.userId);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (feedDetail.rewardList == null) {
            feedDetail.rewardList = new ArrayList<Reward>();
        }
        if (counter > 0) {
            Reward reward = given;
            if (reward == null) {
                reward = new Reward();
                reward.userId = userId;
                reward.logonId = myAccount.account;
                reward.userName = myAccount.name;
                reward.userAvatar = myAccount.headImageUrl;
            }
            feedDetail.rewardList.add(0, reward);
        } else {
            for (Iterator<Reward> it = feedDetail.rewardList.iterator(); it.hasNext(); ) {
                Reward listed = it.next();
                if (listed != null && userId.equals(listed.userId)) {
                    it.remove();
                    break;
                }
            }
        }
    }
}
