/*
 * Collects one behaviour event's fields at construction, and in writeLog copies them into a fresh
 * Behavor and passes it to the behaviour logger under the description of its BehaviourIdEnum. Each
 * writeLog call builds a new Behavor, so one instance can log the same event more than once.
 */
package com.alipay.mobile.common.logagent;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class StorageManager {
    private BehaviourIdEnum behaviourId;
    private String status;
    private String statusMsg;
    private String appId;
    private String appVersion;
    private String viewId;
    private String refViewId;
    private String seedId;
    private String url;
    private String behaviourPro;
    private String logPro;
    private String[] params;

    public StorageManager(Context context, BehaviourIdEnum behaviourId, String status,
                          String statusMsg, String appId, String appVersion, String viewId, 
                          String refViewId, String seedId, String url, String behaviourPro,
                          String logPro, String[] params) {
        this.behaviourId = behaviourId;
        this.status = status;
        this.statusMsg = statusMsg;
        this.appId = appId;
        this.appVersion = appVersion;
        this.viewId = viewId;
        this.refViewId = refViewId;
        this.seedId = seedId;
        this.url = url;
        this.behaviourPro = behaviourPro;
        this.logPro = logPro;
        this.params = params;
    }

    public void writeLog() {
		Behavor behavor = new Behavor();
		behavor.setAppID(appId);
		// 根据客户给的信息情况，对于需要设置的设置
		behavor.setViewID(viewId);
		behavor.setRefViewID(refViewId);
		behavor.setAppVersion(appVersion);
		behavor.setStatus(status);
		behavor.setStatusMsg(statusMsg);
		behavor.setSeedID(seedId);
		behavor.setUrl(url);
		behavor.setBehaviourPro(behaviourPro);
		behavor.setLogPro(logPro);
		// params map by position: element 0 to param1, 1 to param2, 2 to param3 and 3 to the
		// legacy param. Later elements are ignored, and a null or empty array sets none, so a
		// two-element array fills only param1 and param2.
		if((null != params) && (params.length > 0)) {
			behavor.setParam1(params[0]);
		}
		if((null != params) && (params.length >= 2)) {
			behavor.setParam2(params[1]);
		}
		if((null != params) && (params.length >= 3)) {
			behavor.setParam3(params[2]);
		}
		if((null != params) && (params.length >= 4)) {
			behavor.setLegacyParam(params[3]);
		}
		
		// behaviourId must be non-null here, since its description is used as the event name.
		LoggerFactory.getBehavorLogger().event(behaviourId.getDes(), behavor);
    }
}
