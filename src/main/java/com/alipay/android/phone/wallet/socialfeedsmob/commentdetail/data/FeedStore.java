package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.data;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper.FeedDetailPresenter;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.model.CommentArgs;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetFeedDetailPBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBPraiseInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBReplyInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBRewardInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBUserInfo;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialtimelinesdk.data.TimelineDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where the comment page gets and keeps its feed: the feed last shown (CommentCache), the server's
 * answer, and the social card store, which a changed feed is written to so the lists showing the
 * same card follow. accountMap holds the users the last feed names (author, praisers, rewarders,
 * repliers), by user id.
 */
public class FeedStore {

    public Map<String, ContactAccount> accountMap = new HashMap<String, ContactAccount>();

    /** The feed last shown for the page's bizNo, or null. */
    public LFCPBFeed queryLocalFeed(CommentArgs args) {
        if (args == null || TextUtils.isEmpty(args.bizNo)) {
            return null;
        }
        LFCPBFeed feed = CommentCache.get(BaseHelperUtil.obtainUserId(), args.bizNo);
        accountMap = collectAccounts(feed);
        return feed;
    }

    /** The server's feed (kept as the last shown), or null when the answer has none. */
    public LFCPBFeed convertResponse(GetFeedDetailPBResp response) {
        LFCPBFeed feed = response == null ? null : response.feed;
        if (feed != null) {
            CommentCache.mergeLocalReplies(feed);
            CommentCache.put(BaseHelperUtil.obtainUserId(), feed);
        }
        accountMap = collectAccounts(feed);
        return feed;
    }

    /** Keeps the changed feed as the last shown. */
    public void updateFeed(String userId, LFCPBFeed feed) {
        CommentCache.put(BaseHelperUtil.obtainUserId(), feed);
    }

    /** Keeps the changed feed and writes it to the social card store, which tells the card lists. */
    public void notifyChanged(String userId, LFCPBFeed feed) {
        updateFeed(userId, feed);
        try {
            TimelineDataManager.getInstance().saveSocialCardDetial(null, feed, FeedDetailPresenter.serverTime);
        } catch (Exception e) {
            SocialLogger.error("FeedStore", e);
        }
    }

    private static Map<String, ContactAccount> collectAccounts(LFCPBFeed feed) {
        Map<String, ContactAccount> accounts = new HashMap<String, ContactAccount>();
        if (feed == null) {
            return accounts;
        }
        if (feed.praiseList != null) {
            for (LFCPBPraiseInfo praise : feed.praiseList) {
                add(accounts, praise == null ? null : praise.userInfo);
            }
        }
        addRewards(accounts, feed.rewardList);
        addRewards(accounts, feed.officalRewardList);
        if (feed.replyList != null) {
            for (LFCPBReplyInfo reply : feed.replyList) {
                if (reply != null) {
                    add(accounts, reply.userInfo);
                    add(accounts, reply.toUserInfo);
                }
            }
        }
        return accounts;
    }

    private static void addRewards(Map<String, ContactAccount> accounts, List<LFCPBRewardInfo> rewards) {
        if (rewards != null) {
            for (LFCPBRewardInfo reward : rewards) {
                add(accounts, reward == null ? null : reward.fromUser);
            }
        }
    }

    private static void add(Map<String, ContactAccount> accounts, LFCPBUserInfo user) {
        if (user == null || TextUtils.isEmpty(user.userId) || accounts.containsKey(user.userId)) {
            return;
        }
        ContactAccount account = new ContactAccount();
        account.userId = user.userId;
        account.account = user.logonId;
        account.name = user.userName;
        account.headImageUrl = user.userAvatar;
        accounts.put(user.userId, account);
    }
}
