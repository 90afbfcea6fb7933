/*
 * Forwards performance records sent by web pages to native recorders. onPrepare registers the
 * "h5MainLink" action. handleEvent then reads logType and calls either MainLinkRecorder (link
 * init, phase start and end, commit) or MainLinkFunnelRecorder (funnel phase success or failure).
 * Every "h5MainLink" event is reported as handled, even when its parameters are missing or
 * unrecognised; only other actions return false.
 */
package com.alipay.mobile.nebulabiz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.performance.mainlink.MainLinkFunnelRecorder;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class H5MainLinkPlugin extends H5SimplePlugin {
	public static final String TAG = "H5MainLinkPlugin";
	private static final String MAIN_LINK_ACTION = "h5MainLink";
	/**
	 * Passed to each PatchProxy.proxy call below; when the returned result reports isSupported,
	 * that result is returned instead of running the method's own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false,
				"handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",
				new Class[]{H5Event.class, H5BridgeContext.class}, boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
	    // Starts true because any event that passes the action check counts as handled; only a
	    // different action sets it to false.
	    boolean handled = true;
		if (!MAIN_LINK_ACTION.equalsIgnoreCase(event.getAction())) {
		    handled = false;
		} else {
    		JSONObject param = event.getParam();
    		// A null parameter object leaves handled true, so the event is consumed without
    		// anything being recorded.
    		if(param != null) {
    		    String logType = param.getString("logType");
    		    // An absent or empty logType is treated the same as "mainLink", so pages may omit
    		    // it for plain link records.
    		    if(TextUtils.isEmpty(logType) || "mainLink".equalsIgnoreCase(logType)){
    		        String linkId = param.getString("linkId");
    		        String phaseId = param.getString("phaseId");
    		        String phaseStatus = param.getString("phaseStatus");
                    // phaseId is not required here: start and end pass it on even when null. An
                    // unknown phaseStatus matches no branch and records nothing.
                    if (TextUtils.isEmpty(linkId) || TextUtils.isEmpty(phaseStatus)) {
                        return true;
                    }
                    if ("init".equalsIgnoreCase(phaseStatus)) {
                        MainLinkRecorder.getInstance().initLinkRecord(linkId);
                    } else if ("start".equalsIgnoreCase(phaseStatus)) {
                        MainLinkRecorder.getInstance().startLinkRecordPhase(linkId, phaseId);
                    } else if ("end".equalsIgnoreCase(phaseStatus)) {
                        MainLinkRecorder.getInstance().endLinkRecordPhase(linkId, phaseId);
                    } else if ("commit".equalsIgnoreCase(phaseStatus)) {
                        // getLong yields null when reportGap is absent, which selects the
                        // one-argument commit; e.g. {linkId:"pay", phaseStatus:"commit",
                        // reportGap:3000} calls commitLinkRecord("pay", 3000).
                        Long reportGap = param.getLong("reportGap");
                        if (reportGap == null) {
                            MainLinkRecorder.getInstance().commitLinkRecord(linkId);
                        } else {
                            MainLinkRecorder.getInstance().commitLinkRecord(linkId, reportGap);
                        }
                    }
    		    }else if ("mainLinkFunnel".equalsIgnoreCase(logType)) {
    		        String linkId = param.getString("linkId");
    		        String phaseId = param.getString("phaseId");
    		        String phaseStatus = param.getString("phaseStatus");
    		        // Funnel records need all three identifiers, unlike link records, which accept
    		        // a missing phaseId.
    		        if (TextUtils.isEmpty(linkId) || TextUtils.isEmpty(phaseId) || TextUtils.isEmpty(phaseStatus)) {
                        return true;
                    }
    		        // Copies the optional nested params into a String map, reading each value as a
    		        // string; null values are dropped, and an absent params object yields an empty
    		        // map rather than null.
    		        JSONObject params = param.getJSONObject("params");
    		        Map<String, String> map = new HashMap<String, String>();
    		        if (params != null) {
	    		        Set<String> keys = params.keySet();
	    		        for (String key : keys) {
	    		            String value = params.getString(key);
	    		            if (key != null && value != null) {
	    		                map.put(key, value);
	    		            }
	    		        }
    		        }
                    if ("success".equalsIgnoreCase(phaseStatus)) {
                        MainLinkFunnelRecorder.getInstance().enterFunnelPhase(linkId, phaseId, map);
                    } else if ("fail".equalsIgnoreCase(phaseStatus)) {
                        // failReason may be absent and is then passed on as null.
                        String failReason = param.getString("failReason");
                        MainLinkFunnelRecorder.getInstance().failEnteringFunnelPhase(linkId, phaseId, failReason, map);
                    }
    		    }
    		}
		}
		return handled;
	}

	@Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false,
                "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class},
                void.class).isSupported) {
            return;
        }
        filter.addAction(MAIN_LINK_ACTION);
    }
}
