/*
 * Hands phone binding to another micro application. On start or restart it builds a URL from
 * ReadSettingServerUrl.getPoliceCenterUrl, a fixed service id, the product version and an encoded
 * callback parameter. It then starts app "20000111" with that URL under "URL" and finishes itself.
 */
package com.alipay.mobile.security.accountmanager.app;

import android.os.Bundle;

import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 绑定手机
 */
public class BindPhoneApp extends ActivityApplication {

    private String logTag = "BindPhoneApp";
    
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
        this.startBindPhoneApp();
    }
    
    @Override
    protected void onStart() {
        this.startBindPhoneApp();        
    }
    
    
    @Override
    protected void onStop() {        
    }
    
    /**
     * 绑定手机
     */
    private void startBindPhoneApp() {
    	
        String version = AppInfo.getInstance().getmProductVersion();
        Bundle stargBundle = new Bundle();
        // For version 10.0 the query reads ?serviceId=wallet_00030&walletVersion=10.0, followed by
        // the callback parameter, or by nothing if that parameter is empty.
        String healrecorderUrl = ReadSettingServerUrl.getPoliceCenterUrl(AlipayApplication.getInstance().getApplicationContext()) + "?serviceId=wallet_00030&walletVersion=" + version + buildCallbackUrlParam();
        stargBundle.putString("URL", healrecorderUrl);
        this.getMicroApplicationContext().startApp(null, "20000111", stargBundle);
        // Passing this app's own id as both arguments asks the framework to finish this entry app
        // right after the target app was requested.
        getMicroApplicationContext().finishApp(this.getAppId(), this.getAppId(), null);
        
    }
 
    /**
     * 建立绑定手机回调地址参数
     * @return 回调地址参数，失败时为空串
     */
    private String buildCallbackUrlParam(){
    	
    	String callBackUrl = "";
    	try {
			// URLEncoder turns "?" into %3F and "=" into %3D, so the value appended is
			// %3Faction%3DstartApp. This keeps it from being read as part of the outer query
			// string.
			String startAppInfo = URLEncoder.encode("?action=startApp", "UTF-8");
    		LoggerFactory.getTraceLogger().warn(logTag, "建立绑定手机回调地址为：https://www.wallet.example/webviewbridge" + startAppInfo);
			callBackUrl = "&callback=https://www.wallet.example/webviewbridge" + startAppInfo;
		} catch (UnsupportedEncodingException e) {
			LoggerFactory.getTraceLogger().warn(logTag, "建立绑定手机回调地址失败");
		}
    	
    	return callBackUrl;
    }
}
