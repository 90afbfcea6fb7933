/*
 * Shows an account info screen with two list rows, and each row starts another micro app through
 * the framework's application context. Both rows share the isClicking flag, so only the first tap
 * goes through until the screen resumes, back is pressed, or the authorization launch throws
 * AppLoadException. Back-key presses are written to the behaviour log before the normal key
 * handling runs.
 */
package com.alipay.mobile.security.accountmanager.AccountInfo.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.securitybiz.R;

public class AccountInfoActivity extends BaseActivity {

	final String tag = AccountInfoActivity.class.getSimpleName();
	/**
	 * Shared by both rows. While true, every tap on either row is ignored, so a fast second tap on
	 * the other row also does nothing.
	 */
	boolean isClicking = false;
	private AUSingleTitleListItem accountManagerItem;
	private AUSingleTitleListItem authorizationItem;

	@Override
	public void onBackPressed() {
		// Clearing the flag here lets the rows respond again when this screen comes back after
		// back is pressed.
		isClicking = false;
		super.onBackPressed();
	}

	protected APTitleBar titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no mApp the method returns before setContentView, so no layout is shown and no
		// listeners are attached.
		if(mApp == null){
			LoggerFactory.getTraceLogger().debug("accountDetail", "actDtl "+"mApp is null!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			return;
		}
        setContentView(R.layout.account_info_detail_main);
        titleBar = (APTitleBar) findViewById(R.id.action_bar);
		accountManagerItem = (AUSingleTitleListItem) findViewById(R.id.account_manager);
		authorizationItem = (AUSingleTitleListItem) findViewById(R.id.account_authorization);
        
		accountManagerItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isMultipleClick = false;
				//是否双击
				LoggerFactory.getTraceLogger().info(tag, "is multiple click "+isClicking);
				// The first tap sets the flag and launches. A later tap, before onResume or
				// onBackPressed clears the flag, is marked as a multiple click and skipped.
				if(!isClicking){
					isClicking = true;
				}else{
					isMultipleClick = true;
				}

				if(!isMultipleClick){
					getActivityApplication().getMicroApplicationContext().startApp("20000057", "20000027", null);
				}
			}
		});
		
		authorizationItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isMultipleClick = false;
				//是否双击
				LoggerFactory.getTraceLogger().info(tag, "is multiple click "+isClicking);
				if(!isClicking){
					isClicking = true;
				}else{
					isMultipleClick = true;
				}
				
				if(!isMultipleClick){
					try {
						Bundle bundle = new Bundle();
						// These two extras tell the started app which mode and tab to open. The
						// app is started from this activity's own app id.
						bundle.putString("launchType", "manage");
						bundle.putString("bizTab", "appAuth");
						// 启动授权管理
						mMicroApplicationContext.startApp(mApp.getAppId(), "20000055", bundle);
					} catch (AppLoadException e) {
						// Reset so the user can tap again after the app fails to load.
						isClicking = false;
						LoggerFactory.getTraceLogger().error(tag, e);
					}
				}
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only the back key is logged. The event still goes to super, so the normal back handling
		// runs, including onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			AlipayLogAgent.AlipayLogInfo mInfo = new AlipayLogAgent.AlipayLogInfo();
			mInfo.behaviourIdEnum = BehaviourIdEnum.CLICKED;
			mInfo.appID = "20000057";
			mInfo.viewID = "20000057Home";
			mInfo.refViewID = "20000019Home";
			mInfo.seed = "backIcon";
			AlipayLogAgent.writeLog(this, mInfo);

			
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen re-enables both rows.
		isClicking = false;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
