/*
 * Turns a ChatMessage from the chat SDK into the PublicChatMessage that the public-service chat
 * view uses. toPPChatMessage parses the message's mData text as JSON and passes the parsed object,
 * the raw text and the message type to parseMsgEntry. It then copies the header fields across and
 * settles the final mType and read flags. parseMsgEntry switches on MessageType to build a typed
 * BaseMsgEntry, using private helpers for single images, name-value lists, image tables and
 * article lists. Afterwards it applies the showType and showParam fields that every JSON-backed
 * entry shares. The class holds no fields, so each call depends only on its arguments.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.MessageType;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.BehaviourLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ViewMode;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.pubsvc.app.util.AppImageEntry;
import com.alipay.mobile.pubsvc.app.util.AppMsgEntry;
import com.alipay.mobile.pubsvc.app.util.AppMsgItem;
import com.alipay.mobile.pubsvc.app.util.ChatTextPayload;
import com.alipay.publiccore.client.message.BaseMsgEntry;
import com.alipay.publiccore.client.message.ConsuBillMsgEntry;
import com.alipay.publiccore.client.message.ImageHTableMsgEntry;
import com.alipay.publiccore.client.message.ImageMsgEntry;
import com.alipay.publiccore.client.message.ImageMsgItem;
import com.alipay.publiccore.client.message.MsgNameValuePair;
import com.alipay.publiccore.client.message.NotifyMsgEntry;
import com.alipay.publiccore.client.message.RecallMsgEntry;
import com.alipay.publiccore.client.message.RowItem;
import com.alipay.publiccore.client.message.ShowParam;
import com.alipay.publiccore.client.message.TableRow;

import java.util.ArrayList;
import java.util.List;

public final class PPChatMsgUtils {
    /**
     * Returns null only for a null input; otherwise it always returns a new PublicChatMessage,
     * even when mData is not valid JSON. In that case targetId and extJson stay unset, and
     * msgEntry can only be built for ImageExt and ChatText, the two types parseMsgEntry fills from
     * the raw text.
     */
    public static PublicChatMessage toPPChatMessage(ChatMessage chatMessage) {
        JSONObject jSONObject = null;
        PublicChatMessage publicChatMessage = null;
        if (chatMessage != null) {
            LoggerFactory.getTraceLogger().info("pptrace", "type = " + chatMessage.mType + " data = " + chatMessage.mData);
            try {
                // A parse failure is logged and swallowed so that the header fields are still
                // copied and the raw text still reaches parseMsgEntry.
                jSONObject = JSONObject.parseObject(chatMessage.mData);
            } catch (Exception e) {
                LogCatLog.e("PPChatMsgUtils", new StringBuilder("common text!").append(e.getLocalizedMessage()).toString());
            }
            publicChatMessage = new PublicChatMessage();
            if (jSONObject != null) {
                // extJson keeps the whole parsed object so that fields not mapped onto the entry
                // stay reachable later.
                publicChatMessage.targetId = jSONObject.getString("clientTemplateId");
                publicChatMessage.extJson = jSONObject;
            }
            // Both the parsed object and the raw string are passed, because some types (ImageExt,
            // ChatText) are built from the raw text rather than the JSON.
            publicChatMessage.msgEntry = parseMsgEntry(jSONObject, chatMessage.mData, chatMessage.mType);
            publicChatMessage.mBox = chatMessage.mBox;
            publicChatMessage.appId = chatMessage.appId;
            publicChatMessage.bTime = chatMessage.bTime;
            publicChatMessage.isExt = chatMessage.isExt;
            publicChatMessage.isP = chatMessage.isP;
            publicChatMessage.isRead = chatMessage.isRead;
            publicChatMessage.localTime = chatMessage.localTime;
            publicChatMessage.mct = chatMessage.mct;
            publicChatMessage.mData = chatMessage.mData;
            publicChatMessage.mExt = chatMessage.mExt;
            publicChatMessage.mFrom = chatMessage.mFrom;
            publicChatMessage.mId = chatMessage.mId;
            publicChatMessage.mk = chatMessage.mk;
            publicChatMessage.msgDirection = chatMessage.msgDirection;
            publicChatMessage.msgStatus = chatMessage.msgStatus;
            publicChatMessage.mSum = chatMessage.mSum;
            // The payload's own msgType wins over the SDK type when it is non-empty. For example,
            // an ImageHTable payload whose table is not two by two gets the UnKnow type name
            // inside parseImageHTableEntry, so the whole message becomes unknown here.
            if (publicChatMessage.msgEntry == null || TextUtils.isEmpty(publicChatMessage.msgEntry.msgType)) {
                publicChatMessage.mType = chatMessage.mType;
            } else {
                publicChatMessage.mType = publicChatMessage.msgEntry.msgType;
            }
            publicChatMessage.st = chatMessage.st;
            publicChatMessage.toId = chatMessage.toId;
            publicChatMessage.userId = chatMessage.userId;
            publicChatMessage.bMsgId = chatMessage.bMsgId;
            publicChatMessage.isSc = chatMessage.isSc;
            publicChatMessage.ext = chatMessage.ext;
            // Unread messages are reported once and then marked as read
            if ("n".equalsIgnoreCase(chatMessage.isRead) || TextUtils.equals("n", chatMessage.reserv2)) {
                if (publicChatMessage.msgEntry != null) {
                    BehaviourLogger.logMarkMessage(chatMessage.toId, publicChatMessage.msgEntry.msgId);
                }
                publicChatMessage.isRead = "y";
                publicChatMessage.reserv2 = "y";
            }
            // This runs after the mType choice above and overrides it. An entry whose showType
            // maps to ViewMode.UPDATE is shown as unknown, unless the SDK type is Template.
            if (publicChatMessage.msgEntry != null && !TextUtils.isEmpty(publicChatMessage.msgEntry.showType) && !TextUtils.equals(MessageType.Template.typeName, chatMessage.mType) && ViewMode.fromValue(publicChatMessage.msgEntry.showType) == ViewMode.UPDATE) {
                publicChatMessage.mType = MessageType.UnKnow.typeName;
            }
        }
        return publicChatMessage;
    }

    /**
     * Reads src, w, h and localPath, with ext false marking a JSON-described image as opposed to
     * an ImageExt local file. Only a JSONException is caught; in that case the fields read before
     * the failure are kept and the partly filled entry is returned.
     */
    private static AppImageEntry parseImageEntry(JSONObject jSONObject) {
        AppImageEntry appImageEntry = new AppImageEntry();
        appImageEntry.ext = false;
        try {
            appImageEntry.src = jSONObject.getString("src");
            appImageEntry.width = Integer.parseInt(jSONObject.getString("w"));
            appImageEntry.height = Integer.parseInt(jSONObject.getString("h"));
            appImageEntry.localPath = jSONObject.getString("localPath");
        } catch (JSONException e) {
            LoggerFactory.getTraceLogger().error("LOGTAG", "getImageEntry:[ e:" + e + " ]");
        }
        return appImageEntry;
    }

    /**
     * Returns null for any type without a case, and for every JSON-dependent type when jSONObject
     * is null. Only ImageExt and ChatText are built without JSON, from the raw string str. Any
     * non-null entry built alongside a parsed object then gets showType and showParam below, even
     * an ImageExt or ChatText entry.
     */
    public static BaseMsgEntry parseMsgEntry(JSONObject jSONObject, String str, String str2) {
        BaseMsgEntry parseImageEntry;
        BaseMsgEntry resultEntry;
        BaseMsgEntry baseMsgEntry = null;
        switch (MessageType.fromName(str2)) {
            case Image:
                parseImageEntry = jSONObject == null ? baseMsgEntry : parseImageEntry(jSONObject);
                break;
            case ImageExt:
                // For ImageExt the whole raw data string is used as the local file path, and ext
                // true tells it apart from a JSON-described image.
                AppImageEntry appImageEntry = new AppImageEntry();
                appImageEntry.ext = true;
                appImageEntry.localPath = str;
                parseImageEntry = appImageEntry;
                break;
            case ChatText:
                // The raw data is kept verbatim as the text, so plain non-JSON text still yields
                // an entry.
                ChatTextPayload chatTextPayload = new ChatTextPayload();
                chatTextPayload.text = str;
                parseImageEntry = chatTextPayload;
                break;
            case ImageText:
            // ImageText and RichImageText share one entry shape.
            case RichImageText:
                ImageMsgEntry imageMsgEntry = new ImageMsgEntry();
                if (jSONObject != null) {
                    imageMsgEntry.publicId = jSONObject.getString("publicId");
                    imageMsgEntry.thirdAccountId = jSONObject.getString("thirdAccountId");
                    imageMsgEntry.agreementId = jSONObject.getString("agreementId");
                    imageMsgEntry.clieckedDelete = jSONObject.getBooleanValue("clieckedDelete");
                    imageMsgEntry.couldDelete = jSONObject.getBooleanValue("couldDelete");
                    imageMsgEntry.createTime = jSONObject.getString("createTime");
                    imageMsgEntry.msgId = jSONObject.getString("msgId");
                    imageMsgEntry.msgType = jSONObject.getString("msgType");
                    imageMsgEntry.readed = jSONObject.getBooleanValue("readed");
                    imageMsgEntry.showType = jSONObject.getString("showType");
                    imageMsgEntry.time = jSONObject.getString("time");
                    imageMsgEntry.toUserId = jSONObject.getString("toUserId");
                    imageMsgEntry.headLogo = jSONObject.getString("headLogo");
                    imageMsgEntry.headTitle = jSONObject.getString("headTitle");
                    // articles is null rather than an empty list when the array is missing or
                    // empty.
                    imageMsgEntry.articles = parseImageMsgItems(jSONObject.getJSONArray("articles"));
                    parseImageEntry = imageMsgEntry;
                } else {
                    parseImageEntry = baseMsgEntry;
                }
                break;
            case ImageHTable:
                parseImageEntry = jSONObject == null ? baseMsgEntry : parseImageHTableEntry(jSONObject);
                break;
            case ReCall:
                if (jSONObject == null) {
                    parseImageEntry = baseMsgEntry;
                    break;
                }
                // A recall entry carries recallMsgId, the message it withdraws, and recallText,
                // the text shown in its place.
                RecallMsgEntry recallMsgEntry = new RecallMsgEntry();
                recallMsgEntry.clieckedDelete = jSONObject.getBooleanValue("clieckedDelete");
                recallMsgEntry.couldDelete = jSONObject.getBooleanValue("couldDelete");
                recallMsgEntry.msgId = jSONObject.getString("msgId");
                recallMsgEntry.msgType = jSONObject.getString("msgType");
                recallMsgEntry.readed = jSONObject.getBooleanValue("readed");
                recallMsgEntry.time = jSONObject.getString("time");
                recallMsgEntry.recallText = jSONObject.getString("recallText");
                recallMsgEntry.recallMsgId = jSONObject.getString("recallMsgId");
                parseImageEntry = recallMsgEntry;
                break;
            case NotifyText:
                if (jSONObject == null) {
                    parseImageEntry = baseMsgEntry;
                    break;
                }
                // Every display and layout attribute of the notification is copied as a string, as
                // it arrives, with no parsing of sizes, colours or alignment.
                NotifyMsgEntry notifyMsgEntry = new NotifyMsgEntry();
                notifyMsgEntry.actionName = jSONObject.getString("actionName");
                notifyMsgEntry.actionParam = jSONObject.getString("actionParam");
                notifyMsgEntry.actionType = jSONObject.getString("actionType");
                notifyMsgEntry.amount = jSONObject.getString("amount");
                notifyMsgEntry.amountAlignType = jSONObject.getString("amountAlignType");
                notifyMsgEntry.amountFontSize = jSONObject.getString("amountFontSize");
                notifyMsgEntry.amountNum = jSONObject.getString("amountNum");
                notifyMsgEntry.amountNumAlignType = jSONObject.getString("amountNumAlignType");
                notifyMsgEntry.amountNumAutoSize = jSONObject.getString("amountNumAutoSize");
                notifyMsgEntry.amountNumFontColor = jSONObject.getString("amountNumFontColor");
                notifyMsgEntry.amountNumFontSize = jSONObject.getString("amountNumFontSize");
                notifyMsgEntry.amountText = jSONObject.getString("amountText");
                notifyMsgEntry.amountTextAlignType = jSONObject.getString("amountTextAlignType");
                notifyMsgEntry.amountTextFontSize = jSONObject.getString("amountTextFontSize");
                notifyMsgEntry.clieckedDelete = jSONObject.getBooleanValue("clieckedDelete");
                notifyMsgEntry.couldDelete = jSONObject.getBooleanValue("couldDelete");
                notifyMsgEntry.extraText = jSONObject.getString("extraText");
                notifyMsgEntry.extraTextAlignType = jSONObject.getString("extraTextAlignType");
                notifyMsgEntry.extraTextFontColor = jSONObject.getString("extraTextFontColor");
                notifyMsgEntry.extraTextFontSize = jSONObject.getString("extraTextFontSize");
                notifyMsgEntry.headBtn = jSONObject.getString("headBtn");
                notifyMsgEntry.headBtnActionType = jSONObject.getString("headBtnActionType");
                notifyMsgEntry.headBtnUrl = jSONObject.getString("headBtnUrl");
                notifyMsgEntry.headLogo = jSONObject.getString("headLogo");
                notifyMsgEntry.headTitle = jSONObject.getString("headTitle");
                notifyMsgEntry.isShowAmountDevider = jSONObject.getString("isShowAmountDevider");
                notifyMsgEntry.readed = jSONObject.getBooleanValue("readed");
                notifyMsgEntry.showType = jSONObject.getString("showType");
                notifyMsgEntry.text = jSONObject.getString("text");
                notifyMsgEntry.title = jSONObject.getString("title");
                notifyMsgEntry.createTime = jSONObject.getString("createTime");
                notifyMsgEntry.toUserId = jSONObject.getString("toUserId");
                notifyMsgEntry.appId = jSONObject.getString("appId");
                notifyMsgEntry.publicId = jSONObject.getString("publicId");
                notifyMsgEntry.msgId = jSONObject.getString("msgId");
                notifyMsgEntry.msgType = jSONObject.getString("msgType");
                parseImageEntry = notifyMsgEntry;
                break;
            case Bill:
                if (jSONObject == null) {
                    parseImageEntry = baseMsgEntry;
                    break;
                }
                // The bill's detail lines come from the data array as name-value pairs, in array
                // order, and data is null when the array is missing or empty.
                ConsuBillMsgEntry consuBillMsgEntry = new ConsuBillMsgEntry();
                consuBillMsgEntry.thirdAccountId = jSONObject.getString("thirdAccountId");
                consuBillMsgEntry.agreementId = jSONObject.getString("agreementId");
                consuBillMsgEntry.clieckedDelete = jSONObject.getBooleanValue("clieckedDelete");
                consuBillMsgEntry.couldDelete = jSONObject.getBooleanValue("couldDelete");
                consuBillMsgEntry.msgId = jSONObject.getString("msgId");
                consuBillMsgEntry.msgType = jSONObject.getString("msgType");
                consuBillMsgEntry.readed = jSONObject.getBooleanValue("readed");
                consuBillMsgEntry.time = jSONObject.getString("time");
                consuBillMsgEntry.actionParam = jSONObject.getString("actionParam");
                consuBillMsgEntry.actionType = jSONObject.getString("actionType");
                consuBillMsgEntry.title = jSONObject.getString("title");
                consuBillMsgEntry.data = parseNameValuePairs(jSONObject.getJSONArray("data"));
                parseImageEntry = consuBillMsgEntry;
                break;
            case Template:
                // With no JSON this case also yields null, like the other JSON-dependent types.
                AppMsgEntry appMsgEntry = new AppMsgEntry();
                if (jSONObject != null) {
                    appMsgEntry.publicId = jSONObject.getString("publicId");
                    appMsgEntry.clieckedDelete = jSONObject.getBooleanValue("clieckedDelete");
                    appMsgEntry.couldDelete = jSONObject.getBooleanValue("couldDelete");
                    appMsgEntry.createTime = jSONObject.getString("createTime");
                    appMsgEntry.msgId = jSONObject.getString("msgId");
                    appMsgEntry.msgType = jSONObject.getString("msgType");
                    appMsgEntry.readed = jSONObject.getBooleanValue("readed");
                    appMsgEntry.time = jSONObject.getString("time");
                    appMsgEntry.toUserId = jSONObject.getString("toUserId");
                    appMsgEntry.articles = parseArticles(jSONObject.getJSONArray("articles"));
                    parseImageEntry = appMsgEntry;
                } else {
                    parseImageEntry = baseMsgEntry;
                }
                break;
            default:
                parseImageEntry = baseMsgEntry;
                break;
        }
        // The shared fields are read only when both the parsed object and an entry exist. showType
        // is read again here, so it overrides any value a case set earlier. showParam is created
        // only when a showParam object is present; otherwise it keeps the entry's default.
        if (jSONObject == null || parseImageEntry == null) {
            resultEntry = parseImageEntry;
        } else {
            parseImageEntry.showType = jSONObject.getString("showType");
            JSONObject jSONObject2 = jSONObject.getJSONObject("showParam");
            if (jSONObject2 != null) {
                parseImageEntry.showParam = new ShowParam();
                parseImageEntry.showParam.headColor = jSONObject2.getString("headColor");
                parseImageEntry.showParam.waterMarkUrl = jSONObject2.getString("waterMarkUrl");
            }
            resultEntry = parseImageEntry;
        }
        return resultEntry;
    }

    /**
     * Returns null, not an empty list, for a missing or empty array. Otherwise it returns one pair
     * per element in array order, reading name and value from each element.
     */
    private static List<MsgNameValuePair> parseNameValuePairs(JSONArray jSONArray) {
        if (jSONArray == null || jSONArray.isEmpty()) {
            return null;
        }
        List<MsgNameValuePair> arrayList = new ArrayList();
        int size = jSONArray.size();
        for (int i = 0; i < size; i++) {
            MsgNameValuePair msgNameValuePair = new MsgNameValuePair();
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            msgNameValuePair.name = jSONObject.getString("name");
            msgNameValuePair.value = jSONObject.getString("value");
            arrayList.add(msgNameValuePair);
        }
        return arrayList;
    }

    /**
     * Builds every row and item it finds, even when the shape is wrong; a wrong shape only changes
     * msgType. For example, three rows of two items are all parsed, but msgType becomes the UnKnow
     * type name.
     */
    private static ImageHTableMsgEntry parseImageHTableEntry(JSONObject jSONObject) {
        ImageHTableMsgEntry imageHTableMsgEntry = new ImageHTableMsgEntry();
        imageHTableMsgEntry.clieckedDelete = jSONObject.getBooleanValue("clieckedDelete");
        imageHTableMsgEntry.couldDelete = jSONObject.getBooleanValue("couldDelete");
        imageHTableMsgEntry.msgId = jSONObject.getString("msgId");
        imageHTableMsgEntry.msgType = jSONObject.getString("msgType");
        imageHTableMsgEntry.readed = jSONObject.getBooleanValue("readed");
        imageHTableMsgEntry.time = jSONObject.getString("time");
        JSONArray jSONArray = jSONObject.getJSONArray("tableRows");
        // A missing tableRows is treated as empty. Its size 0 then fails the two-row check and the
        // loop does not run, so tableRows ends up as an empty list, not null.
        if (jSONArray == null) {
            jSONArray = new JSONArray();
        }
        // Only a table of two rows with two items each is supported; anything else shows as unknown
        if (jSONArray.size() != 2) {
            imageHTableMsgEntry.msgType = MessageType.UnKnow.typeName;
        }
        imageHTableMsgEntry.tableRows = new ArrayList();
        for (int i = 0; i < jSONArray.size(); i++) {
            TableRow tableRow = new TableRow();
            JSONArray jSONArray2 = jSONArray.getJSONObject(i).getJSONArray("rowItems");
            // A row without rowItems likewise counts as zero items, marking the entry unknown and
            // leaving that row's list empty.
            if (jSONArray2 == null) {
                jSONArray2 = new JSONArray();
            }
            if (jSONArray2.size() != 2) {
                imageHTableMsgEntry.msgType = MessageType.UnKnow.typeName;
            }
            tableRow.rowItems = new ArrayList();
            for (int i2 = 0; i2 < jSONArray2.size(); i2++) {
                JSONObject jSONObject2 = jSONArray2.getJSONObject(i2);
                RowItem rowItem = new RowItem();
                rowItem.title = jSONObject2.getString("title");
                rowItem.image = jSONObject2.getString("image");
                // Surrounding whitespace is trimmed from image and actionParam; the isEmpty guard
                // keeps trim from being called on a null value.
                if (!TextUtils.isEmpty(rowItem.image)) {
                    rowItem.image = rowItem.image.trim();
                }
                rowItem.actionType = jSONObject2.getString("actionType");
                rowItem.actionParam = jSONObject2.getString("actionParam");
                if (!TextUtils.isEmpty(rowItem.actionParam)) {
                    rowItem.actionParam = rowItem.actionParam.trim();
                }
                LoggerFactory.getTraceLogger().info("pptrace", "title = " + rowItem.title + ", image = " + rowItem.image + ", actionType = " + rowItem.actionType + ", actionParam = " + rowItem.actionParam);
                tableRow.rowItems.add(rowItem);
            }
            imageHTableMsgEntry.tableRows.add(tableRow);
        }
        return imageHTableMsgEntry;
    }

    /**
     * Returns null for a missing or empty array. Otherwise it returns one item per element in
     * order, with the action, schemaParam, authType, image, text and title fields copied as
     * strings.
     */
    private static List<ImageMsgItem> parseImageMsgItems(JSONArray jSONArray) {
        if (jSONArray == null || jSONArray.isEmpty()) {
            return null;
        }
        List<ImageMsgItem> arrayList = new ArrayList();
        int size = jSONArray.size();
        for (int i = 0; i < size; i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            ImageMsgItem imageMsgItem = new ImageMsgItem();
            imageMsgItem.actionName = jSONObject.getString("actionName");
            imageMsgItem.actionParam = jSONObject.getString("actionParam");
            imageMsgItem.schemaParam = jSONObject.getString("schemaParam");
            imageMsgItem.actionType = jSONObject.getString("actionType");
            imageMsgItem.authType = jSONObject.getString("authType");
            imageMsgItem.image = jSONObject.getString("image");
            imageMsgItem.text = jSONObject.getString("text");
            imageMsgItem.title = jSONObject.getString("title");
            arrayList.add(imageMsgItem);
        }
        return arrayList;
    }

    /**
     * Same shape and null rule as parseImageMsgItems, but it builds AppMsgItem objects for
     * Template messages and reads no schemaParam.
     */
    private static List<AppMsgItem> parseArticles(JSONArray jSONArray) {
        if (jSONArray == null || jSONArray.isEmpty()) {
            return null;
        }
        List<AppMsgItem> arrayList = new ArrayList();
        int size = jSONArray.size();
        for (int i = 0; i < size; i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            AppMsgItem appMsgItem = new AppMsgItem();
            appMsgItem.actionName = jSONObject.getString("actionName");
            appMsgItem.actionParam = jSONObject.getString("actionParam");
            appMsgItem.actionType = jSONObject.getString("actionType");
            appMsgItem.image = jSONObject.getString("image");
            appMsgItem.text = jSONObject.getString("text");
            appMsgItem.authType = jSONObject.getString("authType");
            appMsgItem.title = jSONObject.getString("title");
            arrayList.add(appMsgItem);
        }
        return arrayList;
    }
}
