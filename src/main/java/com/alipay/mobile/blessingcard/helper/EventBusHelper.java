/*
 * Wraps a single lazily created event bus and gives each kind of event the card code posts its own
 * named method. All card data changes are posted under one event name with a DataChangeEvent. Its
 * op string tells subscribers what happened, and its data is a card list, a batch of events or
 * another model. Other methods post a plain event name with an optional attachment. Every post
 * goes through notifyEvent, which logs the event name and then hands the attachment and name to
 * the manager.
 */
package com.alipay.mobile.blessingcard.helper;

import android.text.TextUtils;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.blessingcard.component.DataChangeEvent;
import com.alipay.mobile.blessingcard.model.LocalLimitScrapeCardModel;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBusHelper {
    /**
     * volatile so that the double-checked creation in getManager publishes a fully built manager
     * to other threads.
     */
    private static volatile EventBusManager eventBusManager;

    /**
     * Double-checked locking creates the manager at most once. The lock is the EventBusManager
     * class object, so it is shared with any other code that synchronizes on that class.
     */
    public static EventBusManager getManager() {
        if (eventBusManager == null) {
            synchronized (EventBusManager.class) {
                if (eventBusManager == null) {
                    eventBusManager = new EventBusManager("BlessingCardEventBus");
                }
            }
        }
        return eventBusManager;
    }

    private static void notifyUserCardDataChanged(Object data, String op) {
        notifyUserCardDataChanged(data, op, null);
    }

    public static void notifyCardBatchOps(List<DataChangeEvent> dataChangeList, Map<String, Object> bizMap) {
        notifyUserCardDataChanged(dataChangeList, "op_batch", bizMap);
    }

    /**
     * Posts a removal followed by an addition as one list, so subscribers get both cards in a
     * single op_wanneng_transfer change.
     */
    public static void notifyUniverseTransferCard(CardModelVoPB removedCard, CardModelVoPB addedCard) {
        List changes = new ArrayList();
        changes.add(new DataChangeEvent("op_remove_cards", removedCard));
        changes.add(new DataChangeEvent("op_add_cards", addedCard));
        notifyUserCardDataChanged(changes, "op_wanneng_transfer");
    }

    private static void notifyUserCardDataChanged(Object data, String op, Map<String, Object> bizMap) {
        notifyEvent("event_user_card_data_changed", new DataChangeEvent(op, data, bizMap));
    }

    public static void notifyEnterCanSplit() {
        notifyEvent("event_enter_can_lottery");
    }

    public static void notifyShow5168DialogAndRequestHomeRPC(String templateId) {
        notifyEvent("event_show_5168dialog_request_index_page_rpc", templateId);
    }

    public static void notifyNextRefreshTemplateId(String templateId) {
        notifyEvent("event_next_refresh_templateid", templateId);
    }

    /**
     * A null card posts nothing.
     */
    public static void notifyAddCard(CardModelVoPB card) {
        if (card != null) {
            List cards = new ArrayList();
            cards.add(card);
            notifyUserCardDataChanged(cards, "op_add_cards");
        }
    }

    /**
     * The id is set on a fresh value object before the check, and a null or empty id posts
     * nothing. Subscribers receive a card that carries only its id.
     */
    public static void notifyRemoveCard(String cardId) {
        CardModelVoPB card = new CardModelVoPB();
        card.cardId = cardId;
        if (!TextUtils.isEmpty(card.cardId)) {
            List cards = new ArrayList();
            cards.add(card);
            notifyUserCardDataChanged(cards, "op_remove_cards");
        }
    }

    /**
     * Unlike notifyRemoveCard, the ids here are not checked, so an empty id in the list is still
     * posted as a card.
     */
    public static void notifyRemoveCardList(List<String> cardIdList) {
        if (cardIdList != null && !cardIdList.isEmpty()) {
            List cards = new ArrayList();
            for (String cardId : cardIdList) {
                CardModelVoPB card = new CardModelVoPB();
                card.cardId = cardId;
                cards.add(card);
            }
            notifyUserCardDataChanged(cards, "op_remove_cards");
        }
    }

    /**
     * The flag travels in bizMap under refreshIndexPageUseLocal for subscribers to read. The card
     * list is posted even if it is null or empty.
     */
    public static void notifyUpdateCard(List<CardModelVoPB> cardList, boolean useLocalGetIndexData) {
        Map bizMap = new HashMap();
        bizMap.put("refreshIndexPageUseLocal", Boolean.valueOf(useLocalGetIndexData));
        notifyUserCardDataChanged(cardList, "op_update_cards", bizMap);
    }

    public static void notifyUpdateIndexPage(String toastText) {
        notifyEvent("event_refresh_index_page", toastText);
    }

    public static void notifyDrawLotterySuccess() {
        notifyEvent("event_user_draw_lottery_success");
    }

    public static void notifyAddLimitScrapeCard(LocalLimitScrapeCardModel localLimitScrapeCardModel) {
        notifyUserCardDataChanged(localLimitScrapeCardModel, "op_add_limit_scrape_card");
    }

    /**
     * The attachment is a new plain Object rather than null, so the manager always receives a
     * payload.
     */
    public static void notifyEvent(String event) {
        notifyEvent(event, new Object());
    }

    public static void notifyEvent(String event, Object attachment) {
        LogCatUtil.info("BlessingCard", "发送事件:" + event);
        getManager().post(attachment, event);
    }
}
