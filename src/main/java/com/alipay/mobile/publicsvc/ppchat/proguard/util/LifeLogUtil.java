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
 * Logging helpers for the Channels behaviour area. Besides the direct reporters, it keeps static
 * buffers that the cache and put methods fill and the matching flush methods send and empty. The
 * buffers are shared by every caller in the process, have no synchronization, and live until a
 * flush empties them.
 */
public final class LifeLogUtil {
    /**
     * Cards for the next flushLiveContentShow, in first-shown order, each at most once.
     */
    private static ArrayList<BaseCard> exposedCards = new ArrayList<BaseCard>();
    private static HashMap<Long, PublicChatMessage> msgCacheItems = new HashMap<Long, PublicChatMessage>();
    /**
     * First position per card, with the same lifetime as exposedCards. HashMap order means card
     * exposures do not go out in position order.
     */
    private static Map<BaseCard, Integer> cardPositions = new HashMap<BaseCard, Integer>();
    /**
     * SparseArray keeps its keys sorted, so the flush sends these in ascending key order.
     */
    private static SparseArray<JSONObject> extraLogData = new SparseArray<JSONObject>();
    /**
     * Set by markChannelsExposePending and reset by flushPendingExposures.
     */
    private static boolean channelsExposePending = false;
    /**
     * Public id to seed suffix, sent and emptied by flushPendingExposures.
     */
    private static HashMap<String, Integer> pendingExposeCounts = new HashMap<String, Integer>();
    /**
     * Keyed by public id and emptied only after a flushPendingLogs that completes.
     */
    private static HashMap<String, PendingLog> pendingLogs = new HashMap<String, PendingLog>();
    /**
     * Set by callers and reset by reportPendingPageExposure after one exposure.
     */
    public static boolean pageExposePending = false;

    public static void reportChannelsClick() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c2945.d4174");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportSelectCount(int i, int i2) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1774.c3504.d5239");
        behavor.addExtParam("selectcount", Integer.toString(i));
        behavor.addExtParam("totalcount", Integer.toString(i2));
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportServiceTagExposure(int i, int i2, String str, String str2, String str3) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        // Both numbers land in the seed: i = 2 and i2 = 5 give a138.b1629.c2947_2.d11755_5.
        // reportServiceTagClick builds the same seed.
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d11755_").append(i2).toString());
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("ServiceName", str2);
        behavor.addExtParam("DynamicTemplateId", str3);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public static void reportServiceTagClick(int i, int i2, String str, String str2, String str3) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c2947_" + i + ".d11755_" + i2);
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("ServiceName", str2);
        behavor.addExtParam("DynamicTemplateId", str3);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportCardClick(int i, int i2, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        Behavor behavor = new Behavor();
        // Same seed shape as reportCardItemExposure: i = 4 and i2 = 1 give a138.b1454.c2949_4.1.
        behavor.setSeedID(new StringBuilder("a138.b1454.c2949_").append(i).append(".").append(i2).toString());
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("SourceId", str5);
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("CardId", str2);
        behavor.addExtParam("TemplateId", str3);
        behavor.addExtParam("ContentId", str4);
        behavor.addExtParam("BizMonitor", str6);
        behavor.addExtParam("VideoURL", str7);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Unlike the other caches, a second call with the same key replaces the earlier data. The data
     * stays until flushLiveContentShow.
     */
    public static void cacheLogData(int i, JSONObject jSONObject) {
        extraLogData.put(i, jSONObject);
    }

    public static void reportPublicClick(int i, String str) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d34818").toString());
        behavor.addExtParam("PublicId", str);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * The first string is the link URL and the second the public id, the reverse of most methods
     * here. reportLinkClickWithImage and reportLinkClickNoTopic use the same order.
     */
    public static void reportLinkClick(int i, String str, String str2) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(new StringBuilder("a138.b1454.c6957.d12042_").append(i).toString());
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("PublicId", str2);
        behavor.addExtParam("LinkUrl", str);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportLinkClickWithImage(int i, String str, String str2, String str3) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(new StringBuilder("a138.b1454.c6958.d12043_").append(i).toString());
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("PublicId", str2);
        behavor.addExtParam("LinkUrl", str);
        behavor.addExtParam("hasTopicImage", str3);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportAreaClick(int i, String str, String str2, String str3, String str4) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1454.c2953_").append(i).append(".d4189").toString());
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("AreaName", str2);
        behavor.addExtParam("AreaType", str3);
        behavor.addExtParam("AreaContent", str4);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportMenuClick(int i, String str, String str2, String str3, String str4, String str5, String str6) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        // i is appended as is, as the last segment: i = 3 gives a138.b1454.c2951.3.
        behavor.setSeedID(new StringBuilder("a138.b1454.c2951.").append(i).toString());
        behavor.addExtParam("SourceId", str5);
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("MenuText", str2);
        behavor.addExtParam("ActionType", str3);
        behavor.addExtParam("ActionParam", str4);
        // IsPPChat is fixed to "true" here; reportMenuClickWithFlag takes it as an argument.
        behavor.addExtParam("IsPPChat", Boolean.toString(true));
        behavor.addExtParam("MenuKey", str6);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportMessageCardExposure(int i, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4176").toString());
        behavor.addExtParam("TemplateCode", str6);
        // A shortVideo template is always reported as MsgType "video", whatever message type was
        // passed.
        if (TextUtils.equals(str6, "shortVideo")) {
            behavor.addExtParam("MsgType", "video");
        } else {
            behavor.addExtParam("MsgType", str5);
        }
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("TagNum", str2);
        behavor.addExtParam("IsNewBox", str3);
        behavor.addExtParam("DynamicTemplateId", str4);
        behavor.addExtParam("ContentId", str7);
        behavor.addExtParam("HasNewMessage", str8);
        behavor.addExtParam("Title", str9);
        behavor.addExtParam("MsgTime", str10);
        behavor.addExtParam("CommentCount", str11);
        behavor.addExtParam("ReadCount", str12);
        behavor.addExtParam("ActivityCardStyle", str13);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportMessageCardExposure(int i, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, String str14) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c2947_" + i);
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("IsNewBox", str3);
        behavor.addExtParam("DynamicTemplateId", str4);
        behavor.addExtParam("ContentId", str7);
        behavor.addExtParam("TagNum", str2);
        behavor.addExtParam("TemplateCode", str6);
        behavor.addExtParam("HasNewMessage", str8);
        behavor.addExtParam("MsgType", str5);
        behavor.addExtParam("Title", str9);
        behavor.addExtParam("MsgTime", str10);
        behavor.addExtParam("CommentCount", str11);
        behavor.addExtParam("ReadCount", str12);
        behavor.addExtParam("isFollow", str13);
        behavor.addExtParam("ActivityCardStyle", str14);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public static void reportMenuClickWithFlag(int i, String str, String str2, String str3, String str4, boolean z, String str5, String str6) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1454.c2952.").append(i).toString());
        behavor.addExtParam("SourceId", str5);
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("MenuText", str2);
        behavor.addExtParam("ActionType", str3);
        behavor.addExtParam("ActionParam", str4);
        behavor.addExtParam("IsPPChat", Boolean.toString(z));
        behavor.addExtParam("MenuKey", str6);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Sends one exposure per cached message and always empties the cache, even when a message
     * throws partway. Messages after the failure are lost, not retried. They go out in HashMap
     * order, not in bTime order.
     */
    public static void flushCacheExposures(Activity activity) {
        String str = "";
        String str2 = "";
        try {
            Iterator it = msgCacheItems.entrySet().iterator();
            while (it.hasNext()) {
                PublicChatMessage publicChatMessage = (PublicChatMessage) ((Entry) it.next()).getValue();
                if (publicChatMessage != null && publicChatMessage.msgEntry != null) {
                    Object msgEntryBase = publicChatMessage.msgEntry;
                    // These are reset for each message, so a message of an unmatched type reports
                    // empty action fields rather than those of the previous message.
                    str = "";
                    str2 = "";
                    if (msgEntryBase instanceof NotifyMsgEntry) {
                        str2 = ((NotifyMsgEntry) publicChatMessage.msgEntry).actionType;
                        str = ((NotifyMsgEntry) publicChatMessage.msgEntry).actionParam;
                    } else if (msgEntryBase instanceof ImageHTableMsgEntry) {
                        List arrayList = ((ImageHTableMsgEntry) publicChatMessage.msgEntry).tableRows;
                        // Only the first item of the first row is used. An empty table or an empty
                        // first row leaves both fields empty.
                        if (arrayList != null && !arrayList.isEmpty() && ((TableRow) arrayList.get(0)).rowItems != null && !((TableRow) arrayList.get(0)).rowItems.isEmpty()) {
                            str2 = ((TableRow) arrayList.get(0)).rowItems.get(0).actionType;
                            str = ((TableRow) arrayList.get(0)).rowItems.get(0).actionParam;
                        }
                    } else if (msgEntryBase instanceof ImageMsgEntry) {
                        List list = ((ImageMsgEntry) publicChatMessage.msgEntry).articles;
                        // Only the first article counts; an empty list leaves both fields empty.
                        if (list != null && !list.isEmpty()) {
                            str2 = ((ImageMsgItem) list.get(0)).actionType;
                            str = ((ImageMsgItem) list.get(0)).actionParam;
                        }
                    } else if (msgEntryBase instanceof ConsuRecordMsgEntry) {
                        str2 = ((ConsuRecordMsgEntry) publicChatMessage.msgEntry).actionType;
                        str = ((ConsuRecordMsgEntry) publicChatMessage.msgEntry).actionParam;
                    } else if (msgEntryBase instanceof ConsuBillMsgEntry) {
                        str2 = ((ConsuBillMsgEntry) publicChatMessage.msgEntry).actionType;
                        str = ((ConsuBillMsgEntry) publicChatMessage.msgEntry).actionParam;
                    } else if (msgEntryBase instanceof AppMsgEntry) {
                        List list2 = ((AppMsgEntry) publicChatMessage.msgEntry).articles;
                        // Only the first item counts; an empty list leaves both fields empty.
                        if (list2 != null && !list2.isEmpty()) {
                            str2 = ((AppMsgItem) list2.get(0)).actionType;
                            str = ((AppMsgItem) list2.get(0)).actionParam;
                        }
                    } else if (msgEntryBase instanceof TodoMsgEntry) {
                        str2 = ((TodoMsgEntry) publicChatMessage.msgEntry).actionType;
                        str = ((TodoMsgEntry) publicChatMessage.msgEntry).actionParam;
                    }
                    HashMap hashMap = new HashMap();
                    hashMap.put("PublicId", publicChatMessage.toId);
                    hashMap.put("TemplateId", publicChatMessage.mType);
                    hashMap.put("MsgActionType", str2);
                    hashMap.put("MsgActionURL", str);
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
     * Buffers a message for flushCacheExposures. Messages are keyed by bTime: the first message
     * with a given bTime stays, and later ones with the same bTime are dropped. Messages without a
     * msgEntry are never cached.
     */
    public static void cacheMsgItem(PublicChatMessage publicChatMessage) {
        if (publicChatMessage != null && publicChatMessage.msgEntry != null && !msgCacheItems.containsKey(Long.valueOf(publicChatMessage.bTime))) {
            msgCacheItems.put(Long.valueOf(publicChatMessage.bTime), publicChatMessage);
        }
    }

    /**
     * Records a card for the next flushLiveContentShow. Both collections keep the first entry, so
     * a card already present, by equals(), keeps its original position even when shown again
     * elsewhere.
     */
    public static void cacheCardPosition(BaseCard baseCard, int i) {
        if (!exposedCards.contains(baseCard)) {
            exposedCards.add(baseCard);
        }
        if (!cardPositions.containsKey(baseCard)) {
            cardPositions.put(baseCard, Integer.valueOf(i));
        }
    }

    /**
     * The arguments are sourceId, publicId, isNewBox. The map is keyed by publicId, so only the
     * first log per public id is kept until flushPendingLogs.
     */
    public static void cachePendingLog(String str, String str2, String str3) {
        if (!pendingLogs.containsKey(str2)) {
            PendingLog pendingLog = new PendingLog(str, str2, str3);
            pendingLogs.put(str2, pendingLog);
        }
    }

    /**
     * The map is cleared only after every entry has been sent. If one send throws, nothing is
     * cleared, and the next flush sends the earlier entries again. Entries go out in HashMap
     * order.
     */
    public static void flushPendingLogs() {
        try {
            for (Entry value : pendingLogs.entrySet()) {
                PendingLog pendingLog = (PendingLog) value.getValue();
                int sequence = pendingLog.sequence;
                String publicId = pendingLog.publicId;
                String isNewBox = pendingLog.isNewBox;
                String sourceId = pendingLog.sourceId;
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("Channels");
                // sequence is 1 unless a caller changes it on the PendingLog, which gives seed
                // a138.b1629.c6143_1.
                behavor.setSeedID("a138.b1629.c6143_" + sequence);
                behavor.addExtParam("PublicId", publicId);
                behavor.addExtParam("IsNewBox", isNewBox);
                behavor.addExtParam("SourceId", sourceId);
                behavor.setLoggerLevel(2);
                LoggerFactory.getBehavorLogger().event("exposure", behavor);
            }
            pendingLogs.clear();
        } catch (Exception e) {
            LogCatUtil.error("PP_LifeLogUtil", e);
        }
    }

    public static void reportPageExposure(Object obj) {
        SpmTracker.expose(obj, "a138.b1629.c3495.d18968", "Channels", 3, null);
    }

    public static void reportPageExposureIndexed(Object obj, int i) {
        Map hashMap = new HashMap();
        SpmTracker.expose(obj, "a138.b1629.c11615.d22716_" + i, "Channels", 3, hashMap);
    }

    public static void reportCardClickWithIndex(Object obj, int i, int i2, String str, String str2, String str3, String str4, String str5, String str6) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str5);
        hashMap.put("CardId", str2);
        hashMap.put("ContentId", str4);
        hashMap.put("TemplateId", str3);
        hashMap.put("MsgActionURL", str6);
        SpmTracker.click(obj, new StringBuilder("a138.b1454.c2949_").append(i).append(".d26283_").append(i2).toString(), "Channels", 3, hashMap);
    }

    public static void reportPublicExposure(Object obj, int i, String str) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        SpmTracker.expose(obj, "a138.b1629.c21739.d39896_" + i, "Channels", 2, hashMap);
    }

    public static void reportNotInterestedClick(Object obj, int i, String str, String str2) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("MsgBizType", str2);
        hashMap.put("CardMenuType", "ignore");
        SpmTracker.click(obj, new StringBuilder("a138.b1629.c2947_").append(i).append(".d14601").toString(), "Channels", 3, hashMap);
    }

    public static void reportTemplateExposure(Object obj, int i, String str, String str2, String str3) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("TemplateId", str2);
        hashMap.put("SourceId", str3);
        SpmTracker.expose(obj, new StringBuilder("a138.b1454.c2949_").append(i).append(".d26860").toString(), "Channels", 3, hashMap);
    }

    public static void reportMsgTypeExposure(Object obj, int i, String str, String str2, String str3, String str4) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("MsgBizType", str2);
        hashMap.put("isFollow", str3);
        hashMap.put("MsgType", str4);
        SpmTracker.expose(obj, new StringBuilder("a138.b1629.c2947_").append(i).append(".d14600").toString(), "Channels", 3, hashMap);
    }

    public static void reportCardClickSpm(Object obj, int i, String str, String str2, String str3, String str4, String str5, String str6) {
        Map hashMap = new HashMap();
        hashMap.put("SourceId", str5);
        hashMap.put("PublicId", str);
        hashMap.put("ContentId", str4);
        hashMap.put("TemplateId", str3);
        hashMap.put("CardId", str2);
        hashMap.put("BizMonitor", str6);
        SpmTracker.click(obj, "a138.b1454.c2949_" + i + ".d19760", "Channels", 2, hashMap);
    }

    public static void reportPublicClickSpm(Object obj, String str) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        SpmTracker.click(obj, "a138.b1454.c10278.d18775", "Channels", 3, hashMap);
    }

    public static void reportIndexedClick(Object obj, String str, int i) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        SpmTracker.click(obj, new StringBuilder("a138.b1629.c11615.d22717_").append(i).toString(), "Channels", 3, hashMap);
    }

    public static void reportAgreementExposure(Object obj, String str, String str2) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", str);
        hashMap.put("AgreementStyle", str2);
        SpmTracker.expose(obj, "a138.b3227.c9665.d17321", "Channels", 3, hashMap);
    }

    public static void reportSourceExposure(Object obj, String str, String str2, String str3) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        hashMap.put("IsPPChat", str3);
        SpmTracker.expose(obj, "a138.b3227.c7352.d14594", "Channels", 3, hashMap);
    }

    public static void reportContentClick(Object obj, String str, String str2, String str3, String str4) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        hashMap.put("IsPPChat", str3);
        hashMap.put("ContentId", str4);
        SpmTracker.click(obj, "a138.b3227.c7352.d22414", "Channels", 2, hashMap);
    }

    public static void clickTrade(Object obj, String str, String str2, String str3, String str4, String str5, String str6) {
        Map hashMap = new HashMap(10);
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        hashMap.put("TradeNo", str3);
        hashMap.put("type", str4);
        hashMap.put("success", str5);
        hashMap.put("errorMsg", str6);
        SpmTracker.click(obj, "a138.b5608.c12279.d22427", "Channels", 1, hashMap);
    }

    /**
     * The ad (promotion) card logs of the follow list (LifeFollowListModel): public id, followed,
     * the ad's life_type and its space object id, with the image's action url where the card has
     * one. The card's show and click share d17312, the image click is d17543; which of d17317 ...
     * d17320 goes with the more menu, the long press, delete, not interested and the follow button
     * is a guess.
     */
    public static void logAdMoreMenuShow(Object obj, String str, boolean z, String str2, String str3) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("isFollow", String.valueOf(z));
        hashMap.put("PromotionType", str2);
        hashMap.put("PromotionId", str3);
        SpmTracker.expose(obj, "a138.b1629.c2947_N.d17320", "Channels", 3, hashMap);
    }

    public static void logAdCardShow(Object obj, String str, boolean z, String str2, String str3, String str4) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("isFollow", String.valueOf(z));
        hashMap.put("PromotionType", str2);
        hashMap.put("PromotionId", str3);
        hashMap.put("LinkUrl", str4);
        SpmTracker.expose(obj, "a138.b1629.c2947_N.d17312", "Channels", 3, hashMap);
    }

    /** A click on the life settings page's complaint entry, under that button's seed. */
    public static void logComplaintClick(String str) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("settingsComplaintBtn");
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("PublicId", str);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportPublicIdClick(String str) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("a138.b1454.c2466.d3347");
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("PublicId", str);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * The last call wins for a given public id. The stored number becomes the seed suffix in
     * flushPendingExposures: 5 gives a138.b1629.c11615.d21340_5.
     */
    public static void putPendingCount(String str, int i) {
        pendingExposeCounts.put(str, Integer.valueOf(i));
    }

    /**
     * Sent with no event id. The values travel in param1 and param2 instead of ext params, the
     * long as its decimal string.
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

    public static void reportLinkClickNoTopic(String str, String str2) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("a138.b1454.c6958.d12044");
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("PublicId", str2);
        behavor.addExtParam("LinkUrl", str);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportIndexedNewBox(String str, String str2, int i) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6143_" + i + ".d10494");
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("IsNewBox", str2);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Sends the buffered card exposures and the cached extra log data, then empties all three
     * buffers. Does nothing when exposedCards and extraLogData are both empty. cardPositions needs
     * no check of its own, because cacheCardPosition fills it together with exposedCards and the
     * finally block clears them together.
     */
    public static void flushLiveContentShow(String str, String str2, Object obj) {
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
                    LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "ACTION_CODE", "show", false);
                    // Content fields are added only for cards with template data. A card without
                    // it keeps just the ACTION_CODE entry.
                    org.json.JSONObject templateDataJsonObj = baseCard.getTemplateDataJsonObj();
                    if (templateDataJsonObj != null) {
                        LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "CONTENT_IDS", baseCard.getContentIds(), true);
                        LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "CONTENT_TYPES", baseCard.getContentTypes(), true);
                        LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "CONTENT_SOURCES", baseCard.getContentSource(), true);
                        LoggingUtils.convertExtParams2StringBuilder(stringBuilder, "DT_LOG_MONITOR", templateDataJsonObj.optString("dtLogMonitor"), true);
                        if (!(templateDataJsonObj == null || TextUtils.isEmpty(stringBuilder))) {
                            appendBizJsonParams(templateDataJsonObj.optString("bizLogMonitor"), stringBuilder);
                        }
                    }
                    if (!TextUtils.isEmpty(stringBuilder)) {
                        behavor.addExtParam(baseCard.cardId, stringBuilder.toString());
                    }
                }
                if (!exposedCards.isEmpty()) {
                    LoggerFactory.getBehavorLogger().event(null, behavor);
                }
                for (Entry entry : cardPositions.entrySet()) {
                    // Every card given to cacheCardPosition must be a LifeBaseCard. Any other
                    // BaseCard makes this cast throw, which ends the loop, skips the extra log
                    // data below, and still clears all three buffers in finally.
                    LifeBaseCard lifeBaseCard = (LifeBaseCard) entry.getKey();
                    int intValue = ((Integer) entry.getValue()).intValue();
                    if (!(lifeBaseCard == null || lifeBaseCard.getTemplateDataJsonObj() == null)) {
                        String str3 = "";
                        if (lifeBaseCard.msgObject instanceof ChatMessage) {
                            String str4 = ((ChatMessage) lifeBaseCard.msgObject).mExt;
                            // mExt is parsed only when it starts with '{'. A string that starts
                            // with '{' but does not parse throws here and ends the whole flush the
                            // same way.
                            if (!TextUtils.isEmpty(str4) && str4.startsWith("{")) {
                                str3 = new org.json.JSONObject(str4).optString("bizMonitor");
                            }
                        }
                        String str5 = null;
                        // VideoURL is filled only for the shortVideo template and comes from the
                        // first article. For every other template it stays null.
                        if (TextUtils.equals(lifeBaseCard.templateId, "shortVideo")) {
                            JSONArray optJSONArray = lifeBaseCard.getTemplateDataJsonObj().optJSONArray("articles");
                            if (!(optJSONArray == null || optJSONArray.length() <= 0 || optJSONArray.optJSONObject(0) == null)) {
                                str5 = optJSONArray.optJSONObject(0).optString("videoUrl");
                            }
                        }
                        // The content ids set how many events this card sends, numbered from 1
                        // into the seed. With ids "a|b|c" at position 4, three events go out with
                        // seeds a138.b1454.c2949_4.1, a138.b1454.c2949_4.2 and
                        // a138.b1454.c2949_4.3.
                        String contentIds = lifeBaseCard.getContentIds();
                        if (TextUtils.isEmpty(contentIds)) {
                            JSONArray optJSONArray2 = lifeBaseCard.getTemplateDataJsonObj().optJSONArray("articles");
                            // A card with no ids and no articles still yields one event, numbered
                            // 1, with bizNo as the content id.
                            if (optJSONArray2 == null || optJSONArray2.length() <= 0) {
                                reportCardItemExposure(intValue, 1, str, lifeBaseCard.cardId, lifeBaseCard.templateId, lifeBaseCard.bizNo, str2, str3, str5);
                            } else {
                                for (int i = 0; i < optJSONArray2.length(); i++) {
                                    // Each article must be a JSON object. For any other entry
                                    // optJSONObject returns null, and this call throws and ends
                                    // the flush.
                                    reportCardItemExposure(intValue, i + 1, str, lifeBaseCard.cardId, lifeBaseCard.templateId, optJSONArray2.optJSONObject(i).optString("contentId"), str2, str3, str5);
                                }
                            }
                        } else {
                            // split takes a regex, so the pipe is escaped. Trailing empty pieces
                            // are dropped: "a|b|" gives two events, while "a||b" gives three, the
                            // middle one with an empty content id.
                            String[] split = contentIds.split("\\|");
                            for (int i2 = 0; i2 < split.length; i2++) {
                                reportCardItemExposure(intValue, i2 + 1, str, lifeBaseCard.cardId, lifeBaseCard.templateId, split[i2], str2, str3, str5);
                            }
                        }
                    }
                }
                // Each cached entry must hold a logData object. SourceId, PublicId, CardId and
                // TemplateId are copied into every exposure built from that entry.
                for (int i3 = 0; i3 < extraLogData.size(); i3++) {
                    JSONObject valueAt = extraLogData.valueAt(i3);
                    JSONObject jSONObject = valueAt.getJSONObject("logData");
                    // each key of logData is an spm id, its value holds the extra params
                    for (String str6 : jSONObject.keySet()) {
                        Map hashMap = new HashMap();
                        hashMap.put("SourceId", valueAt.getString("SourceId"));
                        hashMap.put("PublicId", valueAt.getString("PublicId"));
                        hashMap.put("CardId", valueAt.getString("CardId"));
                        hashMap.put("TemplateId", valueAt.getString("TemplateId"));
                        // Nested values must be strings, or the cast throws. They are put after
                        // the four base fields, so a nested key with one of those names replaces
                        // that field.
                        for (Entry<String, Object> entry2 : jSONObject.getJSONObject(str6).entrySet()) {
                            hashMap.put(entry2.getKey(), (String) entry2.getValue());
                        }
                        SpmTracker.expose(obj, str6, "Channels", 1, hashMap);
                    }
                }
            } catch (Exception e) {
                LogCatUtil.error("LifeLogUtil", e);
            } finally {
                // The buffers are cleared even when a step above threw. A bad entry therefore
                // drops the rest of the batch instead of being sent again on the next flush.
                exposedCards.clear();
                cardPositions.clear();
                extraLogData.clear();
            }
        }
    }

    /**
     * The exposure counterpart of reportCardClick, with the same seed and fields.
     * flushLiveContentShow calls it once per content item, with i2 counting from 1.
     */
    private static void reportCardItemExposure(int i, int i2, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("a138.b1454.c2949_" + i + "." + i2);
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("SourceId", str5);
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("CardId", str2);
        behavor.addExtParam("TemplateId", str3);
        behavor.addExtParam("ContentId", str4);
        behavor.addExtParam("BizMonitor", str6);
        behavor.addExtParam("VideoURL", str7);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public static void reportMenuClickSource(String str, String str2, String str3) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1454.c2951.d13921");
        behavor.addExtParam("SourceId", str2);
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("MenuKey", str3);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportMsgActionClick(String str, String str2, String str3, String str4) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1454.c6226.d10622");
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("TemplateId", str2);
        behavor.addExtParam("MsgActionType", str3);
        behavor.addExtParam("MsgActionURL", str4);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportHomeExposure() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c3495");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public static void reportCounterClick(int i, String str) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c11615.d21342_" + i);
        behavor.addExtParam("PublicId", str);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportCardIsNewBoxExposure(int i, String str, String str2) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4179").toString());
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("IsNewBox", str2);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public static void reportMsgTypeEvent(int i, String str, String str2, String str3, String str4) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4178").toString());
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("IsNewBox", str2);
        behavor.addExtParam("isFollow", str3);
        behavor.addExtParam("MsgType", str4);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public static void reportMenuKeyClick(int i, String str, String str2, String str3, String str4, String str5, String str6) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1454.c2464.").append(i).toString());
        behavor.addExtParam("SourceId", str5);
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("MenuText", str2);
        behavor.addExtParam("ActionType", str3);
        behavor.addExtParam("ActionParam", str4);
        behavor.addExtParam("MenuKey", str6);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportHomeClick(Object obj) {
        SpmTracker.click(obj, "a138.b1629.c3495.d18967", "Channels", 3, null);
    }

    public static void reportIndexedClickSpm(Object obj, int i, String str) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        SpmTracker.click(obj, "a138.b1629.c21739.d39896_" + i, "Channels", 2, hashMap);
    }

    public static void reportMenuItemExposure(Object obj, int i, String str, String str2) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", str);
        hashMap.put("BizMonitor", extractBizMonitor(str2));
        SpmTracker.expose(obj, "a138.b1629.c2947_" + i + ".d25554", "Channels", 2, hashMap);
    }

    public static void reportFollowExposure(Object obj, int i, String str, String str2, String str3) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", str);
        // Only the exact string "1" counts as followed. null, "true" or anything else is reported
        // as "false".
        hashMap.put("isFollow", TextUtils.equals(str2, "1") ? "true" : "false");
        hashMap.put("BizMonitor", extractBizMonitor(str3));
        SpmTracker.expose(obj, "a138.b1629.c2947_" + i + ".d25288", "Channels", 1, hashMap);
    }

    public static void reportMsgTypeClick(Object obj, int i, String str, String str2, String str3, String str4) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("MsgBizType", str2);
        hashMap.put("isFollow", str3);
        hashMap.put("MsgType", str4);
        SpmTracker.click(obj, "a138.b1629.c2947_" + i + ".d14600", "Channels", 3, hashMap);
    }

    public static void reportCardClickAlt(Object obj, int i, String str, String str2, String str3, String str4, String str5, String str6) {
        Map hashMap = new HashMap();
        hashMap.put("SourceId", str5);
        hashMap.put("PublicId", str);
        hashMap.put("ContentId", str4);
        hashMap.put("TemplateId", str3);
        hashMap.put("CardId", str2);
        hashMap.put("BizMonitor", str6);
        SpmTracker.click(obj, "a138.b1454.c2949_" + i + ".d19761", "Channels", 2, hashMap);
    }

    public static void reportPublicExposureSpm(Object obj, String str) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        SpmTracker.expose(obj, "a138.b1454.c10278.d18773", "Channels", 3, hashMap);
    }

    public static void reportIndexedExposure(Object obj, String str, int i) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        SpmTracker.expose(obj, new StringBuilder("a138.b1629.c11615.d22717_").append(i).toString(), "Channels", 3, hashMap);
    }

    public static void reportAgreementClick(Object obj, String str, String str2) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", str);
        hashMap.put("AgreementStyle", str2);
        SpmTracker.click(obj, "a138.b3227.c9665.d17321", "Channels", 3, hashMap);
    }

    public static void reportSourceClick(Object obj, String str, String str2, String str3) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        hashMap.put("IsPPChat", str3);
        SpmTracker.click(obj, "a138.b3227.c7352.d14594", "Channels", 3, hashMap);
    }

    public static void reportContentExposure(Object obj, String str, String str2, String str3, String str4) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        hashMap.put("IsPPChat", str3);
        hashMap.put("ContentId", str4);
        SpmTracker.expose(obj, "a138.b3227.c7352.d22414", "Channels", 2, hashMap);
    }

    public static void logAdCardLongClick(Object obj, String str, boolean z, String str2, String str3) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("isFollow", String.valueOf(z));
        hashMap.put("PromotionType", str2);
        hashMap.put("PromotionId", str3);
        SpmTracker.click(obj, "a138.b1629.c2947_N.d17320", "Channels", 3, hashMap);
    }

    public static void logAdCardClick(Object obj, String str, boolean z, String str2, String str3, String str4) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("isFollow", String.valueOf(z));
        hashMap.put("PromotionType", str2);
        hashMap.put("PromotionId", str3);
        hashMap.put("LinkUrl", str4);
        SpmTracker.click(obj, "a138.b1629.c2947_N.d17312", "Channels", 3, hashMap);
    }

    public static void reportPublicIdClickAlt(String str) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("a138.b1454.c2466.d4185");
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("PublicId", str);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportSourceClickDirect(String str, String str2) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1454.c2464.d4679");
        behavor.addExtParam("SourceId", str2);
        behavor.addExtParam("PublicId", str);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportNewBoxSourceClick(String str, String str2, String str3) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6143_1.d10624");
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("IsNewBox", str2);
        behavor.addExtParam("SourceId", str3);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportHomeTabClick() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1772.c3499.d5232");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportNewBoxExposure(int i, String str, String str2) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4179").toString());
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("IsNewBox", str2);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportMsgTypeClickAlt(int i, String str, String str2, String str3, String str4) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4178").toString());
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("IsNewBox", str2);
        behavor.addExtParam("isFollow", str3);
        behavor.addExtParam("MsgType", str4);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportHomeClickAlt(Object obj) {
        SpmTracker.click(obj, "a138.b1629.c3495.d18966", "Channels", 3, null);
    }

    public static void reportServiceClickSpm(Object obj, int i, String str) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        SpmTracker.click(obj, "a138.b1629.c2947_" + i + ".d39797", "Channels", 2, hashMap);
    }

    public static void reportBizMonitorClick(Object obj, int i, String str, String str2) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", str);
        hashMap.put("BizMonitor", extractBizMonitor(str2));
        SpmTracker.click(obj, "a138.b1629.c2947_" + i + ".d25554", "Channels", 2, hashMap);
    }

    /**
     * A follow button on a list card at the given place (1-based): public id, the card's template
     * type, followed ("1" counts as followed, as in reportFollowClick) and the card's biz monitor;
     * the follow card's spm of reportFollowClick with the template type added.
     */
    public static void logFollowClick(Object obj, int i, String str, String str2, String str3, String str4) {
        Map hashMap = new HashMap(4);
        hashMap.put("PublicId", str);
        hashMap.put("TemplateType", str2);
        hashMap.put("isFollow", TextUtils.equals(str3, "1") ? "true" : "false");
        hashMap.put("BizMonitor", extractBizMonitor(str4));
        SpmTracker.click(obj, "a138.b1629.c2947_" + i + ".d25288", "Channels", 1, hashMap);
    }

    public static void reportFollowClick(Object obj, int i, String str, String str2, String str3) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", str);
        // The follow flag is mapped the same way as in reportFollowExposure.
        hashMap.put("isFollow", TextUtils.equals(str2, "1") ? "true" : "false");
        hashMap.put("BizMonitor", extractBizMonitor(str3));
        SpmTracker.click(obj, "a138.b1629.c2947_" + i + ".d25288", "Channels", 1, hashMap);
    }

    /**
     * Here the first string is the template id and the second the public id.
     * reportServiceTemplateExposure uses the same order.
     */
    public static void reportServiceLinkClick(Object obj, int i, String str, String str2, String str3, String str4) {
        Map hashMap = new HashMap();
        hashMap.put("TemplateId", str);
        hashMap.put("PublicId", str2);
        hashMap.put("ServiceName", str3);
        hashMap.put("LinkUrl", str4);
        SpmTracker.click(obj, "a138.b1629.c2947_" + i + ".d31990", "Channels", 2, hashMap);
    }

    public static void reportCardClickSpm2(Object obj, int i, String str, String str2, String str3, String str4, String str5, String str6) {
        Map hashMap = new HashMap();
        hashMap.put("SourceId", str5);
        hashMap.put("PublicId", str);
        hashMap.put("ContentId", str4);
        hashMap.put("TemplateId", str3);
        hashMap.put("CardId", str2);
        hashMap.put("BizMonitor", str6);
        SpmTracker.click(obj, "a138.b1454.c2949_" + i + ".d19762", "Channels", 2, hashMap);
    }

    public static void reportPublicClickAlt(Object obj, String str) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        SpmTracker.click(obj, "a138.b1454.c10278.d18773", "Channels", 3, hashMap);
    }

    public static void reportSourceClickSpm(Object obj, String str, String str2) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        SpmTracker.click(obj, "a138.b1454.c2467.d12804", "Channels", 1, hashMap);
    }

    public static void reportIsPPChatExposure(Object obj, String str, String str2, String str3) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        hashMap.put("IsPPChat", str3);
        SpmTracker.expose(obj, "a138.b3227.c7352.d22412", "Channels", 3, hashMap);
    }

    public static void logAdCardDelete(Object obj, String str, boolean z, String str2, String str3) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("isFollow", String.valueOf(z));
        hashMap.put("PromotionType", str2);
        hashMap.put("PromotionId", str3);
        SpmTracker.click(obj, "a138.b1629.c2947_N.d17318", "Channels", 3, hashMap);
    }

    public static void logAdImageClick(Object obj, String str, boolean z, String str2, String str3, String str4) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("isFollow", String.valueOf(z));
        hashMap.put("PromotionType", str2);
        hashMap.put("PromotionId", str3);
        hashMap.put("LinkUrl", str4);
        SpmTracker.click(obj, "a138.b1629.c2947_N.d17543", "Channels", 3, hashMap);
    }

    public static void reportNewBoxFlagClick(String str) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6128.d10613");
        behavor.addExtParam("IsNewBox", str);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportShareChannelClick(String str, String str2) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1692.c3258.d4676");
        behavor.addExtParam("ShareChannel", str2);
        behavor.addExtParam("PublicId", str);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportIsPPChatEvent(String str, String str2, String str3) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("a138.b3227.c7352.d12805");
        behavor.setBehaviourPro("Channels");
        behavor.addExtParam("IsPPChat", str3);
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("SourceId", str2);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public static void reportTabClick() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1772.c3499.d5233");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportNewBoxEvent(int i, String str, String str2) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4180").toString());
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("IsNewBox", str2);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public static void reportMenuEventClick(int i, String str, String str2, String str3, String str4) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1694.c3270.").append(i).toString());
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("MenuText", str2);
        behavor.addExtParam("ActionType", str3);
        behavor.addExtParam("ActionParam", str4);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportSpmClick(Object obj) {
        SpmTracker.click(obj, "a138.b1629.c3495.d18965", "Channels", 3, null);
    }

    public static void reportServiceClickAlt(Object obj, int i, String str) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        SpmTracker.click(obj, "a138.b1629.c2947_" + i + ".d39798", "Channels", 2, hashMap);
    }

    public static void reportMenuExposure(Object obj, int i, String str, String str2) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", str);
        hashMap.put("BizMonitor", extractBizMonitor(str2));
        SpmTracker.expose(obj, "a138.b1629.c2947_" + i + ".d25553", "Channels", 2, hashMap);
    }

    public static void reportServiceTemplateExposure(Object obj, int i, String str, String str2, String str3, String str4) {
        Map hashMap = new HashMap();
        hashMap.put("TemplateId", str);
        hashMap.put("PublicId", str2);
        hashMap.put("ServiceName", str3);
        hashMap.put("LinkUrl", str4);
        SpmTracker.expose(obj, "a138.b1629.c2947_" + i + ".d31990", "Channels", 2, hashMap);
    }

    public static void reportPublicExposureAlt(Object obj, String str) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", str);
        SpmTracker.expose(obj, "a138.b1692.c13718.d25289", "Channels", 3, hashMap);
    }

    public static void reportSourceExposureAlt(Object obj, String str, String str2) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        SpmTracker.expose(obj, "a138.b1454.c12273.d22417", "Channels", 3, hashMap);
    }

    public static void reportIsPPChatClick(Object obj, String str, String str2, String str3) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        hashMap.put("IsPPChat", str3);
        SpmTracker.click(obj, "a138.b3227.c7352.d22413", "Channels", 3, hashMap);
    }

    public static void logAdFollowButtonClick(Object obj, String str, boolean z, String str2, String str3) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("isFollow", String.valueOf(z));
        hashMap.put("PromotionType", str2);
        hashMap.put("PromotionId", str3);
        SpmTracker.click(obj, "a138.b1629.c2947_N.d17317", "Channels", 3, hashMap);
    }

    public static void reportNewBoxSeedClick(String str) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c2946.d4175");
        behavor.addExtParam("IsNewBox", str);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportShareChannelClickAlt(String str, String str2) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1692.c3258.d4677");
        behavor.addExtParam("ShareChannel", str2);
        behavor.addExtParam("PublicId", str);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportIsPPChatEventAlt(String str, String str2, String str3) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b3227.c7352.d12805");
        behavor.addExtParam("IsPPChat", str3);
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("SourceId", str2);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportSeedCrossClick() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6128.d10611");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportNewBoxClickAlt(int i, String str, String str2) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4180").toString());
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("IsNewBox", str2);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportSpmClickAlt(Object obj) {
        SpmTracker.click(obj, "a138.b1629.c3495.d18964", "Channels", 3, null);
    }

    public static void reportDeleteMenuClick(Object obj, int i, String str, String str2) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", str);
        hashMap.put("BizMonitor", extractBizMonitor(str2));
        SpmTracker.click(obj, "a138.b1629.c2947_" + i + ".d25553", "Channels", 2, hashMap);
    }

    public static void reportTopicExposure(Object obj, String str) {
        Map hashMap = new HashMap(3);
        hashMap.put("PublicId", str);
        SpmTracker.click(obj, "a138.b1692.c13718.d25289", "Channels", 3, hashMap);
    }

    public static void reportSourceClickCard(Object obj, String str, String str2) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        SpmTracker.click(obj, "a138.b1454.c12273.d22415", "Channels", 3, hashMap);
    }

    public static void reportIsPPChatExposureAlt(Object obj, String str, String str2, String str3) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        hashMap.put("IsPPChat", str3);
        SpmTracker.expose(obj, "a138.b3227.c7352.d22413", "Channels", 3, hashMap);
    }

    public static void logAdNotInterested(Object obj, String str, boolean z, String str2, String str3) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("isFollow", String.valueOf(z));
        hashMap.put("PromotionType", str2);
        hashMap.put("PromotionId", str3);
        SpmTracker.click(obj, "a138.b1629.c2947_N.d17319", "Channels", 3, hashMap);
    }

    public static void reportNewBoxClickSeed(String str) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6128.d10507");
        behavor.addExtParam("IsNewBox", str);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportSeedClick2(String str) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6128.d10468");
        behavor.addExtParam("IsNewBox", str);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportSeedClick611() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6128.d11756");
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportNewBoxEventExposure(int i, String str, String str2) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c2947_" + i + ".d4177");
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("IsNewBox", str2);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public static void reportNewBoxClickSpm(int i, String str, String str2) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID(new StringBuilder("a138.b1629.c2947_").append(i).append(".d4177").toString());
        behavor.addExtParam("PublicId", str);
        behavor.addExtParam("IsNewBox", str2);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportSpmClickBeta(Object obj) {
        SpmTracker.click(obj, "a138.b5655.c12945.d23736", "Channels", 3, null);
    }

    public static void reportVipTipClick(Object obj, String str) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        SpmTracker.click(obj, "a138.b5655.c12407.d22715", "Channels", 2, hashMap);
    }

    public static void reportVipTipClickAlt(Object obj, String str) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        SpmTracker.click(obj, "a138.b5655.c12406.d22714", "Channels", 2, hashMap);
    }

    public static void reportSourceExposureCard(Object obj, String str, String str2) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        SpmTracker.expose(obj, "a138.b1454.c12273.d22415", "Channels", 3, hashMap);
    }

    public static void reportSourceClickAlt2(Object obj, String str, String str2) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        SpmTracker.click(obj, "a138.b1454.c12273.d22416", "Channels", 1, hashMap);
    }

    public static void reportIsPPChatExposureBeta(Object obj, String str, String str2, String str3) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        hashMap.put("IsPPChat", str3);
        SpmTracker.expose(obj, "a138.b3227.c7352.d22411", "Channels", 2, hashMap);
    }

    public static void reportPublicIdClickBeta(String str) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1692.c3259.d4678");
        behavor.addExtParam("PublicId", str);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportSeedExposure() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6959.d12046");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public static void reportSpmExposureAlt(Object obj) {
        SpmTracker.expose(obj, "a138.b1629.c14200", "Channels", 1, null);
    }

    public static void reportSourceIdExposure(Object obj, String str) {
        Map hashMap = new HashMap();
        hashMap.put("SourceId", str);
        SpmTracker.expose(obj, "a138.b1629.c14199", "Channels", 3, hashMap);
    }

    public static void reportSourceExposureBeta(Object obj, String str, String str2) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        SpmTracker.expose(obj, "a138.b1454.c12273.d22416", "Channels", 1, hashMap);
    }

    public static void reportIsPPChatClickBeta(Object obj, String str, String str2, String str3) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        hashMap.put("IsPPChat", str3);
        SpmTracker.click(obj, "a138.b3227.c7352.d22412", "Channels", 3, hashMap);
    }

    public static void reportVipTipsClickAlt2(Object obj, String str, String str2) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("VipTipsType", str2);
        SpmTracker.click(obj, "a138.b1454.c14201.d26290", "Channels", 1, hashMap);
    }

    public static void reportIsPPChatClickAlt(Object obj, String str, String str2, String str3) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("SourceId", str2);
        hashMap.put("IsPPChat", str3);
        SpmTracker.click(obj, "a138.b3227.c7352.d22411", "Channels", 3, hashMap);
    }

    public static void reportSeedClick610() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6128.d10610");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Works once per setting: it reports only when a caller has set pageExposePending, then clears
     * the flag, so repeated calls expose once.
     */
    public static void reportPendingPageExposure(Object obj) {
        if (pageExposePending) {
            SpmTracker.expose(obj, "a138.b5655.c12945.d23736", "Channels", 3, null);
            pageExposePending = false;
        }
    }

    public static void reportVipTipsExposure(Object obj, String str, String str2) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("VipTipsType", str2);
        SpmTracker.expose(obj, "a138.b1454.c14201", "Channels", 1, hashMap);
    }

    public static void reportPublicIdExposure(String str) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1692.c3258.d4675");
        behavor.addExtParam("PublicId", str);
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportSeedExposureAlt() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c6959.d12046");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportSpmExposureBeta(Object obj) {
        SpmTracker.expose(obj, "a138.b1692.c19199", "Channels", 2, null);
    }

    public static void reportPublicClickBeta(Object obj, String str) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        SpmTracker.click(obj, "a138.b1692.c19199.d34817", "Channels", 2, hashMap);
    }

    /** The topic types' block (the empty list's recommendations) shown, from the source str. */
    public static void reportTopicTypeExposure(Object obj, String str) {
        Map hashMap = new HashMap();
        hashMap.put("SourceId", str);
        SpmTracker.expose(obj, "a138.b1629.c14199", "Channels", 3, hashMap);
    }

    public static void reportTopicTypeClick(Object obj, String str, String str2) {
        Map hashMap = new HashMap();
        hashMap.put("SourceId", str);
        hashMap.put("TopicType", str2);
        SpmTracker.click(obj, "a138.b1629.c14199.d26286", "Channels", 3, hashMap);
    }

    public static void reportSolutionTypeClick(String str) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b5460.c11931.d21907");
        behavor.addExtParam("SolutionType", str);
        behavor.setLoggerLevel(1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Maps a MsgBizType code to the name used in logs. SINGLE_TEMPLE and RECOMMEND both map to
     * "template"; any other code gives an empty string.
     */
    public static String resolveBizTypeName(String str) {
        return StringUtils.equals(str, MsgBizType.CHAT.getCode()) ? "ppchat" : StringUtils.equals(str, MsgBizType.CC.getCode()) ? "comment" : StringUtils.equals(str, MsgBizType.FEEDS.getCode()) ? "feeds" : (StringUtils.equals(str, MsgBizType.SINGLE_TEMPLE.getCode()) || StringUtils.equals(str, MsgBizType.RECOMMEND.getCode())) ? "template" : "";
    }

    public static void reportLaunchClick() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1774.c3502.d5236");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportHomeExposureAlt(Object obj) {
        SpmTracker.expose(obj, "a138.b1629.c21739", "Channels", 2, new HashMap());
    }

    public static void reportTipsClick(Object obj, String str) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        SpmTracker.click(obj, "a138.b1692.c19198.d34816", "Channels", 2, hashMap);
    }

    /**
     * Adds each key of a bizLogMonitor JSON object to the builder. Does nothing when either input
     * is empty. JSON that does not parse is logged, and the builder is left unchanged. Values must
     * be strings: the first non-string value throws and is logged, the remaining keys are skipped,
     * and the keys already appended stay.
     */
    private static void appendBizJsonParams(String str, StringBuilder stringBuilder) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(stringBuilder)) {
            try {
                org.json.JSONObject jSONObject = new org.json.JSONObject(str);
                Iterator<String> keys = jSONObject.keys();
                while (keys != null && keys.hasNext()) {
                    String valueOf = String.valueOf(keys.next());
                    LoggingUtils.convertExtParams2StringBuilder(stringBuilder, valueOf, (String) jSONObject.get(valueOf), true);
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
            }
        }
    }

    /**
     * Returns the bizMonitor field of a JSON object string. For {"bizMonitor":"m1"} it returns
     * "m1". It returns an empty string when the input is empty, does not start with '{', fails to
     * parse or lacks the field.
     */
    private static String extractBizMonitor(String str) {
        String str2 = "";
        if (TextUtils.isEmpty(str) || !str.startsWith("{")) {
            return str2;
        }
        org.json.JSONObject jSONObject = null;
        try {
            jSONObject = new org.json.JSONObject(str);
        } catch (Exception e) {
            LogCatUtil.error("LifeLogUtil", e);
        }
        if (jSONObject != null) {
            str2 = jSONObject.optString("bizMonitor");
        }
        return str2;
    }

    public static void reportCounterClick2() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Channels");
        behavor.setSeedID("a138.b1629.c11615.d21342");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void reportVipTipsClickBeta(Object obj, String str, String str2) {
        Map hashMap = new HashMap();
        hashMap.put("PublicId", str);
        hashMap.put("VipTipsType", str2);
        SpmTracker.click(obj, "a138.b1454.c14201.d26289", "Channels", 1, hashMap);
    }

    public static void markChannelsExposePending() {
        channelsExposePending = true;
    }

    /**
     * Sends one exposure per buffered public id, then one channel-level exposure if
     * markChannelsExposePending was called since the last flush. Both are reset afterwards, so
     * each put or mark is reported once.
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
            pendingExposeCounts.clear();
        }
        if (channelsExposePending) {
            Behavor behavor2 = new Behavor();
            behavor2.setBehaviourPro("Channels");
            behavor2.setSeedID("a138.b1629.c11615.d21342");
            behavor2.setLoggerLevel(2);
            LoggerFactory.getBehavorLogger().event("exposure", behavor2);
            channelsExposePending = false;
        }
    }

    /**
     * One buffered exposure, held by cachePendingLog until flushPendingLogs.
     */
    public static final class PendingLog {
        // position part of the seed id
        public int sequence = 1;
        public String sourceId;
        public String publicId;
        public String isNewBox;

        /**
         * The argument order differs from the field order: sourceId comes first, then publicId,
         * then isNewBox.
         */
        public PendingLog(String sourceId, String publicId, String isNewBox) {
            this.sourceId = sourceId;
            this.publicId = publicId;
            this.isNewBox = isNewBox;
        }
    }
}
