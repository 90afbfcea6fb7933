/*
 * Picks one authentication mode and launches its verification activity, or reports failure and
 * closes the app when no mode applies. onCreate must run first: it looks up the gesture service
 * and copies its registered modes into a set ordered highest priority first. Each onStart removes
 * one mode from that set, so a later onRestart without an explicit mode moves on to the
 * next-highest mode.
 */
package com.alipay.mobile.security.gesture.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.security.AuthenticateMode;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.security.gesture.ui.FingerPrintVerifyActivity_;
import com.alipay.mobile.security.gesture.ui.GestureVerifyActivity_;

import java.util.TreeSet;

public class GestureVerifyApp extends ActivityApplication{
	
	private final String tag = "GestureVerifyApp";
	
	private Bundle extras ;
	
	private MicroApplicationContext microAppContext;
	
	private GestureService gestureService;
	
	/**
	 * Sorted by AuthModeComparator, so modes with equal priority compare as equal and the set
	 * keeps only one of them.
	 */
	private TreeSet<AuthenticateMode> authModes;

	
	@Override
	public String getEntryClassName(){
		return null;
	}
	
	@Override
	protected void onCreate(Bundle extras) {
		LoggerFactory.getTraceLogger().info(tag, "onCreate");
		this.extras = extras;
		this.microAppContext = this.getMicroApplicationContext();
		this.gestureService = (GestureService)microAppContext.findServiceByInterface(GestureService.class.getName());
		this.authModes = new TreeSet<AuthenticateMode>(new AuthModeComparator(this));
		this.authModes.addAll(this.gestureService.getRegisteredAuthModeSet());
	}

	@Override
	protected void onDestroy(Bundle arg0) {
	}

	@Override
	protected void onRestart(Bundle extra) {
		LoggerFactory.getTraceLogger().info(tag, "onRestart");
		// Replacing extras lets the restart's own request, not the first launch's, decide the
		// mode.
		this.extras = extra;
		this.onStart();
	}

	@Override
	protected void onStart() {

		AuthenticateMode authMode = null;
		if(extras != null){
			authMode = AuthenticateMode.getAuthenticateModeById(extras.getInt("authenticateMode"));
		}
		// An explicit, recognised mode wins and is removed from the set so later polls skip it;
		// extras is non-null on this path, so singleAuth is always set here.
		if(authMode != null){
			extras.putBoolean("singleAuth",true);
			this.authModes.remove(authMode);
		}else{
			authMode = this.authModes.pollFirst();
			// Polling takes the highest-priority remaining mode; singleAuth is set only when that
			// was the last mode and extras exist to carry it.
			if(this.authModes.isEmpty() && extras != null){
				extras.putBoolean("singleAuth",true);
			}
		}
		
		if(authMode == AuthenticateMode.FINGERPRINT){
			Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(),FingerPrintVerifyActivity_.class);
			if(extras != null){
				intent.putExtras(extras);
			}
			try{
				this.microAppContext.startActivity(this, intent);
			}catch(Exception e){
				LoggerFactory.getTraceLogger().error(tag, "启动FingerPrintVerifyActivity_异常");
			}
			
		}else if(authMode == AuthenticateMode.GESTURE){
			Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(),GestureVerifyActivity_.class);
			if(extras != null){
				intent.putExtras(extras);
			}
			try{
				this.microAppContext.startActivity(this, intent);
			}catch(Exception e){
				LoggerFactory.getTraceLogger().error(tag, "启动GestureVerifyActivity_异常");
			}
			
		}else{
			// Reached when the set was empty, so pollFirst returned null, or when the mode is
			// neither fingerprint nor gesture: a failed verification is reported and this app is
			// finished.
			this.gestureService.verifyCallBack(false);
			this.microAppContext.finishApp(this.getAppId(), this.getAppId(), null);
		}
	}

	@Override
	protected void onStop() {
	}
	
	

}
