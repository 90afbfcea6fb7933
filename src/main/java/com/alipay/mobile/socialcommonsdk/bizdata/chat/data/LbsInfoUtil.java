/*
 * Stores and reads each chat's location-sharing state as a string in preferences, under a key
 * built from a fixed prefix, the chat type, the target id and the current user id. The getters
 * treat a missing entry as the empty string. They decide enablement by parsing the stored JSON
 * into SyncLBSModel and checking whether command.operation is "enable". getChatLbsStatus walks
 * every stored entry instead of one key and builds a map of enabled flags.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.data;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;

import java.util.HashMap;
import java.util.Map;

public class LbsInfoUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Joins with an underscore, e.g. "chat_state_lbs_share_1_2088" and "2099" give
     * "chat_state_lbs_share_1_2088_2099".
     */
    private static String composeKey3(String aUserId, String anotherUserId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{aUserId, anotherUserId}, null, changeQuickRedirect, true, "composeKey(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return aUserId + "_" + anotherUserId;
    }

    public static void clearChatLbsState(String chatType, String targetId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chatType, targetId}, null, changeQuickRedirect, true, "clearChatLbsState(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        APSharedPreferences preferences = SocialPreferenceManager.getSocialSharedPreferences(2);
        String key = composeKey3("chat_state_lbs_share_"+chatType+"_"+targetId, BaseHelperUtil.obtainUserId());
        // The removal takes effect in storage only after commit is called on the same preferences
        // object.
        preferences.remove(key);
        preferences.commit();
    }

    public static String getChatLBSState(Context context, String chatType, String targetId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, chatType, targetId}, null, changeQuickRedirect, true, "getChatLBSState(android.content.Context,java.lang.String,java.lang.String)", new Class[]{Context.class, String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String key = composeKey3("chat_state_lbs_share_"+chatType+"_"+targetId, BaseHelperUtil.obtainUserId());
        return SocialPreferenceManager.getString(key, "");
    }

    public static boolean getChatLbsEnabled(Context context, String chatType, String targetId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, chatType, targetId}, null, changeQuickRedirect, true, "getChatLbsEnabled(android.content.Context,java.lang.String,java.lang.String)", new Class[]{Context.class, String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String key = composeKey3("chat_state_lbs_share_"+chatType+"_"+targetId, BaseHelperUtil.obtainUserId());
        String state = SocialPreferenceManager.getString(key, "");
        // An empty or missing state means disabled without parsing; otherwise "enable".equals
        // keeps a null operation from throwing and yields false.
        return TextUtils.isEmpty(state) ? false : "enable".equals(JSON.parseObject(state,SyncLBSModel.class).command.operation);
    }

    public static HashMap<String, Boolean> getChatLbsStatus() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getChatLbsStatus()", new Class[0], HashMap.class);
        if (proxy.isSupported) {
            return (HashMap) proxy.result;
        }
        APSharedPreferences preferences = SocialPreferenceManager.getSocialSharedPreferences(2);
        Map<String,?> all = preferences.getAll();
        HashMap<String, Boolean> result = new HashMap<String, Boolean>();
        // A null or empty preference set yields an empty map rather than null.
        if(all == null||all.isEmpty()){
            return result;
        }
        for(Map.Entry<String,?> entry:all.entrySet()){
            String key = entry.getKey();
            if(!TextUtils.isEmpty(key) && key.startsWith("chat_state_lbs_share_")){
                // After the prefix is removed the rest splits on underscores into chat type,
                // target id and user id. For "1_2088_2099" the result key is "2088_1", target id
                // then chat type, and the user id part is dropped.
                String userN = key.replace("chat_state_lbs_share_", "");
                String[] userPair = userN.split("_");
                String userId = userPair[1]+"_"+userPair[0];
                // A null value counts as the empty string and so as disabled.
                String state = (entry.getValue() == null)? "" : (String)entry.getValue();
                if(TextUtils.isEmpty(state)){
                    result.put(userId, false);
                }else{
                    result.put(userId, "enable".equals(JSON.parseObject(state, SyncLBSModel.class).command.operation));
                }
            }
        }
        return result;
    }

    public static void setChatLBSState(Context context, String chatType, String targetId, String state) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, chatType, targetId, state}, null, changeQuickRedirect, true, "setChatLBSState(android.content.Context,java.lang.String,java.lang.String,java.lang.String)", new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        String key = composeKey3("chat_state_lbs_share_"+chatType+"_"+targetId, BaseHelperUtil.obtainUserId());
        // The state is written as given, with no JSON check; the enabled readers parse it later.
        SocialPreferenceManager.putString(key, state);
    }
}
