/*
 * Models a feed card that is stored through ORMLite column annotations and drawn from a JSON
 * template string. The raw strings templateData, backupData and ext are parsed lazily into cached
 * org.json and fastjson objects, and derived values such as link tags, the menu flag, content
 * lists, joined content strings and sub-card ids are cached on top of those parses. Sync reminders
 * and remind cards edit the cached template object in place for comments, praises and rewards,
 * then serialize it back into templateData so it can be saved again. Group cards hold sub-cards,
 * and their caches and contents are reached recursively.
 */
package com.alipay.mobile.socialcardwidget.db.model;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.model.ICard;
import com.alipay.mobile.socialcardwidget.businesscard.common.model.CommentModel;
import com.alipay.mobile.socialcardwidget.businesscard.utils.MenuUtils;
import com.j256.ormlite.field.DatabaseField;
import com.lorrezo.android.mist.api.TemplateModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: BaseCard
 * @Description: mist 卡片数据模型
 */
public class BaseCard implements ICard, Serializable {

    /**
     * Fixed value so that serialized instances stay readable as long as the fields remain
     * compatible.
     */
    public static final long serialVersionUID = 4356318001639224803L;

    /**
     * Primary key of the table and the only input to hashCode and equals, so cards with the same
     * value count as one card in hashed collections.
     */
    @DatabaseField(id = true)
    public String clientCardId;

    /**
     * isCagetoryCard only tests for non-null, so an empty string here still marks a category card.
     */
    @DatabaseField
    public String categoryCode; //分类标识 有值代表是分类卡片

    //此标记是针对卡片自定义信息；补充存储 跟 ext字段 有职责 不兼容 ，比如分类卡片带了 groupId 就不使用extDataMap
    @DatabaseField
    public String backupData;//可将所有多分类的数据 plan1: {"aa":"rr", "uu":[{"bb":"rr"},{"ff":"11"}] }
    
    /**
     * Feed id; getLastCardId returns it for cards that are not group cards.
     */
    @DatabaseField(index = true)
    public String cardId;

    @DatabaseField
    public String sceneCode;

    @DatabaseField(index = true)
    public long createTime;

    @DatabaseField
    public String bizType;

    @DatabaseField
    public String templateId;

    /**
     * JSON object text; getAndParseExtMap parses it once into extDataMap, and parseExtToJson
     * writes the string and the map together.
     */
    @DatabaseField
    public String ext;
    
    @DatabaseField(index = true)
    public String bizNo;
    
    @DatabaseField
    public String traceId;

    @DatabaseField
    public boolean top;

    // 卡片状态
    @DatabaseField
    public int state = FEED_SUCCESS;

    @DatabaseField
    public int priority;

    // 卡片实名时间
    @DatabaseField
    public long cardLimitTime;

    //action 相关业务号
    @DatabaseField
    public String actionBizNo;

    @DatabaseField
    public String actionBizType;

    @DatabaseField
    public String groupId;

    //action 发生的场景
    @DatabaseField
    public String actionSceneCode;

    /**
     * Template JSON text that the card is drawn from; methods that edit the parsed object write
     * its serialized form back here.
     */
    @DatabaseField
    public String templateData;

    //卡片类型， ，0代表普通卡片，1代表群卡片，2代表群员卡片
    @DatabaseField
    public int cardType = CARD_TYPE_NORMAL;

    //卡片开始时间
    @DatabaseField
    public long beginTime;

    //卡片结束时间
    @DatabaseField
    public long endTime;

    @DatabaseField
    public String mistInfo;//存储模板信息

    @DatabaseField
    public String mistExt;//同步下来的模板扩展字段

    /**
     * Defaults to success; isMistValid compares against this constant.
     */
    @DatabaseField
    public int mistLoadedState = MIST_LOAD_STATE_SUCESS;//0是成功 1是失败

    /**
     * Compared with a reminder's ts in updateActionNum to skip reminders that are not newer;
     * updateTemplateAction only ever moves it forward.
     */
    @DatabaseField
    public long  lastModifyTime;

    /**----------------------- 发布数组 1: 上传中 2: 发布失败 0: 已发布成功----------------- **/
    public static final int FEED_SUCCESS   = 0;

    public static final int FEED_UPLOADING = 1;

    public static final int FEED_UPLOAD_FAILED = 2;

    /**-----------------------卡片类型：normal group menber ----------------- **/
    public static final int CARD_TYPE_NORMAL   = 0;

    public static final int CARD_TYPE_GROUP   = 1;

    public static final int CARD_TYPE_MEMBER   = 2;

    /**-----------------mist模板加载状态**/
    public static final int MIST_LOAD_STATE_SUCESS = 0;

    public static final int MIST_LOAD_STATE_FAILD = 1;


    /**
     * Null means not parsed yet or invalidated; updateTemplateData and clearTemplateDataJsonObj
     * reset it, and edits made to it are kept until templateData is rewritten from it.
     */
    private JSONObject templateDataJsonObj; // Cache the templateDataJsonObj

    private JSONObject backupDataJsonObj; // Cache the backupDataJsonObj

    /**
     * A separate fastjson parse of the same string; only updateTemplateData clears it, so it is
     * not refreshed when other methods rewrite templateData.
     */
    private com.alibaba.fastjson.JSONObject templateFastDataJsonObj; // Cache the templateDataJsonObj

    public TemplateModel mMistModel; //Mist模板解析对象

    public boolean useNativeData = false;//是否使用本地mist数据

    /**
     * Filled lazily from ext or directly by parseExtToJson; null while ext is empty or could not
     * be parsed.
     */
    protected Map<String, String> extDataMap;

    /**
     * Replaced by a new map on every parseLinkTagMap call and null until the template is first
     * parsed.
     */
    private Map<String, String> mLinkTagMap; //跳转列表

    /**
     * Set by pare2SubCardList to the list reference it receives; used for group contents and
     * recursive cache resets.
     */
    private List<BaseCard> mSubCardList;
    
    /**
     * Built once from the template's cardIds array and never cleared afterwards.
     */
    private List<String>   mSubCardIdList;

    /**
     * Cached content list; resetCacheData does not clear it.
     */
    private List<DtContents> mContentsList;

    public String mPageSource; //卡片的来源页面标识 从消息流还是群详情


    /**
     * The three joined strings below are cached, but an empty result fails the isEmpty test and is
     * rebuilt on every call.
     */
    private String mContentType;

    private String mContentIds;

    private String mContentSource;

    /**
     * Zero means unset; getBaseTimeStamp fills it with the current time on first read.
     */
    private long mBaseTimeStamp;  //用于标记卡片木桶效应时间戳

    private boolean mIsDividerVisible = true;

    //缓存
    private SparseArray<Object> mProcessedDataMap;

    /**
     * Boxed so that null can mean "not computed yet"; parse2JsonObj and isMenuExist fill it.
     */
    private Boolean              mIsMenuExist;

    /**
     * Separator placed between items in the joined content type, id and source strings.
     */
    public static final String SEPRATOR_CONTEND = "|";

    /**
     * 添加评论，点赞后，更新本地数据库模板
     */
    @Override
    public void updateTemplateData(String templateData) {
        // Both cached parses are cleared before re-parsing because parse2JsonObj and
        // getMistFastObj only parse when their cache is null. Without this, the old objects would
        // survive the new string.
        this.templateData = templateData;
        this.templateDataJsonObj = null;
        this.templateFastDataJsonObj = null;
        // Also rebuilds the link-tag map and the menu flag from the new template.
        parse2JsonObj();
        getMistFastObj();
        // Runs last so that processed data built from the old template, including that of
        // sub-cards, is dropped.
        resetCacheData();
    }

    /**
     * Clears only the org.json cache; the next getTemplateDataJsonObj re-parses templateData,
     * while the fastjson object and processed data stay as they are.
     */
    public void clearTemplateDataJsonObj() {
        this.templateDataJsonObj = null;
    }

    /**
     * 更新评论，点赞数量
     */
    public boolean updateActionNum(SyncDownRemindOption syncDownRemindOption) {
        // Returns false on null input, a stale reminder, a missing template, no matching action, a
        // count already at zero on delete, or any exception. Otherwise it returns true once a
        // count, the official reward or the prize info has been applied.
        boolean isSuccess = false;
        if (syncDownRemindOption == null) {
            return isSuccess;
        }
        // Reminders of type fu_card bypass the timestamp check below.
        boolean isFuCard = TextUtils.equals(syncDownRemindOption.tp, "fu_card");
        // Only strictly newer reminders are applied: with lastModifyTime 1000 and ts 1000 the
        // reminder is skipped.
        if (this.lastModifyTime >= syncDownRemindOption.ts && !isFuCard) {
            SocialLogger.info("cawd", "no need update Num ,cur last time =" + lastModifyTime + "; remind ts =" + syncDownRemindOption.ts);
            return isSuccess;
        }
        try {
            // The cached object is edited in place, so the cache and the rewritten templateData
            // stay equal after a successful update.
            JSONObject templateDataJsonObj = getTemplateDataJsonObj();
            if (templateDataJsonObj == null) {
                return isSuccess;
            }
            JSONArray actionArray = templateDataJsonObj.optJSONArray("actions");
            // the matched action whose "count" is updated after the loop
            JSONObject commentObj = null;
            if (actionArray != null && actionArray.length() > 0) {
                // The loop stops at the first action that matches the reminder type; each branch
                // either breaks to the shared count update below or returns directly.
                for (int index = 0; index < actionArray.length(); index++) {
                    JSONObject actionJson = actionArray.optJSONObject(index);
                    if (actionJson != null) {
                        String widgetType = actionJson.optString("widgetType");
                        // Comment reminders also edit commentList: op A appends the comment and op
                        // D removes it, before the count changes below.
                        if (TextUtils.equals("comment", widgetType) &&
                                TextUtils.equals("COMM", syncDownRemindOption.tp)) {
                            if (TextUtils.equals("A", syncDownRemindOption.op)) {
                                addComment(new CommentModel(syncDownRemindOption));
                            } else if (TextUtils.equals("D", syncDownRemindOption.op)) {
                                deleteComment(syncDownRemindOption.cid, syncDownRemindOption.oid);
                            }
                            commentObj = actionJson;
                            break;
                        }
                        if (TextUtils.equals("praise", widgetType) &&
                                TextUtils.equals("PRAISE", syncDownRemindOption.tp)) {
                            // An ignored praise leaves the praise list alone but still falls
                            // through to the count update after the loop.
                            if (syncDownRemindOption.ignorePraise) {
                                SocialLogger.info("cawd", " ignore praise should be from cycle");
                                commentObj = actionJson;
                                break;
                            }
                            //点赞和评论
                            if (TextUtils.equals("A", syncDownRemindOption.op)) {
                                // The new list starts with the reminder's user, followed by the
                                // old entries for other users, so that user appears once and
                                // first. For example, old [u1, u2] with uid u2 gives [u2, u1].
                                JSONArray praiseArray = new JSONArray();
                                JSONObject praiseObject = new JSONObject();
                                praiseObject.put("userId", syncDownRemindOption.uid);
                                praiseObject.put("userName", syncDownRemindOption.name);
                                praiseObject.put("sceneName", syncDownRemindOption.sceneName);
                                praiseArray.put(praiseObject);
                                JSONArray oldPraiseArray = templateDataJsonObj.optJSONArray("praises");
                                //去除手动点赞的重复项
                                if (oldPraiseArray != null) {
                                    int size = oldPraiseArray.length();
                                    for (int i = 0; i < size; i++) {
                                        JSONObject objTem = oldPraiseArray.optJSONObject(i);
                                        if (objTem != null && !TextUtils.equals(syncDownRemindOption.uid, objTem.optString("userId"))) {
                                            praiseArray.put(objTem);
                                        }
                                    }
                                }
                                templateDataJsonObj.put("praises", praiseArray);
                            }
                            // On op D the praise list is not touched; only the count is
                            // decremented after the loop.
                            commentObj = actionJson;
                            break;
                        }
                        // A plain reward reminder only selects the action so that its count is
                        // updated after the loop.
                        if (TextUtils.equals("reward", widgetType) &&
                                TextUtils.equals("REWARD", syncDownRemindOption.tp)) {
                            //什么都不做，仅仅是为了简化逻辑
                            commentObj = actionJson;
                            break;
                        }
                        //官方人员点击了打赏
                        if (TextUtils.equals("reward", widgetType) &&
                                TextUtils.equals("O_REWARD", syncDownRemindOption.tp)) {
                            // Official rewards use rewardOpCount instead of count and return here,
                            // skipping the shared count update; op D changes nothing and returns
                            // false.
                            int num = actionJson.optInt("rewardOpCount");
                            if (TextUtils.equals("A", syncDownRemindOption.op)) {
                                actionJson.put("rewardOpCount", ++num);
                                JSONObject rewardOperate = new JSONObject();
                                rewardOperate.put("logo", syncDownRemindOption.logo);
                                rewardOperate.put("content", syncDownRemindOption.label);
                                rewardOperate.put("action", syncDownRemindOption.oRewardAction);
                                templateDataJsonObj.put("rewardOperation", rewardOperate);
                                templateData = templateDataJsonObj.toString();
                                SocialLogger.info("cawd", " update official reward sucess");
                                return true;
                            } else {
                                SocialLogger.info("cawd", " update official reward failed op is delete");
                            }
                            return isSuccess;
                        }
                        //官方人 点击点赞
                        if (TextUtils.equals("praise", widgetType) &&
                                isFuCard) {
                            // Prize info replaces any previous value on the praise action; no
                            // count changes, and templateData is rewritten right away.
                            JSONObject praiseObject = new JSONObject();
                            praiseObject.put("userId", syncDownRemindOption.uid);
                            praiseObject.put("icon", syncDownRemindOption.ficon);
                            praiseObject.put("listStyleIcon", syncDownRemindOption.hiicon);
                            actionJson.put("prizeInfo", praiseObject);
                            templateData = templateDataJsonObj.toString();
                            SocialLogger.info("cawd", " add fucard userid =" + syncDownRemindOption.uid);
                            return true;
                        }
                    }
                }
            }
            // Op A increments the count and op D decrements it but refuses to go below zero. For
            // example, count 3 with D gives 2, while count 0 with D returns false. Any other op
            // still returns true without a change.
            if (commentObj != null) {
                int num = commentObj.optInt("count");
                if (TextUtils.equals("A", syncDownRemindOption.op)) {
                    commentObj.put("count", ++num);
                    templateData = templateDataJsonObj.toString();
                } else if (TextUtils.equals("D", syncDownRemindOption.op)) {
                    if (num <= 0) {
                        SocialLogger.info("cawd", " 当前的num为0 ，不能再减");
                        return isSuccess;
                    }
                    commentObj.put("count", --num);
                    templateData = templateDataJsonObj.toString();
                }
                isSuccess = true;
            }
        } catch (Throwable e) {
            SocialLogger.error("cawdBaseCard", e);
        }
        return isSuccess;
    }

    /**
     * Returns null when ext is empty, could not be parsed, or lacks the tag.
     */
    public String getFeedExtInfo(String tag) {
        Map<String, String> extMap = getAndParseExtMap();
        String info = null;
        if (extMap != null) {
            info = extMap.get(tag);
        }
        return info;
    }

    public Map<String, String> getAndParseExtMap() {
        // A parse failure leaves the map null, so parsing is retried on every call while ext stays
        // invalid.
        if (extDataMap == null && !TextUtils.isEmpty(ext)) {
            try {
                extDataMap = (Map<String, String>) com.alibaba.fastjson.JSONObject.parseObject(ext, Map.class);
            } catch (Exception e) {
                SocialLogger.error("cawd", e);
            }
        }
        return extDataMap;
    }

    @Override
    public JSONObject getTemplateDataJsonObj() {
        // An unparsable or empty string leaves the cache null; parsing is then retried on each
        // call.
        if (null == templateDataJsonObj && !TextUtils.isEmpty(templateData)) {
            parse2JsonObj();
        }
        return templateDataJsonObj;
    }

    /**
     * With an empty templateData the previous parsed object is kept. A parse failure jumps to the
     * catch and skips both following steps, so the link-tag map and menu flag keep their old
     * values.
     */
    public void parse2JsonObj() {
        try {
            if (!TextUtils.isEmpty(templateData)) {
                this.templateDataJsonObj = new JSONObject(templateData);
            }
            // Runs after the assignment above, so getTemplateDataJsonObj inside it finds the fresh
            // object and does not parse again.
            parseLinkTagMap();
            mIsMenuExist = MenuUtils.isMenuDataExist(this);
        } catch (Throwable e) {
            SocialLogger.error("cawdBaseCard", e);
        }
    }

    public com.alibaba.fastjson.JSONObject getMistFastObj() {
        // Parsed once and reused; a failed parse is retried on the next call.
        if (null == templateFastDataJsonObj && !TextUtils.isEmpty(templateData)) {
            try {
                templateFastDataJsonObj = JSON.parseObject(templateData);
            } catch (Throwable e) {
                SocialLogger.error("cawdBaseCard", e);
            }
        }
        return templateFastDataJsonObj;
    }

    public JSONObject getBackupDataJsonObj() {
        // Parsed once and never cleared, so later changes to backupData are not picked up once
        // this succeeds.
        if (null == backupDataJsonObj && !TextUtils.isEmpty(backupData)) {
            try {
                backupDataJsonObj = new JSONObject(backupData);
            } catch (Throwable e) {
                SocialLogger.error("cawdBaseCard", e);
            }
        }
        return backupDataJsonObj;
    }

    /**
     * Builds a new card from the fields of the given JSON and ignores this instance. Because
     * optString yields empty strings for missing keys, absent ids become "" rather than null,
     * while categoryCode is never set and stays null.
     */
    public BaseCard parseJsonObj2BaseCard(JSONObject jsonObject) {
        BaseCard baseCard = null;
        if (jsonObject != null) {
            baseCard = new BaseCard();
            baseCard.cardId = jsonObject.optString("feedId");
            baseCard.clientCardId = jsonObject.optString("clientId");
            baseCard.createTime = jsonObject.optLong("createTime");
            baseCard.sceneCode = jsonObject.optString("sceneCode");
            baseCard.bizType = jsonObject.optString("bizType");
            baseCard.templateId = jsonObject.optString("templateId");
            baseCard.templateData = jsonObject.optString("templateData");
            baseCard.ext = jsonObject.optString("ext");
            baseCard.bizNo = jsonObject.optString("bizNo");
            baseCard.top = jsonObject.optBoolean("top", false);
            baseCard.groupId = jsonObject.optString("groupId");
        }
        return baseCard;
    }

    @Override
    public boolean isMemberCard() {
        return cardType == CARD_TYPE_MEMBER;
    }

    @Override
    public boolean isGroupCard() {
        return cardType == CARD_TYPE_GROUP;
    }

    @Override
    public boolean isTopCard() {
        return top;
    }

    @Override
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public String getTemplateId() {
        return this.templateId;
    }

    @Override
    public void setUniqueId(String cardIdKey) {
        this.clientCardId = cardIdKey;
    }

    @Override
    public String getUniqueId() {
        return clientCardId;
    }

    /**
     * True only when rewardOperation has non-empty content; any exception, including a missing
     * template, yields false.
     */
    @Override
    public boolean hasOperationTails() {
        boolean isExist = false;
        try {
            JSONObject json = this.getTemplateDataJsonObj();
            JSONObject operatorTailsJson = json.optJSONObject("rewardOperation");
            if (operatorTailsJson != null) {
                String content = operatorTailsJson.optString("content");
                if (!TextUtils.isEmpty(content)) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
        }
        return isExist;
    }

    /**
     * True when any one of infoArea, topBar, a non-empty topTitle, a non-empty menus array or
     * header is present.
     */
    @Override
    public boolean hasTopTitleTopBar() {
        boolean hastopTitleTopBar = false;
        try {
            JSONObject json = this.getTemplateDataJsonObj();
            if (json != null) {
                JSONObject infoJson = json.optJSONObject("infoArea");
                JSONObject topBarJson = json.optJSONObject("topBar");

                JSONArray menuJsonArray = json.optJSONArray("menus");
                String topTitle = json.optString("topTitle");

                JSONObject headerJson = json.optJSONObject("header");
                if (topBarJson != null || infoJson != null || !TextUtils.isEmpty(topTitle) || (menuJsonArray != null && menuJsonArray.length() > 0)
                    || headerJson != null) {
                    hastopTitleTopBar = true;
                }
            }
        } catch (Exception e) {
            SocialLogger.error("cawd", e);
        }
        return hastopTitleTopBar;
    }

    @Override
    public boolean getCardDividerVisible() {
        return mIsDividerVisible;
    }

    @Override
    public void setCardDividerVisibile(boolean isVisible) {
        mIsDividerVisible = isVisible;
    }

    /**
     * True when footer or footerArea exists, or when the actions array has at least one item; any
     * exception yields false.
     */
    @Override
    public boolean hasBottomOperationPanel() {
        boolean hasBottomOperationPanel = false;
        try {
            JSONObject json = this.getTemplateDataJsonObj();
            JSONObject btnAreaJson = json.optJSONObject("footer");
            JSONArray opArray = json.optJSONArray("actions");
            JSONObject footerJsonObject = json.optJSONObject("footerArea");//mist1.0的字段
            if (btnAreaJson != null || footerJsonObject != null) {
                hasBottomOperationPanel = true;
            } else if (opArray != null && opArray.length() > 0) {
                hasBottomOperationPanel = true;
            }
        } catch (Exception e) {
        }
        return hasBottomOperationPanel;
    }

    /**
     * Keys are ints chosen by the callers; the map is created on first store, and a later put with
     * the same key overwrites the entry.
     */
    public void putProcessedData(int key, Object data) {
        if (mProcessedDataMap == null) {
            mProcessedDataMap = new SparseArray<Object>();
        }
        mProcessedDataMap.put(key, data);
    }

    public Object getProcessedData(int key) {
        if (mProcessedDataMap != null) {
            return mProcessedDataMap.get(key);
        }
        return null;
    }

    public boolean isMistValid() {
        return this.mistLoadedState == MIST_LOAD_STATE_SUCESS;
    }

    /**
     * Clears processed data on this card and recursively on every sub-card; parsed JSON, content
     * lists and joined strings are kept.
     */
    public void resetCacheData() {
        if (mProcessedDataMap != null) {
            mProcessedDataMap.clear();
        }
        if (mSubCardList != null && !mSubCardList.isEmpty()) {
            for (int i = 0; i < mSubCardList.size(); i++) {
                BaseCard subCard  = mSubCardList.get(i);
                if (subCard != null) {
                    subCard.resetCacheData();
                }
            }
        }
    }

    /**
     * Removes only the entries under keys 1 and 2. The whole method, including the visit to
     * sub-cards, is skipped when nothing was processed yet or when the template is msgCenterA or
     * msgCenterB.
     */
    public void resetAccountCacheData() {
        if (mProcessedDataMap == null
                || "msgCenterA".equals(templateId) || "msgCenterB".equals(templateId)) {
            return;
        }
        try {
            mProcessedDataMap.remove(1);
            mProcessedDataMap.remove(2);
        } catch (Exception exception) {
            SocialLogger.error("cawd", exception);
        }
        if (mSubCardList != null && !mSubCardList.isEmpty()) {
            for (int i = 0; i < mSubCardList.size(); i++) {
                BaseCard subCard  = mSubCardList.get(i);
                if (subCard != null) {
                    subCard.resetAccountCacheData();
                }
            }
        }
    }

    public boolean isMistTemplate() {
        return !TextUtils.isEmpty(mistInfo);
    }

    public boolean isCagetoryCard() {
        return this.categoryCode != null;
    }

    /**
     * Zero for an empty string; a non-empty string can also mix to zero, so zero alone does not
     * prove the data is empty.
     */
    public int getBackupDataHashCode() {
        int dataHashCode = 0;
        if (!TextUtils.isEmpty(backupData)) {
            int templateDataHashCode = backupData.hashCode();
            dataHashCode = mixHash(templateDataHashCode);
        }
        return dataHashCode;
    }

    /**
     * Gives the same value for equal templateData strings, which lets callers compare template
     * content without keeping the text.
     */
    public int getDataHashCode() {
        int dataHashCode = 0;
        if (!TextUtils.isEmpty(templateData)) {
            int templateDataHashCode = templateData.hashCode();
            dataHashCode = mixHash(templateDataHashCode);
        }
        return dataHashCode;
    }

    /**
     * Uses only shifts, xors and additions with int wraparound, so the result depends on the input
     * alone.
     */
    private static int mixHash(int h) {
        // Spread bits to regularize both segment and index locations,
        // using variant of single-word Wang/Jenkins hash.
        h += (h << 15) ^ 0xffffcd7d;
        h ^= (h >>> 10);
        h += (h << 3);
        h ^= (h >>> 6);
        h += (h << 2) + (h << 14);
        return h ^ (h >>> 16);
    }

    /**
     * Gives 31 plus the id's hash, or 31 when the id is null, so it agrees with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((clientCardId == null) ? 0 : clientCardId.hashCode());
        return result;
    }

    /**
     * Two cards are equal when their clientCardId values match. If either id is null, the
     * comparison falls back to Object identity, so two cards without ids are equal only when they
     * are the same object.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (obj == null) {
                return false;
            }
        }
        //clientId是否相同
        if (obj instanceof BaseCard) {
            if (clientCardId == null || ((BaseCard) obj).clientCardId == null) {
                return super.equals(obj);
            }
            return this.clientCardId.equals(((BaseCard) obj).clientCardId);
        } else {
            return super.equals(obj);
        }

    }

    /**
     * Group cards join their sub-cards' lists in order, recursing into each sub-card, while other
     * cards read the contents array of the template. Once built, the list is cached, and a group
     * card with no sub-cards yet keeps null and tries again on the next call.
     */
    public List<DtContents> getDtContentsList() {
        if (isGroupCard() && mContentsList == null) {
            List<BaseCard> subCards = getSubCardList();
            if (subCards != null) {
                mContentsList = new ArrayList<DtContents>();
                for (BaseCard card : subCards) {
                    if (card != null) {
                        List<DtContents> contents = card.getDtContentsList();
                        if (contents != null) {
                            mContentsList.addAll(contents);
                        }
                    }
                }
            }
        } else if (!isGroupCard()) {
            JSONObject jsonObject = getTemplateDataJsonObj();
            if (mContentsList == null && jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("contents");
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    mContentsList = new ArrayList<DtContents>();
                    for (int i = 0; i < size; i++) {
                        JSONObject dtContentObject = jsonArray.optJSONObject(i);
                        if (dtContentObject != null) {
                            DtContents dtContent = new DtContents();
                            dtContent.contentId = dtContentObject.optString("contentId");
                            dtContent.contentType = dtContentObject.optString("contentType");
                            dtContent.contentSource = dtContentObject.optString("contentSource");
                            mContentsList.add(dtContent);
                        }
                    }
                }
            }
        }

        return mContentsList;
    }

    /**
     * Joins each content type with the separator and uses "" for missing values. For example,
     * types img, missing and video give "img||video".
     */
    public String getContentTypes() {
        List<DtContents> contents = getDtContentsList();
        if (TextUtils.isEmpty(mContentType) && contents != null && !contents.isEmpty()) {
            StringBuffer typesStrBuffer = new StringBuffer();
            final int size = contents.size();
            for (int i = 0; i < size; i++) {
                String type = TextUtils.isEmpty(contents.get(i).contentType) ? "" : contents.get(i).contentType;
                typesStrBuffer.append(type);
                if (i != size - 1) {
                    typesStrBuffer.append(SEPRATOR_CONTEND);
                }
            }
            mContentType = typesStrBuffer.toString();
        }
        return mContentType;
    }

    /**
     * Same joining as getContentTypes, but over content ids.
     */
    public String getContentIds() {
        List<DtContents> contents = getDtContentsList();
        if (TextUtils.isEmpty(mContentIds) && contents != null && !contents.isEmpty()) {
            StringBuilder strBuilder = new StringBuilder();
            final int size = contents.size();
            for (int i = 0; i < size; i++) {
                String id = TextUtils.isEmpty(contents.get(i).contentId) ? "" : contents.get(i).contentId;
                strBuilder.append(id);
                if (i != size - 1) {
                    strBuilder.append(SEPRATOR_CONTEND);
                }
            }
            mContentIds = strBuilder.toString();
        }
        return mContentIds;
    }

    /**
     * Same joining as getContentTypes, but over content sources.
     */
    public String getContentSource() {
        List<DtContents> contents = getDtContentsList();
        if (TextUtils.isEmpty(mContentSource) && contents != null && !contents.isEmpty()) {
            StringBuffer typesStrBuffer = new StringBuffer();
            final int size = contents.size();
            for (int i = 0; i < size; i++) {
                String type = TextUtils.isEmpty(contents.get(i).contentSource) ? "" : contents.get(i).contentSource;
                typesStrBuffer.append(type);
                if (i != size - 1) {
                    typesStrBuffer.append(SEPRATOR_CONTEND);
                }
            }
            mContentSource = typesStrBuffer.toString();
        }
        return mContentSource;
    }


    @Override
    public long getBaseTimeStamp() {
        // Setting the stamp back to zero makes the next read take the current time again.
        if (mBaseTimeStamp == 0) {
            mBaseTimeStamp = System.currentTimeMillis();
        }
        return mBaseTimeStamp;
    }

    @Override
    public void setBaseTimeStamp(long baseTimeStamp) {
        this.mBaseTimeStamp = baseTimeStamp;
    }

    /**
     * Group cards take the id from the LAST_FEED_IN_GROUP ext entry, which may be null; other
     * cards return their own cardId.
     */
    public String getLastCardId() {
        String cardId = null;
        if (isGroupCard()) {
            cardId = getFeedExtInfo("LAST_FEED_IN_GROUP");
        } else {
            cardId = this.cardId;
        }
        return cardId;
    }

    public boolean isNormalCard() {
        return this.cardType == CARD_TYPE_NORMAL;
    }

    /**
     * Computed once here unless parse2JsonObj recomputes it after a template change.
     */
    public boolean isMenuExist() {
        if (mIsMenuExist == null) {
            mIsMenuExist = MenuUtils.isMenuDataExist(this);
        }
        return mIsMenuExist;
    }

    /**
     * Merges a remind card's interaction data into this card. The remind card's actions array
     * replaces the local one, and for each remind action without an action value, the value is
     * copied from the first local action with the same widgetType. rewardOperation, praises and
     * commentList are then overwritten; with org.json, putting null removes the key.
     */
    public void updateTemplateAction(BaseCard remindBaseCard) {
        if (remindBaseCard != null) {
            try {
                JSONObject templateDataJsonObj = getTemplateDataJsonObj();
                JSONObject otherTemplateDataJsonObj = remindBaseCard.getTemplateDataJsonObj();
                JSONArray array = templateDataJsonObj.optJSONArray("actions");
                JSONArray otherArray = otherTemplateDataJsonObj.optJSONArray("actions");

                // When either actions array is missing, the fill-in is skipped, but the remind
                // card's actions still replace the local ones below.
                if (otherArray != null && array != null) {

                    String widgetType;
                    String widgetType_o;
                    try {
                        final int otherArraySize = otherArray.length();

                        int arraySize = array.length();
                        for (int i = 0; i < otherArraySize; i++) {
                            JSONObject otherArrayItem = otherArray.optJSONObject(i);
                            if (otherArrayItem != null) {
                                // getString throws when an item lacks widgetType; the inner catch
                                // then ends the fill-in loop while the merge below still runs.
                                widgetType = otherArrayItem.getString("widgetType");
                                for (int j = 0; j < arraySize; j++) {
                                    JSONObject arrayItem = array.optJSONObject(j);
                                    if (arrayItem != null) {
                                        widgetType_o = arrayItem.optString("widgetType");
                                        if (TextUtils.equals(widgetType, widgetType_o)) {
                                            //处理评论点击事件丢失的case: 前台返回的action数据没有动作, 则从本地数据库获取
                                            if (TextUtils.isEmpty(otherArrayItem.optString("action"))) {
                                                otherArrayItem.put("action", arrayItem.optString("action"));
                                            }
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                    } catch (Throwable e) {
                        SocialLogger.error("cawdBaseCard", e);
                    }
                }
                templateDataJsonObj.put("actions", otherArray);

                //处理打赏运营位
                JSONObject rewardTailsJson = otherTemplateDataJsonObj.optJSONObject("rewardOperation");
                templateDataJsonObj.put("rewardOperation", rewardTailsJson);

                //处理点赞集合和动作点
                JSONArray praisesJsonArray = otherTemplateDataJsonObj.optJSONArray("praises");
                templateDataJsonObj.put("praises", praisesJsonArray);

                //处理评论集合和动作点
                JSONArray commentsJsonArray = otherTemplateDataJsonObj.optJSONArray("commentList");
                templateDataJsonObj.put("commentList", commentsJsonArray);

                // Only this card's string and cached object change; the remind card's parsed
                // object was edited when action values were filled in.
                this.templateData = templateDataJsonObj.toString();

                // Keeps the newer of the two timestamps, so a later stale reminder is still
                // rejected by updateActionNum.
                if (this.lastModifyTime < remindBaseCard.lastModifyTime) {
                    this.lastModifyTime = remindBaseCard.lastModifyTime;
                }
            } catch (Throwable e) {
                SocialLogger.error("cawdBaseCard", e);
            }
        }
    }

    /**
     * Appends to the cached commentList and creates it when missing. templateData itself is not
     * rewritten here; updateActionNum serializes the object after changing the count.
     */
    public void addComment(CommentModel commentModel) {
        try {
            JSONObject templateDataObj = getTemplateDataJsonObj();
            if (templateDataObj == null || commentModel == null) {
                return;
            }

            // 增加本地评论信息
            JSONArray commentsArray = templateDataObj.optJSONArray("commentList");
            if (commentsArray == null) {
                commentsArray = new JSONArray();
            }
            JSONObject obj = new JSONObject();
            obj.put("id", commentModel.mCommentId);
            obj.put("userId", commentModel.mSenderUserId);
            obj.put("name", commentModel.mSenderName);
            obj.put("sceneName", commentModel.mSenderSceneName);
            obj.put("replyUserId", commentModel.mReplyedUserId);
            obj.put("replyName", commentModel.mReplyedName);
            obj.put("replySceneName", commentModel.mReplyedSceneName);
            obj.put("content", commentModel.mCommentContent);
            obj.put("clientId", commentModel.mClientCommentId);//note扩展的字段
            commentsArray.put(obj);
            templateDataObj.put("commentList", commentsArray);
        } catch (Throwable e) {
            SocialLogger.error("cawdBaseCard", e);
        }
    }

    /**
     * Rebuilds commentList without entries whose id equals commentId or whose clientId equals
     * clientId. An empty id never matches, so deleteComment(null, "c1") removes only the items
     * with id c1.
     */
    public void deleteComment(String clientId, String commentId) {
        try {
            JSONObject templateDataObj = getTemplateDataJsonObj();
            if (templateDataObj == null) {
                return;
            }
            JSONArray commentsArray = templateDataObj.optJSONArray("commentList");
            // 删除本地已存在的评论信息
            if (commentsArray != null) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < commentsArray.length(); i++) {
                    JSONObject commentItem = commentsArray.optJSONObject(i);
                    if (commentItem == null) {
                        continue;
                    }
                    if ((TextUtils.equals(commentId, commentItem.optString("id")) && !TextUtils.isEmpty(commentId)) ||
                            (TextUtils.equals(clientId, commentItem.optString("clientId")) && !TextUtils.isEmpty(clientId)))//clientID是note扩展的字段
                    {
                        SocialLogger.info("cawd", " delete comment is found commentid = " + commentId + " client id" + clientId);
                        continue;
                    }
                    jsonArray.put(commentItem);
                }
                templateDataObj.put("commentList", jsonArray);
            }
        } catch (Throwable e) {
            SocialLogger.error("cawdBaseCard", e);
        }
    }

    /**
     * Copies every linkTag entry as a string into a fresh map. A failure part way through leaves
     * the entries copied so far.
     */
    public void parseLinkTagMap() {
        mLinkTagMap = new HashMap<String, String>();
        try {
            JSONObject templateDataObj = getTemplateDataJsonObj();
            if (templateDataObj != null) {
                JSONObject jsonObject = templateDataObj.optJSONObject("linkTag");
                if (jsonObject != null) {
                    Iterator<String> iterator = jsonObject.keys();
                    String key;
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        mLinkTagMap.put(key, jsonObject.getString(key));
                    }
                }
            }
        } catch (Exception e) {
            SocialLogger.error("cawd", e);
        }
    }

    public Map<String, String> getLinkTagMap() {
        return mLinkTagMap;
    }

    /**
     * Sets both the ext string and the parsed map, so no lazy parse is needed afterwards; the
     * given map object itself becomes the cache, and null input changes nothing.
     */
    public void parseExtToJson(Map<String, String> ext) {
        if (ext != null) {
            try {
                this.ext = JSON.toJSONString(ext);
                this.extDataMap = ext;
            } catch (Exception e) {
                SocialLogger.error("cawd", e);
            }
        }
    }

    /**
     * Stores the given list itself; later changes by the caller show up in this card.
     */
    public void pare2SubCardList(List<BaseCard> subCardList) {
        this.mSubCardList = subCardList;
    }

    @Override
    public List<BaseCard> getSubCardList() {
        return mSubCardList;
    }
    
    /**
     * Built only while the cache is null. Any failure while reading stops the loop with the ids
     * gathered so far, and the list is not rebuilt because it is no longer null.
     */
    public List<String> getSubCardListIds(){
        if (mSubCardIdList == null){
            mSubCardIdList = new ArrayList<String>();
            try {
                JSONObject templateDataObj = getTemplateDataJsonObj();
                if (templateDataObj != null) {
                    JSONArray cardsArray = templateDataObj.optJSONArray("cardIds");
                    final int size = cardsArray.length();
                    for (int i = 0; i < size; i++) {
                        String cardId = cardsArray.getString(i);
                        if (!TextUtils.isEmpty(cardId)) {
                            mSubCardIdList.add(cardId);
                        }
                    }
                } 
            } catch (Throwable e) {
                SocialLogger.error("cawdBaseCard", e);
            }
        }
        return mSubCardIdList;
    }

    public boolean useNativeData() {
        return useNativeData;
    }

    /**
     * Copies only the non-empty report values from ext into a new Bundle, so a card without ext
     * yields an empty bundle.
     */
    public Bundle getReportInfo() {
        Bundle reportBundle = new Bundle();
        String flowId = getFeedExtInfo("flowId");
        String complainScene = getFeedExtInfo("complainScene");
        String complainSubScene = getFeedExtInfo("complainSubScene");
        String complainTargetId = getFeedExtInfo("complainTargetId");
        String complainSource = getFeedExtInfo("complainSource");
        if (!TextUtils.isEmpty(complainScene)) {
            reportBundle.putString("complainScene", complainScene);
        }
        if (!TextUtils.isEmpty(complainSubScene)) {
            reportBundle.putString("complainSubScene", complainSubScene);
        }
        if (!TextUtils.isEmpty(complainTargetId)) {
            reportBundle.putString("complainTargetId", complainTargetId);
        }
        if (!TextUtils.isEmpty(flowId)) {
            reportBundle.putString("flowId", flowId);
        }
        if (!TextUtils.isEmpty(complainSource)) {
            reportBundle.putString("complainSource", complainSource);
        }

        return reportBundle;
    }
}
