/*
 * Opens WatchDeviceActivity when a bound-watch row is tapped, using request code 3. The tid, MAC,
 * model, name and vendor are read from the activity's current fields, not from the WatchItemPB
 * this listener holds. Only isNewVersion comes from that item.
 */
package com.alipay.android.phone.watch;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobilesecurity.core.model.alipayinside.WatchItemPB;

class WatchItemClickListener implements View.OnClickListener{
	final WatchManagerActivity activity;
	final WatchItemPB bindedWatch;
	
	WatchItemClickListener(WatchManagerActivity activity, WatchItemPB watch){
		this.activity = activity;
		bindedWatch = watch;
	}
	
	@Override
	public void onClick(View v) {
		Intent deviceIntent = new Intent();
		deviceIntent.setComponent(new ComponentName(AlipayApplication.getInstance().getPackageName(), "com.alipay.android.phone.watch.WatchDeviceActivity"));
        deviceIntent.putExtra("watchTid", activity.watch_tid);
        deviceIntent.putExtra("watchMac", activity.watch_mac);
        deviceIntent.putExtra("watchModel", activity.mWatchModel);
        deviceIntent.putExtra("watchName", activity.mWatchName);
        deviceIntent.putExtra("watchVendor", activity.mVendor);
        // Both branches set the extra explicitly, so the receiver always finds an isNewVersion
        // value.
        if (bindedWatch.isNewVersion) {
        	deviceIntent.putExtra("isNewVersion", true);
        } else {
        	deviceIntent.putExtra("isNewVersion", false);
        }
        activity.startActivityForResult(deviceIntent, 3);
	}
}
