/*
 * Moves a recently used tiny app to the top by handing the page's raw params to
 * smallProgramMoveToTop. It replies with only the service's success flag and logs the whole reply.
 */
package com.alipay.mobile.appstoreapp.jsapi.processor;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.appstoreapp.jsapi.PlatformJsProcessor;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.h5container.api.H5Event;

public class moveRecentUsedAppToTop extends PlatformJsProcessor {

	@Override
	public void process(H5Event event, JSONObject result) {
		JSONObject data = event.getParam();
		JSONObject resultObj = ServiceHelper.appManageService().smallProgramMoveToTop(data);
		result.put("success",resultObj.getBoolean("success"));
		
	      LogCatLog.d("HomeJsHandler", "SMALLPROGRAM_MOVE_TO_TOP," + result.toJSONString());
	}

}
