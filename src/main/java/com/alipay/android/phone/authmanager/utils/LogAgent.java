/*
 * Records one account-security behavior event. Each call builds a fresh Behavor at logger level 1,
 * copies the use-case id, seed id and three free parameters into it, and passes it to the shared
 * behavior logger.
 */
package com.alipay.android.phone.authmanager.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class LogAgent {

	public static void logBehavor(String usercaseid, String seedid, String param1,
			String param2, String param3) {
		Behavor behavor = new Behavor();
		behavor.setBehaviourPro("AccountSecurity");
		behavor.setLoggerLevel(1);
		behavor.setUserCaseID(usercaseid);
		behavor.setSeedID(seedid);
		behavor.setParam1(param1);
		behavor.setParam2(param2);
		behavor.setParam3(param3);

		LoggerFactory.getBehavorLogger().event("event", behavor);
	}

}
