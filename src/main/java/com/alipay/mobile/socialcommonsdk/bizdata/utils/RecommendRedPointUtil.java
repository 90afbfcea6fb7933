/*
 * Clears recommendation red points in two places. The recommendation friend records are marked
 * read through their DAO, for the current user or a given one. The recommendation JSON kept in
 * preferences for the current user has its unread count and point style reset, and a data-change
 * notification follows.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;

/**
 * 推荐操作
 */
public class RecommendRedPointUtil {
	/**
	 * When this is set and PatchProxy reports the call as supported, the method returns the
	 * proxy's result instead of running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 清除通讯录上和消息盒子中的推荐红点
	 */
	public static void cleanRecommendMsgBoxAndContactIconRedPoint() {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "cleanRecommendMsgBoxAndContactIconRedPoint()", new Class[0], Void.TYPE).isSupported) {
				return;
			}
		}
		// The contact-icon step and the message-box step touch separate data, so each can also be
		// called alone.
		cleanContactIconRedPointByRecommend();
		cleanRecommendMsgBoxRedPoint();
	}

	/**
	 * 清除通讯录上推荐的红点
	 */
	public static void cleanContactIconRedPointByRecommend() {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "cleanContactIconRedPointByRecommend()", new Class[0], Void.TYPE).isSupported) {
				return;
			}
		}
		// Looks up the DAO from the current user's cache; the null check skips the mark when none
		// is returned.
		RecommendationFriendDaoOp recommendationFriendDaoOp = UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class);
		if (recommendationFriendDaoOp != null) {
			recommendationFriendDaoOp.markRecommandPersonsSessionRead();
		}
	}
	/**
	 * 清除指定用户下通讯录上推荐的红点
	 */
	public static void cleanContactIconRedPointByRecommendWithUserId(String hint) {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{hint}, null, changeQuickRedirect, true, "cleanContactIconRedPointByRecommendWithUserId(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
				return;
			}
		}
		// hint selects whose cache is used; otherwise this works as
		// cleanContactIconRedPointByRecommend does.
		RecommendationFriendDaoOp recommendationFriendDaoOp = UserIndependentCache.getCacheObj(hint, RecommendationFriendDaoOp.class);
		if (recommendationFriendDaoOp != null) {
			recommendationFriendDaoOp.markRecommandPersonsSessionRead();
		}
	}

	/**
	 * 清除消息盒子中的推荐信息
	 */
	public static void cleanRecommendMsgBoxRedPoint() {
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "cleanRecommendMsgBoxRedPoint()", new Class[0], Void.TYPE).isSupported) {
				return;
			}
		}
        String userId = BaseHelperUtil.obtainUserId();
		// The key ends with the user id, so each account has its own stored JSON; the empty
		// default means nothing is stored.
		String recommendData=SocialPreferenceManager.getString(1,"TA_reconmment_data"+userId, "");
        if(!TextUtils.isEmpty(recommendData)){
            SocialLogger.info("cm", "Ta盒子包含推荐的数据，修改Preference中unread 和 pointStyle的值");
            // Only unread and pointStyle are overwritten and the other fields are kept. For
            // example, unread 3 with pointStyle "point" becomes 0 and "no".
            JSONObject recommendJsonObject = JSON.parseObject(recommendData);
            recommendJsonObject.put("unread",0);
            recommendJsonObject.put("pointStyle","no");
            SocialPreferenceManager.putString(1,"TA_reconmment_data" + userId,recommendJsonObject.toJSONString());
        }
        // The change notification is sent whether or not any preference data was found.
        AlipayApplication microApplicationContext = AlipayApplication.getInstance();
        DataSetNotificationService dataSetNotificationService = (DataSetNotificationService) (microApplicationContext
                .getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName()));
        dataSetNotificationService.notifyChange("discussioncontactdb",
                                                "sharePreference_recommend_update",
                                                null, null,
                                                1, null);
	}
}
