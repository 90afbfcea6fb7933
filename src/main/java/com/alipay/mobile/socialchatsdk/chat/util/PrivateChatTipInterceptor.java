/*
 * Decides whether a chat message is a system message, and inserts a private-chat risk tip once for
 * each sender and peer pair. intercept keeps a persistent flag per pair in shared preferences, so
 * the tip shows once per pair even across restarts. forbid is a separate check on the message's
 * bizType. Both static methods first ask the patch hook and return its result when it reports
 * support.
 */
package com.alipay.mobile.socialchatsdk.chat.util;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialchatsdk.R;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;

/**
 * 私信风险提示拦截逻辑
 */
public class PrivateChatTipInterceptor {
	
	/**
	 * Prefix of the per-pair flag key. For senderId "a" and peerId "b" the key is "PRI_CHAT:a-b".
	 */
	public static final String PREF_WARN_TIP_PREFIX = "PRI_CHAT:";
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 系统类型的消息返回true
	 */
	public static boolean forbid(ChatMsgObj msg){
		PatchProxyResult result = PatchProxy.proxy(new Object[] { msg }, null, changeQuickRedirect, true, "forbid(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)", new Class[] { ChatMsgObj.class }, Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		
		if(msg == null){
			return false;
		}
		
		// The match ignores case, so "system" or "System" also returns true. A null bizType
		// returns false.
		return "SYSTEM".equalsIgnoreCase(msg.bizType);
	}
	
	/**
	 * 会话首次出现时插入私信风险提示并返回true，之后返回false
	 */
	public static boolean intercept(String senderId, String peerId){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{senderId, peerId}, null, changeQuickRedirect, true, "intercept(java.lang.String,java.lang.String)", new Class[] { String.class, String.class }, Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		
		try {
			APSharedPreferences sp = SocialPreferenceManager.getSocialSharedPreferences(2);
			Context context =  AlipayApplication.getInstance().getApplicationContext();
			
			// The key's presence marks the pair as already warned; the stored value is never read.
			if(!sp.contains(PREF_WARN_TIP_PREFIX+senderId+"-"+peerId)){
				SocialLogger.info("ch", "intercept private chat warning:"+senderId+"-"+peerId);
				sp.putBoolean(PREF_WARN_TIP_PREFIX+senderId+"-"+peerId, true);
				// The flag is committed before the tip message is created. If creation throws, the
				// catch returns false and the tip is not retried for this pair.
				sp.commit();
				//插入私信风险提示
				MessageFactory.createPrivateTipMsg(peerId, "5", context.getString(R.string.private_chat_warn_tip));
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			SocialLogger.error("ch", e);
		}
		return false;
	}

}
