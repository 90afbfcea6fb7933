/*
 * Sends H5 JS API calls to the platform processors. canHandle accepts an action only if it maps to
 * a constant other than None. process maps the action again, creates a new processor for each
 * call, and lets it write into the result object the caller passed in.
 */
package com.alipay.mobile.appstoreapp.jsapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.appstoreapp.jsapi.processor.checkAppGuideAlterAction;
import com.alipay.mobile.appstoreapp.jsapi.processor.deleteRecentUsedTinyAppRecode;
import com.alipay.mobile.appstoreapp.jsapi.processor.moveRecentUsedAppToTop;
import com.alipay.mobile.appstoreapp.jsapi.processor.queryMarketStageAppInfo;
import com.alipay.mobile.appstoreapp.jsapi.processor.recentUsedTinyApps;
import com.alipay.mobile.framework.service.ext.openplatform.service.JsApiHandler;
import com.alipay.mobile.framework.service.ext.openplatform.service.JsApiProcessor;
import com.alipay.mobile.h5container.api.H5Event;

import java.util.List;

public class PlatformJsHandler implements JsApiHandler {
    @Override
    public boolean canHandle(String action) {
        PlatformJsEnum platformJsEnum = PlatformJsEnum.fromAction(action);
        // Null, unknown and "none" actions are all rejected here, because fromAction turns each of
        // them into None.
        return platformJsEnum != null && platformJsEnum != PlatformJsEnum.None ;
    }

    @Override
    public void onPrepare(List<String> list) {

    }

    @Override
    public void process(H5Event h5Event, JSONObject result) {
        PlatformJsEnum platformJsEnum = PlatformJsEnum.fromAction(h5Event.getAction());
        JsApiProcessor processor = null;
        switch (platformJsEnum){
            case recentUsedTinyApps:{
                processor = new recentUsedTinyApps();
                break;
            }
            case deleteRecentUsedTinyAppRecode:{
                processor = new deleteRecentUsedTinyAppRecode();
                break;
            }
            case moveRecentUsedAppToTop:{
                processor = new moveRecentUsedAppToTop();
                break;
            }
            case queryMarketStageAppInfo:{
                processor = new queryMarketStageAppInfo();
                break;
            }
            case checkAppGuideAlterAction:{
                processor = new checkAppGuideAlterAction();
                break;
            }
            // Only None reaches this branch, which means process was called for an action
            // canHandle would refuse. The result is marked unsuccessful and no processor runs.
            default:{
                result.put("success",false);
                break;
            }
        }
        // The processor fills the same result object the caller receives, so whatever it puts
        // there is the JS call's response.
        if(processor != null){
            processor.process(h5Event,result);
        }
    }
}
