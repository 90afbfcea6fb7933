/*
 * Entry point of the purchase micro-app that turns the "target" launch argument into an activity
 * to open. onCreate and onRestart keep the latest args, and onStart routes them through RouteMap.
 * The "orderToUse" target is handed to the order-guide utility instead of starting an activity.
 * For "goodsDetail" with clearSame "1", the newest open activity showing the same itemId is
 * finished first. The launch intent carries a copy of the args plus the bundle version.
 */
package com.alipay.android.phone.o2o.purchase;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.purchase.util.OrderGuideDialogUtil;
import com.alipay.android.phone.o2o.purchase.util.PurchaseUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class O2oPurchaseApp extends ActivityApplication{
	private Bundle args;
	public static final String PURCHASE_APP_ID = "20001039";
	@Override
	protected void onCreate( Bundle args){
		this.args=args;
	}
	@Override
	protected void onDestroy( Bundle args){
	    
	}
	@Override
	protected void onRestart( Bundle args){
	    this.args = args;
	    onStart();
	}
	@Override
	protected void onStart(){
		// Null args give a null target.
		String target = args == null ? null : args.getString("target");
		Class targetClass = RouteMap.getTargetClass(target);
		boolean orderToUse = false;
		if (TextUtils.equals(target, "orderToUse")) {
			OrderGuideDialogUtil.scanAndRoute(args);
			orderToUse = true;
		}
		
		if(targetClass!= null && !orderToUse){
			Application app = AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext();
			if (StringUtils.equals("goodsDetail", target) && StringUtils.equals("1", args.getString("clearSame"))) {
			    try {
			        // Scans from the newest activity down and stops after finishing the first
			        // match, so at most one duplicate is removed.
			        for (int i = this.getActiveActivityCount() - 1; i >= 0; i--) {
			            Activity at = this.getActivityAt(i);
			            if (at != null && !at.isFinishing()) {
			                Intent intent = at.getIntent();
			                if (intent != null && StringUtils.equals(intent.getStringExtra("itemId"), args.getString("itemId"))) {
			                    this.removeActivity(at);
			                    at.finish();
			                    break;
			                }
			            }
			        }
			    } catch (Exception e) {
			        // A failure while closing the duplicate is logged, and the new activity still
			        // starts.
			        O2OLog.getInstance().printStackTraceAndMore(e);
			    }
			}
			
			Intent intent = new Intent();
			intent.setClass(app, targetClass);
			if(args!=null){
				Bundle bundle = new Bundle();
				// Args are copied, so adding bundle_version leaves the stored args unchanged.
				bundle.putAll(args);
				bundle.putString("bundle_version", PurchaseUtil.getBundleVersion());
				intent.putExtras(bundle);
			}
			AlipayUtils.startActivity(intent);
		}
	}
	@Override
	protected void onStop(){
		
	}
	@Override
	public String getEntryClassName(){
		return null;
	}
	
}
