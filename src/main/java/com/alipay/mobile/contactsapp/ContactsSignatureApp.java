/*
 * Opens one screen on each start or restart, chosen by the app id and the launch bundle. Under one
 * fixed app id it opens the add-friend screen when actionType is "open_add_friend_main_page", and
 * GenerateZhiCodeActivity otherwise. Under any other id it opens the signature page with clear-top
 * and the bundle's extras. onCreate stores the bundle, onStart dispatches it, and onRestart
 * dispatches its own new bundle.
 */
package com.alipay.mobile.contactsapp;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.contactsapp.ui.AddFriendActivity_;
import com.alipay.mobile.contactsapp.ui.GenerateZhiCodeActivity;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.socialcontactsdk.contact.ui.SignaturePageActivity_;

public class ContactsSignatureApp extends ActivityApplication {

	private Bundle mParams;

	private void dispatchSignatureParams(Bundle bundle){
		String appId = getAppId();
		if("20000817".equals(appId)){
			// A null bundle, or any other actionType, falls through to GenerateZhiCodeActivity;
			// neither screen in this branch gets extras.
			if (null != bundle && "open_add_friend_main_page".equals(bundle.getString("actionType"))) {
				Intent intentAddFriend = new Intent(getMicroApplicationContext().getApplicationContext(), AddFriendActivity_.class);
				getMicroApplicationContext().startActivity(this, intentAddFriend);
			} else {
				LoggerFactory.getTraceLogger().verbose("ContactsApp", "跳转到吱口令生成页面");
				Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), GenerateZhiCodeActivity.class);
				getMicroApplicationContext().startActivity(this, intent);
			}
		}else{
			Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), SignaturePageActivity_.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// A null bundle still opens the signature page, just without extras.
			if (null != bundle) {
				intent.putExtras(bundle);
			}
			getMicroApplicationContext().startActivity(this, intent);
		}
	}

	@Override
	public String getEntryClassName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle params) {
		LoggerFactory.getTraceLogger().debug("ContactsApp", "onCreate");
		mParams = params;
	}

	@Override
	protected void onDestroy(Bundle arg0) {
		LoggerFactory.getTraceLogger().debug("ContactsApp", "onDestroy");
		mParams = null;
	}

	@Override
	protected void onRestart(Bundle arg0) {
		LoggerFactory.getTraceLogger().debug("ContactsApp", "onRestart");
		dispatchSignatureParams(arg0);
	}

	@Override
	protected void onStart() {
		LoggerFactory.getTraceLogger().debug("ContactsApp", "onStart");
		dispatchSignatureParams(mParams);
	}

	@Override
	protected void onStop() {
		LoggerFactory.getTraceLogger().debug("ContactsApp", "onStop");
	}
}
