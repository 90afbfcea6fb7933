/*
 * Opens the account-info screen as a micro application. The bundle from onCreate or onRestart is
 * kept in launchExtras, and each onStart or onRestart copies it into an Intent aimed at
 * AccountInfoActivity, which is started through the micro-application context.
 */
package com.alipay.mobile.security.accountmanager.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.security.accountmanager.AccountInfo.ui.AccountInfoActivity;

/**
 * 
 * @ClassName: AccountInfoApp 
 * @Description: 帐号信息入口App 
 */
public class AccountInfoApp extends ActivityApplication {
    /** 帐号信息appid */
    public static final String APPID = "20000057";
    
    /**
     * Holds the latest launch bundle, which may be null. onRestart replaces it, so a restart
     * forwards the newest extras.
     */
    private Bundle launchExtras;
    
    @Override
    public String getEntryClassName() {
        return null;
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        launchExtras = bundle;
    }
    
    @Override
    protected void onDestroy(Bundle bundle) {
    }
    
    @Override
    protected void onRestart(Bundle bundle) {
        launchExtras = bundle;
        startAccountInfoActivity();
    }
    
    @Override
    protected void onStart() {
        startAccountInfoActivity();
    }
    
    @Override
    protected void onStop() {        
    }
    
    /**
     * 打开帐号信息页面
     */
    private void startAccountInfoActivity() {
        Intent i = new Intent();  
        // Extras are copied only when a bundle was given; with a null bundle the Intent carries no
        // extras.
        if (launchExtras!=null) {
            i.putExtras(launchExtras);
        }
        i.setClass(AlipayApplication.getInstance().getApplicationContext(), AccountInfoActivity.class);
        this.getMicroApplicationContext().startActivity(this, i);  
    }

}
