package com.alipay.mobile.friendfeeds.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Exposure logs of the friend feeds: cards shown are collected by client card id and written
 * in one batch (flushPendingLogs) when the list stops or the page leaves.
 */
public class FeedsFriendLogUtil {
    private final Object cardList;
    private final Set<String> pendingKeys = new LinkedHashSet<String>();

    public FeedsFriendLogUtil(Object cardList) {
        this.cardList = cardList;
    }

    public FeedsFriendLogUtil() {
        this(null);
    }

    public void addPendingKey(String clientCardId) {
        if (clientCardId != null) {
            synchronized (pendingKeys) {
                pendingKeys.add(clientCardId);
            }
        }
    }

    public void onCardShow(String clientCardId) {
        addPendingKey(clientCardId);
    }

    public void logCardShow(BaseCard card) {
        if (card != null) {
            log(card.clientCardId, card.templateId);
        }
    }

    public void flushPendingLogs() {
        String[] keys;
        synchronized (pendingKeys) {
            keys = pendingKeys.toArray(new String[0]);
            pendingKeys.clear();
        }
        if (keys.length > 0) {
            log(android.text.TextUtils.join(",", keys), null);
        }
    }

    private static void log(String cardIds, String templateId) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("FriendFeeds");
        behavor.setSeedID("friendfeeds_card_show");
        behavor.setParam1(cardIds);
        behavor.setParam2(templateId);
        LoggerFactory.getBehavorLogger().autoEvent(behavor);
    }
}
