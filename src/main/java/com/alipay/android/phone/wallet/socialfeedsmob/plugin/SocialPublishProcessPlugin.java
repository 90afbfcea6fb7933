/*
 * Handles the "socialPublishProcess" bridge action. The page's parameters are copied into a Bundle
 * and converted by the publish service obtained from a new PublishServiceHolder. If conversion
 * returns 100, the publish screen for the converted "toType" is opened with a listener. That
 * listener reports later: 100 plus the published feed JSON after a publish (102 if the JSON is
 * empty), 103 for close code 1, 102 for close code 2, and nothing for code 0. If conversion fails,
 * its code is sent at once instead, so a single call produces either that immediate code or the
 * later listener results.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.socialfeedsmob.util.PublishServiceHolder;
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
 * H5 plugin that runs the publish process and returns the published feed data to the page.
 *
 */
public class SocialPublishProcessPlugin implements H5Plugin {
	
    private final String logTag = "sfmsocialPublishProcess";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("socialPublishProcess");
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
        if (TextUtils.equals(action,"socialPublishProcess")) {
        	Bundle params = new Bundle();
        	for(String key:param.keySet()){
        		params.putString(key, param.getString(key));
        	}
        	PublishServiceHolder paramPublishServiceHolder = new PublishServiceHolder();
            SocialSdkTimelinePublishService.PublishmentListener publishmentListener = new SocialSdkTimelinePublishService.PublishmentListener() {
                @Override
                public void TPPublishmentListener(SocialMediaMessage datum) {
                    SocialSdkTimelinePublishService svc = (SocialSdkTimelinePublishService) AlipayApplication.getInstance()
                            .getMicroApplicationContext().findServiceByInterface(SocialSdkTimelinePublishService.class.getName());
                    // Turns the published message into the JSON string returned to the page under
                    // "data".
                    String publishedData = svc.getPubilshFeedJsonData(datum);
                    JSONObject json = new JSONObject();
                    // An empty or null string counts as failure and is reported as code 102 with
                    // no "data".
                    if (!TextUtils.isEmpty(publishedData)) {
                    	json.put("data",publishedData);
        				json.put("code",100);
                    }else {
        				json = new JSONObject();
        				json.put("code",102);
                    }
    				bridgeContext.sendBridgeResult(json);
                }

                @Override
                public boolean needClosePage(Activity activity) {
                    return true;
                }

				@Override
				public void publishendClose(int code) {

					// code 0 is not reported to the page
					if (0 == code) {
						return;
					}
					
					JSONObject json = new JSONObject();
					if (1 == code) {
	    				json.put("code", 103);
					}
					else if (2 == code) {
	    				json.put("code", 102);
					}
	                // A close code other than 0, 1 or 2 sends an empty object with no "code" key.
	                bridgeContext.sendBridgeResult(json);

				}
            };
            Bundle localBundle = new Bundle();
            // Fills localBundle from the page parameters and returns a status, where 100 means the
            // Bundle is usable.
            int code =  paramPublishServiceHolder .getPublishService().convertPubBundleToBundle(params, localBundle);
            if(code == 100) {
                // Bundle.getInt returns 0 when the converter set no "toType".
                int toType = localBundle.getInt("toType");
                paramPublishServiceHolder .getPublishService().jump2Published(toType, localBundle, publishmentListener);
            } else {
                SocialLogger.info("PublishProcessManager", "params解析错误");
            }
            
            // For example, a conversion status of 101 sends {"code":101} right away and no
            // listener is ever registered.
            if(100 != code) {
				JSONObject json = new JSONObject();
				json.put("code",code);
				bridgeContext.sendBridgeResult(json);
            }


        } else {
        	SocialLogger.error(logTag, action);
            isHandledSuccess = false;
        }

        return isHandledSuccess;
    }
    
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        return false;
    }
}
