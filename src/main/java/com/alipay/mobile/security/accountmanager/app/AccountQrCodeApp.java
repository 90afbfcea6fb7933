/*
 * Opens SecurityAccountQrCodeActivity_ from onCreate and onRestart, while onStart does nothing.
 * Before each launch it initialises a main-link performance record under DQM_ACCOUNT_SECURITY_QR
 * and opens its DQM_QR_LOAD_TIME phase. It then forwards the stored launch bundle as Intent
 * extras.
 */
package com.alipay.mobile.security.accountmanager.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.security.accountmanager.AccountInfo.ui.SecurityAccountQrCodeActivity_;

/**
 * 
 * @ClassName: AccountQrCodeApp 
 * @Description: 二维码入口App
 */
public class AccountQrCodeApp extends ActivityApplication {

    /**打开二维码app*/
    public static final String AppId = "20000085";
    private Bundle launchExtras = null;
    /**
     * Key of the performance link record that startQrCodeActivity initialises.
     */
    public static final String DQM_ACCOUNT_SECURITY_QR = "DQM_ACCOUNT_SECURITY_QR"; 
    /**
     * Name of the phase opened within that record just before the Intent is built and sent.
     */
    public static final String DQM_QR_LOAD_TIME = "DQM_QR_LOAD_TIME";
    
    @Override
    public String getEntryClassName() {
        return null;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.launchExtras = savedInstanceState;
        startQrCodeActivity();
    }
    
    @Override
    protected void onDestroy(Bundle arg0) {        
    }
    
    @Override
    protected void onRestart(Bundle savedInstanceState) {
        launchExtras = savedInstanceState;
        startQrCodeActivity();
        
    }
    
    @Override
    protected void onStart() {
        
    }
    
    @Override
    protected void onStop() {        
    }
    
    /**
     * 打开二维码页面
     */
    private void startQrCodeActivity() {
    	// The record is initialised before its phase is started. Each launch, including a restart,
    	// initialises it again.
    	MainLinkRecorder.getInstance().initLinkRecord(DQM_ACCOUNT_SECURITY_QR);
    	MainLinkRecorder.getInstance().startLinkRecordPhase(DQM_ACCOUNT_SECURITY_QR, DQM_QR_LOAD_TIME);
        Intent i = new Intent();  
        if (launchExtras!=null) {
            i.putExtras(launchExtras);
        }
        i.setClass(AlipayApplication.getInstance().getApplicationContext(), SecurityAccountQrCodeActivity_.class);
        this.getMicroApplicationContext().startActivity(this, i);  
    }
    
}
