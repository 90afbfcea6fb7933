package com.alipay.mobile.group.util;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobilecommunity.common.service.rpc.model.Reply;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Hands data between the group pages of one visit: cards inserted or removed on another page
 * (applied by the home page when it comes back), the feed cards by feed id, the community
 * profile by community id, and the replies written on the detail page by feed id. release
 * empties everything when the group app leaves.
 */
public final class CardQueue {
    private static final LinkedList<BaseCard> insertedCards = new LinkedList<BaseCard>();
    private static final LinkedList<BaseCard> removedCards = new LinkedList<BaseCard>();
    private static final Map<String, BaseCard> cards = new HashMap<String, BaseCard>();
    private static final Map<String, QueryCommunityResp> communities = new HashMap<String, QueryCommunityResp>();
    private static final Map<String, List<Reply>> replies = new HashMap<String, List<Reply>>();

    private CardQueue() {
    }

    public static synchronized BaseCard pollInsertedCard() {
        return insertedCards.poll();
    }

    public static synchronized BaseCard pollRemovedCard() {
        return removedCards.poll();
    }

    public static synchronized BaseCard getCard(String feedId) {
        return feedId == null ? null : cards.get(feedId);
    }

    /** Leaves a list's card for the detail page of its feed. */
    public static synchronized void putCard(String feedId, BaseCard card) {
        if (feedId != null && card != null) {
            cards.put(feedId, card);
        }
    }

    public static synchronized void putCommunity(String communityId, QueryCommunityResp resp) {
        communities.put(communityId, resp);
    }

    /** The community profiles the pages of this visit left, by community id (a copy). */
    public static synchronized Map<String, QueryCommunityResp> getCommunities() {
        return new HashMap<String, QueryCommunityResp>(communities);
    }

    public static synchronized QueryCommunityResp getQueryResp(String communityId) {
        return communities.get(communityId);
    }

    public static synchronized void addReply(Reply reply) {
        if (reply == null) {
            return;
        }
        List<Reply> list = replies.get(reply.feedId);
        if (list == null) {
            list = new ArrayList<Reply>();
            replies.put(reply.feedId, list);
        }
        list.add(reply);
    }

    public static synchronized void removeReply(Reply reply) {
        if (reply == null) {
            return;
        }
        List<Reply> list = replies.get(reply.feedId);
        if (list != null) {
            list.remove(reply);
        }
    }

    public static synchronized void release() {
        insertedCards.clear();
        removedCards.clear();
        cards.clear();
        communities.clear();
        replies.clear();
    }
}
