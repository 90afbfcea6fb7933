/*
 * Routes falconlooks logging to the platform LoggerFactory: e and i write to the trace logger
 * under the falconlooks tag, d discards its message, and each seed overload sends one monitor
 * report built as msg, a colon and ret.
 */
package com.alipay.android.phone.falcon.falconlooks;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class falconLog {
	static String tag="falconlooks";
	public static String BIZ_NAME = "falcon";
	public static String subname = "falconlooks";
	public static int TEXTURE2BMP_FAIL = 10001;
	public static int GLCONTEXT_FAIL = 10002;
	public static int FACEINIT_FAIL = 10003;
	public static int FRAMECOSTLONG = 10004;
	public static int FILTER_FAIL = 10005;
	public static int WATERMARK_FAIL = 10006;
	public static int BMP2TEXTURE_FAIL = 10007;
	
	public falconLog() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	public static void e(String str){
		LoggerFactory.getTraceLogger().error(tag, str);
	}
	public static void i(String str){
		LoggerFactory.getTraceLogger().info(tag, str);
	}
	public static void d(String msg){
		
	}
	public static void seed(String msg,String ret){
		// For msg FILTER and ret 10005 the reported text is FILTER:10005, under BIZ_NAME and
		// subname.
		LoggerFactory.getMonitorLogger().mtBizReport(BIZ_NAME, subname, msg+":"+ret, null);
	}
	public static void seed(String msg,int ret){
		LoggerFactory.getMonitorLogger().mtBizReport(BIZ_NAME, subname, msg+":"+ret, null);
	}
}
