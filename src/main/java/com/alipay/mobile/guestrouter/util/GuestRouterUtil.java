/*
 * Opens an H5 page for a URL only when the URL passes a prefix whitelist. openTargetUrl reads
 * targetUrl from the Bundle, checks it with isInWhiteList against the list from GuestConfigUtil,
 * and hands it to H5Service under the key url. A missing, empty or rejected URL, or a missing
 * service, makes it return without opening anything.
 */
package com.alipay.mobile.guestrouter.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

import java.util.List;

public class GuestRouterUtil {
	/**
	 * 若参数中的targetUrl合法且在白名单内，调用H5Service打开该h5页面
	 * @param params
	 */
	public static void openTargetUrl(Bundle params) {
		if (params == null || !params.containsKey("targetUrl") || TextUtils.isEmpty(params.getString("targetUrl"))) {
			return ;
		}
		
		String url = params.getString("targetUrl");
		LoggerFactory.getTraceLogger().info("GuestRouterUtil", "1, url:" + url);
		if (!isInWhiteList(url)) {
			return ;
		}
		
		LoggerFactory.getTraceLogger().info("GuestRouterUtil", "openH5Url:" + url);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);

		H5Bundle h5bundle = new H5Bundle();
		h5bundle.setParams(bundle);
		H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
		if (h5Service != null) {
			h5Service.startPage(null, h5bundle);
		} else {
			LoggerFactory.getTraceLogger().error("GuestRouterUtil", "h5Service is null");
		}
	}
	
	/**
	 * A null or empty whitelist rejects every URL. Otherwise matching is by prefix: an entry abc
	 * accepts abcdef but not xabc.
	 */
	private static boolean isInWhiteList(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		
		List<String> whitelist = GuestConfigUtil.getWhiteUrlList();
		LoggerFactory.getTraceLogger().info("GuestRouterUtil", "whiteUrlList:" + whitelist);
		if (whitelist == null || whitelist.isEmpty()) {
			return false;
		}
		
		for (String string : whitelist) {
			LoggerFactory.getTraceLogger().info("GuestRouterUtil", "urlString:" + string);
			// Empty entries are skipped because startsWith with an empty prefix is true for every
			// URL.
			if (!TextUtils.isEmpty(string) && url.startsWith(string)) {
				return true;
			}
		}
		return false;
	}
}
