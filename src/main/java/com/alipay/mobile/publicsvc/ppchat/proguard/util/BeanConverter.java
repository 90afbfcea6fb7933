/*
 * Converts chat messages, template messages and broadcast payloads into LifeBaseCard objects whose
 * templateData field holds template JSON, and parses stored LifeHome and LifeBroadcastMsg JSON
 * into the result beans these converters take. A message flagged as life data already carries
 * template JSON, so only its infoArea is overwritten. Other messages are rebuilt by type: org.json
 * reads link tags and showActionBar from the raw data, fastjson parses it into entry beans, and a
 * template bean is filled and serialized. That JSON is then re-parsed with org.json so
 * appendViewInfo can merge view info from the MessageAction whose contentId matches. buildActions
 * adds praise and comment actions from the entry's flags, and applyActionInfo later patches view
 * info and service visit counts into cards that already exist.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.life.model.bean.LifeBroadcastMsg;
import com.alipay.mobile.life.model.bean.LifeHome;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.MessageType;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ResourceUtils2;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.app.util.ChatTextPayload;
import com.alipay.mobile.pubsvc.life.model.bean.BizTypeSceneCodeEnum;
import com.alipay.mobile.pubsvc.life.model.bean.template.AbstractHomeTemplate;
import com.alipay.mobile.pubsvc.life.model.bean.template.AbstractHomeTemplate.ContentsBean;
import com.alipay.mobile.pubsvc.life.model.bean.template.Article;
import com.alipay.mobile.pubsvc.life.model.bean.template.BaseAction;
import com.alipay.mobile.pubsvc.life.model.bean.template.CommentAction;
import com.alipay.mobile.pubsvc.life.model.bean.template.DetailAction;
import com.alipay.mobile.pubsvc.life.model.bean.template.InfoArea;
import com.alipay.mobile.pubsvc.life.model.bean.template.LifeBaseCard;
import com.alipay.mobile.pubsvc.life.model.bean.template.LifeMultiImageTextTemplate;
import com.alipay.mobile.pubsvc.life.model.bean.template.LifeSingleImageTextTemplate;
import com.alipay.mobile.pubsvc.life.model.bean.template.LifeSingleTemplate;
import com.alipay.mobile.pubsvc.life.model.bean.template.LifeTextTemplate;
import com.alipay.mobile.pubsvc.life.model.bean.template.LinkTag;
import com.alipay.mobile.pubsvc.life.model.bean.template.PraiseAction;
import com.alipay.mobile.pubsvc.life.model.bean.template.TopBar;
import com.alipay.publiccore.client.message.BaseMsgEntry;
import com.alipay.publiccore.client.message.ImageMsgEntry;
import com.alipay.publiccore.client.message.ImageMsgItem;
import com.alipay.publiccore.client.pb.LifeHomeResult;
import com.alipay.publiccore.client.pb.MessageAction;
import com.alipay.publiccore.client.pb.MessagePayload;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no state besides the constant log tag, so no call depends on an earlier one.
 */
public final class BeanConverter {

    /**
     * Log tag passed to every LogCatUtil and LogCatLog call in this class.
     */
    private static final String TAG = "PP_BeanConverter";

    /**
     * Construct a LifeBaseCard from a ChatMessage.
     */
    public static LifeBaseCard convertChatMessage(ChatMessage message, LifeHomeResult homeResult) {
        // Returns null when there is no message, no data string or no home result. The home result
        // is required because it supplies the logo, name, publicId and message actions used below.
        if (message == null || StringUtils.isEmpty(message.mData) || homeResult == null) return null;

        // The fields set next are copied from the message for both branches; cardId and
        // clientCardId both start as bMsgId, and cardId may later fall back to the entry's msgId.
        LifeBaseCard lifeBaseCard = new LifeBaseCard();
        lifeBaseCard.createTime = message.bTime;
        lifeBaseCard.templateId = message.lifeTemplateId;
        lifeBaseCard.mSum = message.mSum;
        lifeBaseCard.mDataType = message.mDataType;
        lifeBaseCard.contentId = message.contentId;
        lifeBaseCard.msgGroup = "sync";
        lifeBaseCard.msgObject = message;
        // bizType is lower-cased so the monitor key built from it has a single form, whatever the
        // case of publicBizType.
        lifeBaseCard.bizType = StringUtils.lowerCase(message.publicBizType);
        lifeBaseCard.sceneCode = BizTypeSceneCodeEnum.HOME_PUBLIC.sceneCode;
        lifeBaseCard.cardId = message.bMsgId;
        lifeBaseCard.bizNo = message.contentId;
        lifeBaseCard.clientCardId = message.bMsgId;

        // Life data is template JSON that only needs patching; any other message is rebuilt from
        // its type and raw payload in the else branch.
        if(message.isLifeData){
            JSONObject jsonObject=null;
            try {
                // Throws if mData is not a JSON object, leaving jsonObject null so that the raw
                // mData is stored at the end of this branch.
                jsonObject = new JSONObject(message.mData);
                // 1.update infoArea
                JSONObject infoAreaJson = jsonObject.getJSONObject("infoArea");
                // Logo and name come from the home result's public life info, replacing whatever
                // the message carried; type is fixed to "other".
                infoAreaJson.put("logo", homeResult.publicLifeInfo.logoUrl);
                infoAreaJson.put("name", homeResult.publicLifeInfo.publicName);
                infoAreaJson.put("type", "other");
                jsonObject.put("infoArea", infoAreaJson);

            } catch (Throwable e) {
                // If only the infoArea lookup fails, jsonObject stays non-null and is still
                // stored, just without the new infoArea values.
                LogCatUtil.error(TAG,"parse json fail "+e);
            }

            // When jsonObject is null, appendViewInfo only logs and changes nothing.
            appendViewInfo(message.lifeTemplateId, homeResult, jsonObject,message.contentId);
            // Parsed JSON is preferred so that the infoArea and view info edits made above are
            // kept.
            lifeBaseCard.templateData = jsonObject != null ? jsonObject.toString() : message.mData;
            lifeBaseCard.getTemplateDataJsonObj(); // lifeBaseCard.templateDataJsonObj parse
        }else {

            // The message type decides which template path the switch below takes.
            MessageType entryType = MessageType.fromName(message.mType);


            MessageAction action = null;
            // No break, so if several actions share the message's contentId the last match is
            // used; action stays null when none match.
            for (MessageAction messageAction : homeResult.messageActionList
                    ) {
                if (TextUtils.equals(messageAction.contentId, message.contentId)) {
                    action = messageAction;
                }

            }

            // linkMap holds one list of link tags per article index for multi-image messages;
            // linksList holds the single list read from msgNewSummary for all other templates.
            SparseArray<List<LinkTag>> linkMap = new SparseArray<>(4);
            List<LinkTag> linksList = new ArrayList<>(3);
            JSONObject root = null;
            try {
                // root is kept after this block so showActionBar can be copied from it later; it
                // stays null if mData cannot be parsed.
                root = new JSONObject(message.mData);
                //提供多图文的links
                if (TextUtils.equals(message.lifeTemplateId, "lifeMultiImageText")) {
                    JSONArray articles = root.optJSONArray("articles");


                    if (null != articles) {
                        for (int i = 0; i < articles.length(); i++) {
                            // Each article's linkTags array is read by its index, so entry i in
                            // linkMap lines up with article i parsed by fastjson later.
                            JSONArray linkTags = articles.optJSONObject(i).optJSONArray("linkTags");
                            List<LinkTag> linksListT = new ArrayList<>(3);
                            // The null check means an article with no linkTags still gets an empty
                            // list in linkMap.
                            for (int j = 0; linkTags != null && j < linkTags.length(); j++) {
                                LinkTag linkTag = new LinkTag();

                                linkTag.serviceIcon = linkTags.optJSONObject(j).
                                        optString("serviceIcon");
                                linkTag.serviceTitle = linkTags.optJSONObject(j).
                                        optString("serviceTitle");
                                linkTag.serviceType = linkTags.optJSONObject(j).
                                        optString("serviceType");
                                linkTag.serviceUrl = linkTags.optJSONObject(j).
                                        optString("serviceUrl");
                                linksListT.add(linkTag);

                            }
                            // The key is the article index, not a content id;
                            // buildMultiImageTemplate looks lists up by the same index.
                            linkMap.put(i, linksListT);//缓存每篇文章的linktag

                        }

                    }

                } else {
                    JSONObject msgNewSummary = root.optJSONObject("msgNewSummary");

                    if (null != msgNewSummary) {
                        // Only the link tags under msgNewSummary are read for single-article
                        // templates; tags anywhere else in the payload are ignored.
                        JSONArray linkTags = msgNewSummary.optJSONArray("linkTags");
                        for (int i = 0; i < linkTags.length(); i++) {
                            LinkTag linkTag = new LinkTag();

                            linkTag.serviceIcon = linkTags.optJSONObject(i).
                                    optString("serviceIcon");
                            linkTag.serviceTitle = linkTags.optJSONObject(i).
                                    optString("serviceTitle");
                            linkTag.serviceType = linkTags.optJSONObject(i).
                                    optString("serviceType");
                            linkTag.serviceUrl = linkTags.optJSONObject(i).
                                    optString("serviceUrl");
                            linksList.add(linkTag);

                        }

                    }

                }
            } catch (Exception e) {
                // A failure here is only logged: the link collections keep whatever was added
                // before the error and the conversion continues.
                LogCatUtil.error(TAG,"convert2HomeMultiImgTemplate error",e);
            }
             LogCatUtil.debug(TAG,"entryType="+entryType);
            // ImageText and RichImageText share one path; ChatText has its own; every other type
            // drops the message by returning null.
            switch (entryType) {

                case ImageText:
                case RichImageText:


                    // The template id, not the message type, picks the card layout among
                    // lifeMultiImageText, lifeSingle, lifeDetailSingle and lifeSingleImageText.
                    String contentTemplateId=message.lifeTemplateId;

                    ImageMsgEntry entry = null;
                    try {
                        // The same mData is parsed a second time, now by fastjson into
                        // ImageMsgEntry, which supplies the articles and the like and comment
                        // flags.
                        entry = JSON.parseObject(message.mData, ImageMsgEntry.class);
                    } catch (Throwable e) {
                        LogCatLog.e(TAG, "convertChatMessage2LifeBaseCard ImageText parseObject error:msgId=" + message.bMsgId + ";" + message.mData, e);
                        return null;
                    }
                    if (entry == null) {
                        LogCatLog.e(TAG, "convertChatMessage2LifeBaseCard: parseObject error:msgId=" + message.bMsgId + ";" + message.mData);
                        return null;
                    }

                    // This fallback must run before any bizLogMonitor is generated, because the
                    // monitor value is built from cardId.
                    if (TextUtils.isEmpty(lifeBaseCard.cardId)) {
                        lifeBaseCard.cardId = entry.msgId;
                    }

                    if (StringUtils.equals(contentTemplateId, "lifeMultiImageText")) {
                        //多图
                        LifeMultiImageTextTemplate tenplateObj = buildMultiImageTemplate(entry, linkMap,action);
                        tenplateObj.contentId = message.contentId;
                        tenplateObj.contentType= "article";
                        tenplateObj.contentSource = message.publicBizType;
                        //埋点
                        tenplateObj.bizLogMonitor = AbstractHomeTemplate.generateBizLogMonitor(lifeBaseCard.templateId, lifeBaseCard.sceneCode, lifeBaseCard.bizType, lifeBaseCard.cardId);
                        //生成 contents
                        tenplateObj.contents = new ArrayList<ContentsBean>();
                        List<ImageMsgItem> articles = entry.articles;
                        if (articles != null && !articles.isEmpty()) {
                            for (ImageMsgItem imageMsgItem : articles) {
                                tenplateObj.contents.add(new ContentsBean(imageMsgItem.contentId, tenplateObj.contentSource, tenplateObj.contentType));
                            }
                        }

                        //生成actionbar
                        tenplateObj.actions = buildActions(entry, homeResult.publicId, message.contentId, message.publicBizType, null);

                        tenplateObj.infoArea = new InfoArea(null, homeResult.publicLifeInfo.logoUrl, homeResult.publicLifeInfo.publicName, "other");
                        // The card's top bar date comes from bTime, taken as milliseconds by the
                        // Date constructor.
                        tenplateObj.topBar = new TopBar(new Date(message.bTime));
                        // This path serializes the bean directly, without appendViewInfo or
                        // showActionBar; view info reaches only the first article through
                        // buildMultiImageTemplate.
                        lifeBaseCard.templateData = JSON.toJSONString(tenplateObj); //构建

                    } else if (StringUtils.equals(contentTemplateId, "lifeSingle") || StringUtils.equals(contentTemplateId, "lifeDetailSingle")) {
                        LifeSingleTemplate tenplateObj = new LifeSingleTemplate();

                        tenplateObj.contentId = message.contentId;
                        tenplateObj.contentType = "article";
                        tenplateObj.contentSource = message.publicBizType;
                        tenplateObj.bizLogMonitor = AbstractHomeTemplate.generateBizLogMonitor(lifeBaseCard.templateId, lifeBaseCard.sceneCode, lifeBaseCard.bizType, lifeBaseCard.cardId);
                        //赋相应的数据;
                        List<ImageMsgItem> articles = entry.articles;

                        tenplateObj.infoArea = new InfoArea(null, homeResult.publicLifeInfo.logoUrl, homeResult.publicLifeInfo.publicName, "other");
                        tenplateObj.topBar = new TopBar(new Date(message.bTime));

                        // Single-article cards use the list read from msgNewSummary, not linkMap.
                        tenplateObj.linkTags = linksList;

                        // actions stays null when there are no articles, and the card then carries
                        // no action list.
                        List<BaseAction> actions = null;
                        if (articles != null && !articles.isEmpty()) {
                            // Only the first article is shown; any further articles are ignored
                            // for this layout.
                            ImageMsgItem imageMsgItem = articles.get(0);
                            tenplateObj.content = imageMsgItem.text;
                            tenplateObj.tinyImage = imageMsgItem.tinyImage;
                            tenplateObj.img = imageMsgItem.image;
                            tenplateObj.title = imageMsgItem.title;
                            tenplateObj.schemaParam = imageMsgItem.schemaParam;
                            // A title-only article is shown as body text. For example an item with
                            // blank image, blank text and title "Sale" gets content "Sale" and
                            // title null; with text "x" the title "Sale" is kept.
                            if((StringUtils.isBlank(imageMsgItem.image) && StringUtils.isBlank(imageMsgItem.text))
                                    && StringUtils.isNotBlank(imageMsgItem.title)){
                                tenplateObj.content = imageMsgItem.title;
                                tenplateObj.title = null;
                            }

                            tenplateObj.action = articles.get(0).actionParam;
                            // The article's actionParam is passed so the comment link reuses the
                            // detail link, with jumpComment added by buildActions when there is a
                            // contentId.
                            actions = buildActions(entry, homeResult.publicId, message.contentId, message.publicBizType, tenplateObj.action);
                            // A DetailAction is added only for lifeDetailSingle with a non-empty
                            // action; actions cannot be null here because buildActions always
                            // returns a list.
                            if (StringUtils.equals(contentTemplateId, "lifeDetailSingle") && StringUtils.isNotEmpty(tenplateObj.action)) {
                                DetailAction action2 = new DetailAction();
                                String detailActionName = articles.get(0).actionName;
                                if (StringUtils.isNotBlank(detailActionName)) {
                                    action2.name = detailActionName;
                                } else {
                                    // Without an actionName from the article, the button label
                                    // falls back to a plugin string resource.
                                    action2.name = ResourceUtils2.getPluginString(ResourceIds.StringRes2.life_view_immediately);
                                }
                                action2.action = tenplateObj.action;
                                actions.add(action2);

                            }
                        }
                        tenplateObj.actions = actions;

                        // Single-article cards list exactly one content entry, built from the
                        // card's own contentId.
                        tenplateObj.contents = new ArrayList<ContentsBean>();
                        tenplateObj.contents.add(new ContentsBean(tenplateObj.contentId, tenplateObj.contentSource, tenplateObj.contentType));


                        JSONObject jsonObject=null;
                        try {
                            // Serializing with fastjson and re-parsing with org.json gives a
                            // mutable JSON object that appendViewInfo and the showActionBar copy
                            // can edit.
                            String jsonStr = JSON.toJSONString(tenplateObj); //构建
                            jsonObject = new JSONObject(jsonStr);
                            appendViewInfo(contentTemplateId, homeResult, jsonObject,message.contentId);
                            //从原始消息带上showActionBar
                            if(root!=null){
                                // optBoolean gives false when the key is absent or not boolean, so
                                // the card always gets an explicit true or false.
                                boolean showActionbar = root.optBoolean("showActionBar");
                                jsonObject.put("showActionBar",showActionbar);
                                LogCatUtil.debug(TAG,"ConvertLifeMultiImageText showActionBar="+showActionbar);
                            }

                        }catch (Throwable e){
                            LogCatUtil.error(TAG,"ConvertLifeMultiImageText error",e);
                        }


                        // If the re-parse or the edits fail, the bean is serialized again, losing
                        // view info and showActionBar but still giving a card.
                        lifeBaseCard.templateData = jsonObject != null?jsonObject.toString():JSON.toJSONString(tenplateObj); //构建


                    } else if(StringUtils.equals(contentTemplateId, "lifeSingleImageText")){
                        LifeSingleImageTextTemplate tenplateObj = new LifeSingleImageTextTemplate();

                        tenplateObj.contentId = message.contentId;
                        tenplateObj.contentType = "article";
                        tenplateObj.contentSource = message.publicBizType;
                        tenplateObj.bizLogMonitor = AbstractHomeTemplate.generateBizLogMonitor(lifeBaseCard.templateId, lifeBaseCard.sceneCode, lifeBaseCard.bizType, lifeBaseCard.cardId);
                        //赋相应的数据;
                        List<ImageMsgItem> articles = entry.articles;
                        // Without articles, title, desc, image and action stay unset, and the
                        // actions get the default comment link.
                        if(articles!=null && !articles.isEmpty()){
                            //取一条
                            ImageMsgItem imageMsgItem = articles.get(0);
                            tenplateObj.title = imageMsgItem.title;
                            tenplateObj.desc = imageMsgItem.text;
                            tenplateObj.img = imageMsgItem.image;
                            tenplateObj.schemaParam = imageMsgItem.schemaParam;
                            tenplateObj.action = articles.get(0).actionParam;
                        }

                        tenplateObj.infoArea = new InfoArea(null, homeResult.publicLifeInfo.logoUrl, homeResult.publicLifeInfo.publicName, "other");
                        tenplateObj.topBar = new TopBar(new Date(message.bTime));

                        //生成actionbar
                        tenplateObj.actions = buildActions(entry, homeResult.publicId, message.contentId, message.publicBizType, tenplateObj.action);


                        tenplateObj.contents = new ArrayList<ContentsBean>();
                        tenplateObj.contents.add(new ContentsBean(tenplateObj.contentId, tenplateObj.contentSource, tenplateObj.contentType));
                        // Unlike lifeSingle, showActionBar is not copied from the raw message for
                        // this layout.
                        tenplateObj.linkTags = linksList;


                        JSONObject jsonObject=null;

                        try {
                            String jsonStr = JSON.toJSONString(tenplateObj); //构建
                            jsonObject = new JSONObject(jsonStr);
                            // For lifeSingleImageText the template root has no article or articles
                            // array, so appendViewInfo writes newViewInfo on the root and removes
                            // viewInfo there.
                            appendViewInfo(contentTemplateId, homeResult, jsonObject,message.contentId);

                        }catch (Throwable e){
                            LogCatUtil.error(TAG,"ConvertLifeMultiImageText error",e);
                        }


                        lifeBaseCard.templateData = jsonObject != null?jsonObject.toString():JSON.toJSONString(tenplateObj); //构建

                    }

                    // An ImageText message with any other template id leaves templateData
                    // unassigned in this switch.
                    break;
                case ChatText:
                    LifeTextTemplate textTenplate = new LifeTextTemplate();

                    textTenplate.contentId = message.contentId;
                    textTenplate.contentType = "article";
                    textTenplate.contentSource = message.publicBizType;

                    ChatTextPayload chatTextPayload = null;
                    try {
                        // ChatText payloads are parsed by fastjson into ChatTextPayload, which
                        // buildActions also accepts as its entry type.
                        chatTextPayload = JSON.parseObject(message.mData, ChatTextPayload.class);
                    } catch (Throwable e) {
                        LogCatLog.e(TAG, "convertChatMessage2LifeBaseCard ChatText parseObject error:msgId=" + message.bMsgId + ";" + message.mData, e);
                        return null;
                    }

                    if (TextUtils.isEmpty(lifeBaseCard.cardId)) {
                        lifeBaseCard.cardId = chatTextPayload.msgId;
                    }
                    // Generated only after the msgId fallback so the monitor sees the final
                    // cardId.
                    textTenplate.bizLogMonitor = AbstractHomeTemplate.generateBizLogMonitor(lifeBaseCard.templateId, lifeBaseCard.sceneCode, lifeBaseCard.bizType, lifeBaseCard.cardId);

                    textTenplate.infoArea = new InfoArea(null, homeResult.publicLifeInfo.logoUrl, homeResult.publicLifeInfo.publicName, "other");
                    textTenplate.topBar = new TopBar(new Date(message.bTime));
                    // MessageFormat fills {0} with publicId and {1} with contentId. The url
                    // parameter is percent-encoded, so the extra fields below are added as %26 and
                    // %3D to stay inside it.
                    textTenplate.action = MessageFormat.format("alipays://platformapi/startapp?appId=20000909&url=%2Fwww%2Fmsg.html%3FpublicId%3D{0}%26msgId%3D{1}%26sourceId%3Dpublicplatform", homeResult.publicId, message.contentId);
                    if(StringUtils.isNotBlank(message.contentId)){
                        // Example: publicId "p1", contentId "c1" and bizType "life" end the link
                        // with
                        // publicId%3Dp1%26msgId%3Dc1%26sourceId%3Dpublicplatform%26contentId%3Dc1%26contentType%3Darticle%26contentSource%3Dlife.
                        textTenplate.action += "%26contentId%3D"+message.contentId+"%26contentType%3Darticle%26contentSource%3D"+message.publicBizType;
                    }
                    // Text cards show the payload's text as their content, with no title or image.
                    textTenplate.content = chatTextPayload.text;
                    //生成actionbar
                    textTenplate.actions = buildActions(chatTextPayload, homeResult.publicId, message.contentId, message.publicBizType, textTenplate.action);
                    textTenplate.contents = new ArrayList<ContentsBean>();
                    textTenplate.contents.add(new ContentsBean(textTenplate.contentId, textTenplate.contentSource, textTenplate.contentType));

                    JSONObject jsonObject = null;
                    try {
                        String jsonStr = JSON.toJSONString(textTenplate); //构建
                        jsonObject = new JSONObject(jsonStr);

                        // Uses the message's template id, so a text card gets view info on its
                        // root unless that id is lifeSingleImageText.
                        appendViewInfo(message.lifeTemplateId,homeResult,jsonObject,message.contentId);

                    }catch (Throwable e){
                        LogCatUtil.error(TAG,"ConvertLifeMultiImageText error",e);
                    }


                    // Same fallback as the image paths: direct serialization if the JSON round
                    // trip fails.
                    lifeBaseCard.templateData = jsonObject != null?jsonObject.toString():JSON.toJSONString(textTenplate); //构建

                    break;

                default:
                    // Any type outside the handled cases yields no card at all, not a partial one.
                    LogCatUtil.error(TAG,"ConvertLifeMultiImageText error, msg.mType="+message.mType);
                    return null;

            }

            //对TemplateData解析
            lifeBaseCard.getTemplateDataJsonObj();
        }

        // A card from the ImageText path can come back with templateData never set when its
        // template id matched none of the handled layouts.
        return lifeBaseCard;
    }

    /**
     * Construct a LifeBaseCard from a template ChatMessage.
     */
    public static LifeBaseCard convertTemplateMsg(ChatMessage message, String publicId, String logoUrl, String publicName) {
        // Unlike convertChatMessage there is no home result, so logo, name and publicId are passed
        // in directly and no view info is merged.
        if (message == null || StringUtils.isEmpty(message.mData)) return null;

        LifeBaseCard lifeBaseCard = new LifeBaseCard();
        lifeBaseCard.createTime = message.bTime;
        // The card fields mirror convertChatMessage, so cards from either converter carry the same
        // sync group and monitor inputs.
        lifeBaseCard.templateId = message.lifeTemplateId;
        lifeBaseCard.mSum = message.mSum;
        lifeBaseCard.mDataType = message.mDataType;
        lifeBaseCard.contentId = message.contentId;
        lifeBaseCard.msgGroup = "sync";
        lifeBaseCard.msgObject = message;
        lifeBaseCard.bizType = StringUtils.lowerCase(message.publicBizType);
        lifeBaseCard.sceneCode = BizTypeSceneCodeEnum.HOME_PUBLIC.sceneCode;
        lifeBaseCard.cardId = message.bMsgId;
        lifeBaseCard.bizNo = message.contentId;
        lifeBaseCard.clientCardId = message.bMsgId;

        // Life data only gets its infoArea replaced with the given logo and name; no view info is
        // appended here.
        if(message.isLifeData){
            JSONObject jsonObject=null;
            try {
                jsonObject = new JSONObject(message.mData);
                // 1.update infoArea
                JSONObject infoAreaJson = jsonObject.getJSONObject("infoArea");
                infoAreaJson.put("logo", logoUrl);
                infoAreaJson.put("name", publicName);
                infoAreaJson.put("type", "other");
                jsonObject.put("infoArea", infoAreaJson);

            } catch (Throwable e) {
                LogCatUtil.error(TAG,"parse json fail "+e);
            }

            // The raw mData is kept when parsing failed before jsonObject was assigned.
            lifeBaseCard.templateData = jsonObject != null ? jsonObject.toString() : message.mData;
            lifeBaseCard.getTemplateDataJsonObj(); // lifeBaseCard.templateDataJsonObj parse

        }else {
            MessageType entryType = MessageType.fromName(message.mType);

            // Link tags are collected as in convertChatMessage, but only the single-article list
            // is used below, since this method builds no multi-image card.
            SparseArray<List<LinkTag>> linkMap = new SparseArray<>(4);
            List<LinkTag> linksList = new ArrayList<>(3);
            JSONObject root = null;
            try {
                root = new JSONObject(message.mData);
                //提供多图文的links
                if (TextUtils.equals(message.lifeTemplateId, "lifeMultiImageText")) {
                    JSONArray articles = root.optJSONArray("articles");


                    if (null != articles) {
                        for (int i = 0; i < articles.length(); i++) {
                            JSONArray linkTags = articles.optJSONObject(i).optJSONArray("linkTags");
                            List<LinkTag> linksListT = new ArrayList<>(3);
                            // This inner loop reads linkTags with no null check, unlike the
                            // matching loop in convertChatMessage.
                            for (int j = 0; j < linkTags.length(); j++) {
                                LinkTag linkTag = new LinkTag();

                                linkTag.serviceIcon = linkTags.optJSONObject(j).
                                        optString("serviceIcon");
                                linkTag.serviceTitle = linkTags.optJSONObject(j).
                                        optString("serviceTitle");
                                linkTag.serviceType = linkTags.optJSONObject(j).
                                        optString("serviceType");
                                linkTag.serviceUrl = linkTags.optJSONObject(j).
                                        optString("serviceUrl");
                                linksListT.add(linkTag);

                            }
                            linkMap.put(i, linksListT);//缓存每篇文章的linktag

                        }

                    }

                } else {
                    JSONObject msgNewSummary = root.optJSONObject("msgNewSummary");

                    if (null != msgNewSummary) {
                        JSONArray linkTags = msgNewSummary.optJSONArray("linkTags");
                        for (int i = 0; i < linkTags.length(); i++) {
                            LinkTag linkTag = new LinkTag();

                            linkTag.serviceIcon = linkTags.optJSONObject(i).
                                    optString("serviceIcon");
                            linkTag.serviceTitle = linkTags.optJSONObject(i).
                                    optString("serviceTitle");
                            linkTag.serviceType = linkTags.optJSONObject(i).
                                    optString("serviceType");
                            linkTag.serviceUrl = linkTags.optJSONObject(i).
                                    optString("serviceUrl");
                            linksList.add(linkTag);

                        }

                    }

                }
            }  catch (Exception e) {
                // Errors while reading link tags are logged and leave root and the lists as far as
                // they got.
                LogCatUtil.error(TAG,"convertTemplateMsg2LifeBaseCard error", e);
            }
            LogCatUtil.debug(TAG,"convertTemplateMsg2LifeBaseCard entryType="+entryType);
            // Only ImageText and RichImageText are handled; ChatText and all other types fall to
            // default and return null.
            switch (entryType) {

                case ImageText:
                case RichImageText:
                    String contentTemplateId=message.lifeTemplateId;

                    ImageMsgEntry entry = null;
                    try {
                        // Parse failure or a null result both end the conversion with null, so
                        // callers never get a card without an entry.
                        entry = JSON.parseObject(message.mData, ImageMsgEntry.class);
                    } catch (Throwable e) {
                        LogCatLog.e(TAG, "convertTemplateMsg2LifeBaseCard ImageText parseObject error:msgId=" + message.bMsgId + ";" + message.mData, e);
                        return null;
                    }
                    if (entry == null) {
                        LogCatLog.e(TAG, "convertTemplateMsg2LifeBaseCard: parseObject error:msgId=" + message.bMsgId + ";" + message.mData);
                        return null;
                    }

                    if (TextUtils.isEmpty(lifeBaseCard.cardId)) {
                        lifeBaseCard.cardId = entry.msgId;
                    }

                    // Only lifeSingle and lifeDetailSingle are built here; any other template id
                    // leaves templateData unassigned.
                    if (StringUtils.equals(contentTemplateId, "lifeSingle") || StringUtils.equals(contentTemplateId, "lifeDetailSingle")) {
                        LifeSingleTemplate tenplateObj = new LifeSingleTemplate();
                        tenplateObj.contentId = message.contentId;
                        tenplateObj.contentType = "article";
                        tenplateObj.contentSource = message.publicBizType;
                        tenplateObj.bizLogMonitor = AbstractHomeTemplate.generateBizLogMonitor(lifeBaseCard.templateId, lifeBaseCard.sceneCode, lifeBaseCard.bizType, lifeBaseCard.cardId);
                        //赋相应的数据;
                        List<ImageMsgItem> articles = entry.articles;
                        // The infoArea uses the logo and name passed by the caller.
                        tenplateObj.infoArea = new InfoArea(null, logoUrl, publicName, "other");
                        tenplateObj.topBar = new TopBar(new Date(message.bTime));

                        tenplateObj.linkTags = linksList;

                        List<BaseAction> actions = null;
                        if (articles != null && !articles.isEmpty()) {
                            ImageMsgItem imageMsgItem = articles.get(0);
                            tenplateObj.content = imageMsgItem.text;

                            tenplateObj.tinyImage = imageMsgItem.tinyImage;
                            tenplateObj.img = imageMsgItem.image;
                            tenplateObj.title = imageMsgItem.title;
                            tenplateObj.schemaParam = imageMsgItem.schemaParam;
                            // Same title-only rule as convertChatMessage: with blank image and
                            // text, the title becomes the content and the title field is cleared.
                            if((StringUtils.isBlank(imageMsgItem.image) && StringUtils.isBlank(imageMsgItem.text))
                                    && StringUtils.isNotBlank(imageMsgItem.title)){
                                tenplateObj.content = imageMsgItem.title;
                                tenplateObj.title = null;
                            }
                            tenplateObj.action = articles.get(0).actionParam;
                            // The article action becomes the base for the comment link inside
                            // buildActions.
                            actions = buildActions(entry, publicId, message.contentId, message.publicBizType, tenplateObj.action);
                            // A DetailAction is added only for lifeDetailSingle when the first
                            // article has an action; its label falls back to the plugin string
                            // when actionName is blank.
                            if (StringUtils.equals(contentTemplateId, "lifeDetailSingle") && StringUtils.isNotEmpty(tenplateObj.action)) {
                                DetailAction action = new DetailAction();
                                String detailActionName = articles.get(0).actionName;

                                if (StringUtils.isNotBlank(detailActionName)) {
                                    action.name = detailActionName;
                                } else {
                                    action.name = ResourceUtils2.getPluginString(ResourceIds.StringRes2.life_view_immediately);
                                }

                                action.action = tenplateObj.action;
                                actions.add(action);

                            }


                        }
                        // Null when there are no articles, as in convertChatMessage.
                        tenplateObj.actions = actions;


                        tenplateObj.contents = new ArrayList<ContentsBean>();
                        tenplateObj.contents.add(new ContentsBean(tenplateObj.contentId, tenplateObj.contentSource, tenplateObj.contentType));


                        JSONObject jsonObject=null;
                        try {
                            String jsonStr = JSON.toJSONString(tenplateObj); //构建
                            // Re-parsed so showActionBar from the raw message can be added; no
                            // appendViewInfo call follows because no message actions are
                            // available.
                            jsonObject = new JSONObject(jsonStr);

                            //从原始消息带上showActionBar
                            if(root!=null){
                                boolean showActionbar = root.optBoolean("showActionBar");
                                jsonObject.put("showActionBar",showActionbar);
                                LogCatUtil.debug(TAG,"convertTemplateMsg2LifeBaseCard showActionBar="+showActionbar);
                            }


                        }catch (Throwable e){
                            LogCatUtil.error(TAG,"convertTemplateMsg2LifeBaseCard error",e);
                        }


                        // Falls back to plain bean serialization, without showActionBar, if the
                        // JSON round trip failed.
                        lifeBaseCard.templateData = jsonObject != null?jsonObject.toString():JSON.toJSONString(tenplateObj); //构建

                    }

                    break;

                default:
                    LogCatUtil.error(TAG,"convertTemplateMsg2LifeBaseCard error, msg.mType="+message.mType);
                    return null;

            }

            // Called after the switch so whatever templateData the chosen path set is parsed once.
            lifeBaseCard.getTemplateDataJsonObj();
        }

        return lifeBaseCard;
    }

    /**
     * Construct a LifeBaseCard from a broadcast MessagePayload.
     */
    public static LifeBaseCard convertMessagePayload(MessagePayload msg, LifeHomeResult result) {
        // Only the payload, its template id and the home result are checked; the data string
        // itself is not, and a parse failure below keeps the raw mData.
        if (msg == null || msg.lifeTemplateId == null || result == null) {
            LogCatUtil.warn(TAG, "convertMessagePayload2LifeBaseCard msg is invalid");
            return null;
        }

        JSONObject jsonObject =null;
        try {
            // The payload's mData is treated as ready template JSON; only infoArea and view info
            // are changed.
            jsonObject = new JSONObject(msg.mData);
     // 1.update infoArea
            JSONObject infoAreaJson = jsonObject.getJSONObject("infoArea");
            // The home result's public life info replaces the payload's logo and name, as for
            // life-data chat messages.
            infoAreaJson.put("logo", result.publicLifeInfo.logoUrl);
            infoAreaJson.put("name", result.publicLifeInfo.publicName);
            infoAreaJson.put("type", "other");
            jsonObject.put("infoArea", infoAreaJson);

        } catch (Throwable e) {
            // Parse failures are only logged; a jsonObject that stays null makes the card keep
            // msg.mData unchanged.
            LogCatUtil.error(TAG,"parse json fail "+e);
        }

        LifeBaseCard card = new LifeBaseCard();
        card.createTime = msg.bTime;
        card.bizNo = msg.contentId;
        card.templateId = msg.lifeTemplateId;
        card.clientCardId = msg.bMsgId;
        card.mSum = msg.mSum;
        card.contentId = msg.contentId;
        // Broadcast cards are grouped as "broadCast", unlike the "sync" group the chat message
        // converters use.
        card.msgGroup = "broadCast";
        card.msgObject = msg;
        // mDataType is set to an empty string for broadcast cards.
        card.mDataType = "";

        // bizType comes from the home result, not from the payload.
        card.bizType = StringUtils.lowerCase(result.publicBizType);
        card.sceneCode = BizTypeSceneCodeEnum.HOME_PUBLIC.sceneCode;
        card.cardId = msg.bMsgId;

        // Merges the matching action's view info into the parsed JSON; does nothing when parsing
        // failed.
        appendViewInfo(msg.lifeTemplateId, result, jsonObject,msg.contentId);
        // No getTemplateDataJsonObj call follows here, so only the string form is set by this
        // method.
        card.templateData = jsonObject != null?jsonObject.toString():msg.mData;

        return card;
    }

    /**
     * Builds one Article per ImageMsgItem, in order, taking link tags from links by the same
     * index; the articles list is left null when the entry has none.
     */
    private static LifeMultiImageTextTemplate buildMultiImageTemplate(ImageMsgEntry entry, SparseArray<List<LinkTag>> links,MessageAction action) {
        LifeMultiImageTextTemplate tenplateObj = new LifeMultiImageTextTemplate();
        List<ImageMsgItem> articles = entry.articles;
        List<Article> articlesT = null;
        if (articles != null && !articles.isEmpty()) {
            articlesT = new ArrayList<Article>();
            for (int i = 0; i < articles.size(); i++) {
                ImageMsgItem imageMsgItem = articles.get(i);
                Article article = new Article();
                article.action = imageMsgItem.actionParam;
                article.img = imageMsgItem.image;
                article.title = imageMsgItem.title;
                article.desc = imageMsgItem.text;
                // SparseArray.get gives null for an index with no entry, so an article gets null
                // link tags when the link scan stopped early or found no articles.
                article.linkTags = links.get(i);
                article.contentId = imageMsgItem.contentId;
                article.schemaParam = imageMsgItem.schemaParam;
                //viewInfo
                //只在第一篇加ViewInfo
                if(articlesT.size()==0) {
                    article.viewInfo = action!=null?action.viewInfo:"";
                }


                articlesT.add(article);
            }
        }
        tenplateObj.articles = articlesT;

        return tenplateObj;
    }


    /**
     * Parses the stored publicData JSON into a LifeHomeResult; returns null for a null input or
     * when parsing throws.
     */
    public static LifeHomeResult convertLifeHome(LifeHome lifeHome) {
        LifeHomeResult result = null;
        if (lifeHome != null) {
            try {
                result = JSON.parseObject(lifeHome.publicData, LifeHomeResult.class);

            } catch (Throwable e) {
                LogCatUtil.error(TAG,"convertLifeHome2LifeHomeResult error");
                result = null;
            }
        }

        return result;
    }

    /**
     * Parses the stored msgInfo JSON into a MessagePayload; returns null for a null input or when
     * parsing throws.
     */
    public static MessagePayload convertBroadcastMsg(LifeBroadcastMsg msg) {

        MessagePayload result = null;
        if (msg != null) {
            try {
                result = JSON.parseObject(msg.msgInfo, MessagePayload.class);
            } catch (Throwable e) {
                LogCatUtil.error(TAG,"convertLifeBroadcastMsg2MessagePayload error msg.msgInfo="+msg.msgInfo);
                result = null;
            }
        }
        return result;

    }

    /**
     * 应用actionInfo
     *
     * @param jsonObject     待更新数据
     * @param messageAction  到底应用那些字段
     */
    public static String applyActionInfo(JSONObject jsonObject, MessageAction messageAction,LifeBaseCard lifeBaseCard) {
        // Changes are made both in the given jsonObject and in the card's templateData string, so
        // the returned JSON and the stored card stay in step.
        try {
            // View info is applied only when at least one of viewInfo and newViewInfo is
            // non-empty; org.json putOpt skips null values, so a null value leaves the old one.
            if (StringUtils.isNotEmpty(messageAction.viewInfo) || StringUtils.isNotEmpty(messageAction.newViewInfo)) {
                // lifeSingleImageText cards carry newViewInfo on their root; every other template
                // carries viewInfo on its first article.
                if("lifeSingleImageText".equals(lifeBaseCard.templateId)){
                    jsonObject.putOpt("newViewInfo", messageAction.newViewInfo);

                    // 同步更新 lifeBaseCard.templateData
                    JSONObject lifeBaseCardsData = new JSONObject(lifeBaseCard.templateData);
                    lifeBaseCardsData.putOpt("newViewInfo", messageAction.newViewInfo);

                    lifeBaseCard.templateData = lifeBaseCardsData.toString();
                }else {
                    // Only the first article is updated, matching where the converters above place
                    // viewInfo.
                    JSONArray articles = jsonObject.optJSONArray("articles");
                    if (null != articles) {
                        JSONObject article = articles.optJSONObject(0);
                        if (null != article) {
                            article.putOpt("viewInfo", messageAction.viewInfo);
                        }
                    }
                    //update life key templatedata

                    JSONObject templateData = new JSONObject(lifeBaseCard.templateData);

                    JSONArray oldArticles = templateData.optJSONArray("articles");
                    if (null != oldArticles) {
                        // The stored templateData is rewritten only when it has an articles array.
                        oldArticles.optJSONObject(0).putOpt("viewInfo", messageAction.viewInfo);
                        lifeBaseCard.templateData = templateData.toString();

                    }
                }

            }
            // update service uv info
            if (StringUtils.isNotEmpty(messageAction.serviceUV)) {
                // serviceUV is a JSON object keyed by serviceId. Example: serviceUV {"s1":"12"}
                // with items for s1 and s2 sets visitCount "12" on the first and "" on the second.
                JSONArray items = jsonObject.optJSONArray("items");
                if (null != items && items.length() > 0) {
                    com.alibaba.fastjson.JSONObject uvJsObj = com.alibaba.fastjson.JSONObject.parseObject(messageAction.serviceUV);
                    for (int num = 0; num < items.length(); num++) {
                        String serviceId = items.getJSONObject(num).optString("serviceId");
                        String uvCount = uvJsObj.getString(serviceId);
                        LogCatLog.d(TAG, "comment2String: update service visitCount=" + uvCount + "; serviceId=" + serviceId);
                        if (StringUtils.isNotEmpty(uvCount)){
                            items.getJSONObject(num).putOpt("visitCount", uvCount);
                        } else {
                            // An empty string replaces any old count, so a service missing from
                            // serviceUV no longer shows a stale value.
                            items.getJSONObject(num).putOpt("visitCount", "");
                        }
                    }
                }
            }
        } catch(Throwable e){
            // Any failure is only logged; edits made before it stay in jsonObject and its string
            // is still returned.
            LogCatUtil.error(TAG,e);
        }
        return  jsonObject.toString();
    }



    /**
     * Always returns a list, possibly empty: a PraiseAction when the entry allows likes, then a
     * CommentAction when it allows comments.
     */
    private static List<BaseAction> buildActions(BaseMsgEntry entry, String publicId, String contentId, String publicBizType, String action) {
        List<BaseAction> actions = new ArrayList<BaseAction>();
        if (entry.liked) {
            // Carries the entry's current like state and count so the praise button starts from
            // the server values.
            PraiseAction praiseAction = new PraiseAction(contentId, entry.isAlreadyLiked(), entry.likedCount, publicBizType);
            actions.add(praiseAction);
        }
        if (entry.comment) {
            String commentAction=action;
            // With no detail link, the default message page link is built and always ends with
            // contentId, contentType and contentSource, even when contentId is empty.
            if(StringUtils.isEmpty(action)) {
                commentAction = MessageFormat.format("alipays://platformapi/startapp?appId=20000909&url=%2Fwww%2Fmsg.html%3FpublicId%3D{0}%26msgId%3D{1}%26sourceId%3Dpublicplatform",publicId,contentId);
                commentAction += "%26contentId%3D"+contentId+"%26contentType%3Darticle%26contentSource%3D"+publicBizType;
            }
            // jumpComment is added only when there is a contentId. Example: action "X" with
            // contentId "c1" gives "X%26jumpComment%3Dtrue".
            if(StringUtils.isNotEmpty(contentId)){
                commentAction+="%26";
                commentAction+="jumpComment"+"%3D"+"true";
            }

            // The comment count is cast to int for the CommentAction.
            CommentAction commentAction2 = new CommentAction(contentId, commentAction, (int) entry.commentCount);
            actions.add(commentAction2);
        }
        return actions;
    }

    /**
     * @param contentId 根据contentId 匹配取ViewInfo
     */
    private static void appendViewInfo(String lifeTemplateId, LifeHomeResult homeResult, JSONObject root,String contentId) {
        // A null root or home result only logs; otherwise each action with a matching contentId
        // and some view info writes it into root, so the last such action wins.
        if(root!=null && homeResult!=null) {
            //update view info below

            List<MessageAction> messageActionList = homeResult.messageActionList;

            for (MessageAction messageAction : messageActionList) {
            if (TextUtils.equals(messageAction.contentId, contentId)) {
                String viewInfo = messageAction.viewInfo;
                String newViewInfo = messageAction.newViewInfo;

                if (TextUtils.isEmpty(viewInfo) && TextUtils.isEmpty(newViewInfo)) {
                    // Actions with neither viewInfo nor newViewInfo are skipped so they cannot
                    // overwrite a value set by an earlier match.
                    continue;
                }

                try {

                    // The target is chosen by shape: the first element of an articles array, else
                    // a single article object, else the root itself.
                    JSONArray articles = root.optJSONArray("articles");
                    JSONObject article = root.optJSONObject("article");
                    if (articles != null) {
                        JSONObject articleOne = articles.optJSONObject(0);
                        // Only the first article gets viewInfo; a null viewInfo leaves the field
                        // unchanged because putOpt skips null values.
                        articleOne.putOpt("viewInfo", viewInfo);
                    }else if(article!=null){
                        article.putOpt("viewInfo", viewInfo);
                    } else {
                        // lifeSingleImageText uses newViewInfo on the root and removes any
                        // viewInfo there; other templates get viewInfo on the root.
                        if (TextUtils.equals("lifeSingleImageText",lifeTemplateId)){
                            root.putOpt("newViewInfo", newViewInfo);
                            root.remove("viewInfo");
                        }else {
                            root.putOpt("viewInfo", viewInfo);
                        }

                    }

                } catch (Throwable e) {
                    // A failure for one action is logged and the loop goes on with the next
                    // action.
                    LogCatUtil.error(TAG, e);
                }
            } else {
                // Non-matching actions are only logged and leave root unchanged.
                LogCatUtil.debug(TAG, "appendViewInfo2LifeMsg(), [ contentId compare not equal]" + " messageAction.contentId: " + messageAction.contentId + " & msgContentId: "
                        + contentId);
            }
        }
        }else{
            // Reached when the template JSON failed to parse or no home result was given.
            LogCatUtil.info(TAG,"appendViewInfo2LifeMsg(), params is null, return");
        }


    }
}
