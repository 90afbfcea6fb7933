/*
 * Passes a JSON array of message strings to ShareRouteService's social-chat channel with the
 * onlyUpdate option set, and reports whether they were handed over. Empty input, a missing
 * service, or a parse or share error each give false. An error is also logged and reported to the
 * monitor logger with the raw input attached.
 */
package com.alipay.mobile.redenvelope.proguard.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.personalbase.service.ShareRouteService;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发红包结果页freemark消息模板单独处理工具类
 *
 */
public class ChargeUtils {

	public static ChangeQuickRedirect changeRedirect;
	
	/**
	 * 处理本地mock模版消息
	 * @param mockMessageJsonStr
	 */
	public static boolean chargeLocalMsg4(String mockMessageJsonStr) {
		// The only public entry; justUpdate is always passed as true from here.
		return chargeLocalMsg(mockMessageJsonStr, true);
	}
	
	/**
	 * 处理本地mock模版消息
	 * @param mockMessageJsonStr
	 * @param justUpdate
	 */
	private static boolean chargeLocalMsg(String mockMessageJsonStr,
			boolean justUpdate) {
		
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mockMessageJsonStr, new Byte(justUpdate ? (byte) 1 : (byte) 0)}, null, changeRedirect, true, "chargeLocalMsg(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
		if(proxyResult.isSupported){
			return (Boolean) proxyResult.result;
		}
		
		RedEnvelopeLogger.debug(ChargeUtils.class.getSimpleName(), "chargeLocalMsg() - mockCardStr: " + mockMessageJsonStr + ", justUpdate: " + justUpdate);
		// Null and empty strings both return false before anything is parsed or logged as an
		// error.
		if (TextUtils.isEmpty(mockMessageJsonStr)) {
			return false;
		}
		try {
			ArrayList<Object> freemarks = new ArrayList<Object>();
			// Each array element is read as a String; a parse failure throws and lands in the
			// catch below, which returns false.
			freemarks.addAll(JSON.parseArray(mockMessageJsonStr, String.class));
			ShareRouteService shareRouteService = AlipayServices.getExtServiceByInterface(ShareRouteService.class);
			// Without the service nothing is shared and false is returned, with no error report.
			if (null == shareRouteService) {
				return false;
			}
			Bundle options = new Bundle();
			//调用local模板消息接口
			options.putBoolean("onlyUpdate", true);
			shareRouteService.share(ShareRouteService.CHANNEL_TYPE.SOCIAL_CHAT, freemarks, options);
		} catch (Exception e) {
			RedEnvelopeLogger.error(ChargeUtils.class.getSimpleName(), "chargeLocalMsg() - mock card失败: ", e);
			e.printStackTrace();
			// The monitor report carries the raw input under the mockMessage tag, so the rejected
			// payload can be seen next to the INVALID_MOCK_MESSAGE event.
			Map<String, String> tags = new HashMap<String, String>();
			tags.put("mockMessage", mockMessageJsonStr);
			LoggerFactory.getMonitorLogger().mtBizReport("BIZ_REDENVELOPE", "INVALID_MOCK_MESSAGE", "1", tags);
			return false;
		}
		return true;
	}
	
}
