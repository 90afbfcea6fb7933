/*
 * Builds and sends the behaviour logs of the "Channels" life section. Each reporting method fills
 * either a Behavor passed to the behaviour logger (click or a named event) or an spm id plus a
 * String map passed to SpmTracker (click or expose), splicing positions and ids into the seed
 * string. A few methods buffer instead of sending. Static collections gather chat messages, card
 * positions, extra JSON payloads and per-public-id pending exposures, and two flags mark one-off
 * exposures; the matching flush methods turn each buffered entry into records and then empty that
 * buffer. Callers therefore cache first and flush later. The buffers are shared by every caller in
 * the process and live until a flush clears them.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.utils.LoggingUtils;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.pubsvc.app.util.AppMsgEntry;
import com.alipay.mobile.pubsvc.app.util.AppMsgItem;
import com.alipay.mobile.pubsvc.life.model.bean.template.LifeBaseCard;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.publiccore.client.message.ConsuBillMsgEntry;
import com.alipay.publiccore.client.message.ConsuRecordMsgEntry;
import com.alipay.publiccore.client.message.ImageHTableMsgEntry;
import com.alipay.publiccore.client.message.ImageMsgEntry;
import com.alipay.publiccore.client.message.ImageMsgItem;
import com.alipay.publiccore.client.message.MsgBizType;
import com.alipay.publiccore.client.message.NotifyMsgEntry;
import com.alipay.publiccore.client.message.TableRow;
import com.alipay.publiccore.client.message.TodoMsgEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;

/**
 * Holds no instance state. Every buffer is a static field, so whatever one screen caches stays
 * visible to any later flush call from any other screen.
 */
public final class LifeLogUtil {
    /**
     * Cards passed to cacheCardPosition since the last flushLiveContentShow, in first-seen order.
     * The contains check keeps each card, by equals, only once. cacheCardPosition fills this list
     * and cardPositions together.
     */
    private static ArrayList<BaseCard> exposedCards = new ArrayList<BaseCard>();
    /**
     * Chat messages waiting for flushCacheExposures, keyed by the message's bTime. Only the first
     * message seen for a given bTime is kept.
     */
    private static HashMap<Long, PublicChatMessage> msgCacheItems = new HashMap<Long, PublicChatMessage>();
    /**
     * The position each card had when it was first cached. A later call for the same card does not
     * move it. flushLiveContentShow reads every key here as a LifeBaseCard.
     */
    private static Map<BaseCard, Integer> cardPositions = new HashMap<BaseCard, Integer>();
    /**
     * JSON payloads from cacheLogData, keyed by the caller's int. Each payload needs a logData
     * object plus SourceId, PublicId, CardId and TemplateId strings, because flushLiveContentShow
     * reads all five. A second put with the same key replaces the first.
     */
    private static SparseArray<JSONObject> extraLogData = new SparseArray<JSONObject>();
    /**
     * Set by markChannelsExposePending. flushPendingExposures clears it after sending its bare
     * d21342 exposure, so each mark yields at most one record.
     */
    private static boolean channelsExposePending = false;
    /**
     * Maps a public id to the number that ends its seed in flushPendingExposures. putPendingCount
     * overwrites, so only the last count per id is sent.
     */
    private static HashMap<String, Integer> pendingExposeCounts = new HashMap<String, Integer>();
    /**
     * One PendingLog per public id, filled by cachePendingLog and drained by flushPendingLogs. The
     * first sourceId and isNewBox cached for an id win.
     */
    private static HashMap<String, PendingLog> pendingLogs = new HashMap<String, PendingLog>();
    /**
     * Public flag that reportPendingPageExposure reads and resets. Code outside this class has to
     * set it to true for that exposure to fire.
     */
    public static boolean pageExposePending = false;

    /**
     * Sends a click with a fixed seed and no extra params.
     */
    public static void reportChannelsClick() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c2945.d4174");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Both counts go out as decimal strings; for example 3 chosen of 10 gives selectcount "3" and
     * totalcount "10".
     */
    public static void reportSelectCount(int selectcount, int totalcount) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1774.c3504.d5239");
        behavor.addExtParam("selectcount", Integer.toString(selectcount));
        behavor.addExtParam("totalcount", Integer.toString(totalcount));
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Sends a named "exposure" event rather than a click. reportServiceTagClick records the click
     * for the same tag with the same params.
     */
    public static void reportServiceTagExposure(int i, int i2, String publicId, String serviceName, String dynamicTemplateId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        // Both numbers land in the seed: i = 2 and i2 = 5 give a138.b1629.c2947_2.d11755_5.
        // reportServiceTagClick builds the same seed.
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d11755_").append(i2).toString());
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("ServiceName", serviceName);
        behavor.addExtParam("DynamicTemplateId", dynamicTemplateId);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public static void reportServiceTagClick(int i, int i2, String publicId, String serviceName, String dynamicTemplateId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c2947_" + i + ".d11755_" + i2);
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("ServiceName", serviceName);
        behavor.addExtParam("DynamicTemplateId", dynamicTemplateId);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Seed is the c2949 prefix, then i, then a dot and i2, with no "d" before i2; for example i =
     * 4 and i2 = 2 give a138.b1454.c2949_4.2. reportCardItemExposure builds exactly this seed for
     * the exposure of the same card item, so the click and the exposure can be matched.
     */
    public static void reportCardClick(int i, int i2, String publicId, String cardId, String templateId, String contentId, String sourceId, String bizMonitor, String videoUrl) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(new StringBuilder("a138.b1454.c2949_").append(i).append(".").append(i2).toString());
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("SourceId", sourceId);
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("CardId", cardId);
        behavor.addExtParam("TemplateId", templateId);
        behavor.addExtParam("ContentId", contentId);
        behavor.addExtParam("BizMonitor", bizMonitor);
        behavor.addExtParam("VideoURL", videoUrl);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Nothing is sent here. The payload waits in extraLogData until the next flushLiveContentShow,
     * which reads logData and the four id strings from it.
     */
    public static void cacheLogData(int i, JSONObject jSONObject) {
        extraLogData.put(i, jSONObject);
    }

    /**
     * For example, i = 3 gives seed a138.b1629.c2947_3.d34818.
     */
    public static void reportPublicClick(int i, String publicId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d34818").toString());
        behavor.addExtParam("PublicId", publicId);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * The index is appended after an underscore, so i = 1 gives a138.b1454.c6957.d12042_1.
     */
    public static void reportLinkClick(int i, String linkUrl, String publicId) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(new StringBuilder("a138.b1454.c6957.d12042_").append(i).toString());
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("LinkUrl", linkUrl);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Differs from reportLinkClick in the c6958/d12043 seed and the extra hasTopicImage param,
     * which is passed as the caller's string. reportLinkClickNoTopic uses the fixed d12044 seed
     * instead of an index.
     */
    public static void reportLinkClickWithImage(int i, String linkUrl, String publicId, String hasTopicImage) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(new StringBuilder("a138.b1454.c6958.d12043_").append(i).toString());
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("LinkUrl", linkUrl);
        behavor.addExtParam("hasTopicImage", hasTopicImage);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * For example, i = 2 gives a138.b1454.c2953_2.d4189. The four strings are recorded as given.
     */
    public static void reportAreaClick(int i, String publicId, String areaName, String areaType, String areaContent) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1454.c2953_").append(i).append(".d4189").toString());
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("AreaName", areaName);
        behavor.addExtParam("AreaType", areaType);
        behavor.addExtParam("AreaContent", areaContent);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * The seed ends in "c2951." followed by i, so i supplies the whole last segment; i = 7 gives
     * a138.b1454.c2951.7. IsPPChat is always "true" here. reportMenuClickWithFlag takes the flag
     * from its caller and uses c2952.
     */
    public static void reportMenuClick(int i, String publicId, String menuText, String actionType, String actionParam, String sourceId, String menuKey) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1454.c2951.").append(i).toString());
        behavor.addExtParam("SourceId", sourceId);
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("MenuText", menuText);
        behavor.addExtParam("ActionType", actionType);
        behavor.addExtParam("ActionParam", actionParam);
        behavor.addExtParam("IsPPChat", Boolean.toString(true));
        behavor.addExtParam("MenuKey", menuKey);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * This overload sends through the logger's click path at level 3, not as an "exposure" event.
     * MsgType becomes "video" when templateCode equals "shortVideo". TextUtils.equals returns
     * false for a null template code, so a null code keeps the caller's msgType.
     */
    public static void reportMessageCardExposure(int i, String publicId, String tagNum, String isNewBox, String dynamicTemplateId, String msgType, String templateCode, String contentId, String hasNewMessage, String title, String msgTime, String commentCount, String readCount, String activityCardStyle) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4176").toString());
        behavor.addExtParam("TemplateCode", templateCode);
        if (TextUtils.equals(templateCode, "shortVideo")) {
            behavor.addExtParam("MsgType", "video");
        } else {
            behavor.addExtParam("MsgType", msgType);
        }
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("TagNum", tagNum);
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.addExtParam("DynamicTemplateId", dynamicTemplateId);
        behavor.addExtParam("ContentId", contentId);
        behavor.addExtParam("HasNewMessage", hasNewMessage);
        behavor.addExtParam("Title", title);
        behavor.addExtParam("MsgTime", msgTime);
        behavor.addExtParam("CommentCount", commentCount);
        behavor.addExtParam("ReadCount", readCount);
        behavor.addExtParam("ActivityCardStyle", activityCardStyle);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * The overload with isFollow sends an "exposure" event at level 2. Its seed has no d part, so
     * i = 2 gives a138.b1629.c2947_2. MsgType is passed through unchanged even for shortVideo
     * templates.
     */
    public static void reportMessageCardExposure(int i, String publicId, String tagNum, String isNewBox, String dynamicTemplateId, String msgType, String templateCode, String contentId, String hasNewMessage, String title, String msgTime, String commentCount, String readCount, String isFollow, String activityCardStyle) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c2947_" + i);
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.addExtParam("DynamicTemplateId", dynamicTemplateId);
        behavor.addExtParam("ContentId", contentId);
        behavor.addExtParam("TagNum", tagNum);
        behavor.addExtParam("TemplateCode", templateCode);
        behavor.addExtParam("HasNewMessage", hasNewMessage);
        behavor.addExtParam("MsgType", msgType);
        behavor.addExtParam("Title", title);
        behavor.addExtParam("MsgTime", msgTime);
        behavor.addExtParam("CommentCount", commentCount);
        behavor.addExtParam("ReadCount", readCount);
        behavor.addExtParam("isFollow", isFollow);
        behavor.addExtParam("ActivityCardStyle", activityCardStyle);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * Same params as reportMenuClick, but under c2952 and with IsPPChat taken from isPpChat, which
     * becomes "true" or "false" through Boolean.toString.
     */
    public static void reportMenuClickWithFlag(int i, String publicId, String menuText, String actionType, String actionParam, boolean isPpChat, String sourceId, String menuKey) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1454.c2952.").append(i).toString());
        behavor.addExtParam("SourceId", sourceId);
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("MenuText", menuText);
        behavor.addExtParam("ActionType", actionType);
        behavor.addExtParam("ActionParam", actionParam);
        behavor.addExtParam("IsPPChat", Boolean.toString(isPpChat));
        behavor.addExtParam("MenuKey", menuKey);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Drains msgCacheItems and sends one SpmTracker exposure per cached message under d10622, the
     * seed reportMsgActionClick uses for the matching click. For each message, the action type and
     * URL come from the concrete entry class, chosen by the first instanceof that matches; for
     * list-shaped entries they come from the first element. PublicId is the message's toId and
     * TemplateId its mType. Entry classes not listed send empty action values.
     */
    public static void flushCacheExposures(Activity activity) {
        // These start empty, and each message resets them before its own lookup. Without that
        // reset, a message of an unlisted entry type would carry the previous message's action
        // values.
        String actionParam = "";
        String actionType = "";
        try {
            Iterator it = msgCacheItems.entrySet().iterator();
            while (it.hasNext()) {
                PublicChatMessage publicChatMessage = (PublicChatMessage) ((Entry) it.next()).getValue();
                // Null messages and messages with no entry are skipped and produce no record.
                if (publicChatMessage != null && publicChatMessage.msgEntry != null) {
                    Object msgEntryBase = publicChatMessage.msgEntry;
                    actionParam = "";
                    actionType = "";
                    if (msgEntryBase instanceof NotifyMsgEntry) {
                        actionType = ((NotifyMsgEntry) publicChatMessage.msgEntry).actionType;
                        actionParam = ((NotifyMsgEntry) publicChatMessage.msgEntry).actionParam;
                    } else if (msgEntryBase instanceof ImageHTableMsgEntry) {
                        List arrayList = ((ImageHTableMsgEntry) publicChatMessage.msgEntry).tableRows;
                        // Only the first row's first item is used. A null or empty row list, or a
                        // first row with no items, leaves both values empty.
                        if (arrayList != null && !arrayList.isEmpty() && ((TableRow) arrayList.get(0)).rowItems != null && !((TableRow) arrayList.get(0)).rowItems.isEmpty()) {
                            actionType = ((TableRow) arrayList.get(0)).rowItems.get(0).actionType;
                            actionParam = ((TableRow) arrayList.get(0)).rowItems.get(0).actionParam;
                        }
                    } else if (msgEntryBase instanceof ImageMsgEntry) {
                        // Only the first article counts. With no articles, both action values stay
                        // empty.
                        List list = ((ImageMsgEntry) publicChatMessage.msgEntry).articles;
                        if (list != null && !list.isEmpty()) {
                            actionType = ((ImageMsgItem) list.get(0)).actionType;
                            actionParam = ((ImageMsgItem) list.get(0)).actionParam;
                        }
                    } else if (msgEntryBase instanceof ConsuRecordMsgEntry) {
                        actionType = ((ConsuRecordMsgEntry) publicChatMessage.msgEntry).actionType;
                        actionParam = ((ConsuRecordMsgEntry) publicChatMessage.msgEntry).actionParam;
                    } else if (msgEntryBase instanceof ConsuBillMsgEntry) {
                        actionType = ((ConsuBillMsgEntry) publicChatMessage.msgEntry).actionType;
                        actionParam = ((ConsuBillMsgEntry) publicChatMessage.msgEntry).actionParam;
                    } else if (msgEntryBase instanceof AppMsgEntry) {
                        // As with ImageMsgEntry, only the first article of the app message
                        // supplies the action values.
                        List list2 = ((AppMsgEntry) publicChatMessage.msgEntry).articles;
                        if (list2 != null && !list2.isEmpty()) {
                            actionType = ((AppMsgItem) list2.get(0)).actionType;
                            actionParam = ((AppMsgItem) list2.get(0)).actionParam;
                        }
                    } else if (msgEntryBase instanceof TodoMsgEntry) {
                        actionType = ((TodoMsgEntry) publicChatMessage.msgEntry).actionType;
                        actionParam = ((TodoMsgEntry) publicChatMessage.msgEntry).actionParam;
                    }
                    HashMap hashMap = new HashMap();
                    hashMap.put("PublicId", publicChatMessage.toId);
                    hashMap.put("TemplateId", publicChatMessage.mType);
                    hashMap.put("MsgActionType", actionType);
                    hashMap.put("MsgActionURL", actionParam);
                    // Sent with the activity as the page object, at level 1.
                    SpmTracker.expose(activity, "a138.b1454.c6226.d10622", "Channels", 1, hashMap);
                }
            }
        } catch (Throwable th) {
            LogCatUtil.error("LifeLogUtil", th);
        } finally {
            msgCacheItems.clear();
        }
    }

    /**
     * Skips null messages and messages without an entry. A message whose bTime is already cached
     * is ignored even if it is a different message; for example, two messages both with bTime 1000
     * give one exposure, for the first.
     */
    public static void cacheMsgItem(PublicChatMessage publicChatMessage) {
        if (publicChatMessage != null && publicChatMessage.msgEntry != null && !msgCacheItems.containsKey(Long.valueOf(publicChatMessage.bTime))) {
            msgCacheItems.put(Long.valueOf(publicChatMessage.bTime), publicChatMessage);
        }
    }

    /**
     * The two checks are independent, so each card is listed once and keeps its first position.
     * Caching the same card again at position 5 after position 2 still reports position 2.
     */
    public static void cacheCardPosition(BaseCard baseCard, int position) {
        if (!exposedCards.contains(baseCard)) {
            exposedCards.add(baseCard);
        }
        if (!cardPositions.containsKey(baseCard)) {
            cardPositions.put(baseCard, Integer.valueOf(position));
        }
    }

    /**
     * Keyed by publicId. A second call for the same id is ignored, so the first sourceId and
     * isNewBox are the ones flushed.
     */
    public static void cachePendingLog(String sourceId, String publicId, String isNewBox) {
        if (!pendingLogs.containsKey(publicId)) {
            PendingLog pendingLog = new PendingLog(sourceId, publicId, isNewBox);
            pendingLogs.put(publicId, pendingLog);
        }
    }

    /**
     * Sends one "exposure" event per pending log, with the seed ending in the log's sequence. A
     * log built by cachePendingLog starts at 1, giving a138.b1629.c6143_1.
     */
    public static void flushPendingLogs() {
        try {
            // HashMap iteration order is not defined, so the events for different public ids can
            // go out in any order.
            for (Entry value : pendingLogs.entrySet()) {
                PendingLog pendingLog = (PendingLog) value.getValue();
                int sequence = pendingLog.sequence;
                String publicId = pendingLog.publicId;
                String isNewBox = pendingLog.isNewBox;
                String sourceId = pendingLog.sourceId;
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("Channels");
                behavor.setSeedID("a138.b1629.c6143_" + sequence);
                behavor.addExtParam("PublicId", publicId);
                behavor.addExtParam("IsNewBox", isNewBox);
                behavor.addExtParam("SourceId", sourceId);
                behavor.setLoggerLevel(2);
                LoggerFactory.getBehavorLogger().event("exposure", behavor);
            }
            // Runs only after every log has been sent. If an exception stops the loop, the map is
            // kept, and the next flush sends all of its entries again, including those already
            // sent.
            pendingLogs.clear();
        } catch (Exception e) {
            LogCatUtil.error("PP_LifeLogUtil", e);
        }
    }

    /**
     * A page-level exposure with a fixed spm id and no params.
     */
    public static void reportPageExposure(Object page) {
        SpmTracker.expose(page, "a138.b1629.c3495.d18968", "Channels", 3, null);
    }

    /**
     * Passes an empty map instead of null. The index goes after an underscore: i = 4 gives
     * a138.b1629.c11615.d22716_4.
     */
    public static void reportPageExposureIndexed(Object page, int i) {
        Map hashMap = new HashMap();
        SpmTracker.expose(page, "a138.b1629.c11615.d22716_" + i, "Channels", 3, hashMap);
    }

    /**
     * Both numbers are in the spm id; for example i = 2 and i2 = 3 give
     * a138.b1454.c2949_2.d26283_3.
     */
    public static void reportCardClickWithIndex(Object page, int i, int i2, String publicId, String cardId, String templateId, String contentId, String sourceId, String msgActionUrl) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        hashMap.put("CardId", cardId);
        hashMap.put("ContentId", contentId);
        hashMap.put("TemplateId", templateId);
        hashMap.put("MsgActionURL", msgActionUrl);
        SpmTracker.click(page, new StringBuilder("a138.b1454.c2949_").append(i).append(".d26283_").append(i2).toString(), "Channels", 3, hashMap);
    }

    /**
     * reportIndexedClickSpm sends the click for the same _i spm id.
     */
    public static void reportPublicExposure(Object page, int i, String publicId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        SpmTracker.expose(page, "a138.b1629.c21739.d39896_" + i, "Channels", 2, hashMap);
    }

    /**
     * CardMenuType is always "ignore". The spm id carries the card position i before the fixed
     * d14601.
     */
    public static void reportNotInterestedClick(Object page, int i, String publicId, String msgBizType) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("MsgBizType", msgBizType);
        hashMap.put("CardMenuType", "ignore");
        SpmTracker.click(page, new StringBuilder("a138.b1629.c2947_").append(i).append(".d14601").toString(), "Channels", 3, hashMap);
    }

    /**
     * For example, i = 1 gives a138.b1454.c2949_1.d26860.
     */
    public static void reportTemplateExposure(Object page, int i, String publicId, String templateId, String sourceId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("TemplateId", templateId);
        hashMap.put("SourceId", sourceId);
        SpmTracker.expose(page, new StringBuilder("a138.b1454.c2949_").append(i).append(".d26860").toString(), "Channels", 3, hashMap);
    }

    /**
     * reportMsgTypeClick sends the click under the same d14600 id with the same four keys.
     */
    public static void reportMsgTypeExposure(Object page, int i, String publicId, String msgBizType, String isFollow, String msgType) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("MsgBizType", msgBizType);
        hashMap.put("isFollow", isFollow);
        hashMap.put("MsgType", msgType);
        SpmTracker.expose(page, new StringBuilder("a138.b1629.c2947_").append(i).append(".d14600").toString(), "Channels", 3, hashMap);
    }

    /**
     * One of three card clicks with identical maps. Only the last segment differs: d19760 here,
     * d19761 in reportCardClickAlt and d19762 in reportCardClickSpm2.
     */
    public static void reportCardClickSpm(Object page, int i, String publicId, String cardId, String templateId, String contentId, String sourceId, String bizMonitor) {
        Map hashMap = new HashMap();
        hashMap.put("SourceId", sourceId);
        hashMap.put("PublicId", publicId);
        hashMap.put("ContentId", contentId);
        hashMap.put("TemplateId", templateId);
        hashMap.put("CardId", cardId);
        hashMap.put("BizMonitor", bizMonitor);
        SpmTracker.click(page, "a138.b1454.c2949_" + i + ".d19760", "Channels", 2, hashMap);
    }

    /**
     * reportPublicClickAlt and reportPublicExposureSpm use d18773, while this click uses d18775.
     */
    public static void reportPublicClickSpm(Object page, String publicId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        SpmTracker.click(page, "a138.b1454.c10278.d18775", "Channels", 3, hashMap);
    }

    /**
     * reportIndexedExposure exposes the same d22717_i id; for example i = 2 gives
     * a138.b1629.c11615.d22717_2.
     */
    public static void reportIndexedClick(Object page, String publicId, int i) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        SpmTracker.click(page, new StringBuilder("a138.b1629.c11615.d22717_").append(i).toString(), "Channels", 3, hashMap);
    }

    /**
     * The agreement exposure. reportAgreementClick sends the click under the same d17321 id with
     * the same two keys.
     */
    public static void reportAgreementExposure(Object page, String publicId, String agreementStyle) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", publicId);
        hashMap.put("AgreementStyle", agreementStyle);
        SpmTracker.expose(page, "a138.b3227.c9665.d17321", "Channels", 3, hashMap);
    }

    /**
     * reportSourceClick is the click counterpart under the same d14594 id.
     */
    public static void reportSourceExposure(Object page, String publicId, String sourceId, String isPpChat) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        hashMap.put("IsPPChat", isPpChat);
        SpmTracker.expose(page, "a138.b3227.c7352.d14594", "Channels", 3, hashMap);
    }

    /**
     * The content click; reportContentExposure exposes the same d22414 id with the same four keys.
     */
    public static void reportContentClick(Object page, String publicId, String sourceId, String isPpChat, String contentId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        hashMap.put("IsPPChat", isPpChat);
        hashMap.put("ContentId", contentId);
        SpmTracker.click(page, "a138.b3227.c7352.d22414", "Channels", 2, hashMap);
    }

    /**
     * All six values are recorded as the caller's strings. success and errorMsg are not checked
     * against each other.
     */
    public static void clickTrade(Object page, String publicId, String sourceId, String tradeNo, String type, String success, String errorMsg) {
        Map hashMap = new HashMap(10);
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        hashMap.put("TradeNo", tradeNo);
        hashMap.put("type", type);
        hashMap.put("success", success);
        hashMap.put("errorMsg", errorMsg);
        SpmTracker.click(page, "a138.b5608.c12279.d22427", "Channels", 1, hashMap);
    }

    /**
     * The ad (promotion) card logs of the follow list (LifeFollowListModel): public id, followed,
     * the ad's life_type and its space object id, with the image's action url where the card has
     * one. The card's show and click share d17312, the image click is d17543; which of d17317 ...
     * d17320 goes with the more menu, the long press, delete, not interested and the follow button
     * is a guess.
     */
    public static void logAdMoreMenuShow(Object page, String publicId, boolean isFollow, String promotionType, String promotionId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("isFollow", String.valueOf(isFollow));
        hashMap.put("PromotionType", promotionType);
        hashMap.put("PromotionId", promotionId);
        // Sent as an exposure under the same d17320 id that logAdCardLongClick sends as a click.
        SpmTracker.expose(page, "a138.b1629.c2947_N.d17320", "Channels", 3, hashMap);
    }

    /**
     * In these ad seeds the "N" after c2947_ is literal text, not replaced by a position as in the
     * other c2947_ ids. isFollow is written as "true" or "false" by String.valueOf. logAdCardClick
     * is the click counterpart under d17312.
     */
    public static void logAdCardShow(Object page, String publicId, boolean isFollow, String promotionType, String promotionId, String linkUrl) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("isFollow", String.valueOf(isFollow));
        hashMap.put("PromotionType", promotionType);
        hashMap.put("PromotionId", promotionId);
        hashMap.put("LinkUrl", linkUrl);
        SpmTracker.expose(page, "a138.b1629.c2947_N.d17312", "Channels", 3, hashMap);
    }

    /** A click on the life settings page's complaint entry, under that button's seed. */
    public static void logComplaintClick(String publicId) {
        Behavor behavor = new Behavor();
        // The seed is a plain name, not a dotted a138 path like the other seeds.
        behavor.setSeedID("settingsComplaintBtn");
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("PublicId", publicId);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * reportPublicIdClickAlt sends the same PublicId click under d4185 instead of d3347.
     */
    public static void reportPublicIdClick(String publicId) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("a138.b1454.c2466.d3347");
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("PublicId", publicId);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Nothing is sent here. The count becomes the seed suffix in flushPendingExposures, so putting
     * ("p", 5) later sends a138.b1629.c11615.d21340_5. A second put for "p" replaces the count.
     */
    public static void putPendingCount(String publicId, int count) {
        pendingExposeCounts.put(publicId, Integer.valueOf(count));
    }

    /**
     * param1 is the caller's string and param2 the decimal text of j; for example j = 42 gives
     * "42". The event is sent with a null name.
     */
    public static void reportParamEvent(String str, long j) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("a138.b1454.c2463.d3349");
        behavor.setParam1(str);
        behavor.setParam2(String.valueOf(j));
        behavor.setBehaviourPro("Channels");
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    public static void reportLinkClickNoTopic(String linkUrl, String publicId) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("a138.b1454.c6958.d12044");
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("LinkUrl", linkUrl);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * i = 2 gives a138.b1629.c6143_2.d10494, under the same c6143_ prefix as the exposures
     * flushPendingLogs sends.
     */
    public static void reportIndexedNewBox(String publicId, String isNewBox, int i) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6143_" + i + ".d10494");
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Works in three stages over the buffers. First, one LIVE_CONTENT_SHOW_135 event carries one
     * ext param per exposed card, keyed by cardId. Second, each cached card position becomes one
     * reportCardItemExposure per content id. Third, each cached extra payload becomes one
     * SpmTracker exposure per spm id it lists. publicId and sourceId apply to every card-item
     * exposure, not per card. If both exposedCards and extraLogData are empty, nothing is sent and
     * nothing is cleared; cacheCardPosition fills exposedCards and cardPositions together, so that
     * check also covers cardPositions.
     */
    public static void flushLiveContentShow(String publicId, String sourceId, Object page) {
        if (!exposedCards.isEmpty() || extraLogData.size() > 0) {
            try {
                Behavor behavor = new Behavor();
                behavor.setSeedID("LIVE_CONTENT_SHOW_135");
                behavor.setUserCaseID("UC-LIFE-160627-1");
                behavor.setBehaviourPro("135");
                Iterator it = exposedCards.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    BaseCard baseCard = (BaseCard) it.next();
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each card's string starts with ACTION_CODE show. Cards without template data
                    // carry only that field.
                    LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "ACTION_CODE", "show", false);
                    org.json.JSONObject templateDataJsonObj = baseCard.getTemplateDataJsonObj();
                    if (templateDataJsonObj != null) {
                        LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "CONTENT_IDS", baseCard.getContentIds(), true);
                        LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "CONTENT_TYPES", baseCard.getContentTypes(), true);
                        LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "CONTENT_SOURCES", baseCard.getContentSource(), true);
                        LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "DT_LOG_MONITOR", templateDataJsonObj.optString("dtLogMonitor"), true);
                        // When the card's template data has a bizLogMonitor string, its JSON keys
                        // are appended after the fixed fields by appendBizJsonParams.
                        if (!(templateDataJsonObj == null || TextUtils.isEmpty(stringBuilder))) {
                            appendBizJsonParams(templateDataJsonObj.optString("bizLogMonitor"), stringBuilder);
                        }
                    }
                    if (!TextUtils.isEmpty(stringBuilder)) {
                        behavor.addExtParam(baseCard.cardId, stringBuilder.toString());
                    }
                }
                // The combined event goes out only when there are exposed cards. A flush reached
                // through extraLogData alone skips it.
                if (!exposedCards.isEmpty()) {
                    LoggerFactory.getBehavorLogger().event(null, behavor);
                }
                for (Entry entry : cardPositions.entrySet()) {
                    // Every key is cast to LifeBaseCard. Any other BaseCard type throws here: the
                    // catch below logs it, the remaining stages are skipped and the finally still
                    // clears all three buffers.
                    LifeBaseCard lifeBaseCard = (LifeBaseCard) entry.getKey();
                    int intValue = ((Integer) entry.getValue()).intValue();
                    if (!(lifeBaseCard == null || lifeBaseCard.getTemplateDataJsonObj() == null)) {
                        String bizMonitor = "";
                        // bizMonitor comes from the chat message's ext JSON only when ext starts
                        // with "{". Malformed JSON throws here; unlike extractBizMonitor, nothing
                        // catches it locally, so it ends the whole flush through the outer catch.
                        if (lifeBaseCard.msgObject instanceof ChatMessage) {
                            String ext = ((ChatMessage) lifeBaseCard.msgObject).mExt;
                            if (!TextUtils.isEmpty(ext) && ext.startsWith("{")) {
                                bizMonitor = new org.json.JSONObject(ext).optString("bizMonitor");
                            }
                        }
                        String videoUrl = null;
                        // A video URL is sent only for shortVideo cards, taken from the first
                        // article. Every other card sends null.
                        if (TextUtils.equals(lifeBaseCard.templateId, "shortVideo")) {
                            JSONArray optJSONArray = lifeBaseCard.getTemplateDataJsonObj().optJSONArray("articles");
                            if (!(optJSONArray == null || optJSONArray.length() <= 0 || optJSONArray.optJSONObject(0) == null)) {
                                videoUrl = optJSONArray.optJSONObject(0).optString("videoUrl");
                            }
                        }
                        // Content ids joined with "|" win. With none, the ids come from the
                        // template's articles. With neither, a single exposure at index 1 uses
                        // bizNo as the content id.
                        String contentIds = lifeBaseCard.getContentIds();
                        if (TextUtils.isEmpty(contentIds)) {
                            JSONArray optJSONArray2 = lifeBaseCard.getTemplateDataJsonObj().optJSONArray("articles");
                            if (optJSONArray2 == null || optJSONArray2.length() <= 0) {
                                reportCardItemExposure(intValue, 1, publicId, lifeBaseCard.cardId, lifeBaseCard.templateId, lifeBaseCard.bizNo, sourceId, bizMonitor, videoUrl);
                            } else {
                                // One exposure per article, indexed from 1. Each article's
                                // contentId is read with optString.
                                for (int i = 0; i < optJSONArray2.length(); i++) {
                                    reportCardItemExposure(intValue, i + 1, publicId, lifeBaseCard.cardId, lifeBaseCard.templateId, optJSONArray2.optJSONObject(i).optString("contentId"), sourceId, bizMonitor, videoUrl);
                                }
                            }
                        } else {
                            // The split drops trailing empty pieces: "a|b|c" gives three exposures
                            // with indexes 1, 2 and 3, "a||b" gives three with an empty middle id,
                            // and "a|b|" gives only two.
                            String[] split = contentIds.split("\\|");
                            for (int i2 = 0; i2 < split.length; i2++) {
                                reportCardItemExposure(intValue, i2 + 1, publicId, lifeBaseCard.cardId, lifeBaseCard.templateId, split[i2], sourceId, bizMonitor, videoUrl);
                            }
                        }
                    }
                }
                // For each cached payload, the four fixed ids are read with getString, then the
                // entries of the nested object are added on top. A nested key named "SourceId"
                // therefore replaces the fixed value. Every nested value is cast to String, so a
                // number or object throws and ends the flush through the catch below. For example,
                // logData {"spmA": {"k": "v"}} gives one exposure at spm id spmA with the four ids
                // plus k = v.
                for (int i3 = 0; i3 < extraLogData.size(); i3++) {
                    JSONObject valueAt = extraLogData.valueAt(i3);
                    JSONObject jSONObject = valueAt.getJSONObject("logData");
                    // each key of logData is an spm id, its value holds the extra params
                    for (String spmId : jSONObject.keySet()) {
                        Map hashMap = new HashMap();
                        hashMap.put("SourceId", valueAt.getString("SourceId"));
                        hashMap.put("PublicId", valueAt.getString("PublicId"));
                        hashMap.put("CardId", valueAt.getString("CardId"));
                        hashMap.put("TemplateId", valueAt.getString("TemplateId"));
                        for (Entry<String, Object> entry2 : jSONObject.getJSONObject(spmId).entrySet()) {
                            hashMap.put(entry2.getKey(), (String) entry2.getValue());
                        }
                        SpmTracker.expose(page, spmId, "Channels", 1, hashMap);
                    }
                }
            } catch (Exception e) {
                LogCatUtil.error("LifeLogUtil", e);
            } finally {
                exposedCards.clear();
                cardPositions.clear();
                extraLogData.clear();
            }
        }
    }

    /**
     * The seed joins the card position and the 1-based item index with a dot: card 3, item 2 gives
     * a138.b1454.c2949_3.2. reportCardClick makes the same seed for clicks.
     */
    private static void reportCardItemExposure(int i, int i2, String publicId, String cardId, String templateId, String contentId, String sourceId, String bizMonitor, String videoUrl) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("a138.b1454.c2949_" + i + "." + i2);
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("SourceId", sourceId);
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("CardId", cardId);
        behavor.addExtParam("TemplateId", templateId);
        behavor.addExtParam("ContentId", contentId);
        behavor.addExtParam("BizMonitor", bizMonitor);
        behavor.addExtParam("VideoURL", videoUrl);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * A menu click with a fixed d13921 seed. Unlike reportMenuClick, the caller gives no index, so
     * every menu item shares one seed.
     */
    public static void reportMenuClickSource(String publicId, String sourceId, String menuKey) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1454.c2951.d13921");
        behavor.addExtParam("SourceId", sourceId);
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("MenuKey", menuKey);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Uses the d10622 seed that flushCacheExposures exposes per cached message, with the same four
     * keys, so a message's exposure and its action click share an id.
     */
    public static void reportMsgActionClick(String publicId, String templateId, String msgActionType, String msgActionUrl) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1454.c6226.d10622");
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("TemplateId", templateId);
        behavor.addExtParam("MsgActionType", msgActionType);
        behavor.addExtParam("MsgActionURL", msgActionUrl);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * The seed stops at the c part, with no d segment and no params.
     */
    public static void reportHomeExposure() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c3495");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * For example, i = 3 gives a138.b1629.c11615.d21342_3. reportCounterClick2 uses the same seed
     * without the suffix.
     */
    public static void reportCounterClick(int i, String publicId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c11615.d21342_" + i);
        behavor.addExtParam("PublicId", publicId);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Sends an "exposure" event under d4179. reportNewBoxExposure sends a click under the
     * identical seed with the same params.
     */
    public static void reportCardIsNewBoxExposure(int i, String publicId, String isNewBox) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4179").toString());
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * The exposure event for d4178. reportMsgTypeClickAlt records the same seed and params as a
     * click.
     */
    public static void reportMsgTypeEvent(int i, String publicId, String isNewBox, String isFollow, String msgType) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4178").toString());
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.addExtParam("isFollow", isFollow);
        behavor.addExtParam("MsgType", msgType);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * Like reportMenuClick, i supplies the whole last segment after "c2464."; the IsPPChat key is
     * not sent.
     */
    public static void reportMenuKeyClick(int i, String publicId, String menuText, String actionType, String actionParam, String sourceId, String menuKey) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1454.c2464.").append(i).toString());
        behavor.addExtParam("SourceId", sourceId);
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("MenuText", menuText);
        behavor.addExtParam("ActionType", actionType);
        behavor.addExtParam("ActionParam", actionParam);
        behavor.addExtParam("MenuKey", menuKey);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * One of four fixed home-page clicks with no params. They differ only in the d part: d18967
     * here, d18966, d18965 and d18964 in the other three.
     */
    public static void reportHomeClick(Object page) {
        SpmTracker.click(page, "a138.b1629.c3495.d18967", "Channels", 3, null);
    }

    /**
     * The click counterpart of reportPublicExposure under the same d39896_i id.
     */
    public static void reportIndexedClickSpm(Object page, int i, String publicId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        SpmTracker.click(page, "a138.b1629.c21739.d39896_" + i, "Channels", 2, hashMap);
    }

    /**
     * BizMonitor comes from extractBizMonitor, so a null, empty, non-object or unparsable ext
     * string gives "". reportBizMonitorClick clicks the same d25554 id.
     */
    public static void reportMenuItemExposure(Object page, int i, String publicId, String extJson) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", publicId);
        hashMap.put("BizMonitor", extractBizMonitor(extJson));
        SpmTracker.expose(page, "a138.b1629.c2947_" + i + ".d25554", "Channels", 2, hashMap);
    }

    /**
     * isFollow is "true" only when followFlag is exactly "1"; null, "0" or "true" all give
     * "false". For example, i = 2 exposes a138.b1629.c2947_2.d25288.
     */
    public static void reportFollowExposure(Object page, int i, String publicId, String followFlag, String extJson) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", publicId);
        hashMap.put("isFollow", TextUtils.equals(followFlag, "1") ? "true" : "false");
        hashMap.put("BizMonitor", extractBizMonitor(extJson));
        SpmTracker.expose(page, "a138.b1629.c2947_" + i + ".d25288", "Channels", 1, hashMap);
    }

    /**
     * Same keys and spm id as reportMsgTypeExposure, sent as a click.
     */
    public static void reportMsgTypeClick(Object page, int i, String publicId, String msgBizType, String isFollow, String msgType) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("MsgBizType", msgBizType);
        hashMap.put("isFollow", isFollow);
        hashMap.put("MsgType", msgType);
        SpmTracker.click(page, "a138.b1629.c2947_" + i + ".d14600", "Channels", 3, hashMap);
    }

    public static void reportCardClickAlt(Object page, int i, String publicId, String cardId, String templateId, String contentId, String sourceId, String bizMonitor) {
        Map hashMap = new HashMap();
        hashMap.put("SourceId", sourceId);
        hashMap.put("PublicId", publicId);
        hashMap.put("ContentId", contentId);
        hashMap.put("TemplateId", templateId);
        hashMap.put("CardId", cardId);
        hashMap.put("BizMonitor", bizMonitor);
        SpmTracker.click(page, "a138.b1454.c2949_" + i + ".d19761", "Channels", 2, hashMap);
    }

    /**
     * Exposure for the d18773 id that reportPublicClickAlt clicks.
     */
    public static void reportPublicExposureSpm(Object page, String publicId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        SpmTracker.expose(page, "a138.b1454.c10278.d18773", "Channels", 3, hashMap);
    }

    /**
     * The exposure counterpart of reportIndexedClick.
     */
    public static void reportIndexedExposure(Object page, String publicId, int i) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        SpmTracker.expose(page, new StringBuilder("a138.b1629.c11615.d22717_").append(i).toString(), "Channels", 3, hashMap);
    }

    /**
     * The click counterpart of reportAgreementExposure.
     */
    public static void reportAgreementClick(Object page, String publicId, String agreementStyle) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", publicId);
        hashMap.put("AgreementStyle", agreementStyle);
        SpmTracker.click(page, "a138.b3227.c9665.d17321", "Channels", 3, hashMap);
    }

    /**
     * Clicks the d14594 id that reportSourceExposure exposes.
     */
    public static void reportSourceClick(Object page, String publicId, String sourceId, String isPpChat) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        hashMap.put("IsPPChat", isPpChat);
        SpmTracker.click(page, "a138.b3227.c7352.d14594", "Channels", 3, hashMap);
    }

    /**
     * Exposes the d22414 id that reportContentClick clicks.
     */
    public static void reportContentExposure(Object page, String publicId, String sourceId, String isPpChat, String contentId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        hashMap.put("IsPPChat", isPpChat);
        hashMap.put("ContentId", contentId);
        SpmTracker.expose(page, "a138.b3227.c7352.d22414", "Channels", 2, hashMap);
    }

    /**
     * A click under d17320, the id logAdMoreMenuShow sends as an exposure.
     */
    public static void logAdCardLongClick(Object page, String publicId, boolean isFollow, String promotionType, String promotionId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("isFollow", String.valueOf(isFollow));
        hashMap.put("PromotionType", promotionType);
        hashMap.put("PromotionId", promotionId);
        SpmTracker.click(page, "a138.b1629.c2947_N.d17320", "Channels", 3, hashMap);
    }

    /**
     * The click counterpart of logAdCardShow. It sends the same five keys under d17312.
     */
    public static void logAdCardClick(Object page, String publicId, boolean isFollow, String promotionType, String promotionId, String linkUrl) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("isFollow", String.valueOf(isFollow));
        hashMap.put("PromotionType", promotionType);
        hashMap.put("PromotionId", promotionId);
        hashMap.put("LinkUrl", linkUrl);
        SpmTracker.click(page, "a138.b1629.c2947_N.d17312", "Channels", 3, hashMap);
    }

    /**
     * Same PublicId click as reportPublicIdClick, under d4185.
     */
    public static void reportPublicIdClickAlt(String publicId) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("a138.b1454.c2466.d4185");
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("PublicId", publicId);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * A fixed-seed click; sourceId and publicId are recorded as given.
     */
    public static void reportSourceClickDirect(String publicId, String sourceId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1454.c2464.d4679");
        behavor.addExtParam("SourceId", sourceId);
        behavor.addExtParam("PublicId", publicId);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * The "_1" in this seed is fixed text, not a caller index.
     */
    public static void reportNewBoxSourceClick(String publicId, String isNewBox, String sourceId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6143_1.d10624");
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.addExtParam("SourceId", sourceId);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * reportTabClick sends the same kind of click under d5233.
     */
    public static void reportHomeTabClick() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1772.c3499.d5232");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Click counterpart of reportCardIsNewBoxExposure under the same d4179 seed.
     */
    public static void reportNewBoxExposure(int i, String publicId, String isNewBox) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4179").toString());
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * The click form of reportMsgTypeEvent under the same d4178 seed.
     */
    public static void reportMsgTypeClickAlt(int i, String publicId, String isNewBox, String isFollow, String msgType) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4178").toString());
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.addExtParam("isFollow", isFollow);
        behavor.addExtParam("MsgType", msgType);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportHomeClickAlt(Object page) {
        SpmTracker.click(page, "a138.b1629.c3495.d18966", "Channels", 3, null);
    }

    /**
     * reportServiceClickAlt sends the neighbouring d39798 click with the same single key.
     */
    public static void reportServiceClickSpm(Object page, int i, String publicId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        SpmTracker.click(page, "a138.b1629.c2947_" + i + ".d39797", "Channels", 2, hashMap);
    }

    /**
     * The click form of reportMenuItemExposure. The ext string is reduced to its bizMonitor field,
     * or "".
     */
    public static void reportBizMonitorClick(Object page, int i, String publicId, String str2) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", publicId);
        hashMap.put("BizMonitor", extractBizMonitor(str2));
        SpmTracker.click(page, "a138.b1629.c2947_" + i + ".d25554", "Channels", 2, hashMap);
    }

    /**
     * A follow button on a list card at the given place (1-based): public id, the card's template
     * type, followed ("1" counts as followed, as in reportFollowClick) and the card's biz monitor;
     * the follow card's spm of reportFollowClick with the template type added.
     */
    public static void logFollowClick(Object page, int i, String publicId, String templateType, String str3, String str4) {
        Map hashMap = new HashMap(4);
        hashMap.put("PublicId", publicId);
        hashMap.put("TemplateType", templateType);
        hashMap.put("isFollow", TextUtils.equals(str3, "1") ? "true" : "false");
        hashMap.put("BizMonitor", extractBizMonitor(str4));
        // Shares the d25288 id with reportFollowClick and reportFollowExposure. Only the
        // click-or-expose choice and the TemplateType key set the three apart.
        SpmTracker.click(page, "a138.b1629.c2947_" + i + ".d25288", "Channels", 1, hashMap);
    }

    /**
     * isFollow is "true" only for the exact string "1"; BizMonitor comes from the ext string
     * through extractBizMonitor.
     */
    public static void reportFollowClick(Object page, int i, String publicId, String str2, String str3) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", publicId);
        hashMap.put("isFollow", TextUtils.equals(str2, "1") ? "true" : "false");
        hashMap.put("BizMonitor", extractBizMonitor(str3));
        SpmTracker.click(page, "a138.b1629.c2947_" + i + ".d25288", "Channels", 1, hashMap);
    }

    /**
     * Service link click. reportServiceTemplateExposure exposes the same d31990 id with the same
     * four keys.
     */
    public static void reportServiceLinkClick(Object page, int i, String templateId, String publicId, String serviceName, String linkUrl) {
        Map hashMap = new HashMap();
        hashMap.put("TemplateId", templateId);
        hashMap.put("PublicId", publicId);
        hashMap.put("ServiceName", serviceName);
        hashMap.put("LinkUrl", linkUrl);
        SpmTracker.click(page, "a138.b1629.c2947_" + i + ".d31990", "Channels", 2, hashMap);
    }

    /**
     * Identical map to reportCardClickSpm, under d19762.
     */
    public static void reportCardClickSpm2(Object page, int i, String publicId, String cardId, String templateId, String contentId, String sourceId, String bizMonitor) {
        Map hashMap = new HashMap();
        hashMap.put("SourceId", sourceId);
        hashMap.put("PublicId", publicId);
        hashMap.put("ContentId", contentId);
        hashMap.put("TemplateId", templateId);
        hashMap.put("CardId", cardId);
        hashMap.put("BizMonitor", bizMonitor);
        SpmTracker.click(page, "a138.b1454.c2949_" + i + ".d19762", "Channels", 2, hashMap);
    }

    /**
     * Click for the d18773 id. reportPublicClickSpm uses d18775.
     */
    public static void reportPublicClickAlt(Object page, String publicId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        SpmTracker.click(page, "a138.b1454.c10278.d18773", "Channels", 3, hashMap);
    }

    /**
     * Fixed spm id at level 1, with only the two ids as params.
     */
    public static void reportSourceClickSpm(Object page, String publicId, String sourceId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        SpmTracker.click(page, "a138.b1454.c2467.d12804", "Channels", 1, hashMap);
    }

    /**
     * Exposes d22412. reportIsPPChatClickBeta sends the matching click.
     */
    public static void reportIsPPChatExposure(Object page, String publicId, String sourceId, String isPpChat) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        hashMap.put("IsPPChat", isPpChat);
        SpmTracker.expose(page, "a138.b3227.c7352.d22412", "Channels", 3, hashMap);
    }

    /**
     * Ad delete or menu click under d17318, with the same four keys as the other ad clicks.
     */
    public static void logAdCardDelete(Object page, String publicId, boolean isFollow, String promotionType, String promotionId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("isFollow", String.valueOf(isFollow));
        hashMap.put("PromotionType", promotionType);
        hashMap.put("PromotionId", promotionId);
        SpmTracker.click(page, "a138.b1629.c2947_N.d17318", "Channels", 3, hashMap);
    }

    /**
     * The image click of an ad card under d17543. It is the only ad record here besides show and
     * click that carries LinkUrl.
     */
    public static void logAdImageClick(Object page, String publicId, boolean isFollow, String promotionType, String promotionId, String linkUrl) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("isFollow", String.valueOf(isFollow));
        hashMap.put("PromotionType", promotionType);
        hashMap.put("PromotionId", promotionId);
        hashMap.put("LinkUrl", linkUrl);
        SpmTracker.click(page, "a138.b1629.c2947_N.d17543", "Channels", 3, hashMap);
    }

    /**
     * One of several fixed c6128 clicks that carry only IsNewBox.
     */
    public static void reportNewBoxFlagClick(String isNewBox) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6128.d10613");
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * reportShareChannelClickAlt sends the same pair under d4677.
     */
    public static void reportShareChannelClick(String publicId, String shareChannel) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1692.c3258.d4676");
        behavor.addExtParam("ShareChannel", shareChannel);
        behavor.addExtParam("PublicId", publicId);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Sends d12805 as an "exposure" event. reportIsPPChatEventAlt sends it as a click.
     */
    public static void reportIsPPChatEvent(String publicId, String sourceId, String isPpChat) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("a138.b3227.c7352.d12805");
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("IsPPChat", isPpChat);
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("SourceId", sourceId);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * Fixed click, d5233, with no params.
     */
    public static void reportTabClick() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1772.c3499.d5233");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Exposure event for d4180. reportNewBoxClickAlt clicks the same seed.
     */
    public static void reportNewBoxEvent(int i, String publicId, String isNewBox) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4180").toString());
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * i supplies the last segment after "c3270."; for example i = 5 gives a138.b1694.c3270.5.
     */
    public static void reportMenuEventClick(int i, String publicId, String menuText, String actionType, String actionParam) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1694.c3270.").append(i).toString());
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("MenuText", menuText);
        behavor.addExtParam("ActionType", actionType);
        behavor.addExtParam("ActionParam", actionParam);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Fixed click d18965 with no params.
     */
    public static void reportSpmClick(Object page) {
        SpmTracker.click(page, "a138.b1629.c3495.d18965", "Channels", 3, null);
    }

    /**
     * Same shape as reportServiceClickSpm, under d39798.
     */
    public static void reportServiceClickAlt(Object page, int i, String publicId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        SpmTracker.click(page, "a138.b1629.c2947_" + i + ".d39798", "Channels", 2, hashMap);
    }

    /**
     * Exposes d25553. reportDeleteMenuClick clicks the same id with the same two keys.
     */
    public static void reportMenuExposure(Object page, int i, String publicId, String str2) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", publicId);
        hashMap.put("BizMonitor", extractBizMonitor(str2));
        SpmTracker.expose(page, "a138.b1629.c2947_" + i + ".d25553", "Channels", 2, hashMap);
    }

    /**
     * Exposure counterpart of reportServiceLinkClick.
     */
    public static void reportServiceTemplateExposure(Object page, int i, String templateId, String publicId, String serviceName, String linkUrl) {
        Map hashMap = new HashMap();
        hashMap.put("TemplateId", templateId);
        hashMap.put("PublicId", publicId);
        hashMap.put("ServiceName", serviceName);
        hashMap.put("LinkUrl", linkUrl);
        SpmTracker.expose(page, "a138.b1629.c2947_" + i + ".d31990", "Channels", 2, hashMap);
    }

    /**
     * Exposes d25289. reportTopicExposure sends a click under the same id.
     */
    public static void reportPublicExposureAlt(Object page, String publicId) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", publicId);
        SpmTracker.expose(page, "a138.b1692.c13718.d25289", "Channels", 3, hashMap);
    }

    /**
     * Exposure for d22417. The other c12273 ids are d22415 and d22416.
     */
    public static void reportSourceExposureAlt(Object page, String publicId, String sourceId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        SpmTracker.expose(page, "a138.b1454.c12273.d22417", "Channels", 3, hashMap);
    }

    /**
     * Clicks d22413. reportIsPPChatExposureAlt exposes it.
     */
    public static void reportIsPPChatClick(Object page, String publicId, String sourceId, String isPpChat) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        hashMap.put("IsPPChat", isPpChat);
        SpmTracker.click(page, "a138.b3227.c7352.d22413", "Channels", 3, hashMap);
    }

    /**
     * Ad follow button click under d17317.
     */
    public static void logAdFollowButtonClick(Object page, String publicId, boolean isFollow, String promotionType, String promotionId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("isFollow", String.valueOf(isFollow));
        hashMap.put("PromotionType", promotionType);
        hashMap.put("PromotionId", promotionId);
        SpmTracker.click(page, "a138.b1629.c2947_N.d17317", "Channels", 3, hashMap);
    }

    /**
     * Fixed click at level 2 carrying only IsNewBox.
     */
    public static void reportNewBoxSeedClick(String isNewBox) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c2946.d4175");
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Same params as reportShareChannelClick, under d4677.
     */
    public static void reportShareChannelClickAlt(String publicId, String shareChannel) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1692.c3258.d4677");
        behavor.addExtParam("ShareChannel", shareChannel);
        behavor.addExtParam("PublicId", publicId);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Click form of the d12805 seed that reportIsPPChatEvent sends as an exposure event.
     */
    public static void reportIsPPChatEventAlt(String publicId, String sourceId, String isPpChat) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b3227.c7352.d12805");
        behavor.addExtParam("IsPPChat", isPpChat);
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("SourceId", sourceId);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Fixed c6128 click with no params.
     */
    public static void reportSeedCrossClick() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6128.d10611");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Click form of reportNewBoxEvent's d4180 seed.
     */
    public static void reportNewBoxClickAlt(int i, String publicId, String isNewBox) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4180").toString());
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Fixed click d18964 with no params.
     */
    public static void reportSpmClickAlt(Object page) {
        SpmTracker.click(page, "a138.b1629.c3495.d18964", "Channels", 3, null);
    }

    /**
     * Click for d25553. The ext string is reduced to its bizMonitor value.
     */
    public static void reportDeleteMenuClick(Object page, int i, String publicId, String str2) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", publicId);
        hashMap.put("BizMonitor", extractBizMonitor(str2));
        SpmTracker.click(page, "a138.b1629.c2947_" + i + ".d25553", "Channels", 2, hashMap);
    }

    /**
     * Despite its name, it sends through SpmTracker.click, under the d25289 id that
     * reportPublicExposureAlt exposes.
     */
    public static void reportTopicExposure(Object page, String publicId) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", publicId);
        SpmTracker.click(page, "a138.b1692.c13718.d25289", "Channels", 3, hashMap);
    }

    /**
     * Clicks d22415, which reportSourceExposureCard exposes.
     */
    public static void reportSourceClickCard(Object page, String publicId, String sourceId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        SpmTracker.click(page, "a138.b1454.c12273.d22415", "Channels", 3, hashMap);
    }

    /**
     * Exposes d22413, which reportIsPPChatClick clicks.
     */
    public static void reportIsPPChatExposureAlt(Object page, String publicId, String sourceId, String isPpChat) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        hashMap.put("IsPPChat", isPpChat);
        SpmTracker.expose(page, "a138.b3227.c7352.d22413", "Channels", 3, hashMap);
    }

    /**
     * Ad not-interested click under d17319.
     */
    public static void logAdNotInterested(Object page, String publicId, boolean isFollow, String promotionType, String promotionId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("isFollow", String.valueOf(isFollow));
        hashMap.put("PromotionType", promotionType);
        hashMap.put("PromotionId", promotionId);
        SpmTracker.click(page, "a138.b1629.c2947_N.d17319", "Channels", 3, hashMap);
    }

    /**
     * Fixed c6128 click carrying only IsNewBox, d10507.
     */
    public static void reportNewBoxClickSeed(String isNewBox) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6128.d10507");
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Same form as reportNewBoxClickSeed, under d10468.
     */
    public static void reportSeedClick2(String isNewBox) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6128.d10468");
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Fixed c6128 click at level 1 with no params.
     */
    public static void reportSeedClick611() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6128.d11756");
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Exposure event for d4177. reportNewBoxClickSpm clicks the same seed.
     */
    public static void reportNewBoxEventExposure(int i, String publicId, String isNewBox) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c2947_" + i + ".d4177");
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * Click form of the d4177 seed.
     */
    public static void reportNewBoxClickSpm(int i, String publicId, String isNewBox) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4177").toString());
        behavor.addExtParam("PublicId", publicId);
        behavor.addExtParam("IsNewBox", isNewBox);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Always clicks the d23736 id. reportPendingPageExposure exposes the same id only while
     * pageExposePending is set.
     */
    public static void reportSpmClickBeta(Object page) {
        SpmTracker.click(page, "a138.b5655.c12945.d23736", "Channels", 3, null);
    }

    /**
     * reportVipTipClickAlt uses c12406/d22714 with the same single key.
     */
    public static void reportVipTipClick(Object page, String publicId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        SpmTracker.click(page, "a138.b5655.c12407.d22715", "Channels", 2, hashMap);
    }

    /**
     * Click under c12406, at level 2.
     */
    public static void reportVipTipClickAlt(Object page, String publicId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        SpmTracker.click(page, "a138.b5655.c12406.d22714", "Channels", 2, hashMap);
    }

    /**
     * Exposure for d22415. reportSourceClickCard is its click.
     */
    public static void reportSourceExposureCard(Object page, String publicId, String sourceId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        SpmTracker.expose(page, "a138.b1454.c12273.d22415", "Channels", 3, hashMap);
    }

    /**
     * Clicks d22416, which reportSourceExposureBeta exposes at the same level 1.
     */
    public static void reportSourceClickAlt2(Object page, String publicId, String sourceId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        SpmTracker.click(page, "a138.b1454.c12273.d22416", "Channels", 1, hashMap);
    }

    /**
     * Exposes d22411. reportIsPPChatClickAlt clicks it.
     */
    public static void reportIsPPChatExposureBeta(Object page, String publicId, String sourceId, String isPpChat) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        hashMap.put("IsPPChat", isPpChat);
        SpmTracker.expose(page, "a138.b3227.c7352.d22411", "Channels", 2, hashMap);
    }

    /**
     * Fixed click under c3259, carrying only PublicId.
     */
    public static void reportPublicIdClickBeta(String publicId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1692.c3259.d4678");
        behavor.addExtParam("PublicId", publicId);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Sends the fixed d12046 seed as an exposure event. reportSeedExposureAlt sends it as a click.
     */
    public static void reportSeedExposure() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6959.d12046");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    /**
     * Block-level exposure with no d segment and no params.
     */
    public static void reportSpmExposureAlt(Object page) {
        SpmTracker.expose(page, "a138.b1629.c14200", "Channels", 1, null);
    }

    /**
     * Same spm id, level and map as reportTopicTypeExposure.
     */
    public static void reportSourceIdExposure(Object page, String sourceId) {
        Map hashMap = new HashMap();
        hashMap.put("SourceId", sourceId);
        SpmTracker.expose(page, "a138.b1629.c14199", "Channels", 3, hashMap);
    }

    /**
     * Exposure counterpart of reportSourceClickAlt2.
     */
    public static void reportSourceExposureBeta(Object page, String publicId, String sourceId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        SpmTracker.expose(page, "a138.b1454.c12273.d22416", "Channels", 1, hashMap);
    }

    /**
     * Clicks d22412, which reportIsPPChatExposure exposes.
     */
    public static void reportIsPPChatClickBeta(Object page, String publicId, String sourceId, String isPpChat) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        hashMap.put("IsPPChat", isPpChat);
        SpmTracker.click(page, "a138.b3227.c7352.d22412", "Channels", 3, hashMap);
    }

    /**
     * reportVipTipsClickBeta sends the same keys under d26289. reportVipTipsExposure exposes the
     * bare c14201 block.
     */
    public static void reportVipTipsClickAlt2(Object page, String publicId, String vipTipsType) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("VipTipsType", vipTipsType);
        SpmTracker.click(page, "a138.b1454.c14201.d26290", "Channels", 1, hashMap);
    }

    /**
     * Clicks d22411, which reportIsPPChatExposureBeta exposes.
     */
    public static void reportIsPPChatClickAlt(Object page, String publicId, String sourceId, String isPpChat) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("SourceId", sourceId);
        hashMap.put("IsPPChat", isPpChat);
        SpmTracker.click(page, "a138.b3227.c7352.d22411", "Channels", 3, hashMap);
    }

    /**
     * Fixed c6128 click with no params.
     */
    public static void reportSeedClick610() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6128.d10610");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Sends only while pageExposePending is true and then clears it, so repeated calls give one
     * exposure until the flag is set again.
     */
    public static void reportPendingPageExposure(Object page) {
        if (pageExposePending) {
            SpmTracker.expose(page, "a138.b5655.c12945.d23736", "Channels", 3, null);
            pageExposePending = false;
        }
    }

    /**
     * Exposes the c14201 block itself. The two clicks add d26289 or d26290.
     */
    public static void reportVipTipsExposure(Object page, String publicId, String vipTipsType) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("VipTipsType", vipTipsType);
        SpmTracker.expose(page, "a138.b1454.c14201", "Channels", 1, hashMap);
    }

    /**
     * Sends through the click path even though the name says exposure.
     */
    public static void reportPublicIdExposure(String publicId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1692.c3258.d4675");
        behavor.addExtParam("PublicId", publicId);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Click form of reportSeedExposure's d12046 seed.
     */
    public static void reportSeedExposureAlt() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6959.d12046");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Block exposure with no params. reportPublicClickBeta clicks d34817 inside the same block.
     */
    public static void reportSpmExposureBeta(Object page) {
        SpmTracker.expose(page, "a138.b1692.c19199", "Channels", 2, null);
    }

    /**
     * Click under c19199.d34817 carrying PublicId.
     */
    public static void reportPublicClickBeta(Object page, String publicId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        SpmTracker.click(page, "a138.b1692.c19199.d34817", "Channels", 2, hashMap);
    }

    /** The topic types' block (the empty list's recommendations) shown, from the source sourceId. */
    public static void reportTopicTypeExposure(Object page, String sourceId) {
        Map hashMap = new HashMap();
        hashMap.put("SourceId", sourceId);
        // Same spm id, level and map as reportSourceIdExposure.
        SpmTracker.expose(page, "a138.b1629.c14199", "Channels", 3, hashMap);
    }

    /**
     * Click on one topic type in the c14199 block; TopicType is recorded as given.
     */
    public static void reportTopicTypeClick(Object page, String sourceId, String topicType) {
        Map hashMap = new HashMap();
        hashMap.put("SourceId", sourceId);
        hashMap.put("TopicType", topicType);
        SpmTracker.click(page, "a138.b1629.c14199.d26286", "Channels", 3, hashMap);
    }

    /**
     * Fixed click at level 1 with only SolutionType.
     */
    public static void reportSolutionTypeClick(String solutionType) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b5460.c11931.d21907");
        behavor.addExtParam("SolutionType", solutionType);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Maps a message biz type code to a log name by comparing it with each MsgBizType code in
     * turn. The CHAT code gives "ppchat", CC gives "comment" and FEEDS gives "feeds". Both
     * SINGLE_TEMPLE and RECOMMEND give "template", and any other value gives "".
     */
    public static String resolveBizTypeName(String bizType) {
        return StringUtils.equals(bizType, MsgBizType.CHAT.getCode()) ? "ppchat" : StringUtils.equals(bizType, MsgBizType.CC.getCode()) ? "comment" : StringUtils.equals(bizType, MsgBizType.FEEDS.getCode()) ? "feeds" : (StringUtils.equals(bizType, MsgBizType.SINGLE_TEMPLE.getCode()) || StringUtils.equals(bizType, MsgBizType.RECOMMEND.getCode())) ? "template" : "";
    }

    /**
     * Fixed click with no params.
     */
    public static void reportLaunchClick() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1774.c3502.d5236");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Block exposure with an empty map rather than null.
     */
    public static void reportHomeExposureAlt(Object page) {
        SpmTracker.expose(page, "a138.b1629.c21739", "Channels", 2, new HashMap());
    }

    /**
     * Click under c19198 carrying PublicId.
     */
    public static void reportTipsClick(Object page, String publicId) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        SpmTracker.click(page, "a138.b1692.c19198.d34816", "Channels", 2, hashMap);
    }

    /**
     * Parses bizLogMonitor as a JSON object and appends each key and value to the card's log
     * string. It does nothing when either the JSON or the builder is empty.
     */
    private static void appendBizJsonParams(String bizLogMonitor, StringBuilder stringBuilder) {
        if (!TextUtils.isEmpty(bizLogMonitor) && !TextUtils.isEmpty(stringBuilder)) {
            try {
                org.json.JSONObject jSONObject = new org.json.JSONObject(bizLogMonitor);
                Iterator<String> keys = jSONObject.keys();
                while (keys != null && keys.hasNext()) {
                    String key = String.valueOf(keys.next());
                    // Each value is cast to String. A number or nested object throws here; the
                    // catch logs it, the keys already appended stay, and the remaining keys are
                    // lost.
                    LoggingUtils.convertExtParams2StringBuilder(stringBuilder, key, (String) jSONObject.get(key), true);
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
            }
        }
    }

    /**
     * Returns the bizMonitor field of a JSON object string, or "" in every other case. Null, empty
     * and strings not starting with "{" return at once. Unparsable JSON is logged and yields "",
     * and a missing key gives "" through optString. For example, {"bizMonitor":"m1"} gives "m1",
     * while the same text with a leading space gives "".
     */
    private static String extractBizMonitor(String extJson) {
        String bizMonitor = "";
        if (TextUtils.isEmpty(extJson) || !extJson.startsWith("{")) {
            return bizMonitor;
        }
        org.json.JSONObject jSONObject = null;
        try {
            jSONObject = new org.json.JSONObject(extJson);
        } catch (Exception e) {
            LogCatUtil.error("LifeLogUtil", e);
        }
        if (jSONObject != null) {
            bizMonitor = jSONObject.optString("bizMonitor");
        }
        return bizMonitor;
    }

    /**
     * Bare d21342 click. flushPendingExposures sends the same seed as an exposure event.
     */
    public static void reportCounterClick2() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c11615.d21342");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Click under d26289 with the VIP tips type.
     */
    public static void reportVipTipsClickBeta(Object page, String publicId, String vipTipsType) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", publicId);
        hashMap.put("VipTipsType", vipTipsType);
        SpmTracker.click(page, "a138.b1454.c14201.d26289", "Channels", 1, hashMap);
    }

    /**
     * Nothing is sent here. The next flushPendingExposures sends one d21342 exposure and resets
     * the flag.
     */
    public static void markChannelsExposePending() {
        channelsExposePending = true;
    }

    /**
     * Handles two independent buffers. Each public id put by putPendingCount gives one "exposure"
     * event with its count as the seed suffix; for example ("p", 5) gives
     * a138.b1629.c11615.d21340_5. After that loop the map is emptied. A set channelsExposePending
     * flag then adds one bare d21342 exposure. Either part may run without the other.
     */
    public static void flushPendingExposures() {
        if (!pendingExposeCounts.isEmpty()) {
            for (Entry entry : pendingExposeCounts.entrySet()) {
                int intValue = ((Integer) entry.getValue()).intValue();
                String str = (String) entry.getKey();
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("Channels");
                behavor.setSeedID("a138.b1629.c11615.d21340_" + intValue);
                behavor.addExtParam("PublicId", str);
                behavor.setLoggerLevel(2);
                LoggerFactory.getBehavorLogger().event("exposure", behavor);
            }
            // Clearing after the loop means each count is sent once. A later putPendingCount
            // starts a fresh set.
            pendingExposeCounts.clear();
        }
        if (channelsExposePending) {
            Behavor behavor2 = new Behavor();
            behavor2.setBehaviourPro("Channels");
            behavor2.setSeedID("a138.b1629.c11615.d21342");
            behavor2.setLoggerLevel(2);
            LoggerFactory.getBehavorLogger().event("exposure", behavor2);
            // Resetting the flag after sending keeps a second flush from repeating this exposure
            // until markChannelsExposePending is called again.
            channelsExposePending = false;
        }
    }

    /**
     * A buffered source exposure for one public id, created by cachePendingLog and read by
     * flushPendingLogs.
     */
    public static final class PendingLog {
        // position part of the seed id
        public int sequence = 1;
        public String sourceId;
        public String publicId;
        public String isNewBox;

        /**
         * sequence is not a constructor argument, so every new log keeps its starting value of 1.
         */
        public PendingLog(String sourceId, String publicId, String isNewBox) {
            this.sourceId = sourceId;
            this.publicId = publicId;
            this.isNewBox = isNewBox;
        }
    }
}
