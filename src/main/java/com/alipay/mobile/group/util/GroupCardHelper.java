package com.alipay.mobile.group.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.group.view.activity.GroupFeedDetailActivity;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.List;

/**
 * Handles the taps on the feed cards of a group's lists (the home feed, a topic): a tap on a card
 * or its reply button opens the feed's detail page (a card's own sub-view actions stay with the
 * card), and when the list's page comes back, the cards removed on another page and the last
 * opened card as the detail page left it are put into the list.
 */
public final class GroupCardHelper {
    private static final String TAG = "GroupCardHelper";

    final Activity activity;
    final String groupId;
    /** The community's creator, set by the home page once the community is known. */
    public String creatorUserId;

    public GroupCardHelper(Activity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    /** The home feed's reply button: the feed's detail page, where the replies are. */
    public void onReplyClicked(BaseCard card, boolean joined) {
        openDetail(card, "community");
    }

    /** The topic list's reply button: the feed's detail page. */
    public void handleReply(BaseCard card, boolean replyAllowed) {
        openDetail(card, "topic");
    }

    /** A tap on a sub-view of a card: the card's own action runs (nothing is taken over here). */
    public boolean handleSubViewEvent(BaseCard card, String viewType, String params, String bizId, String subBizId, String nickName) {
        return false;
    }

    /** A tap on a whole card: its feed's detail page opens, told where it came from. */
    public boolean handleWholeEvent(BaseCard card, String action, String sourceId) {
        return openDetail(card, sourceId);
    }

    /**
     * Puts the changes made on other pages into the list: the cards removed there go, and the
     * last opened card is replaced by the copy its detail page left. True when the list changed.
     */
    public boolean applyPendingChanges(BaseCard lastEventCard, List<BaseCard> cards, SplitDataList<BaseCard> dataList, boolean removeDeleted) {
        boolean changed = false;
        if (removeDeleted) {
            BaseCard removed;
            while ((removed = CardQueue.pollRemovedCard()) != null) {
                BaseCard listed = findCard(cards, removed.bizNo);
                if (listed != null) {
                    cards.remove(listed);
                    if (dataList != null) {
                        dataList.removeFromSource(listed);
                    }
                    changed = true;
                }
            }
        }
        if (lastEventCard != null && !TextUtils.isEmpty(lastEventCard.bizNo)) {
            BaseCard updated = CardQueue.getCard(lastEventCard.bizNo);
            if (updated != null && updated != lastEventCard) {
                int index = cards.indexOf(lastEventCard);
                if (index >= 0) {
                    cards.set(index, updated);
                }
                if (dataList != null) {
                    dataList.updateCardData(updated);
                }
                changed = true;
            }
        }
        return changed;
    }

    private static BaseCard findCard(List<BaseCard> cards, String feedId) {
        if (cards == null || feedId == null) {
            return null;
        }
        for (BaseCard card : cards) {
            if (feedId.equals(card.bizNo)) {
                return card;
            }
        }
        return null;
    }

    private boolean openDetail(BaseCard card, String sourceId) {
        if (card == null || TextUtils.isEmpty(card.bizNo) || activity == null) {
            return false;
        }
        try {
            CardQueue.putCard(card.bizNo, card);
            Intent intent = new Intent(activity, GroupFeedDetailActivity.class);
            intent.putExtra("feedId", card.bizNo);
            intent.putExtra("sourceId", sourceId);
            intent.putExtra("communityId", groupId);
            ServiceLocator.startActivity(intent);
            return true;
        } catch (Throwable e) {
            LogCatLog.e(TAG, e);
            return false;
        }
    }
}
