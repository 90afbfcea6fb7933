/*
 * Hosts the login guide screen by inflating a container layout and handing the guide's work to a
 * LoginGuideHelper. The activity forwards each lifecycle and window-focus callback to that helper.
 * Back presses, opening login and auth-before-login are passed to outside dispatchers.
 */
package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.ali.user.mobile.login.AlertTestUtils;
import com.ali.user.mobile.utils.ResUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class AliuserGuideActivity extends BaseLoginActivity {
	/**
	 * Set only in onCreate, so every later callback checks it for null before forwarding.
	 */
	private LoginGuideHelper guideHelper;
    public static final String TAG = "loginGuideActivity";

	@Override
	protected void onNewAccount(String message, int state) {

	}

	public void background(){
	    LauncherApplicationAgent.getInstance().getMicroApplicationContext().background(this);
	}
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The layout id is looked up by resource name at run time through ResUtils.
			setContentView(ResUtils.getResId(this, "layout", "alipay_login_guide_layout_container"));
			guideHelper = new LoginGuideHelper();
			// The helper is bound to this activity before startGuide runs, and the static postInit
			// comes after the guide has started.
			guideHelper.onCreate(this);
			guideHelper.startGuide();
			LoginGuideHelper.postInit();
		}
	 
	 @Override
     protected void onDestroy() {
    	super.onDestroy();
    	
    	if(guideHelper != null){
    		guideHelper.onDestroy();
    	}
    	
    }
	 
	 @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
        if(guideHelper != null){
    		guideHelper.onWindowFocusChanged(hasFocus);
    	}
    }
	 
	 @Override
    protected void onStop() {
    	super.onStop();
    	if(guideHelper != null){
    		guideHelper.onStop();
    	}
    }
	 
	 @Override
    protected void onResume() {
    	super.onResume();
    	 if(guideHelper != null){
      		guideHelper.onResume();
      	}
    }
	 
	 @Override
    protected void onPause() {
    	super.onPause();
    	if(guideHelper != null){
     		guideHelper.onPause();
     	}
    }
	 
	@Override
	protected void clearPassword() {
		
	}

	@Override
	protected String getLoginAccount() {
		// The guide screen has no account or password input, so these getters return empty
		// strings.
		return "";
	}

	@Override
	protected String getLoginPassword() {
		return "";
	}

	@Override
	protected String getShownAccount() {
		return "";
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key's handled result comes from AlertTestUtils.onBack, while all other keys
		// fall through to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return AlertTestUtils.onBack(this);
		
		return super.onKeyDown(keyCode, event);
	}
	
	/** Opens the login app from the guide page (unifyLoginSource: the login's source tag, or null). */
	public void guideToLogin(String unifyLoginSource) {
		LoginGuideEventDispatch.openLogin(this, unifyLoginSource);
	}

	public void taobaoAuthBeforeLogin(){
		// The simple class name is passed as the build source tag.
		String buildFrom = getClass().getSimpleName();
		taobaoAuthLoginDispatch(buildFrom);	
	}
	

	 @Override
	 protected void setAppId(){
        // A fixed app id is stored in the inherited mAppId field.
        this.mAppId = "20000008";
	 }

}
