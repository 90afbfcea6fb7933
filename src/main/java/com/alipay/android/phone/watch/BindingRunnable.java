/*
 * Starts the Bluetooth leg of binding. It opens a BLE client to the last scanned watch address and
 * sends a command-3 message with an empty JSON body, handing the reply to EcdhFactorAction
 * together with this runnable's model and version. Any exception while setting up or sending
 * dismisses the loading dialog and shows a system-error toast.
 */
package com.alipay.android.phone.watch;

import com.alipay.android.phone.wear.R;
import com.alipay.android.phone.wear.ble.BLEClient;
import com.alipay.android.phone.wear.ble.BLEMsg;
import com.alipay.android.phone.widget.CustomDialog;

class BindingRunnable implements Runnable {
	final WatchManagerActivity activity;
	final String model;
	final String version;
	
	BindingRunnable(WatchManagerActivity activity, String model, String version){
		this.activity = activity;
		this.model = model;
		this.version = version;
	}
	
	@Override
	public void run() {
		try {
			BLEClient bleClient = new BLEClient(activity);
			bleClient.setServerAddress(activity.lastScanMacAddress);
			
			BLEMsg reqMsg = new BLEMsg();
			reqMsg.setCmd((byte) 3);
			// The body is an empty JSON object, so only the command byte distinguishes the
			// request.
			String bleJson = "{}";
			reqMsg.setData(bleJson.getBytes("UTF-8"));
			
			bleClient.sendMsg(reqMsg, new EcdhFactorAction(this, bleClient));
		} 
		catch(Throwable e){
			CustomDialog.dismissDialog(activity);
			activity.toast(activity.getResources().getString(R.string.system_error), 0);
		}
	}
	
	
}
