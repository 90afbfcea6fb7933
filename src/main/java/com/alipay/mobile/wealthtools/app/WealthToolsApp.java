/*
 * Launcher stub that, each time it starts or restarts, starts another micro-application with a
 * Bundle of parameters instead of showing its own screens.
 */
package com.alipay.mobile.wealthtools.app;

import android.content.res.Resources;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;

public class WealthToolsApp extends ActivityApplication{

	@Override
	public String getEntryClassName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle arg0) {
	}

	@Override
	protected void onDestroy(Bundle arg0) {
	}

	@Override
	protected void onRestart(Bundle arg0) {
		onStart();
	}

	@Override
	protected void onStart() {
		Bundle data = new Bundle() ;
		data.putString("tplId", "WealthCalc@financialTool_home") ;
		// The default title is read from the wealthcalc bundle's resources through
		// AppResourceIds.small_tools, so that id must exist in that bundle.
		Resources resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-wealthcalc") ;
    	data.putString("defaultTitle", resources.getString(AppResourceIds.small_tools)) ;
    	//指定bundlename，导航会导航到指定的bundle
    	data.putString("bundle_a", "android-phone-wallet-wealthcalc");
    	getMicroApplicationContext().startApp(null, "20001002", data) ;
	}

	@Override
	protected void onStop() {
	}
	
}
