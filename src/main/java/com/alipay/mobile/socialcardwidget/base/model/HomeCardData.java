/*
 * Holds one home-card load result: the response code, memo, last client id, paging and new-card
 * flags, a notice card, the card list, two account maps keyed by string, operation info, keyword
 * recommendations and A/B style settings. Nested classes carry the A/B, keyword and operation
 * parts. HomeOperationInfo parses its template JSON text on demand and keeps the parsed object.
 */
package com.alipay.mobile.socialcardwidget.base.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class HomeCardData {
    public int        resultCode;
    public String     memo;
    public String     lastValidClientId;
    public boolean    hasMore;
    public BaseCard   mMsgCard;//通告卡
    public Exception  e;
    public boolean    hasNew = false;//判断是否刷新的结果有新返回的卡片
    public List<BaseCard>         baseCardList;
    public Map<String, ContactAccount> accountMap       = new HashMap<String, ContactAccount>();
    public Map<String, ContactAccount> mobileAccountMap = new HashMap<String, ContactAccount>();
    public HomeOperationInfo           operationInfo;
    public HashSet<String>             allAccountSet    = new HashSet<String>();
    public HomeKeywordRecInfo          keywordRecs;
    /**
     * Built with its defaults, so readers get the default style even when the response sets
     * nothing.
     */
    public ABMetaData                  abMetaData       = new ABMetaData();

    /**
     * 是否包含失败的卡片
     */
    public boolean containsFaiedCard() {
        if (baseCardList != null) {
            for (BaseCard record : baseCardList) {
                // Unlike the friend-feed check, a state-0 card marked top does not end the scan,
                // so the scan passes over pinned cards. States [0 with top, 2] give true, while [0
                // without top, 2] give false.
                if (0 == record.state && !record.top) {
                    break;
                }
                if (2 == record.state) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isRpcSucess() {
        // Only code 100 counts as success.
        return this.resultCode == 100;
    }

    public static class ABMetaData {
        public static final int        CARD_STYLE_DEFAULT = 1;//默认卡片样式
        public static final int        MAX_MSG_DIS_DEFAULT = 2;//推送消息默认显示条数
        public static final int        RED_DOT_DEFAULT = 1;//默认显示红点

        public int cardStyle = CARD_STYLE_DEFAULT;//卡片样式
        public int maxMsgDisplay = MAX_MSG_DIS_DEFAULT;//推送消息默认显示条数
        public int redDot = RED_DOT_DEFAULT;//是否显示红点

    }

    public static class HomeKeywordInfo {
        public String recId;
        public String keyword;
        public int    type;
        public String schema;
        public String ext;
    }

    public static class HomeKeywordRecInfo {
        public String               text;
        public List<HomeKeywordInfo> homeKeywordInfos;
    }

    public static class HomeOperationInfo {
        public String     opId;
        public String     opType;
        public String     templateId;
        public String     templateData;
        public String     ext;
        private JSONObject templateJsonObj;

        public JSONObject getTemplateJsonObj() {
            // The text is parsed at most once on success and the object is cached; empty or null
            // text returns null without parsing. A parse failure is logged and returns null, so
            // the next call tries again. Changing templateData after a successful parse does not
            // refresh the cached object.
            if (templateJsonObj == null && !TextUtils.isEmpty(templateData)) {
                try {
                    templateJsonObj = JSON.parseObject(templateData);
                } catch (Throwable e) {
                    SocialLogger.error("cawd", e);
                }
            }
            return templateJsonObj;
        }
    }
}
