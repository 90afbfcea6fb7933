/*
 * Routes home-page JS API calls. canHandle accepts any action that maps to a constant other than
 * None. process creates a new processor for that action on every call and passes it the event and
 * param. Actions that map to None get success=false written into param instead.
 */
package com.alipay.mobile.openplatform.biz.home.jsapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.ext.openplatform.service.JsApiHandler;
import com.alipay.mobile.framework.service.ext.openplatform.service.JsApiProcessor;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.openplatform.biz.home.jsapi.processor.addAppToHomeStage;
import com.alipay.mobile.openplatform.biz.home.jsapi.processor.addToHomeWithComponent;
import com.alipay.mobile.openplatform.biz.home.jsapi.processor.canAppAddToHomeStage;
import com.alipay.mobile.openplatform.biz.home.jsapi.processor.closeAddComponentAction;
import com.alipay.mobile.openplatform.biz.home.jsapi.processor.shouldShowAddComponent;

import java.util.List;

/**
 * 用于处理首页相关的js调用
 */
public class HomeJsHandler implements JsApiHandler {

    @Override
    public boolean canHandle(String action) {
        HomeJsEnum homeJsEnum = HomeJsEnum.fromAction(action);
        // Unknown names and the "none" action are rejected here, so process only sees them if it
        // is called without this check.
        return homeJsEnum != null && homeJsEnum != HomeJsEnum.None;
    }

    @Override
    public void onPrepare(List<String> appIds) {
        //no-op
    }

    @Override
    public void process(H5Event event, JSONObject param) {
        HomeJsEnum homeJsEnum = HomeJsEnum.fromAction(event.getAction());
        JsApiProcessor jsApiProcessor = null;
        // Each call builds a new processor, so no processor state is carried from one call to the
        // next.
        switch (homeJsEnum){
            case canAppAddToHomeStage:
                jsApiProcessor=new canAppAddToHomeStage();
                break;
            case addToHomeWithComponent:
                jsApiProcessor=new addToHomeWithComponent();
                break;
            case shouldShowAddComponent:
                jsApiProcessor=new shouldShowAddComponent();
                break;
            case addAppToHomeStage:
                jsApiProcessor=new addAppToHomeStage();
                break;
            case closeAddComponentAction:
                jsApiProcessor=new closeAddComponentAction();
                break;
            default:
                // The flag is written into the caller's param object; nothing else is sent back.
                param.put("success",false);
                break;
        }
        //调用此处理器

        if (jsApiProcessor!=null){
            jsApiProcessor.process(event,param);
        }
    }
}
