/*
 * Bridges an H5 page's TFIdentityCheck call to the confirm activity by copying the page's verifyId
 * into the activity held in a static field. The activity must be registered through setActivity
 * before the event arrives, and onRelease clears it.
 */
package com.alipay.mobile.transferapp.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.transferapp.ui.TFToAccountConfirmActivity;
import com.alipay.transfer.utils.TransferLog;

public class TFIdentityCheckPlugin extends H5SimplePlugin {

	private static final String ACTION_TF_IDENTITY_CHECK = "TFIdentityCheck";

	private static TFToAccountConfirmActivity activity;
	
	public static void setActivity(TFToAccountConfirmActivity tFToAccountConfirmActivity){
		activity = tFToAccountConfirmActivity;
	}


	@Override
	public void onPrepare(H5EventFilter filter) {
		filter.addAction(ACTION_TF_IDENTITY_CHECK);
	}

	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext context) {
		if (ACTION_TF_IDENTITY_CHECK.equals(event.getAction())) {
			JSONObject param = event.getParam();
			// A missing verifyId is answered with INVALID_PARAM. When no activity is registered,
			// the value is logged and dropped.
			if (param.containsKey("verifyId")) {
				String code = param.getString("verifyId");
				TransferLog.logDebug("TFIdentityCheckPlugin", "verifyId:" + code);
				if (activity != null && activity instanceof TFToAccountConfirmActivity) {
					activity.verifyId = code;
				}
			} else {
				context.sendError(event, H5Event.Error.INVALID_PARAM);
			}
		}
		// Returns true for every event, including actions other than TFIdentityCheck.
		return true;
	}

	@Override
	public boolean interceptEvent(H5Event event, H5BridgeContext context) {
		return false;
	}

	@Override
	public void onRelease() {
		activity = null;
	}

}
