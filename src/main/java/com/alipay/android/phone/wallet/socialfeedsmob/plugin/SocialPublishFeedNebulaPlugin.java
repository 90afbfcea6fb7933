/*
 * Registers one JS bridge action. When the page calls it, the handler copies the call's parameters
 * into a Bundle and gives them to CardActionHandler together with a publish listener. That
 * listener reports back to the page through the captured bridge context. After a publish it
 * forwards the message and the "promotion" value to the timeline publish service and sends code
 * 100. When the publisher closes, it sends 101 for close code 1 and 102 for any other code.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.socialfeedsmob.card.CardActionHandler;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;

/**
 * 
 * H5 plugin that opens the feed publisher and reports the result code to the page.
 *
 */
public class SocialPublishFeedNebulaPlugin implements H5Plugin {
	
    private final String logTag = "sfmPublishFeedPlugin";

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Must stay equal to the string compared in handleEvent; if the two differ, calls for this
        // action fall into the error branch and return false.
        filter.addAction("SocialPublishFeedNebulaPlugin.publishFeedJsApi");
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onInitialize(H5CoreNode node) {

    }

    @Override
    public boolean handleEvent(H5Event event,final  H5BridgeContext bridgeContext) {
        boolean isHandledSuccess = true;
        String action = event.getAction();
        JSONObject param = event.getParam();
        // it is handled only for supported scheme，otherwise return
        if (TextUtils.equals(action,"SocialPublishFeedNebulaPlugin.publishFeedJsApi")) {
        	Bundle params = new Bundle();
        	// Every value is stored through getString, so numbers or nested JSON reach
        	// CardActionHandler as text.
        	for(String key:param.keySet()){
        		SocialLogger.info(logTag, "key = "+key+" value = "+param.getString(key));
        		params.putString(key, param.getString(key));
        	}
        	// Captured as final so the listener can use it after handleEvent has returned; it is
        	// null when the page sent no "promotion" key.
        	final String promotion = params.getString("promotion");
    		CardActionHandler cardActionHandler = new CardActionHandler();
    		cardActionHandler.handle(params, new SocialSdkTimelinePublishService.PublishmentListener() {
				@Override
				public void TPPublishmentListener(SocialMediaMessage paramSocialMediaMessage) {
					
					// The service is looked up on every publish callback rather than held in a
					// field.
					SocialSdkTimelinePublishService svc = (SocialSdkTimelinePublishService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkTimelinePublishService.class.getName());
					svc.publishedRequestData(paramSocialMediaMessage, "promotion", promotion);

					JSONObject json = new JSONObject();
					json.put("code", 100);
    				bridgeContext.sendBridgeResult(json);

				}
				
				@Override
				public boolean needClosePage(Activity paramActivity) {
					// Always returns true, for every activity passed in.
					return true;
				}
				
				@Override
				public void publishendClose(int code) {
					JSONObject json = new JSONObject();
					// Only close code 1 maps to 101; for example, codes 0 and 2 both send
					// {"code":102}.
					if (1 == code) {
	    				json.put("code", 101);
					}
					else {
	    				json.put("code", 102);
					}
    				bridgeContext.sendBridgeResult(json);
				}
			});

        } else {
        	SocialLogger.error(logTag, action);
            isHandledSuccess = false;
        }

        // Is false only when the action did not match; the publish outcome itself arrives later
        // through the listener.
        return isHandledSuccess;
    }
    
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        return false;
    }
}
