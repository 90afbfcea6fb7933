/*
 * Micro application that forwards its launch arguments to the share dispatch screen. The bundle
 * from onCreate is kept and dispatched on onStart, while onRestart replaces it and dispatches at
 * once. When actionType is "outShare" or "localAndroidShare", dispatch opens
 * ShareDispenseActivity_ with all bundle extras; otherwise, or when the bundle is null, the app
 * destroys itself.
 */
package com.alipay.mobile.chatapp.view;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.chatapp.ui.ShareDispenseActivity_;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * ChatShare应用
 */
public class ChatShareApp extends ActivityApplication {

    private TraceLogger logger = LoggerFactory.getTraceLogger();
    
    /**
     * Written by onCreate and onRestart and read by onStart, so the launch arguments are seen only
     * if one of them ran first.
     */
    private Bundle savedBundle;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        logger.debug("SocialSdk_chatapp", "ChatShareApp onCreate");
        savedBundle = bundle;
    }

    @Override
    public void onDestroy(Bundle bundle) {
        logger.debug("SocialSdk_chatapp", "ChatShareApp onDestroy");
    }

    @Override
    public void onRestart(Bundle bundle) {
        logger.debug("SocialSdk_chatapp", "ChatShareApp onRestart");
        savedBundle = bundle;
        dispatch(bundle, true);
    }

    @Override
    public void onStart() {
        logger.debug("SocialSdk_chatapp", "ChatShareApp onStart");
        dispatch(savedBundle, false);
    }

    @Override
    public void onStop() {
        logger.debug("SocialSdk_chatapp", "ChatShareApp onStop");
    }

    /**
     * isRestart is used only in the error log message.
     */
    private void dispatch(Bundle bundle, boolean isRestart) {
    	if (null == bundle) {
            logger.error("SocialSdk_chatapp", "启动ChatShareApp参数为空 isRestart = " + isRestart);
            destroy(null);
    		return;
    	}
    	
    	String actionType = bundle.getString("actionType");
        if("outShare".equals(actionType)){
            // The activity is started through the micro app context with this app as owner, and
            // all bundle extras are copied in so the screen receives actionType and the rest.
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(),ShareDispenseActivity_.class);
            intent.putExtras(bundle);
            getMicroApplicationContext().startActivity(this, intent);
        }else if("localAndroidShare".equals(actionType)){
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(),ShareDispenseActivity_.class);
            intent.putExtras(bundle);
            getMicroApplicationContext().startActivity(this, intent);
        }else{
            // Any other or missing actionType ends the app without opening a screen.
            destroy(null);        
        }
    }
}
