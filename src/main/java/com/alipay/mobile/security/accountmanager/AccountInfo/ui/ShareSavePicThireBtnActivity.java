/*
 * Dialog-style activity offering save, share, change-style and cancel choices. It reports the
 * choice to the caller through result codes 3, 1 or 4, or sets no result for cancel, then closes
 * without an exit animation. The share and change-style buttons are only wired and shown when the
 * intent extras canShare and canChangePicStyle are true. onActivityResult sends a local
 * avatar-changed broadcast when request 0 returns OK.
 */
package com.alipay.mobile.security.accountmanager.AccountInfo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;

import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.securitybiz.R;

public class ShareSavePicThireBtnActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Stays null unless canChangePicStyle is true, and only then gets a listener.
	 */
	private APButton changePictureStyleButton = null;
	private APButton shareButton = null;
	/**结束后无过渡动画*/
	@Override
	public void finish() {
		super.finish();
		// Called after finish so that the closing transition uses no animation.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 0 sends the broadcast, but this activity finishes for
		// every result.
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){// 修改头像成功之后，发送广播
			case 0:
				Intent intent = new Intent();
				intent.setAction("com.alipay.mobile.android.main.avatar.action.changed");
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
				break;
				default :
					break;
			}
		}
		finish();
	}

	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.save_picture_btn) {
			// The caller tells the choices apart by result code: save is 3, share is 1, and change
			// style is 4.
			this.setResult(3);
		} else if (i == R.id.share_btn) {
			this.setResult(1);
		} else if (i == R.id.cancel_btn) {
		} else if (i == R.id.change_picture_style) {
			this.setResult(4);
		}
		// Cancel and taps on the root layout set no result, so the caller receives
		// Activity.RESULT_CANCELED (0).
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/* 去掉title */
		super.onCreate(savedInstanceState);
		// Must run before setContentView. Android throws if a window feature is requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* 窗口内容 */
		setContentView(R.layout.layout_more_thire_btn);
		
		// The extra defaults to false, so a missing extra leaves this button without a listener
		// and not made visible.
		if(getIntent().getBooleanExtra("canChangePicStyle", false)){
			changePictureStyleButton = (APButton) findViewById(R.id.change_picture_style);
			changePictureStyleButton.setOnClickListener(this);
			changePictureStyleButton.setVisibility(View.VISIBLE);
		}
		if(getIntent().getBooleanExtra("canShare", false)){
			shareButton = (APButton) findViewById(R.id.share_btn);
			shareButton.setOnClickListener(this);
			shareButton.setVisibility(View.VISIBLE);
		}
		/* bind window's button event */
		APRelativeLayout rl = (APRelativeLayout) findViewById(R.id.more_dialog_root);
		APButton savePictureButton = (APButton) findViewById(R.id.save_picture_btn);
		APButton cancelButton = (APButton) findViewById(R.id.cancel_btn);

		// Tapping the background matches none of the button ids, so it acts like cancel and just
		// finishes.
		rl.setOnClickListener(this);
		savePictureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
}
