/*
 * Hosts a single `TPPublishmentFragment` in the `edit_fragment` container and passes it the intent
 * extras as arguments. Page tracking calls happen at create, resume, pause and destroy, but only
 * when a non-empty `fromId` extra is present. Key events reach the fragment first. Results for
 * request codes 5 and 6 with result 6 close the page; request 7 is forwarded to the fragment.
 * Finishing the activity also finishes the fragment.
 */
package com.alipay.mobile.socialtimelinesdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialtimelinesdk.R;
import com.alipay.mobile.socialtimelinesdk.utils.PubLishedLogUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;

@EActivity(resName = "layout_tp_publishment_activity")
public class TPPublishmentActivity extends SocialBaseFragmentActivity implements android.support.v4.app.FragmentManager.OnBackStackChangedListener{

	private TPPublishmentFragment fragment;

	private FragmentManager fragmentManager;

    private String fromId;
    /**
     * Set at the start of `onDestroy`. `showFragment` checks it so no fragment is attached to a
     * page that is being destroyed.
     */
    private boolean destroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // `fromId` stays null without extras, and a null or empty value turns off every tracking
        // call below.
        if( getIntent()!=null && getIntent().getExtras()!=null ){
            Bundle extras = getIntent().getExtras();
            fromId = extras.getString("fromId");
        }

        if (!TextUtils.isEmpty(fromId)) {
            SpmTracker.onPageCreate(this, PubLishedLogUtil.getPageSpmId());
        }
	}

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        if (!TextUtils.isEmpty(fromId)) {
            com.alipay.android.phone.wallet.spmtracker.SpmTracker.onPageDestroy(this);
        }

    }
	/**
	 * Runs once views are bound. A missing intent finishes the page before any fragment work
	 * starts.
	 */
	@AfterViews
	protected final void showFragment() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(this);
		Bundle extras = intent.getExtras();
		if(destroyed){
		    return;
		}

		// Reuses an existing fragment instance rather than creating a second one. `setApp` and the
		// arguments are applied on every call.
		if (this.fragment == null) {
			this.fragment = new TPPublishmentFragment_();
		} 
		this.fragment.setApp(this.mApp);
		Fragment fg = this.fragment;
		fg.setArguments(extras);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.edit_fragment, fg);
		// Commits even if the activity state has already been saved, accepting that the change may
		// be lost if state is later restored.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onBackStackChanged() {
	}

	@Override
	public void finish() {
		super.finish();
		
		// Runs after the activity's own finish, so the fragment is finished too.
		if(this.fragment != null){
			this.fragment.finish();
		}
	}
	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
    	// Result code 6 for request 5 or 6 closes this page too. Request 7 goes to the fragment
    	// only when the container holds a `TPPublishmentFragment`. Any other result is ignored.
    	if(requestCode == 5 && resultCode == 6){
    		finish();
    		return;
    	}
    	if(6 == requestCode && resultCode == 6){
    		finish();
    		return;
    	}
        if(7 == requestCode  && fragmentManager.findFragmentById(R.id.edit_fragment) instanceof TPPublishmentFragment) {
            TPPublishmentFragment tpPublishmFragment = (TPPublishmentFragment)fragmentManager.findFragmentById(R.id.edit_fragment);
            tpPublishmFragment.onActivityResultFor(requestCode, resultCode, result);
        }
    }
    
    /**
     * 按键事件先交给fragment处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	 // If the fragment reports that it consumed the key, the activity's default handling is
    	 // skipped.
    	 if(this.fragment.onKeyDown(keyCode, event)){
    		 return true;
    	 }
     	return super.onKeyDown(keyCode, event);
     }

    /**
     * 自动打点 监听  onPause 方法
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(fromId)) {
            // The pause call carries extra community parameters built from `fromId`; resume sends
            // only the page id.
            com.alipay.android.phone.wallet.spmtracker.SpmTracker.onPagePause(this, PubLishedLogUtil.getPageSpmId(),
                    PubLishedLogUtil.getBehaviourPro(), PubLishedLogUtil.buildCommunityParams(fromId));
        }
    }

    /**
     * 自动打点 监听  onResume 方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(fromId)) {
            com.alipay.android.phone.wallet.spmtracker.SpmTracker.onPageResume(this, PubLishedLogUtil.getPageSpmId());
        }
    }

}
