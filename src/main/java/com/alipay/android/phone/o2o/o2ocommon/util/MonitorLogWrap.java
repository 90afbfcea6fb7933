/*
 * Wraps the framework's behaviour and performance loggers with fixed defaults. reportEvent and
 * reportInfo build a Behavor with the same fixed user case, level and behaviour pro, and copy the
 * caller's extras into it. They print it when CommonUtils.isDebug is set, then hand it off:
 * reportEvent as an event, reportInfo through openPage. performance and performanceExt send
 * monitor points under the fixed sub type O2O_Lorrezo, shifting the caller's arguments down one
 * slot.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Map;

/**
 * monitor接口包装类
 */

public class MonitorLogWrap {

	public static final String MONITOR_DYNAMIC_FUNC_ID = "dynamic_func_suc";
	public static final String MONITOR_DYNAMIC_ENTRY_ID = "dynamic_func_entry";
	
	/**
	 * Builds a Behavor from the caller's builder only to read its fields back, so it must run
	 * after every setter the caller wants shown; outside debug it returns before building
	 * anything.
	 */
	private static void logBehavorDebug(Behavor.Builder mybuild,String funcName){
	    if(!CommonUtils.isDebug){
	        return;
	    }
	    
	    Behavor myb = mybuild.build();
	    StringBuilder debugStr = new StringBuilder(funcName);
	    debugStr.append(":[userCaseId] ").append(myb.getUserCaseID()).append(", [seedId] ").append(myb.getSeedID()).append(", ");
	    debugStr.append("[param1] ").append(myb.getParam1()).append(", [param2] ").append(myb.getParam2()).append(", [param3] ").append(myb.getParam3()).append(", ");
	    
	    // Each ext param is appended as "[key] value, ", so the line ends with a trailing comma
	    // and space.
	    for (Map.Entry<String, String> ent : myb.getExtParams().entrySet()) {
	        debugStr.append("[").append(ent.getKey()).append("] ").append(ent.getValue()).append(", ");
        }
	    
	    O2OLog.getInstance().debug("O2OBehaviour",debugStr.toString());
	}
	
	
	public static void reportEvent(String pageId,String behaviorId,Map<String,String> extras){
	    // Every event carries user case "UC-KB", behaviour pro "LORREZO" and logger level 2.
	    Behavor.Builder mybuild=new Behavor.Builder("UC-KB").setSeedID(behaviorId);
        mybuild.setLoggerLevel(2);
        mybuild.setBehaviourPro("LORREZO");
        mybuild.setPageId(pageId);
        // A null or empty extras map is skipped, which leaves the event with no ext params.
        if(extras!=null&&extras.size()>0){
            for (Map.Entry<String, String> ent : extras.entrySet()) {
                mybuild.addExtParam(ent.getKey(), ent.getValue()); 
            }
        }
        logBehavorDebug(mybuild,"reportEvent");
        // build() runs again here, separately from the build used for the debug output.
        LoggerFactory.getBehavorLogger().event("event", mybuild.build());
	}
	
	/**
	 * Passes an empty string as the page id.
	 */
	public static void reportEvent(String behaviorId,Map<String,String> extras){
        reportEvent("",behaviorId,extras);
    }
	
	public static void reportEvent(Object page,String behaviorId,Map<String,String> extras){
        reportEvent(SpmMonitorWrap.getPageId(page),behaviorId,extras);
    }
	
	public static void reportInfo(Object page,String seedId,Map<String,String> extras){
        Behavor.Builder mybuild=new Behavor.Builder("UC-KB").setSeedID(seedId);
        mybuild.setLoggerLevel(2);
        mybuild.setBehaviourPro("LORREZO");
        if(extras!=null&&extras.size()>0){
            for (Map.Entry<String, String> ent : extras.entrySet()) {
                mybuild.addExtParam(ent.getKey(), ent.getValue()); 
            }
        }
        // Unlike reportEvent, no page id is set on the builder; the page goes into ext params as
        // pageId and chInfo, after the caller's extras, and a null page adds neither.
        if(null!=page){
            mybuild.addExtParam("pageId", SpmMonitorWrap.getPageId(page));
            mybuild.addExtParam("chInfo",SpmMonitorWrap.getPageChInfo(page));
        }
        logBehavorDebug(mybuild,"reportInfo");
        // The record is handed off through the builder's openPage call, not the behaviour logger's
        // event call that reportEvent uses.
        mybuild.openPage();
    }
	
	public static void reportInfo(String seedId,Map<String,String> extras){
        reportInfo(null, seedId, extras);
    }
	
	@Deprecated
	public static void behavorClick(String pageId, String code, Map<String, String> pressParam, String... extParams){
		
	}
	@Deprecated
	public static void behavorClick(String pagePre, String id, String... extParams){
	    
	}
	
	@Deprecated
	public static void behavorClick2(String code, String... extParams){
	    
	}
	
	@Deprecated
	public static void behavorOpenPage(String pageId, String code, Map<String, String> pressParam, String... extParams){
		
	}
	
	@Deprecated
	public static void behavorOpenPage(String pagePre, String id, String... extParams){
	    
	}
	
	@Deprecated
    public static void behavorOpenPage2(String id, String... extParams){
        
    }
	
	@Deprecated
	public static void behavorSlide(String pageId, String code, Map<String, String> pressParam, String... extParams){
		
	}
	
	@Deprecated
	public static void behavorSlide(String pagePre, String id, String... extParams){
	    
	}
	
	@Deprecated
	public void logFuncSuc(String logType, String subType, String site) {
       
	}
	
	/**
	 * 上报打点，subType固定为"O2O_Lorrezo"
	 * @param subType 作为param1上报，不能为空
	 * @param param1 作为param2上报，不能为空
	 * @param param2 作为param3上报
	 */
	public static void performance(String subType,String param1,String param2){
		// subType and param1 must both be non-empty, or the point is dropped without notice;
		// param2 may be null or empty.
		if (TextUtils.isEmpty(subType)||TextUtils.isEmpty(param1)) {
			return;
		}
		// For example, performance("load", "home", "120") reports sub type O2O_Lorrezo with param1
		// "load", param2 "home" and param3 "120".
		new Performance.Builder().setSubType("O2O_Lorrezo").setParam1(subType).setParam2(param1).setParam3(param2).performance(PerformanceID.MONITORPOINT_PERFORMANCE);
	}
	
	/**
	 * 上报打点，subType固定为"O2O_Lorrezo"
	 * @param subType 作为param1上报，不能为空
	 * @param param1 作为param2上报，不能为空
	 * @param param2 作为param3上报
	 * @param extKey 扩展key
	 * @param extValue 扩展字段
	 */
	public static void performanceExt(String subType,String param1,String param2,String extKey,String extValue){
		if (TextUtils.isEmpty(subType)||TextUtils.isEmpty(param1)) {
			return;
		}
		Performance p = new Performance();
		p.setSubType("O2O_Lorrezo");
		p.setParam1(subType);
		p.setParam2(param1);
		p.setParam3(param2);
		// The ext pair is added only when key and value are both non-empty; otherwise the point is
		// still reported without it.
		if (!TextUtils.isEmpty(extKey)&&!TextUtils.isEmpty(extValue)) {
			p.addExtParam(extKey, extValue);
		}
		// Sent through the monitor logger with the same PerformanceID that performance uses.
		LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE,p);
	}

}
