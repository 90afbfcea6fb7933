/*
 * Gathers helpers for moving between screens: gender labels, starting or swapping micro apps
 * through the framework's micro application context, and opening a scheme URI through
 * SchemeService.
 */
package com.alipay.android.phone.wallet.profileapp.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * 负责应用内页面跳转
 *
 */
public final class ProfileNavigation {
	
	/**
	 * Matches "m" and "f" case-sensitively; any other value, including null or "M", gets the
	 * unknown-gender label.
	 */
	public static String getGenderLabel(Context context, String gender) {
		if (TextUtils.equals("m", gender)) {
			return context.getResources().getString(ProfileAppResources.StringResources.profile_gender_m);
		}
		if (TextUtils.equals("f", gender)) {
			return context.getResources().getString(ProfileAppResources.StringResources.profile_gender_f);
		}
		return context.getResources().getString(ProfileAppResources.StringResources.profile_gender_unknown);
	}
	
	/**
	 * 1.从20000283启动20000001
	 * 2.关闭20000283
	 */
	public static void launchAndFinishApp(){
		// Starts the target app before finishing the source one. An exception in either step is
		// logged and swallowed, so callers get no sign of failure.
		try {
			Bundle params = new Bundle();
			params.putString("actionType", "20000217");
			AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000283", "20000001", params);
			AlipayApplication.getInstance().getMicroApplicationContext().finishApp("", "20000283", null);
		} catch (Exception e) {
			SocialLogger.error("pfap_", e);
		}
    }
	
	
	/**
	 * 进入微应用
	 */
    public static void startMicroApp(Bundle bundle, String appId){
    	// Passes a null source app id, unlike launchAndFinishApp, which names its source.
    	AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, appId, bundle);
    }
    
    /**
     * 通过SchemeService处理scheme
     */
    public static void openScheme(String scheme) {
    	SchemeService service = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
		service.process(Uri.parse(scheme));
    }
    
}
