/*
 * Micro-application entry whose onCreate and onRestart both pass their bundle to dispatch, while
 * start, stop and destroy do nothing.
 */
package com.alipay.android.widgets.asset;

import android.os.Bundle;

import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.mobile.framework.app.ActivityApplication;

public class AssetApp extends ActivityApplication{

    @Override
    protected void onCreate(Bundle bundle) {
		dispatch(bundle);
    }

    protected void onStart() {

    }

    protected void onStop() {

    }

    @Override
    protected void onRestart(Bundle bundle) {
		dispatch(bundle);
    }

    protected void onDestroy(Bundle bundle) {

    }
    
    /**
     * Only logs the bundle's "path" value; a null bundle is ignored.
     */
    public void dispatch(Bundle params){
    	if (params!=null) {
			AssetLogger.logDebug("AssetApp", "dispatch params "+params.getString("path"));
		} 
    }
    
	public String getEntryClassName() {
		return "";
	}
       
}
