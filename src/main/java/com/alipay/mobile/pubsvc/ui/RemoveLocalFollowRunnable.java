/*
 * Removes one locally stored follow for the current user on the background thread that
 * backgroundDeleteRecommendFollow hands it to. Its callers in the broadcast receiver pass ids
 * already tagged with "_rec", and the service is looked up afresh on each run.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;

final class RemoveLocalFollowRunnable implements Runnable {
	final PPServiceActivity activity;
	final String publicId;

	RemoveLocalFollowRunnable(PPServiceActivity activity, String publicId) {
		this.activity = activity;
		this.publicId = publicId;
	}

	@Override public final void run() {
		String userId = UserIdUtil.getUserId();
		PublicPlatformService service = (PublicPlatformService) AlipayApplication
			.getInstance().getMicroApplicationContext()
			.findServiceByInterface(PublicPlatformService.class.getName());
		LogCatUtil.debug("PP_PPServiceActivity",
			"remove recommend follow, publicId = " + publicId);
		service.removeLocalFollow(userId, publicId);
	}
}
