/*
 * Static helpers that open pages from scheme links, web URLs, intents and app ids while carrying
 * tracking context along. executeUrl dispatches to goScheme or goUrl, which merge the current
 * dtLogMonitor and the tracker parameters into the link, and the intent starters copy
 * dtLogMonitor, srcSpm and srcSem into the intent when it lacks them. Most start paths first call
 * LBSLocationWrap.startPreLocate. Other helpers look up framework services, read the server time
 * and the user, and classify the device, with clientVersion and poorDeviceFlag caching results
 * across calls.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogMonitor;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.SemMonitorWrap;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LowEndDeviceUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.CommonService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.monitor.track.spm.TrackerHelper;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlipayUtils {
	/**
	 * Bundle key that quickStartApp uses for the clear-top flag.
	 */
	public static final String KEY_APP_CLEAR_TOP = "appClearTop";

	// 是否是低端机标示
	private static Boolean poorDeviceFlag = null;

	/**
	 * Cache for getClientVersion; an empty value means the version was not yet computed or its
	 * computation failed.
	 */
	public static String clientVersion = "";

	public static void executeUrl(String url){
		executeUrl(url, null);
	}
	/**
	 * 由它来分发到goScheme，goUrl中。
	 */
	public static void executeUrl(String url, Map<String, String> params) {
		if(TextUtils.isEmpty(url) || url.length() < 2){
			return;
		}

		if(replaceBlank(url.toLowerCase()).startsWith("alipays:")) {
			goScheme(url,params);
		} else {
			goUrl(url,params);
		}
	}

    public static <T extends CommonService> T findServiceByInterface(Class<?> sClass) {
        // The cast is unchecked, so a mismatched T shows up as a ClassCastException at the
        // caller's assignment, not here.
        return (T) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(sClass.getName());
    }

    public static String getClientVersion() {
		// Caches the first three dot-separated parts of versionName, for example "a.b.c.d" becomes
		// "a.b.c". A name with fewer than three parts, or a failed lookup, throws inside the try,
		// is logged, and returns the current cache (empty the first time), so the next call tries
		// again.
		if(!TextUtils.isEmpty(clientVersion)){
			return clientVersion;
		}
        Application application = AlipayApplication.getInstance().getApplicationContext();
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            String version = info.versionName;
			String[] versions = version.split("\\.");
			String versionFormat = versions[0] + "." + versions[1] + "." + versions[2];
			clientVersion = versionFormat;
			return versionFormat;
        } catch (Throwable e) {
			O2OLog.getInstance().error("StackTrace",e);
            return clientVersion;
        }
    }

    public static <T extends ExternalService> T getExtServiceByInterface(Class<?> sClass) {
        return (T) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(sClass.getName());
    }

    public static Typeface getFjallFont(Context context) {
        // The font is loaded from assets on every call; nothing is cached.
        return Typeface.createFromAsset(context.getAssets(), "fonts/FjallaOneRegular.ttf");
    }

    public static long getServerTime() {
        TimeService timeService = findServiceByInterface(TimeService.class);
        // Falls back to the device clock when no TimeService is found.
        return timeService != null ? timeService.getServerTime() : System.currentTimeMillis();
    }

	public static long getStrictServerTime() {
		TimeService timeService = findServiceByInterface(TimeService.class);
		// Unlike getServerTime, there is no local fallback: -1 signals that no TimeService exists.
		return timeService != null ? timeService.getServerTime(true) : -1L;
	}

    public static UserInfo getUserInfo() {
		// Returns null when the AuthService is missing or has no user.
		UserInfo userInfo = null;
        AuthService authService = getExtServiceByInterface(AuthService.class);
        if (authService != null && authService.getUserInfo() != null) {
            userInfo = authService.getUserInfo();
        }
        return userInfo;
    }

	public static void goScheme(String scheme){
		goScheme(scheme, null);
	}
    /**
     * 打开支付宝Scheme
     */
	public static void goScheme(String scheme,Map<String, String> pramas) {
		// Whitespace is stripped first, so a null or all-blank scheme opens nothing.
		scheme = replaceBlank(scheme);
		if(!TextUtils.isEmpty(scheme)) {
			// 将参数拼接到scheme中
			if(pramas!= null && !pramas.isEmpty()){
				for(Map.Entry<String,String> entry:pramas.entrySet()){
					if(scheme.contains("?")){
						//带有？直接其他添加的参数
						scheme = scheme + "&" + entry.getKey() + "=" + entry.getValue();
					}else{
						//不带参数自己做处理
						scheme = scheme + "?" + entry.getKey() + "=" + entry.getValue();
					}
				}
			}
			LBSLocationWrap.getInstance().startPreLocate();
			SchemeService schemeService = (SchemeService) AlipayApplication
					.getInstance().getMicroApplicationContext()
					.findServiceByInterface(SchemeService.class.getName());
			// Parameters are appended before the dtLogMonitor merge, the tracker parameters are
			// merged last, and the final string is parsed into a Uri for the SchemeService.
			String url =  mergeDtLogMonitor(scheme);
			schemeService.process(Uri.parse(TrackerHelper.instance.mergeTrackerParamToUrl(url)));
		}
	}

	/** Opens a link of either kind (a scheme or a web address). */
	public static void gotoUrl(String url) {
		executeUrl(url);
	}

	public static void goUrl(String schemeUrl) {
		goUrl(schemeUrl, null);
	}
    /**
     * 在H5容器中打开url
     */
	public static void goUrl(String schemeUrl, Map<String, String> pramas) {
		schemeUrl = replaceBlank(schemeUrl);
		if(TextUtils.isEmpty(schemeUrl) || schemeUrl.length() < 2){
			return;
		}

		LBSLocationWrap.getInstance().startPreLocate();

		// Builds the H5 start bundle: the option menu is always on, caller params are copied as
		// string extras, and "url" is written after them, so a caller's own "url" entry is
		// overwritten.
		Bundle params = new Bundle();
		boolean isParamContainsMonitor = false;

		//添加menu
		params.putBoolean("showOptionMenu", true);
		if(pramas != null && !pramas.isEmpty()) {
			//将param加入到Bundle中
			for(Map.Entry<String,String> entry:pramas.entrySet()){
				String key = entry.getKey();
				params.putString(key, entry.getValue());
				if ("dtLogMonitor".equals(key)) {
					isParamContainsMonitor = true;
				}
			}
		}

		//父Param中没有dtLogMonitor，则代码继承
		if (!isParamContainsMonitor) {
			// A dtLogMonitor value supplied in params takes precedence: the current monitor is
			// merged into the url only when params lacks that key.
			schemeUrl = mergeDtLogMonitor(schemeUrl);
		}

		String url = TrackerHelper.instance.mergeTrackerParamToUrl(schemeUrl);
		params.putString("url", url);

		try {
			// Starts the H5 app by its fixed id. If that throws, the same bundle goes to
			// H5Service.startPage on the top running app, and when H5Service is also missing the
			// url is not opened.
			MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
			mMicroApplicationContext.startApp(null, "20000067", params);
			O2OLog.getInstance().debug("AlipayUtils.goUrl", url);
		} catch (Throwable e) {
			H5Bundle bundle = new H5Bundle();
			bundle.setParams(params);
			H5Service h5Service = AlipayUtils.getExtServiceByInterface(H5Service.class);
			if (h5Service != null) {
				h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), bundle);
			}
		}
	}

	public static void openLorrezoLoginPage(){
		
	}

	public static boolean isLorrezoTourist(){
		return false;
	}
    
    public static String replaceBlank(String str) {
        // Removes every whitespace run anywhere in the string, not only at the ends, so "a b\tc"
        // becomes "abc"; null stays null.
        String strRet = null;
        if (str != null) {
            Pattern p = Pattern.compile("\\s+");
            Matcher m = p.matcher(str);
            strRet = m.replaceAll("");
        }
        return strRet;
    }

	/**
	 * 合并dtLogMonitor
     */
	public static String mergeDtLogMonitor(String schemeUrl) {
		// Returns the url unchanged when it is empty or there is no current dtLogMonitor.
		// Otherwise the url's own value is merged with the current one and placed as follows: "x"
		// becomes "x?dtLogMonitor=M", "x?a=1" becomes "x?a=1&dtLogMonitor=M", and when the text
		// "dtLogMonitor" already occurs anywhere in the url, the parameter is replaced through
		// CommonUtils.replaceUrlParam.
		if (!StringUtils.isEmpty(schemeUrl)) {
			String parentDtLogMonitor = DtLogMonitor.INSTANCE.getCurrentDtLogMonitor();
			if (!StringUtils.isEmpty(parentDtLogMonitor)) {
				String schemeDtLogMonitor = DtLogUtils.getDtLogMonitorFromUrl(schemeUrl);
				String mergeResult = DtLogUtils.mergeDtLogMonitor(schemeDtLogMonitor, parentDtLogMonitor);

				if (!schemeUrl.contains("?")) {
					StringBuilder schemeBuilder = new StringBuilder(schemeUrl);
					schemeBuilder.append("?");
					schemeBuilder.append("dtLogMonitor=").append(mergeResult);
					schemeUrl = schemeBuilder.toString();
				} else if (!schemeUrl.contains("dtLogMonitor")) {
					StringBuilder schemeBuilder = new StringBuilder(schemeUrl);
					schemeBuilder.append("&");
					schemeBuilder.append("dtLogMonitor=").append(mergeResult);
					schemeUrl = schemeBuilder.toString();
				} else {
					schemeUrl = CommonUtils.replaceUrlParam(schemeUrl, "dtLogMonitor", mergeResult);
				}
			}
		}
		return schemeUrl;
	}

	/**
	 * 运行时判定是否为低端机
	 */
	public static boolean isLowEndDevice() {
		// Evaluated again on every call, unlike isPoorDevice: the device counts as low-end per
		// LowEndDeviceUtil or when its performance score is below 2014.
		if(LowEndDeviceUtil.isLowEndDevices(null) || LoggerFactory.getLogContext().getDevicePerformanceScore() < 2014) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 运行时判定是否为低端机
	 */
	public static boolean isPoorDevice() {
		// Computed once with the same score threshold, then cached in poorDeviceFlag for the rest
		// of the process.
		if(poorDeviceFlag == null) {
			if(LowEndDeviceUtil.isLowEndDevice(null) || LoggerFactory.getLogContext().getDevicePerformanceScore() < 2014) {
				poorDeviceFlag = Boolean.valueOf(true);
			} else {
				poorDeviceFlag = Boolean.valueOf(false);
			}
		}
		return poorDeviceFlag.booleanValue();
	}

	public static void startActivityForResult(Activity activity, Intent intent, int requestCode){
		LBSLocationWrap.getInstance().startPreLocate();
		// Each decorated start fills dtLogMonitor, srcSpm and srcSem only when the intent lacks
		// them, so values the caller set are kept; a null intent is passed on undecorated.
		if(intent != null){
			String currentDtLogMonitor = intent.getStringExtra("dtLogMonitor");
			String localCurMonitor = DtLogMonitor.INSTANCE.getCurrentDtLogMonitor();
			if (StringUtils.isEmpty(currentDtLogMonitor) && !StringUtils.isEmpty(localCurMonitor)) {
				intent.putExtra("dtLogMonitor", localCurMonitor);
			}
			if (StringUtils.isEmpty(intent.getStringExtra("srcSpm"))) {
				intent.putExtra("srcSpm", SpmMonitorWrap.getLastSpmIdOfTopPage());
			}
			if (StringUtils.isEmpty(intent.getStringExtra("srcSem"))) {
				intent.putExtra("srcSem", SemMonitorWrap.getSrcSem());
			}
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivity(Intent intent){
		LBSLocationWrap.getInstance().startPreLocate();
		MicroApplicationContext mMicroApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
		// The intent is started from the top running micro application.
		MicroApplication microApplication = mMicroApplicationContext.findTopRunningApp();
		if(intent != null){
			String currentDtLogMonitor = intent.getStringExtra("dtLogMonitor");
			String localCurMonitor = DtLogMonitor.INSTANCE.getCurrentDtLogMonitor();
			if (StringUtils.isEmpty(currentDtLogMonitor) && !StringUtils.isEmpty(localCurMonitor)) {
				intent.putExtra("dtLogMonitor", localCurMonitor);
			}
			if (StringUtils.isEmpty(intent.getStringExtra("srcSpm"))) {
				intent.putExtra("srcSpm", SpmMonitorWrap.getLastSpmIdOfTopPage());
			}
			if (StringUtils.isEmpty(intent.getStringExtra("srcSem"))) {
				intent.putExtra("srcSem", SemMonitorWrap.getSrcSem());
			}
		}
		mMicroApplicationContext.startActivity(microApplication, intent);
	}

	public static void startActivityForResult(MicroApplication microApplication, Intent intent, int requestCode){
		LBSLocationWrap.getInstance().startPreLocate();
		MicroApplicationContext mMicroApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
		if(intent != null){
			String currentDtLogMonitor = intent.getStringExtra("dtLogMonitor");
			String localCurMonitor = DtLogMonitor.INSTANCE.getCurrentDtLogMonitor();
			if (StringUtils.isEmpty(currentDtLogMonitor) && !StringUtils.isEmpty(localCurMonitor)) {
				intent.putExtra("dtLogMonitor", localCurMonitor);
			}
			if (StringUtils.isEmpty(intent.getStringExtra("srcSpm"))) {
				intent.putExtra("srcSpm", SpmMonitorWrap.getLastSpmIdOfTopPage());
			}
			if (StringUtils.isEmpty(intent.getStringExtra("srcSem"))) {
				intent.putExtra("srcSem", SemMonitorWrap.getSrcSem());
			}
		}
		mMicroApplicationContext.startActivityForResult(microApplication, intent, requestCode);
	}

	/** Starts another app by id (sourceAppId may be empty: no app asks), with its parameters. */
	public static void startOOAApp(String targetAppId, String sourceAppId, Bundle params){
		startApp(android.text.TextUtils.isEmpty(sourceAppId) ? null : sourceAppId, targetAppId, params);
	}

	public static void startApp(String sourceAppId , String targetAppId, Bundle bundle){
		LBSLocationWrap.getInstance().startPreLocate();
		MicroApplicationContext mMicroApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
		mMicroApplicationContext.startApp(sourceAppId, targetAppId, bundle);
	}

	public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode){
		// Unlike the other start paths, this one does not call startPreLocate, but it decorates
		// the intent the same way.
		if(intent != null){
			String currentDtLogMonitor = intent.getStringExtra("dtLogMonitor");
			String localCurMonitor = DtLogMonitor.INSTANCE.getCurrentDtLogMonitor();
			if (StringUtils.isEmpty(currentDtLogMonitor) && !StringUtils.isEmpty(localCurMonitor)) {
				intent.putExtra("dtLogMonitor", localCurMonitor);
			}
			if (StringUtils.isEmpty(intent.getStringExtra("srcSpm"))) {
				intent.putExtra("srcSpm", SpmMonitorWrap.getLastSpmIdOfTopPage());
			}
			if (StringUtils.isEmpty(intent.getStringExtra("srcSem"))) {
				intent.putExtra("srcSem", SemMonitorWrap.getSrcSem());
			}
		}

		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * Offers the one number to the dialer (the user still places the call); an empty number does
	 * nothing.
	 */
	public static void makePhoneCall(android.content.Context context, String phoneNumber) {
		if (context == null || android.text.TextUtils.isEmpty(phoneNumber)) {
			return;
		}
		CallPhoneUtils.dialAction(context, java.util.Collections.singletonList(phoneNumber));
	}

	/** Opens a link of either kind (a scheme or a web address) from a page's view. */
	public static void startActivityByUrl(Context context, String url) {
		executeUrl(url);
	}

	/**
	 * Starts the app appId straight away with the query parameters of url (a scheme link that
	 * names the app), not through the scheme service. appClearTop goes to the app as its "appClearTop"
	 * parameter; mergeMonitor first merges the current dtLogMonitor into url, as the other
	 * start paths do.
	 */
	public static void quickStartApp(Context context, String appId, String url, boolean appClearTop, boolean mergeMonitor) {
		// Whitespace is stripped before the checks, so a blank url does nothing.
		String link = replaceBlank(url);
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(link)) {
			return;
		}
		if (mergeMonitor) {
			link = mergeDtLogMonitor(link);
		}
		Uri uri = Uri.parse(TrackerHelper.instance.mergeTrackerParamToUrl(link));
		Bundle params = new Bundle();
		// Every query parameter except appId becomes a string extra. For a repeated key,
		// getQueryParameter yields only the first value, so "?a=1&a=2" passes a=1. The clear-top
		// flag is written afterwards as "true" or "false" and overrides any appClearTop in the
		// url.
		for (String key : uri.getQueryParameterNames()) {
			if (!"appId".equals(key)) {
				params.putString(key, uri.getQueryParameter(key));
			}
		}
		params.putString(KEY_APP_CLEAR_TOP, String.valueOf(appClearTop));
		startApp(null, appId, params);
	}
}
