/*
 * Holds process-wide state for the user module: an application context, a uid, and a one-time
 * setup of device and app info. Call init first so that setup runs; getApplicationContext still
 * returns a context without it by falling back to the launcher agent.
 */
package com.ali.user.mobile;

import android.content.Context;

import com.ali.user.mobile.dataprovider.AppDataProvider;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.DeviceInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用户初始化类
 */
public class AliUserInit {

    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private static Context appContext;

    private static String uid;
    
    public static void init(Context context) {
        // The stored context is replaced on every call, even after the first setup has run.
        appContext = context.getApplicationContext();
        if(!initialized.get()){
			// Runs only on the first init call.
			DeviceInfo.getInstance().init(appContext);
			AppInfo.getInstance().init(appContext);
			initialized.set(true);
        }
    }
    
    /**
     * 未初始化时从 LauncherApplicationAgent 获取应用上下文
     */
    public static  Context getApplicationContext(){
    	synchronized (AliUserInit.class) {
    		// Only fills in a context when none is stored yet, so a context already set by init is
    		// kept.
    		if(appContext == null){
    			appContext = LauncherApplicationAgent.getInstance().getApplicationContext();
    		}
		}
    	return appContext;
    }

    public static void setAppDataProvider(AppDataProvider dataProvider) {
        // Passes the provider to the shared AppInfo instance.
        AppInfo.getInstance().setDataProvider(dataProvider);
    }
    
    
    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        AliUserInit.uid = uid;
    }
}
