/*
 * Sends SLAM measurements to the behavior logger as "event" records. Each public method starts
 * from a shared base with fixed app ID, seed ID and logger level 2, sets its own user case ID and
 * fills in parameters from its arguments.
 */
package com.ant.phone.slam.stat;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class Statistics {
	private static Behavor buildBaseBehavor() {
		Behavor behavor = new Behavor();
		behavor.setAppID("APMultiMedia");
		behavor.setBehaviourPro("APMultiMedia");
		behavor.setSeedID("Slam");
		behavor.setLoggerLevel(2);
		return behavor;
	}

	/**
	 * Status and duration are sent as decimal strings in param1 and param2.
	 */
	public static void logSlamEvent(int status, long span) {
		Behavor behavor = buildBaseBehavor();
		behavor.setUserCaseID("UC-MM-C56");
		behavor.setParam1(String.valueOf(status));
		behavor.setParam2(String.valueOf(span));
		LoggerFactory.getBehavorLogger().event("event", behavor);
	}

	public static void logTrackStat(SlamTrackStat stat) {
		Behavor behavor = buildBaseBehavor();
		behavor.setUserCaseID("UC-MM-C57");
		behavor.setParam1(String.valueOf(stat.status));
        // param3 holds the sum of st and rt, so st 12 and rt 8 give "20"; param2 is left unset
        // here.
        behavor.setParam3(String.valueOf(stat.st + stat.rt));
		
		// Each stat field is also sent separately under its short name as an extra parameter.
		behavor.addExtParam("w", String.valueOf(stat.w));
		behavor.addExtParam("h", String.valueOf(stat.h));
		behavor.addExtParam("st", String.valueOf(stat.st));
		behavor.addExtParam("rt", String.valueOf(stat.rt));
		behavor.addExtParam("fdp", String.valueOf(stat.fdp));
		behavor.addExtParam("ftp", String.valueOf(stat.ftp));
		behavor.addExtParam("tmp", String.valueOf(stat.tmp));
		behavor.addExtParam("tkf", String.valueOf(stat.tkf));
		LoggerFactory.getBehavorLogger().event("event", behavor);
	}
}
