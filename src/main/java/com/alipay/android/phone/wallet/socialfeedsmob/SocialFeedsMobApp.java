/*
 * Starts one activity of the app from its launch bundle: onCreate keeps the creation bundle,
 * onStart passes it to startTargetActivity, onRestart passes its own bundle, and onDestroy drops
 * the kept one. startTargetActivity chooses by app id and, for "20000281", by the bundle's
 * "target" string, then launches through the micro application context with the bundle as extras.
 */
package com.alipay.android.phone.wallet.socialfeedsmob;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view.FeedDetailActivity;
import com.alipay.android.phone.wallet.socialfeedsmob.ui.OptionUserListActivity_;
import com.alipay.android.phone.wallet.socialfeedsmob.ui.RemindMessageListActivity_;
import com.alipay.android.phone.wallet.socialfeedsmob.ui.SelectedFriendListActivity_;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * 动态消息app
 *
 */
public class SocialFeedsMobApp extends ActivityApplication {
	
	private Bundle savedBundle;	//临时保存一下启动时的bundle

    @Override
    protected void onCreate(Bundle bundle) {
    	SocialLogger.info("sfm", "onCreate");
    	this.savedBundle = bundle;
    	
    }

    @Override
    protected void onRestart(Bundle bundle) {
    	SocialLogger.info("sfm", "onRestart");
    	startTargetActivity(bundle);
    }

    @Override
    protected void onStart() {
    	SocialLogger.info("sfm", "onStart");
    	startTargetActivity(this.savedBundle);
    }

    @Override
    protected void onStop() {
    	SocialLogger.info("sfm", "onStop");
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    	SocialLogger.info("sfm", "onDestroy");
    	this.savedBundle = null;
    }


	@Override
	public String getEntryClassName() {
		return null;
	}
    
	/**
	 * 跟据启动时bundle中的参数设置启动的activity
	 * @param bundle
	 */
	private void startTargetActivity(Bundle bundle){
		// A null bundle gives a null target, which matches none of the target strings below.
		String target = bundle == null ? null : bundle.getString("target");
		
		Intent intent = null;
		
		Application app = this.getMicroApplicationContext().getApplicationContext();
		
		//动态消息
		if (TextUtils.equals("20000281", getAppId())) {
			// For this app id an unknown or missing target leaves intent null, so nothing starts.
			if (TextUtils.equals(target, "detail")) {
				intent = new Intent(app, FeedDetailActivity.class);
			}else if(TextUtils.equals(target, "personlist")){
				intent = new Intent(app, SelectedFriendListActivity_.class);
			}else if(TextUtils.equals(target, "optionUserList")){
				intent = new Intent(app, OptionUserListActivity_.class);
			}
		}else if(TextUtils.equals("20000286", getAppId())){//提醒消息
			SocialLogger.info("sfm", "start remind activity");
			// The remind list starts whatever the target, even when the bundle was null.
			intent = new Intent(app, RemindMessageListActivity_.class);
		} else if(TextUtils.equals("20000287", getAppId())){
			SocialLogger.info("sfm", "should not be here");
			return;
		}
		
		
		// An app id matching no branch also arrives here with a null intent and launches nothing.
		if(null != intent){
			// setFlags replaces any flags already on the intent rather than adding to them.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (bundle != null) {
				// Copies every launch extra, target included, so the started activity reads the
				// same parameters.
				intent.putExtras(bundle);
			}
			this.getMicroApplicationContext().startActivity(this, intent);
		}
	}
    
}
