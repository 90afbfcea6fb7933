/*
 * Tells whether the SAOMAFU_JUMP_CLOSE_CONFIG switch is on by reading it from the config service
 * on every call. Only the exact string "true" counts as closed; any other value, a missing key or
 * a failed read gives false.
 */
package com.alipay.android.phone.home.util;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

public class SaomafuJumpUtil {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static ConfigService configService;
	static {
        // First lookup at class load; the method repeats it if this found nothing.
        configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
    }
	
	/**
	 * 扫码付跳转是否关闭
	 * @return
	 */
	public static boolean isSaomafuJumpClosed(){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getConfigValue()", new Class[0], boolean.class);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		// This initial true is overwritten on every path below, so it is never returned.
		boolean isSaomafuJumpClosed = true;
		String switchString = null;
		if (configService == null){
			configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
		}
		try {
			switchString = configService.getConfig("SAOMAFU_JUMP_CLOSE_CONFIG");
			LoggerFactory.getTraceLogger().info("SaomafuJumpUtil", "switchString:"+switchString);
			if (TextUtils.equals(switchString, "true")){
				isSaomafuJumpClosed = true;
			}else{
				isSaomafuJumpClosed = false;
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SaomafuJumpUtil", e.toString());
			// A failed read, including a call on a null service, reports the switch as not closed.
			isSaomafuJumpClosed = false;
		}	
		return isSaomafuJumpClosed;
	}
	
}
