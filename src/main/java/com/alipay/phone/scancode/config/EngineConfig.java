/*
 * Holds one scan engine's settings (type name, engine class and optional page listener) and fills
 * them from a JSON object whose class names are loaded by reflection. fromJson returns this on
 * success and null when the engine class cannot be found, so callers must allow for null. A
 * listener that cannot be created is only logged and leaves pageListener null. The listener is
 * given EngineConfigs.hostFragment, which EngineConfigs.init sets before calling fromJson.
 */
package com.alipay.phone.scancode.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.scan.arplatform.config.PageListener;

public class EngineConfig {
	public static ChangeQuickRedirect redirectTarget;
    public String engineType;
    public Class<? extends BQCScanEngine> engineClass;
    public PageListener pageListener;


    public final EngineConfig fromJson(JSONObject jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, redirectTarget, false, "getEngineConfig(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, EngineConfig.class);
        if (proxyResult.isSupported) {
            return (EngineConfig) proxyResult.result;
        }

    	try{
            engineType = jsonObject.getString("engineType");
            // This cast is unchecked. Class.forName raises ClassNotFoundException, the one
            // exception the outer catch handles.
            engineClass = (Class<? extends BQCScanEngine>) Class.forName(jsonObject.getString("engineClass"));
            String pageClazz = jsonObject.getString("pageListenerClass");
            // Cleared first so that a reused object does not keep a listener from an earlier call.
            pageListener = null;
            if (!TextUtils.isEmpty(pageClazz)) {
                try {
                    pageListener = (PageListener) Class.forName(pageClazz).newInstance();
                    pageListener.setPageCallback(EngineConfigs.hostFragment);
                } catch (Exception e) {
                    Logger.e("EngineConfig", "PageListenerClass Error");
                }
            }
    	}catch(ClassNotFoundException e){
    		Logger.e("EngineConfig", "Engine class not found: "+e.getMessage());
    		return null;
    	}
    	
    	return this;
    }
}
