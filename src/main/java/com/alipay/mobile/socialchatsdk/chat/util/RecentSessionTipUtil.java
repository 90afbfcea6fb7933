/*
 * Turns chat messages with templateCode "9003" into DataRelation records for recent-session tips,
 * and stores lists of them in the user-independent cache. wrapRecentSessionTip filters and
 * converts one message. saveRecentSessionTips hands a batch to the DAO op found in that cache.
 * Both methods defer to the patch hook when it reports support.
 */
package com.alipay.mobile.socialchatsdk.chat.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;

import java.util.List;

public class RecentSessionTipUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 存储recentSession提示到userIndependentDB
	 * @param dataRelations
	 */
	public static void saveRecentSessionTips(List<DataRelation> dataRelations) {
		if (PatchProxy.proxy(new Object[]{dataRelations}, null, changeQuickRedirect, true, "saveRecentSessionTips(java.util.List)", new Class[] { List.class }, Void.TYPE).isSupported) {
			return;
		}
		// The list must be non-null. An empty list skips the cache lookup entirely.
		if (!dataRelations.isEmpty()) {
			ContactDataRelationDaoOp daoOp = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
			// When the cache holds no DAO op instance, the tips are dropped without any log.
			if (daoOp != null) {
				daoOp.addRecentSessionTips(dataRelations);
			}
		}
	}

	/**
	 * 如果templateCode为9003且未过期，将status及templateData中的icon、priority、expire包装成DataRelation
	 * @param chatMsgObj
	 * @return 不满足条件时为null
	 */
	public static DataRelation wrapRecentSessionTip(String status, ChatMsgObj chatMsgObj) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{status, chatMsgObj}, null, changeQuickRedirect, true, "wrapRecentSessionTip(java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)", new Class[] { String.class, ChatMsgObj.class }, DataRelation.class);
		if (result.isSupported) {
			return (DataRelation) result.result;
		}
		DataRelation dataRelation = null;
		if (TextUtils.equals(chatMsgObj.templateCode, "9003")) {
			try {
				JSONObject jsonObj = JSON.parseObject(chatMsgObj.templateData);
				if (jsonObj != null) {
					// getLongValue yields 0 when "expire" is absent. That is always in the past,
					// so such messages produce null.
					long expireTime = jsonObj.getLongValue("expire");
					// expire is compared as epoch milliseconds, and the boundary counts as valid:
					// an expire equal to the current time still wraps.
					if (expireTime >= System.currentTimeMillis()) {
						dataRelation = new DataRelation();
						dataRelation.mimeType = "10";
						dataRelation.data1 = status;
						dataRelation.data2 = jsonObj.getString("icon");
						dataRelation.data3 = jsonObj.getString("priority");
						// expire is stored as its decimal string, so 5000 becomes "5000".
						dataRelation.data4 = String.valueOf(expireTime);
					}
				}
			} catch (Exception e) {
				// Malformed templateData ends here and the method returns null, as it does for any
				// other template code.
				SocialLogger.error("ch", e);
			}
		}

		return dataRelation;
	}

}
