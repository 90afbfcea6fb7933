/*
 * Keeps the process-wide list of scan engine configurations and the scan fragment they serve. init
 * must run before getSpecEngine. It stores the fragment, adds the default code-scanning engine
 * from MaScanEngineService, then builds one EngineConfig per JSON entry returned by otherConfigs.
 * release clears both fields, and getSpecEngine returns null until init runs again.
 */
package com.alipay.phone.scancode.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.scan.ui.BaseScanFragment;
import com.alipay.mobile.scan.ui.ScanType;

import java.util.ArrayList;
import java.util.List;

public final class EngineConfigs {
	public static ChangeQuickRedirect redirectTarget;
    public static List<EngineConfig> engineConfigs;
    public static BaseScanFragment hostFragment;

    /**
     * A null list or no match gives null. A null engineType matches an entry whose type is also
     * null, because TextUtils.equals treats two nulls as equal.
     */
    public static EngineConfig getSpecEngine(String engineType){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{engineType}, null, redirectTarget, true, "getSpecEngine(java.lang.String)", new Class[]{String.class}, EngineConfig.class);
        if (proxyResult.isSupported) {
            return (EngineConfig) proxyResult.result;
        }
        EngineConfig sConfig=null;
        // 多个匹配时取最后一个
        for (int i = 0; engineConfigs!=null && i < engineConfigs.size(); i++) {
        	EngineConfig tmpConfig=engineConfigs.get(i);
            if(tmpConfig!=null && TextUtils.equals(engineType, tmpConfig.engineType)){
            	sConfig=tmpConfig;
            }
        }
        return sConfig;
    }

    public static void init(BaseScanFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, null, redirectTarget, true, "init(com.alipay.mobile.scan.ui.BaseScanFragment)", new Class[]{BaseScanFragment.class}, Void.TYPE).isSupported) {
            return;
        }
    	// Set before the JSON entries are parsed, because EngineConfig.fromJson hands hostFragment
    	// to each page listener it creates.
    	hostFragment=fragment;
    	// A fresh list is made on each call, so running init again drops the earlier configs
    	// instead of appending duplicates.
    	engineConfigs = new ArrayList<EngineConfig>();
        EngineConfig defaultEngineConfig = getDefaultEngineConfig();
        if (defaultEngineConfig != null) {
            engineConfigs.add(defaultEngineConfig);
        }
        JSONArray otherConfigs = otherConfigs();
        if (otherConfigs != null && !otherConfigs.isEmpty()) {
            for (int i = 0; i < otherConfigs.size(); i++) {
                JSONObject jsonObject = otherConfigs.getJSONObject(i);
                EngineConfig engineConfig = new EngineConfig();
                engineConfig = engineConfig.fromJson(jsonObject);
                // fromJson returns null when its engine class is missing. That null is still
                // added, and getSpecEngine skips null entries.
                engineConfigs.add(engineConfig);
            }
        }

    }
    
    private static EngineConfig getDefaultEngineConfig(){
    	    
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getDefaultEngineConfig()", new Class[0], EngineConfig.class);
    	if (proxyResult.isSupported) {
            return (EngineConfig) proxyResult.result;
        }
        
        EngineConfig eConfig=null;
        
        MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
        if(microContext==null){
            Logger.e("EngineConfigs", "microContext is null");
            return null;
        }
        MaScanEngineService maScanService=(MaScanEngineService)microContext.findServiceByInterface(MaScanEngineService.class.getName());
        eConfig=new EngineConfig();
        // The default engine is registered under the SCAN_MA type with no page listener.
        eConfig.engineType= ScanType.SCAN_MA.getValue();
        eConfig.engineClass=maScanService.getEngineClazz();
        eConfig.pageListener=null;
    	
    	return eConfig;
    }
    
    private static JSONArray otherConfigs(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "otherConfigs()", new Class[0], JSONArray.class);
        if (proxyResult.isSupported) {
            return (JSONArray) proxyResult.result;
        }

        // Each entry names an engine type, an engine class and a page listener class.
        // EngineConfig.fromJson loads both classes by reflection.
        JSONArray configs=new JSONArray();

        JSONObject arJSONObject = new JSONObject();
        arJSONObject.put("engineType", ScanType.SCAN_AR.getValue());
        arJSONObject.put("engineClass", "com.alipay.mobile.scan.arplatform.app.scan.A3DScanEngine");
        arJSONObject.put("pageListenerClass", "com.alipay.mobile.scan.arplatform.app.render.A3DArRender");
        configs.add(arJSONObject);
        
        return configs; 
    }
    

    /** The scan app ends: the engine configs and the page they were made for are let go. */
    public static void release() {
        engineConfigs = null;
        hostFragment = null;
    }
}
