/*
 * Opens AccountManagerActivity_ whenever the micro application starts or restarts, and forwards
 * the launch bundle as Intent extras. onCreate must run first, because it stores the bundle and
 * caches the micro-application context that onStart and onRestart dereference.
 */
package com.alipay.mobile.security.accountmanager.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.security.accountmanager.ui.AccountManagerActivity_;

/**
 * 帐户管理
 * 
 */
public class AccountManagerApp extends ActivityApplication {
    /** 帐户管理appid */
    public static final String APPID = "20000027";
    
    /**
     * Cached in onCreate and null until then, so launching before onCreate would throw.
     */
    MicroApplicationContext microAppContext;
    Bundle launchExtras = null;
    
    @Override
    public String getEntryClassName() {
        return null;
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        this.launchExtras = bundle;
        microAppContext = this.getMicroApplicationContext();        
    }
    
    @Override
    protected void onDestroy(Bundle bundle) {
    }
    
    @Override
    protected void onRestart(Bundle bundle) {
        // A restart replaces the stored bundle, so the newest extras are forwarded rather than
        // those given at creation.
        launchExtras = bundle;
        Intent i = new Intent();  
        if (launchExtras!=null) {
            i.putExtras(launchExtras);
        }
        i.setClass(microAppContext.getApplicationContext(), AccountManagerActivity_.class);
        microAppContext.startActivity(this, i);
    }
    
    @Override
    protected void onStart() {
        Intent i = new Intent();  
        if (launchExtras!=null) {
            i.putExtras(launchExtras);
        }
        i.setClass(microAppContext.getApplicationContext(), AccountManagerActivity_.class);
        microAppContext.startActivity(this, i);
    }
    
    @Override
    protected void onStop() {        
    }
    
}
