/*
 * Handles the watch's reply to the BLE request that BindingRunnable sends. The reply data is
 * decoded as UTF-8 JSON and its ecdhFactor string is taken. preBinding is then called on the
 * activity with the scanned MAC, the runnable's model and version, and false. Transport errors and
 * parse failures both dismiss the loading dialog and show a system-error toast.
 */
package com.alipay.android.phone.watch;

import com.alipay.android.phone.wear.R;
import com.alipay.android.phone.wear.ble.BLEClient;
import com.alipay.android.phone.wear.ble.BLEClientAction;
import com.alipay.android.phone.wear.ble.BLEMsg;
import com.alipay.android.phone.widget.CustomDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.json.JSONObject;

class EcdhFactorAction implements BLEClientAction{
	final BLEClient bleClient;
	final BindingRunnable binding;
	
	EcdhFactorAction(BindingRunnable binding, BLEClient bleClient){
		this.binding = binding;
		this.bleClient = bleClient;
	}
	@Override
	public void handleError(Throwable e) {
		LoggerFactory.getTraceLogger().error("##### finishBinding", e);
		bleClient.clearAllBLEClientActions();
		CustomDialog.dismissDialog(binding.activity);
		binding.activity.toast(binding.activity.getResources().getString(R.string.system_error), 0);
	}
	@Override
	public void handleResponse(BLEMsg response) {
		try {
			// Registered actions are cleared before parsing, so a parse failure leaves none behind
			// on the client.
			bleClient.clearAllBLEClientActions();
			
			String bleJson = new String(response.getData(), "UTF-8");
			JSONObject jo = new JSONObject(bleJson);
			// optString yields an empty string when the key is absent, so preBinding still runs
			// with an empty factor.
			String ecdhFactor = jo.optString("ecdhFactor");
			
			binding.activity.preBinding(binding.activity.lastScanMacAddress, binding.model, binding.version, ecdhFactor, false);
			
		} catch (Throwable e) {
			CustomDialog.dismissDialog(binding.activity);
			binding.activity.toast(binding.activity.getResources().getString(R.string.system_error), 0);
		}
		
	}
}
