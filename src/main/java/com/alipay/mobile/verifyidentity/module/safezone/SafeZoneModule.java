/*
 * Saves the launch parameters when the module is created, copying an optional integer noticeType
 * from the JSON module data into them. Later it starts SafeZoneActivity with those parameters as
 * intent extras. onCreate must run before onStart, because onStart reads the bundle that onCreate
 * stored.
 */
package com.alipay.mobile.verifyidentity.module.safezone;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.mobile.verifyidentity.module.safezone.ui.SafeZoneActivity;

public class SafeZoneModule extends MicroModule {
	
	private String logTag = "SafeZoneModule";
	
	private Bundle params;

	@Override
	protected void onCreate(String verifyId, String token, String moduleData, Bundle params) {
		VerifyLogCat.i(logTag, "[SafeZoneModule:onCreate()][token: "+token+",moduleData: "+moduleData+", params: "+params+"]");
			
		// A null bundle is replaced so that the later putInt and putExtras calls always have a
		// bundle to write into.
		if (params == null) {
			params = new Bundle();
		}
		
		this.params = params;
		
		/**moduleData处理**/
		JSONObject json = JSON.parseObject(moduleData);
		// A null parse result or an absent noticeType leaves the bundle without that key.
		if (json != null) {
			Integer noticeType = json.getInteger("noticeType");
			if (noticeType != null) {
				params.putInt("noticeType", noticeType);
			}
		}
	
	}

	@Override
	protected void onDestroy() {
		VerifyLogCat.i(logTag, "[SafeZoneModule:onDestroy()]");
	}

	@Override
	protected void onStart() {
		VerifyLogCat.i(logTag, "[SafeZoneModule:onStart()]");
		
		// The intent is built from the shared context instance but is launched through this
		// module's own context.
		Intent intent = new Intent(MicroModuleContext.getInstance().getContext(), SafeZoneActivity.class);
		intent.putExtras(params);
		
		getMicroModuleContext().startActivity(this, intent);

	}


}
