/*
 * Sends a share-token target URL to the right handler. When the ShareToken_JumpWithToken config
 * holds a value other than true or yes, the URL goes straight to JumpUtil. Otherwise http and
 * https URLs open in the H5 app id with title-bar options, and other URLs go to the scheme
 * service; both carry sceneParams under the key sceneparams_sharetoken. If the scheme service is
 * missing, the query string is parsed into a Bundle and its appId parameter picks the app to
 * start.
 */
package com.alipay.android.phone.wallet.sharetoken.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.sharetoken.b.TokenUtil;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * URL跳转工具类
 *
 */
public final class TokenJumpUtil {

	/**
	 * 业务跳转
	 * @param targetUrl 目的url地址
	 */
    public static void jump(String targetUrl, String sceneParams) {
        // getConfigBoolean treats a missing config as true, so the token-aware path is the
        // default, and only a value such as "false" turns it off.
        if (!TokenUtil.getConfigBoolean("ShareToken_JumpWithToken")) {// 配置可以关闭这个功能
            JumpUtil.processSchema(targetUrl);
        } else {
        	// An empty target URL does nothing on this path.
        	if (!TextUtils.isEmpty(targetUrl)) {
        		if (targetUrl.indexOf("http://") == 0 || targetUrl.indexOf("https://") == 0) { // h5地址
        			Bundle params = new Bundle();
                    if (!TextUtils.isEmpty("")) { 
                        params.putString("defaultTitle", "");
                    }
                    params.putBoolean("showToolBar", false);
                    params.putBoolean("showTitleBar", true);
                    params.putBoolean("longReadTitle", false);
                    params.putString("url", targetUrl);

                    // 处理参数
                    Bundle sceneParamsBundle = null;
                    // When sceneParams is empty, the app starts with a null scene bundle.
                    if (!TextUtils.isEmpty(sceneParams)) { // 如果有参数，则添加处理
                    	sceneParamsBundle = new Bundle();
                    	sceneParamsBundle.putString("sceneparams_sharetoken", sceneParams);
                    }

                    // 启动h5的appid
                    MicroApplicationContext mMicroApplicationContext =
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                    mMicroApplicationContext.startApp("", "20000067", params, sceneParamsBundle,
                            null);
                    return;	// h5特别处理完毕，直接返回
        		}
        		// 不是h5地址，非h5的默认走SchemeService
				// 处理参数
				Bundle sceneparamsbundle = null;
				if (!TextUtils.isEmpty(sceneParams)) {
					sceneparamsbundle = new Bundle();
					sceneparamsbundle.putString("sceneparams_sharetoken", sceneParams);
				}

				// Scheme服务
				SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
																	.findServiceByInterface(SchemeService.class.getName());
				if (schemeService != null) {// 有服务，直接进行scheme服务调用
					schemeService.process(Uri.parse(targetUrl), false, null, sceneparamsbundle);
				} else {// 没有服务时，从url参数中取appId启动应用
					try {
						Bundle bundle = parseQueryBundle(Uri.parse(targetUrl));
						String AppId = bundle.getString("appId");
						// Without an appId nothing starts, and parsing failures are only logged as
						// warnings.
						if (!TextUtils.isEmpty(AppId)) {
							LauncherApplicationAgent.getInstance().getMicroApplicationContext()
									.startApp("", AppId, bundle, sceneparamsbundle, null);
						}
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().warn("STJumpUtil", e);
					}
				}
        	}
		}
    }

    /**
     * 解析url中的参数名集合
     */
    private static Set<String> parseQueryKeys(Uri uri) {
        // Splits the raw query on '&' and takes each name up to the first '=' in its segment. For
        // "a=1&b&a=2" this gives {a, b}: duplicates collapse, first-seen order is kept, and the
        // names are then URL-decoded.
        Set<String> queryParamNames;
        String query = uri.getEncodedQuery();
        if (query == null) {
            queryParamNames = Collections.emptySet();
        } else {
            queryParamNames = new LinkedHashSet<String>();
            int start = 0;
            do {
                int next = query.indexOf('&', start);
                int end = (next == -1) ? query.length() : next;
                int separator = query.indexOf('=', start);
                // An '=' beyond this segment belongs to a later parameter, so the whole segment
                // becomes the name.
                if (separator > end || separator == -1) {
                    separator = end;
                }
                String name = query.substring(start, separator);
                queryParamNames.add(Uri.decode(name));
                // A trailing '&' ends the loop without adding an empty name, but a leading '&'
                // adds an empty name.
                start = end + 1;
            } while (start < query.length());
            queryParamNames = Collections.unmodifiableSet(queryParamNames);
        }
        return queryParamNames;
    }

	/**
	 * 将url参数解析为bundle
	 */
	private static Bundle parseQueryBundle(Uri uri) {
    	Bundle bundle = new Bundle();
        Set<String> names = parseQueryKeys(uri);
        for (String key : names) {
        	// getQueryParameter returns the decoded first occurrence only, so for "a=1&a=2" the
        	// bundle gets a=1.
        	bundle.putString(key, uri.getQueryParameter(key));
        }
		return bundle;
	}
}
