/*
 * Stores and reads per-user chat settings in SocialPreferenceManager, building each key by joining
 * a fixed prefix or suffix with ids such as user, target, group and chat type. ChatState bundles a
 * conversation's input state: getChatState assembles it from stored flags and FriendSettingConfig,
 * and putChatState writes back only the edit flag, the emotion package and, for chat type "1",
 * fire mode. The other setter and getter pairs hold the fire-mode dialog state, funds sync
 * strings, JSON-encoded recommended apps, a red-point flag, a group-pull flag and the last
 * group-info fetch time. isNeedFetchGroupInfo compares that fetch time with a configured number of
 * days. Each method first calls PatchProxy.proxy and returns its result when it reports the call
 * as supported.
 */
package com.alipay.mobile.chatapp.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.model.SimpleSpaceObjectInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.FriendSettingConfig;

import java.util.HashMap;

/**
 * Every member is static, and no setting is cached in memory; each getter reads the preference
 * store again.
 */
public class ChatMsgSpManager {
    /**
     * Shared by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These three prefixes are followed by userId, targetId and chatType joined with underscores,
     * so user "u1", target "t9" and type "1" give chat_is_edit_u1_t9_1.
     */
    private static final String IS_EDIT_KEY = "chat_is_edit_";
    private static final String FIRE_MODE_KEY = "chat_fire_";
    private static final String SHOW_FIRE_MODE_DIALOG_STATE = "chat_show_fire_mode_dialog_state_";
    /**
     * Followed by userId only, so one selected emotion package is shared by all of that user's
     * conversations.
     */
    private static final String EMOTION_PACKAGE_KEY = "chat_emotion_packageid";
    /**
     * Used with no id at all, so one keyboard height is kept for every user and conversation.
     */
    private static final String KEYBOARD_HEIGHT_KEY = "chat_keyboard_height";
    private static final String CHAT_FUNDS_SYNC_LOCAL_KEY = "chat_state_funds_sync_";
    /**
     * These suffixes end keys built as chatType + "_" + current user id + suffix, for example
     * "2_u1_recommondAppId".
     */
    private static final String CHAT_RECOMMOND_APP_KEY = "_recommondAppId";
    private static final String CHAT_STAGE_RED_POINT_CLICKED = "_isChatStageRedPointClicked";

    /**
     * A plain holder that getChatState fills and putChatState reads; an instance built directly
     * keeps the field defaults. This class neither reads nor writes disabled or
     * emotionPopUpDisabled.
     */
    public static class ChatState {
        public boolean speakerMode = true;//语音发送模式 true使用扬声器
        public boolean isEdit = true;//是否是编辑模式
        public boolean fireMode = false;//阅后即焚模式
        public boolean useBackKey = false; // 左撇底 返回键
        public String emotionPackageId;//表情包ID
        public int keyboardHeight = 0;
        public boolean disabled;//会话不可用
        public boolean emotionPopUpDisabled;//不弹表情浮窗
    }

    //读取聊天状态
    public static ChatState getChatState(Context context, String userId, String targetId, String chatType) {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // preference lookups below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, userId, targetId, chatType}, null, changeQuickRedirect, true, "getChatState(android.content.Context,java.lang.String,java.lang.String,java.lang.String)", new Class[]{Context.class, String.class, String.class, String.class}, ChatState.class);
        if (proxyResult.isSupported) {
            return (ChatState) proxyResult.result;
        }
        ChatState chatState = new ChatState();
        // Defaults to true when nothing is stored, so a conversation that has never been saved
        // opens in edit mode.
        chatState.isEdit = SocialPreferenceManager.getBoolean(IS_EDIT_KEY + userId +"_"+targetId+"_"+chatType, true);
        // Comes from one global setting, inverted (useEar true means speakerMode false), and does
        // not depend on userId, targetId or chatType.
        chatState.speakerMode = !FriendSettingConfig.getInstance().getUseEar();
        chatState.fireMode = SocialPreferenceManager.getBoolean(FIRE_MODE_KEY + userId+"_"+targetId+"_"+chatType, false);
        chatState.emotionPackageId = SocialPreferenceManager.getString(EMOTION_PACKAGE_KEY + userId, "");
        chatState.useBackKey = FriendSettingConfig.getInstance().getUseBackKey();
        // Returns 0 until a height has been stored under the shared key.
        chatState.keyboardHeight = SocialPreferenceManager.getInt(KEYBOARD_HEIGHT_KEY, 0);
        return chatState;
    }

    //保存聊天状态
    public static void putChatState(Context context, String userId, String targetId, String chatType, ChatState chatState) {
        if (PatchProxy.proxy(new Object[]{context, userId, targetId, chatType, chatState}, null, changeQuickRedirect, true, "putChatState(android.content.Context,java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.chatapp.util.ChatMsgSpManager$ChatState)", new Class[]{Context.class, String.class, String.class, String.class, ChatState.class}, Void.TYPE).isSupported) {
            return;
        }
        // speakerMode and keyboardHeight are saved by setSpeakMode and setKeyBoardHeight instead,
        // and useBackKey is not written by this class.
        SocialPreferenceManager.putBoolean(IS_EDIT_KEY + userId +"_"+targetId+"_"+chatType, chatState.isEdit);
        SocialPreferenceManager.putString(EMOTION_PACKAGE_KEY + userId, chatState.emotionPackageId);
        // Fire mode is written only when chatType is "1"; for any other type the stored flag is
        // left as it was, so getChatState keeps returning that value, or false if none was stored.
        if(TextUtils.equals("1", chatType)) {
            SocialPreferenceManager.putBoolean(FIRE_MODE_KEY + userId+"_"+targetId+"_"+chatType, chatState.fireMode);
        }
    }

    //设置使用扬声器
    public static void setSpeakMode(Context context, boolean speaker) {
        if (PatchProxy.proxy(new Object[]{context, Byte.valueOf(speaker ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "setSpeakMode(android.content.Context,boolean)", new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the inverse, which getChatState inverts again, so setSpeakMode(ctx, true) makes
        // getChatState report speakerMode true.
        FriendSettingConfig.getInstance().setUseEar(!speaker);
    }

    public static void setKeyBoardHeight(Context context, int size) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(size)}, null, changeQuickRedirect, true, "setKeyBoardHeight(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The height goes into store 2 under the single key, with no user or conversation id.
        SocialPreferenceManager.applyInt(2, KEYBOARD_HEIGHT_KEY, size);
    }


    public static void setShowFireModeDialogState(String state) {
        if (PatchProxy.proxy(new Object[]{state}, null, changeQuickRedirect, true, "setShowFireModeDialogState(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The key carries the user id returned by BaseHelperUtil.obtainUserId at call time, so
        // each account keeps its own dialog state.
        String userId = BaseHelperUtil.obtainUserId();
        SocialPreferenceManager.putString(SHOW_FIRE_MODE_DIALOG_STATE + userId, state);
    }

    public static String getShowFireModeDialogState() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getShowFireModeDialogState()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String userId = BaseHelperUtil.obtainUserId();
        // Returns null when this user has stored no state.
        return SocialPreferenceManager.getString(SHOW_FIRE_MODE_DIALOG_STATE + userId, null);
    }

    public static String getChatFundsLocalSync(Context context, String userId, String groupId, String chatType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, userId, groupId, chatType}, null, changeQuickRedirect, true, "getChatFundsLocalSync(android.content.Context,java.lang.String,java.lang.String,java.lang.String)", new Class[]{Context.class, String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The key looks like chat_state_funds_sync_u1_g7_2, and the method returns "" when nothing
        // is stored.
        return SocialPreferenceManager.getString(CHAT_FUNDS_SYNC_LOCAL_KEY + userId + "_" + groupId + "_" + chatType, "");
    }

    public static void clearChatFundsLocalSync(String userId, String groupId, String chatType) {
        if (PatchProxy.proxy(new Object[]{userId, groupId, chatType}, null, changeQuickRedirect, true, "clearChatFundsLocalSync(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removes exactly the key that getChatFundsLocalSync builds for the same userId, groupId
        // and chatType, then commits the removal.
        APSharedPreferences sharedPrefs = SocialPreferenceManager.getSocialSharedPreferences(2);
        sharedPrefs.remove(CHAT_FUNDS_SYNC_LOCAL_KEY + userId + "_" + groupId + "_" + chatType);
        sharedPrefs.commit();
    }

    public static void setRecommondApps(String chatType, HashMap<String, SimpleSpaceObjectInfo> recommondAppMap) {
        if (PatchProxy.proxy(new Object[]{chatType, recommondAppMap}, null, changeQuickRedirect, true, "setRecommondApps(java.lang.String,java.util.HashMap)", new Class[]{String.class, HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // The whole map is stored as one fastjson string under a key built from the chat type and
        // the current user.
        String recommondApps = JSON.toJSONString(recommondAppMap);
        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "setRecommond AppId | objectId: " + recommondApps);
        SocialPreferenceManager.applyString(2, chatType + "_" + BaseHelperUtil.obtainUserId() + CHAT_RECOMMOND_APP_KEY, recommondApps);
    }

    public static HashMap<String, SimpleSpaceObjectInfo> geRecommondApps(String chatType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chatType}, null, changeQuickRedirect, true, "geRecommondApps(java.lang.String)", new Class[]{String.class}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        // Reads back the string that setRecommondApps wrote under the same key and store 2; the
        // default is "".
        String recommondAppStr = SocialPreferenceManager.getString(2, chatType + "_" + BaseHelperUtil.obtainUserId() + CHAT_RECOMMOND_APP_KEY, "");
        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "geRecommondApps : " + recommondAppStr);
        try {
            // The TypeReference makes fastjson build SimpleSpaceObjectInfo values instead of
            // generic JSON objects. An empty stored string yields null, and text that fails to
            // parse is caught and also yields null.
            return (HashMap) JSON.parseObject(recommondAppStr, new TypeReference<HashMap<String, SimpleSpaceObjectInfo>>() {
            });
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "geRecommondApps parseObject Exception ");
            return null;
        }
    }

    public static void setChatStageRedPointIsClicked(String chatType, boolean boo) {
        if (PatchProxy.proxy(new Object[]{chatType, Byte.valueOf(boo ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "setChatStageRedPointIsClicked(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Kept per chat type and current user in store 2; isChatStageRedPointIsClicked reads the
        // same key.
        SocialPreferenceManager.applyBoolean(2, chatType + "_" + BaseHelperUtil.obtainUserId() + CHAT_STAGE_RED_POINT_CLICKED, boo);
    }

    public static boolean isChatStageRedPointIsClicked(String chatType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chatType}, null, changeQuickRedirect, true, "isChatStageRedPointIsClicked(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Returns false until the flag has been set for this chat type and user.
        return SocialPreferenceManager.getBoolean(2, chatType + "_" + BaseHelperUtil.obtainUserId() + CHAT_STAGE_RED_POINT_CLICKED, false);
    }

    private static final String HAD_PULL_CURRENT_GROUP = "hadPullCurrentGroup";
    public static void setHadPullCurrentGroup(String chatType, String key) {
        if (PatchProxy.proxy(new Object[]{chatType, key}, null, changeQuickRedirect, true, "setHadPullCurrentGroup(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The key is "hadPullCurrentGroup_v3_" + chatType + "_" + key and holds no user id. Only
        // true is ever written here, so once set, hadPullCurrentGroup stays true for that pair.
        SocialPreferenceManager.putBoolean(5, HAD_PULL_CURRENT_GROUP + "_v3_" + chatType + "_" + key, true);
    }

    public static boolean hadPullCurrentGroup(String chatType, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chatType, key}, null, changeQuickRedirect, true, "hadPullCurrentGroup(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return SocialPreferenceManager.getBoolean(5, HAD_PULL_CURRENT_GROUP + "_v3_" + chatType + "_" + key, false);
    }

    private static final String LAST_GET_GTIME = "_getGTime";
    public static void setLastFetchGroupInfoTime(String groupId) {
        if (PatchProxy.proxy(new Object[]{groupId}, null, changeQuickRedirect, true, "setLastFetchGroupInfoTime(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Records the current time in milliseconds under groupId + "_" + user id + "_getGTime" in
        // store 5. getLastFetchGroupInfoTime reads the same key.
        SocialPreferenceManager.putLong(5, groupId + "_" + BaseHelperUtil.obtainUserId() + LAST_GET_GTIME, System.currentTimeMillis());
    }

    /**
     * Only reads the last fetch time and never updates it; the caller must call
     * setLastFetchGroupInfoTime after fetching, or this keeps returning true.
     */
    public static boolean isNeedFetchGroupInfo(String chatType, String groupId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chatType, groupId}, null, changeQuickRedirect, true, "isNeedFetchGroupInfo(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Chat type "2" reads the SOCIAL_FETCH_GROUP setting, and any other type reads
        // SOCIAL_FETCH_DIS; both default to 2 days.
        String configKey = TextUtils.equals(chatType, "2") ? "SOCIAL_FETCH_GROUP" : "SOCIAL_FETCH_DIS";
        // 拉取群信息时间间隔，  配置的数据单位是天。
        long SOCIAL_FETCH_GROUP = SocialConfigManager.getInstance().getLong(configKey, 2);
        SocialLogger.info("SocialSdk_chatapp_SCM", configKey + ":配置的时间间隔为" + SOCIAL_FETCH_GROUP + "天");
        // A configured value of 0 turns the fetch off entirely, whatever the stored time.
        if (SOCIAL_FETCH_GROUP == 0) {
            return false;
        }

        long current = System.currentTimeMillis();
        // Returns 0 when no fetch was recorded, so the difference becomes the full current time
        // and a positive interval is exceeded.
        long last_data_temp = getLastFetchGroupInfoTime(groupId);
        //距上次拉取的时间间隔
        long result_data = Math.abs(current - last_data_temp);
        //配置的间隔，单位毫秒
        long result_span = SOCIAL_FETCH_GROUP * 24 * 3600 * 1000;
        // With 2 days the span is 2*24*3600*1000 = 172800000 ms; a fetch 3 days ago gives
        // 259200000, which is greater, so the result is true. An equal difference returns false,
        // and Math.abs makes a stored time in the future count by its distance.
        if (result_data > result_span) {//大于配置的天数
            return true;
        } else {
            SocialLogger.debug("SocialSdk_chatapp", configKey + ":时间间隔未到, 无需补偿");
            return false;
        }
    }

    private static long getLastFetchGroupInfoTime(String groupId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{groupId}, null, changeQuickRedirect, true, "getLastFetchGroupInfoTime(java.lang.String)", new Class[]{String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        // Reads from store 5, the store that setLastFetchGroupInfoTime writes to, and defaults to
        // 0.
        return SocialPreferenceManager.getLong(5, groupId + "_" + BaseHelperUtil.obtainUserId() + LAST_GET_GTIME, 0);
    }

}
