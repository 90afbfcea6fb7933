package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.data;

import android.text.TextUtils;

import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBReplyInfo;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.Options;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The feeds the comment page has shown, by user and bizNo, kept while the page is open so that
 * it shows the last known feed at once before the server answers, and the comments sent from
 * the page (by the feed's bizNo) until a server feed lists them; cleared when the page closes.
 */
public final class CommentCache {

    private static final Map<String, LFCPBFeed> FEEDS = new HashMap<String, LFCPBFeed>();
    private static final Map<String, List<LFCPBReplyInfo>> LOCAL_REPLIES = new HashMap<String, List<LFCPBReplyInfo>>();

    private static String key(String userId, String bizNo) {
        return userId + "|" + bizNo;
    }

    public static synchronized LFCPBFeed get(String userId, String bizNo) {
        return FEEDS.get(key(userId, bizNo));
    }

    public static synchronized void put(String userId, LFCPBFeed feed) {
        if (feed != null && feed.bizNo != null) {
            FEEDS.put(key(userId, feed.bizNo), feed);
        }
    }

    /** A comment sent from the page (the option the comment service handed back, or a reply). */
    public static synchronized void addLocalReply(String bizNo, Object reply) {
        LFCPBReplyInfo info = reply instanceof Options ? ((Options) reply).convert2RePlyInfo()
                : reply instanceof LFCPBReplyInfo ? (LFCPBReplyInfo) reply : null;
        if (info == null || bizNo == null) {
            return;
        }
        List<LFCPBReplyInfo> replies = LOCAL_REPLIES.get(bizNo);
        if (replies == null) {
            replies = new ArrayList<LFCPBReplyInfo>();
            LOCAL_REPLIES.put(bizNo, replies);
        }
        replies.add(info);
    }

    /** Forgets a comment sent from the page (removed again). */
    public static synchronized void removeLocalReply(String bizNo, LFCPBReplyInfo reply) {
        List<LFCPBReplyInfo> replies = bizNo == null ? null : LOCAL_REPLIES.get(bizNo);
        for (int i = replies == null ? -1 : replies.size() - 1; i >= 0; i--) {
            if (sameReply(replies.get(i), reply)) {
                replies.remove(i);
            }
        }
    }

    /** Adds to the server's feed the comments sent from the page that it does not list yet. */
    public static synchronized void mergeLocalReplies(LFCPBFeed feed) {
        List<LFCPBReplyInfo> replies = feed == null || feed.bizNo == null ? null : LOCAL_REPLIES.get(feed.bizNo);
        if (replies == null || replies.isEmpty()) {
            return;
        }
        List<LFCPBReplyInfo> merged = feed.replyList == null ? new ArrayList<LFCPBReplyInfo>()
                : new ArrayList<LFCPBReplyInfo>(feed.replyList);
        for (LFCPBReplyInfo local : replies) {
            boolean listed = false;
            for (LFCPBReplyInfo reply : merged) {
                listed |= sameReply(reply, local);
            }
            if (!listed) {
                merged.add(local);
            }
        }
        feed.replyList = merged;
    }

    private static boolean sameReply(LFCPBReplyInfo a, LFCPBReplyInfo b) {
        return a != null && b != null && ((a.clientId != null && TextUtils.equals(a.clientId, b.clientId))
                || (a.serverId != null && TextUtils.equals(a.serverId, b.serverId)));
    }

    public static synchronized void clear() {
        FEEDS.clear();
        LOCAL_REPLIES.clear();
    }
}
