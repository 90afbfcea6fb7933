/*
 * Static helpers for life-account messaging. They match biz-type strings, convert between server
 * setting results and stored LifeSetting rows, and classify ChatMessage objects by msgBizType,
 * mBox, msgDirection and isMsgProxySend. The conversion pair uses fastjson in both directions:
 * convertResult2Setting stores the whole result as JSON in settingData, and covertSetting2Result
 * parses that text back. The parse path returns null instead of throwing when parsing fails.
 */
package com.alipay.mobile.chatsdk.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.life.model.bean.LifeSetting;
import com.alipay.publiccore.client.life.result.LifeAccountSetResult;
import com.alipay.publiccore.client.message.MsgBizType;

public class LifeAppUtils {

    private static final String TAG = LogUtilChat.PRETAG + LifeAppUtils.class.getSimpleName();
    
    private static final String LIFE_APP = "LIFE_APP";
    
    private static final String LIFE_SUBSCRIPTION = "LIFE_SUBSCRIPTION";
    
    public static boolean bizTypeComparedToLife(String bizType) {
        boolean ret = false;
        
        // The comparison ignores case, so "life_app" and "Life_Subscription" both match. A null
        // bizType is false.
        if (bizType != null && (bizType.equalsIgnoreCase(LIFE_APP) || (bizType.equalsIgnoreCase(LIFE_SUBSCRIPTION)))) {
            ret = true;
        }
        
        return ret;
    }
    
    public static LifeSetting convertResult2Setting(LifeAccountSetResult set, String userId) {
        if (set == null) {
            return null;
        }
        
        LifeSetting setting = new LifeSetting();
        setting.settingData = JSON.toJSONString(set);
        // set.lifeAccountSetInfo is dereferenced without a check, so a result whose info is null
        // throws after it has been serialized.
        setting.publicId = set.lifeAccountSetInfo.publicId;
        setting.userId = userId;
        return setting;
    }
    
    public static LifeAccountSetResult covertSetting2Result(LifeSetting setting) {
        LifeAccountSetResult result = null;
        if (setting != null) {
            try {
                result = JSON.parseObject(setting.settingData, LifeAccountSetResult.class);
            } catch (Throwable e) {
                LogCatUtil.error(TAG, "covertSetting2Result error");
                result = null;
            }
        }
        
        return result;
    }
    
    public static MsgBizType getMsgBizType(ChatMessage message) {
        if (message == null) {
            return MsgBizType.UNKNOWN;
        }
        // The order of checks decides ties. A message with msgBizType "singleTemple" and mBox
        // "comment" gives SINGLE_TEMPLE, not CC, because msgBizType is tested first.
        if (TextUtils.equals(message.msgBizType, "recommendTemplate")) {
            return MsgBizType.RECOMMEND;
        } else if (TextUtils.equals(message.msgBizType, "singleTemple")) {
            return MsgBizType.SINGLE_TEMPLE;
        } else if (TextUtils.equals(message.mBox, "comment")) {
            return MsgBizType.CC;
        } else if (!TextUtils.isEmpty(message.mBox) && !message.isMsgProxySend 
                && !TextUtils.equals(message.msgDirection, "s")) {
            if (!TextUtils.isEmpty(message.lifeTemplateId) || TextUtils.equals(message.mBox, "feeds")) {
                return MsgBizType.FEEDS;
            } else {
                return MsgBizType.FEEDS;
            }
        } else {
            // CHAT is reached when mBox is empty, the message was proxy-sent, or the direction is
            // "s". For example, mBox "feeds" with msgDirection "s" gives CHAT.
            return MsgBizType.CHAT;
        }
    }
    
    public static boolean isFeedsMsg(ChatMessage message) {
        // A null message counts as feeds: isReplyMsg and isSingleTempleMsg both return false for
        // null, so this returns true.
        return !isReplyMsg(message) && !isSingleTempleMsg(message);
    }
    
    public static boolean isLifeChatMsg(ChatMessage message) {
        // Unlike the other checks, this one reads message fields without a null guard, so a null
        // message throws.
        return (message.mBox == null || message.isMsgProxySend);
    }
    
    public static boolean isReplyMsg(ChatMessage message) {
        if (message == null) {
            return false;
        }
        // A reply is a message with no mBox, a proxy-sent message, or one in the "comment" box.
        return (message.mBox == null || message.isMsgProxySend
                || TextUtils.equals(message.mBox, "comment"));
    }
    
    public static boolean isSendMsg(ChatMessage message) {
        if (message == null) {
            return false;
        }
        return TextUtils.equals(message.msgDirection, "s");
    }
    
    public static boolean isSingleTempleMsg(ChatMessage message) {
        if (message == null) {
            return false;
        }
        return TextUtils.equals(message.msgBizType, "singleTemple");
    }
}
