/*
 * Exposes a queryCdpSpaceInfo call to template JavaScript. It reads a spaceCode from the JSON
 * parameter and asks the advertisement service for that space's info. The answer comes back either
 * at once, as a JSONObject when the lookup returns a value, or later through the document's JS
 * callback. The service callback may run off the main thread, so the shared main-looper handler
 * reposts it before pushSpaceInfo serializes the info and calls into the document. register needs
 * a non-null context and service for the call to be reachable.
 */
package com.alipay.android.app.birdnest.util.jsplugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.android.app.template.LogCatLog;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.braletro.FBDocument;

import org.json.JSONObject;

public class CdpPlugin extends JSPlugin {
     /**
      * Bound to the main looper so asynchronous service results are delivered to the document on
      * the UI thread.
      */
     private Handler handler = new Handler(Looper.getMainLooper());
    
    @Override
    public Object execute(FromCall fromCall, String method, String param, final FBDocument document, final long callBackId, 
            Context context) {
        // Only INVOKE calls are served; property gets and sets get an empty string.
        if (fromCall != FromCall.INVOKE) {
            return "";
        }
        if ("queryCdpSpaceInfo".equals(method)) {
        	final AdvertisementService advertisementService = (AdvertisementService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
            if (advertisementService == null) {
                return null;
            }
            try {
                JSONObject jsonObj = new JSONObject(param);
                String spaceCode = jsonObj.optString("spaceCode");
                // optString yields "" when the key is absent, so a missing or empty spaceCode is
                // logged and the call returns null.
                if (!TextUtils.isEmpty(spaceCode)) {                	
                	SpaceInfo spaceInfo = advertisementService.getSpaceInfoByCodeWithCache(spaceCode, null, new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            			
            			@Override
            			public void onSuccess(final SpaceInfo spaceInfo) {
            				LogCatLog.d("CdpPlugin", "spaceInfo: " + spaceInfo);
            				handler.post(new Runnable() {
            					
            					@Override
            					public void run() {
            						pushSpaceInfo(spaceInfo, document, callBackId);            						
            					}
            				});
            			}
            			
            			// Failure is ignored, so the script's callback is not invoked when the
            			// lookup fails.
            			@Override
            			public void onFail() {
            				
            			}
            		});
                	// A non-null return from the lookup is answered directly; otherwise null is
                	// returned and any result arrives later through onSuccess.
                	if (spaceInfo != null) {
                		return new JSONObject(JSON.toJSONString(spaceInfo));
                	}
                	
                } else {
                    LogCatLog.e("CdpPlugin", "spaceCode is empty!");
                }
            } catch (Throwable e) {
                // Bad JSON in param or any error from the service is logged and ends in the final
                // null.
                LogCatLog.e("CdpPlugin", e);
            }
        }
        return null;
    }
    
    /**
     * Runs on the main thread via the handler; a null spaceInfo is still pushed as an empty
     * object, so the script's callback still receives an argument.
     */
    static void pushSpaceInfo(SpaceInfo spaceInfo, FBDocument document, long callBackId) {
    	if (spaceInfo == null) {
    		LogCatLog.e("CdpPlugin", "spaceInfo is null!");
    	}
    	try {
		    // The info is round-tripped through fastjson into an org.json JSONObject, the same
		    // form execute returns for the immediate case.
		    Object[] result = {spaceInfo == null ? new JSONObject() : new JSONObject(JSON.toJSONString(spaceInfo))};
	    	document.callJsMethod(callBackId, result);
	    } catch (Throwable e) {
	        LogCatLog.e("CdpPlugin", e);
	    }
    	
    }
    
    public static void register(DynamicTemplateService dynamicTemplateService, Context context) {
        // Null inputs skip registration silently, leaving queryCdpSpaceInfo unhandled.
        if (context == null || dynamicTemplateService == null) {
            return;
        }
        CdpPlugin canonicalJsEncodeApiJsPlugin = new CdpPlugin();
        canonicalJsEncodeApiJsPlugin.setContext(context);
        dynamicTemplateService.registerJSPlugin(JSPlugin.FromCall.INVOKE, "queryCdpSpaceInfo", canonicalJsEncodeApiJsPlugin);
    }

	

}
