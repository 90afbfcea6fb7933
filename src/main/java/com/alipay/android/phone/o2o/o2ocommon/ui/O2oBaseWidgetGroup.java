/*
 * Base for launcher widget groups that keeps a UEO page-appear log and forwards cancel, RPC and
 * commit events to it, skipping each event while no log exists. The log is created lazily in
 * getView and replaced on launch finish for the TAB_HOME group, and a pause cancels it.
 */
package com.alipay.android.phone.o2o.o2ocommon.ui;

import android.app.Activity;
import android.view.View;

import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.ueo.UEOPageAppearLog;
import com.alipay.mobile.monitor.track.TrackPageConfig;

public abstract class O2oBaseWidgetGroup  extends IBaseWidgetGroup implements IWidgetGroup, TrackPageConfig {

	public static final String TAB_HOME = "20000238";
	public static final String TAB_LIFE_CIRCLE = "30000006";
	public static final String TAB_PERSONAL = "30000003";
	public abstract Activity getActivity();

	public UEOPageAppearLog mUeoPageLog;

	@Override
	public View getView() {
		// This creates the log only when it is absent and supplies no view itself.
		if(mUeoPageLog == null){
			mUeoPageLog = new UEOPageAppearLog();
		}
		return null;
	}


	@Override
	public void onLaunchFinish() {
		super.onLaunchFinish();
		//only home
		if (TAB_HOME.equals(getId())) {
			// Replacing the log discards any log this group started earlier.
			mUeoPageLog = new UEOPageAppearLog();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mUeoPageLog != null) {
			mUeoPageLog.cancelLog();
		}
	}


	/**
	 * 用户取消行为的log
	 */
	public void onUeoCancel(){
		if (mUeoPageLog != null) {
			mUeoPageLog.cancelLog();
		}
	}

	public void onUeoRpcBefore(){
		if (mUeoPageLog != null) {
			mUeoPageLog.onRpcBefore();
		}
	}

	public void onUeoRpcDone(String errorCode){
		if (mUeoPageLog != null) {
			mUeoPageLog.onRpcDone(errorCode);
		}
	}

	public void onUeoCommitLog(O2OEnv env, boolean success) {
		onUeoCommitLog(env, getClass().getSimpleName(), success);
	}

	/**
	 * @param ueoType log的ueoType字段
     */
	public void onUeoCommitLog(O2OEnv env, String ueoType, boolean success) {
		// This commits only when a log exists and its start time is positive, tagging the log with
		// the page id first.
		if (mUeoPageLog != null && mUeoPageLog.getStartTime() > 0) {
			mUeoPageLog.addExtraParam(UEOPageAppearLog.PAGE_ID, SpmMonitorWrap.getPageId(this));
			mUeoPageLog.commitLog(env, ueoType, success);
		}
	}
}
