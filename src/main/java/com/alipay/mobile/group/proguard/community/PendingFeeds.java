/*
 * Tracks a user's cards and messages that are waiting to be submitted, keyed by client card id,
 * and stores them in a DiskLruCacheService under the user id with the name "pending_feeds".
 * clientCardIds is kept as the union of the keys of cards and messages: addCard adds to both, and
 * each remove method drops an id from the set only once neither map holds it. The getters return
 * new maps, so callers can change what they get back without altering the stored maps.
 */
package com.alipay.mobile.group.proguard.community;

import android.text.TextUtils;

import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobilecommunity.common.service.rpc.model.Phrase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PendingFeeds {

    public Set<String> clientCardIds;

    public Map<String, PendingMessage> messages;

    public Map<String, CardEntry> cards;

    /**
     * Gives each field that is still null an empty collection; messages keeps insertion order.
     */
    protected PendingFeeds() {
        if (clientCardIds == null) {
            clientCardIds = new HashSet<String>();
        }
        if (messages == null) {
            messages = new LinkedHashMap<String, PendingMessage>();
        }
        if (cards == null) {
        	cards = new HashMap<String, CardEntry>();
        }
    }

    /** 加载待提交feed */
    public static PendingFeeds load(String userId, DiskLruCacheService cacheService) {
    	PendingFeeds pendingFeeds = null;
		// Returns null, not an empty instance, when the user id is empty or no cache service is
		// given; a cache miss instead yields a new empty instance.
		if (!TextUtils.isEmpty(userId) && cacheService != null) {
	    	pendingFeeds = cacheService.getObject(
	    			userId, "pending_feeds", PendingFeeds.class);
	    	if (pendingFeeds == null) {
	    		pendingFeeds = new PendingFeeds();
	    	}
		}
		return pendingFeeds;
    }

    /** 保存到磁盘 */
	public final void save(String userId, DiskLruCacheService cacheService) {
    	GroupUtil.requireNonNullParams(cacheService, userId);
    	cacheService.putObject(userId, "pending_feeds", PendingFeeds.class, this);
	}

	public final PendingFeeds addCard(CardEntry cardEntry) {
		GroupUtil.requireNonNullParams(cardEntry);
		
		// The key is taken from the card itself, not from the entry's own clientCardId; adding a
		// second card with the same id replaces the first entry.
		String clientCardId = cardEntry.card.clientCardId;
		GroupUtil.requireNonNullParams(clientCardId);
		
		cards.put(clientCardId, cardEntry);
		clientCardIds.add(clientCardId);
		return this;
	}

	public final PendingFeeds removeMessage(String clientCardId) {
		GroupUtil.requireNonNullParams(clientCardId);

		messages.remove(clientCardId);
		// For example, after removing the message for id "a" while cards still holds "a", the id
		// stays in clientCardIds.
		if (!messages.containsKey(clientCardId)
				&& !cards.containsKey(clientCardId)) {
			clientCardIds.remove(clientCardId);
		}
		return this;
	}

    /** 获取未提交的留言 */
    public final Map<String, PendingMessage> getMessages() {
    	// The copy is a HashMap, so the insertion order of messages is lost; the PendingMessage
    	// values are the same objects.
    	Map<String, PendingMessage> copiedMessage = new HashMap<String, PendingMessage>();
    	if (messages != null && !messages.isEmpty()) {
    		Set<String> keys = messages.keySet();
    		for (String key : keys) {
    			copiedMessage.put(key, messages.get(key));
			}
    	}
        return copiedMessage;
    }

	public final PendingFeeds removeCard(String clientCardId) {
		GroupUtil.requireNonNullParams(clientCardId);
		
		cards.remove(clientCardId);
		if (!messages.containsKey(clientCardId)
				&& !cards.containsKey(clientCardId)) {
			clientCardIds.remove(clientCardId);
		}
		return this;
	}

    /** 获取未提交的卡片 */
    public final Map<String, BaseCard> getCards() {
    	Map<String, BaseCard> copiedCards = new HashMap<String, BaseCard>();
    	if (cards != null && !cards.isEmpty()) {
    		Set<String> keys = cards.keySet();
    		for (String key : keys) {
    			// Each value is the entry's BaseCard, not the CardEntry.
    			copiedCards.put(key, cards.get(key).card);
			}
    	}
        return copiedCards;
    }
    
    /** 待提交的消息 */
	public static final class PendingMessage {
		public final SocialMediaMessage message;
		final Phrase phrase;
		final String key;
		final String text;

		public PendingMessage(SocialMediaMessage message,
				String key, Phrase phrase, String text) {
			this.key = key;
			this.message = message;
			this.phrase = phrase;
			this.text = text;
		}
	}

	/** 待提交的卡片 */
	public static final class CardEntry {
		final BaseCard card;
		/** 卡片id */
		@SuppressWarnings("unused")
		private final String clientCardId;

		public CardEntry(BaseCard card,
				String clientCardId) {
			// The card must be non-null, while the id is stored as given without a check.
			GroupUtil.requireNonNullParams(card);
			this.clientCardId = clientCardId;
			this.card = card;
		}
	}
}
