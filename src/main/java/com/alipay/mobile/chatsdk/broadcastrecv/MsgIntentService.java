/*
 * Carries out recent-list actions on followed public accounts for the current user. Each intent's
 * action picks exactly one operation on FollowAccountBiz, NotifyCenter, PublicPlatformService or
 * ReTryHelper, applied to the item named by the "itemId" extra. IntentService runs onHandleIntent
 * on a worker thread, one intent at a time. Cancelling VIP both updates the local record and sends
 * an up-message through the sync channel. An unmatched action does nothing.
 */
package com.alipay.mobile.chatsdk.broadcastrecv;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.chatsdk.notify.NotifyCenter;
import com.alipay.mobile.chatsdk.service.SyncServiceHelper;
import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicplatform.relation.biz.FollowAccountBiz;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;

public class MsgIntentService extends IntentService {
	private static final String TAG = "MsgIntentService";

	/**
	 * This no-argument constructor lets the platform create the service, and it gives the worker
	 * thread its name.
	 */
	public MsgIntentService() {
		this(TAG);
	}

	public MsgIntentService(String name) {
		super(name);
	}

	/**
	 * Builds a FollowAccountBiz when given null. It clears the VIP flag locally, then uploads
	 * {"followObjectId":itemId,"followType":"PUBLIC","businessType":"packUpLife"} under biz
	 * "UP-LIFE-SYNC".
	 */
	private void executeCancelVip(FollowAccountBiz followAccountBiz, String itemId) {
		LogCatUtil.debug(TAG, "executeCancelVip");
		if (followAccountBiz == null) {
			followAccountBiz = new FollowAccountBiz();
		}

		followAccountBiz.modifyVip(PublicServiceUtil.getUserId(), itemId, false);
		JSONObject jsonObject = new JSONObject();
		SyncUpMessage upMessage = new SyncUpMessage();

		jsonObject.put("followObjectId", itemId);
		jsonObject.put("followType", "PUBLIC");
		jsonObject.put("businessType", "packUpLife");
		upMessage.msgData = jsonObject.toJSONString();
		upMessage.biz = "UP-LIFE-SYNC";
		SyncServiceHelper.sendMsg(upMessage);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// A null intent is logged and dropped before any lookup.
		if (intent == null) {
			LogCatUtil.error(TAG, "onHandleIntent: action is null");
			return;
		}

		FollowAccountBiz followAccountBiz = new FollowAccountBiz();

		String action = intent.getAction();

		String userId = PublicServiceUtil.getUserId();

		// The value stays "" only if reading the extra throws. A missing extra yields null, which
		// is passed on as it is.
		String itemId = "";
		try {
			itemId = intent.getStringExtra("itemId");
		} catch (Exception e) {
		}

		LogCatUtil.debug(TAG, "action = " + action);
		// The tab-change, VIP, unfollow, no-receive and notify actions are matched exactly. The
		// five recent-list edits are matched ignoring case.
		if (TextUtils.equals(action, "com.alipay.mobile.LAUNCHER_TAB_CHANGED")) {

			ReTryHelper.getInstance().retry(userId);

		} else if (StringUtils.equalsIgnoreCase(action, "com.alipay.socialsdk.recentdelete")) {

			// Each of the five recent-list edits clears the NotifyCenter record for the item
			// before changing the follow data.
			NotifyCenter.getInstance().clearRecordItem(userId, itemId);
			followAccountBiz.deleteShowItem(userId, itemId);

		} else if (StringUtils.equalsIgnoreCase(action, "com.alipay.socialsdk.recentmarkread")) {

			NotifyCenter.getInstance().clearRecordItem(userId, itemId);
			followAccountBiz.markReaded(userId, itemId);

		} else if (StringUtils.equalsIgnoreCase(action, "com.alipay.socialsdk.recentmarkunread")) {

			NotifyCenter.getInstance().clearRecordItem(userId, itemId);
			followAccountBiz.markunReaded(userId, itemId);

		} else if (StringUtils.equalsIgnoreCase(action, "com.alipay.socialsdk.recentmarktop")) {

			NotifyCenter.getInstance().clearRecordItem(userId, itemId);
			followAccountBiz.top(userId, itemId);

		} else if (StringUtils.equalsIgnoreCase(action, "com.alipay.socialsdk.recentmarkuntop")) {

			NotifyCenter.getInstance().clearRecordItem(userId, itemId);
			followAccountBiz.unTop(userId, itemId);

		} else if (TextUtils.equals(action, "com.alipay.socialsdk.recentCancelVip")) {

			executeCancelVip(followAccountBiz, itemId);

		} else if (TextUtils.equals(action, "com.alipay.socialsdk.recentUnfollow")) {

			// The service is looked up on every unfollow rather than kept.
			PublicPlatformService service = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PublicPlatformService.class.getName());
			service.unFollowBySync(itemId);

		} else if (TextUtils.equals(action, "com.alipay.socialsdk.recentNoRecv")) {

			followAccountBiz.syncNoReceiveTemplate(userId, itemId);

		} else if (TextUtils.equals(action, "com.alipay.socialsdk.recentNotify")) {

			// "recentNotify" passes true and "recentNoDisturb" passes false to the same call. Here
			// itemId comes first, unlike the userId-first calls above.
			followAccountBiz.modifyDisturbStatus(itemId, true, userId);

		} else if (TextUtils.equals(action, "com.alipay.socialsdk.recentNoDisturb")) {

			followAccountBiz.modifyDisturbStatus(itemId, false, userId);

		}
	}
}
