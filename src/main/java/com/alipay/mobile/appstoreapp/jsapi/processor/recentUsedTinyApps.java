/*
 * Replies with the data array from the app service's small program list, placed under the key
 * result. No params are read.
 */
package com.alipay.mobile.appstoreapp.jsapi.processor;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.appstoreapp.jsapi.PlatformJsProcessor;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.h5container.api.H5Event;

public class recentUsedTinyApps extends PlatformJsProcessor {

	@Override
	public void process(H5Event event, JSONObject result) {
		JSONArray jsonArray = ServiceHelper.appManageService().getSmallProgramList().getJSONArray("data");
		result.put("result",jsonArray);
	}

}
