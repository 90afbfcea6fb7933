/*
 * Handles the QR scan result for adding a watch. A successful scan's data string is logged when a
 * log service exists, passed through parseScancodeWithNewRule, and split on "#". Codes with five
 * or more fields go to newWatchBinding. Shorter codes must start with a valid Bluetooth MAC and
 * then open PasswordActivity, whose result comes back under request code 2. Empty or malformed
 * codes show an unrecognized-QR toast.
 */
package com.alipay.android.phone.watch;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.wear.R;
import com.alipay.mobile.framework.AlipayApplication;

class WatchScanCallback implements ScanCallback{
	final WatchManagerActivity activity;
	
	WatchScanCallback(WatchManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onScanResult(boolean success, Intent intent) {
        // A failed scan or a null intent is ignored without any toast.
        if (success && intent != null) {
        	String result = intent.getDataString();
        	if (activity.mLogService != null) {
                activity.mLogService.submitCount("watch", "WatchScancodeTotal", "Watch Scancode Data:" + result);
            }
            if (result == null || result.equals("")){
            	activity.toast(activity.getResources().getString(R.string.watch_unrecognize_qrcode), 0);
            }
            else{
            	String resultParsed = activity.parseScancodeWithNewRule(result);
            	String[] parse = resultParsed.split("#");
            	// Example: "a#b#c#d#e" has 5 fields and takes the new flow, while
            	// "AA:BB:CC:DD:EE:FF#x" has 2 and takes the older one. split drops trailing empty
            	// strings, so "mac#" gives 1 field and is rejected.
            	boolean isNewVersion = parse.length >= 5;
            	if(isNewVersion){
            		activity.newWatchBinding(parse);
            	}
            	else{
            		if(parse.length < 2){
            			activity.toast(activity.getResources().getString(R.string.watch_unrecognize_qrcode), 0);
            			return;
            		}
            		
            		String macAddressFromScan = parse[0];
            		
            		// checkBluetoothAddress accepts only uppercase colon-separated form such as
            		// "00:11:22:AA:BB:CC"; lowercase hex fails here.
            		if(!BluetoothAdapter.checkBluetoothAddress(macAddressFromScan)){
            			activity.toast(activity.getResources().getString(R.string.watch_unrecognize_qrcode), 0);
            			return;
            		}
            		if (activity.mLogService != null) {
                		activity.mLogService.submitCount("watch", "WatchScancodeSuccess", "Watch Scancode Data:" + resultParsed);
                	}
            		
            		// The third field, when present, is the model; a two-field code defaults to
            		// "YUNOS".
            		if(parse.length >= 3){
            			activity.mWatchModel = parse[2];
            		}
            		else{
            			activity.mWatchModel = "YUNOS";
            		}
            		Intent intentToPasswordActivity = new Intent();
            		intentToPasswordActivity.setComponent(new ComponentName(AlipayApplication.getInstance().getPackageName(), "com.alipay.android.phone.widget.PasswordActivity"));
                    intentToPasswordActivity.putExtra("from", "watch");
                    intentToPasswordActivity.putExtra("pwdType", activity.mPwdType);
                    // The whole parsed string is sent under watchMacAddress, not just parse[0].
                    intentToPasswordActivity.putExtra("watchMacAddress", resultParsed);
                    intentToPasswordActivity.putExtra("watchModel", activity.mWatchModel);
                    intentToPasswordActivity.putExtra("lastOpenType", "");
                    intentToPasswordActivity.putExtra("supportNoPwd", false);
                    activity.startActivityForResult(intentToPasswordActivity, 2);
            	}
            }
        }
	}
}
