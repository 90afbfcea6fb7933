/*
 * Forwards config updates for the "push_cfg" key to the push side through an IPC proxy of
 * IConfigChangedNotify. One shared instance is created lazily by the holder class, and
 * PushRunnableFrameworkEvent registers it with ConfigService.
 */
package com.alipay.mobile.rome.pushservice.adapter.msg;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService.ConfigChangeListener;
import com.alipay.mobile.common.ipc.api.IPCApiFactory;
import com.alipay.pushsdk.config.IConfigChangedNotify;
import com.alipay.pushsdk.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class PushConfigListener implements ConfigChangeListener {

	private PushConfigListener(){
		
	}
	
	private static final class InstanceHolder {
		private static PushConfigListener INSTANCE = new PushConfigListener();
	}
	
	public static PushConfigListener getInstance(){
		return InstanceHolder.INSTANCE;
	}

	@Override
	public final List<String> getKeys() {
		List<String> keys = new ArrayList<String>();
		keys.add("push_cfg");
		return keys;
	}

	@Override
	public final void onConfigChange(String key, String value) {
		LogUtil.d("onConfigChange..key="+key+", value="+value);
		try {
			// Other keys and null or empty values are dropped, and any failure in the IPC lookup
			// or call is only logged, never thrown back to the config service.
			if("push_cfg".equals(key) && !TextUtils.isEmpty(value)){
				IPCApiFactory.getSingletonIPCContextManager().getIpcCallManager().getIpcProxy(IConfigChangedNotify.class).notifyConfigChanged(value);
			}
		} catch (Throwable e) {
			LogUtil.e("onConfigChange.. error="+e);
		}
	}

}
