/*
 * Micro-app that opens the customer service robot page, then destroys itself. launchRobot picks a
 * scene code and a base URL. Each comes first from the launch bundle and falls back to a default:
 * a scene chosen from the source id, or the URL from the settings config. buildParams adds
 * Base64-encoded JSON about the client, and buildRobotUrl turns all of it into one URL-encoded
 * string. That string becomes the url parameter of an alipays scheme URI for app "20000067", which
 * SchemeService handles.
 */
package com.alipay.android.widget.security.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * html页面跳转客服入口，配置表载入
 *
 */
public class RobotXiaoBaoApp extends ActivityApplication{
    /**
     * Application的启动参数
     */
    private Bundle params;
    
    /**
     * json串中url key字段
     */
    private final String urlKey = "url";
    
    /**
     * json串中sceneCode key 字段
     */
    private final String scodeKey = "scode";

    /**
     * 各种场景碼，用來進行標識
     */
    private final String yuebaoScene = "app_yuebao", baolingScene = "app_baoling",
    		membershipCardScene = "app_membership_card", logScene = "log_log", defaultScene = "all_default";
	
	/**
     * 构造方法
     */
    public RobotXiaoBaoApp() {
    }

	/**
	 * The bundle is only stored here. It is read later in launchRobot.
	 */
	@Override
	protected void onCreate(Bundle paramBundle) {
		params = paramBundle;
	}

	@Override
	protected void onStart() {
		launchRobot();
	}

	@Override
	protected void onStop() {
		
	}

	@Override
	protected void onDestroy(Bundle paramBundle) {
		
	}

	@Override
	protected void onRestart(Bundle paramBundle) {
		// The new bundle replaces the old one before relaunching, so a restart can carry a
		// different scode or url.
		params = paramBundle;
		launchRobot();
	}
	
	/**
	 * The config URL is read on every launch, even when the bundle supplies its own URL, because
	 * the fallback check comes afterwards.
	 */
	private void launchRobot() {
		
		String sceneCode = null;
		String url = null;
		if(params!= null){
			sceneCode = params.getString(scodeKey);
			// A missing or empty scode falls back to the default scene, the same as a null bundle.
			if((sceneCode == null) || sceneCode.length() == 0){
				//scode为空或者没有传过来
				sceneCode = getDefaultSceneCode();
			}
		}else{
			sceneCode = getDefaultSceneCode();
		}
		
		MicroApplicationContext microApplicationContext = getMicroApplicationContext();
		//从配置表读取url
		final String configUrl =ReadSettingServerUrl.getRobotUrl(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext());

		// A bundle URL that is null or empty gives way to the config URL. A non-empty bundle URL
		// is used unchanged.
		if(params != null){ //优先从参数中读取url
			url = params.getString(urlKey);
			if(TextUtils.isEmpty(url)){
				//从参数中取得的url为空，则使用配置表读取的
				url = configUrl;
			}
		}else{
			url = configUrl;
		}
		// The params value is Base64, or raw JSON if encoding fails. buildRobotUrl URL-encodes the
		// whole string anyway, so it nests safely inside the outer url parameter.
		final String paramStr = buildParams(microApplicationContext);
		final String rawUrl = buildRobotUrl(sceneCode, paramStr, url);
		final String fullUrl = "alipays://platformapi/startapp?appId=20000067" +
				"&showTitleBar=YES&showToolBar=NO&url=" + rawUrl;//固定加上客服Url
		SchemeService schemeService =
	            (SchemeService)microApplicationContext.findServiceByInterface(SchemeService.class.getName());
		Uri uri = Uri.parse(fullUrl);
		// The scheme service opens the robot page, and this app then destroys itself right away
		// instead of staying in the stack.
		schemeService.process(uri);
		
		destroy(null);
	}
	
	/**
	 * 获取默认的场景码
	 */
	private String getDefaultSceneCode(){
		// Maps the source id to a scene code by exact match: "20000032" gives app_yuebao,
		// "10000008" gives app_baoling, "20000062" gives app_membership_card and "20000055" gives
		// log_log. Any other id, including null, gives all_default.
		String sourceId = getSourceId();
		String scene = "20000032".equals(sourceId)?yuebaoScene:"10000008".equals(sourceId)?baolingScene:
			"20000062".equals(sourceId)?membershipCardScene:
				"20000055".equals(sourceId)?logScene:defaultScene;
		return scene;
	}
	/**
	 * 构造智能客服参数将其放置到消息体中
	 * 
	 */
	private static String buildParams(MicroApplicationContext microApplicationContext) {
    	// Builds a three-entry map: src "app", osInfo "android" and appVer. A missing version
    	// becomes "versionNotFound".
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("src", "app");//src取值app
    	params.put("osInfo", "android");//android为固定字符串
    	final String appVer = getAppVersion(microApplicationContext);
    	params.put("appVer", TextUtils.isEmpty(appVer)?"versionNotFound" : appVer);
        // The JSON is encoded as UTF-8, then Base64 with NO_WRAP so no line breaks end up inside
        // the URL.
        String json = JSONObject.toJSONString(params).toString();
        try {
            String cipher = Base64.encodeToString(json.getBytes("utf-8"), Base64.NO_WRAP);
            return cipher;
        } catch (UnsupportedEncodingException e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        // Only reached when UTF-8 is not supported. The caller then gets the JSON text, which
        // buildRobotUrl still URL-encodes.
        return json;
    }
	
	/**
     * 构造url
     * 
     */
    private static String buildRobotUrl(String sceneCode, String paramsStr, String rawUrl) {
        // The base URL is joined with "&", so it has to carry its own query already. For base
        // "U?x=1", scene all_default and params P, this gives
        // "U?x=1&sceneCode=all_default&params=P" before encoding.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(rawUrl);
        urlBuilder.append("&sceneCode=").append(sceneCode);
        urlBuilder.append("&params=").append(paramsStr);
        
        try {
            // The whole string is URL-encoded, so its "?", "&" and "=" become %3F, %26 and %3D.
            // The inner query then stays one value of the outer url= parameter. Null is returned
            // only if UTF-8 is not supported.
            return URLEncoder.encode(urlBuilder.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        return null;
    }
    
    /**
     * Reads versionName for this app's own package. It returns null if the package lookup fails,
     * and buildParams replaces that with "versionNotFound".
     */
    private static String getAppVersion(MicroApplicationContext microApplicationContext) {
        String ver = null;
        try {
            PackageInfo pi = microApplicationContext.getApplicationContext().getPackageManager().getPackageInfo(microApplicationContext.getApplicationContext().getPackageName(),
                    0);
            ver = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        return ver;
    }

	@Override
	public String getEntryClassName() {
		return null;
	}
}
