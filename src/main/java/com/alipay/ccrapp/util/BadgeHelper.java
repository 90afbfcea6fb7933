package com.alipay.ccrapp.util;

import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/** The card list's red dots: asks the badge service for a space's badges and reports what was shown. */
public final class BadgeHelper {
	private static BadgeHelper instance;

	private BadgeHelper() {
	}

	public static synchronized BadgeHelper getInstance() {
		if (instance == null) {
			instance = new BadgeHelper();
		}
		return instance;
	}

	private static BadgeSDKService service() {
		return (BadgeSDKService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.findServiceByInterface(BadgeSDKService.class.getName());
	}

	/** Without a badge service the callback is never called. */
	public void queryBadgeInfo(IBadgeSpaceInfoCallback callback) {
		BadgeSDKService service = service();
		if (service == null) {
			LoggerFactory.getTraceLogger().warn("ccr", "BadgeSDKService not found");
			return;
		}
		service.queryBadgeInfo(callback);
	}

	public static void reportBadgeAction(BadgeSDKService.ACTION action, BadgeInfo badgeInfo) {
		BadgeSDKService service = service();
		if (service != null && badgeInfo != null) {
			service.reportAction(action, badgeInfo);
		}
	}
}
