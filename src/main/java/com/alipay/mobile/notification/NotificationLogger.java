/*
 * Builds one Behavor from the two ids given and reports it as a click through the shared behavior
 * logger, one record per call.
 */
package com.alipay.mobile.notification;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class NotificationLogger
{
	public static void logClick(String userCaseId, String seedId)
	{
		Behavor behavor = new Behavor();
		behavor.setSeedID(seedId);
		behavor.setUserCaseID(userCaseId);
		LoggerFactory.getBehavorLogger().click(behavor);
	}
}
