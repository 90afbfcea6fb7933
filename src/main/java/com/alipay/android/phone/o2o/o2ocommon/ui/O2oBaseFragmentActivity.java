/*
 * Base activity that ties each page's lifecycle to page tracking (DtLogMonitor always, SPM only
 * when isTrackPage() holds), to Maya views and to H5 message refresh, and that holds a UEO
 * page-appear log. onCreate reads the "target" and "bundle_version" extras, sets up Maya and
 * registers the page with H5MessageManager under the app id and mPageName; onDestroy releases
 * those same registrations. An H5 message marks the page through checkPageNeedRefresh, and the
 * next onResume then runs h5MsgRefreshPage once. Subclasses adjust behaviour through overridable
 * hooks such as autoShowMaya, onCreateMayaConfigAdapter and onMayaResult.
 */
package com.alipay.android.phone.o2o.o2ocommon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.maya.Config;
import com.alipay.android.phone.o2o.maya.ConfigAdapter;
import com.alipay.android.phone.o2o.maya.Maya;
import com.alipay.android.phone.o2o.maya.widget.MayaView;
import com.alipay.android.phone.o2o.o2ocommon.h5message.H5MessageManager;
import com.alipay.android.phone.o2o.o2ocommon.h5message.IH5MessagePage;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogMonitor;
import com.alipay.android.phone.o2o.o2ocommon.util.performance.mainlink.LinkRecorder;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.exposure.AutoExpoMonitor;
import com.alipay.android.phone.o2o.o2ocommon.util.ueo.UEOHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.ueo.UEOPageAppearLog;
import com.alipay.android.phone.wallet.spmtracker.ISpmPage;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class O2oBaseFragmentActivity extends BaseFragmentActivity implements IH5MessagePage, MayaDisplayer, ISpmPage{

	public UEOPageAppearLog mUeoPageLog = new UEOPageAppearLog();

	@Deprecated
	protected String mBundleVersion;
	protected String mPageName;
	protected boolean mH5MessagePageRefresh = false;
	protected JSONObject bizData;

	/**
	 * Uses the page's SPM id as the tracking name and falls back to the simple class name when
	 * that id is null or empty, so pages without an SPM id still report create, resume and pause.
	 */
	private String getPageTrackName(){
		String pageTrackName = getPageSpmId();
		if (TextUtils.isEmpty(pageTrackName))
			pageTrackName = getClass().getSimpleName();
		return pageTrackName;
	}

	@Override
	public boolean isTrackPage(){
		return true;
	}

	@Override
	public void addMayaView(Config config) {
		// Both overloads pass Maya the same mayaCallback and the autoShowMaya() choice, so results
		// reach onMayaResult either way.
		Maya.getInstance().addMayaView(this, config, autoShowMaya(), mayaCallback);
	}

	@Override
	public void addMayaView(String bizcode) {
		Maya.getInstance().addMayaView(this, bizcode, autoShowMaya(), mayaCallback);
	}

	/**
	 * 是否让addMayaView()的结果自己显示
     */
	protected boolean autoShowMaya() {
		return true;
	}

	@Override
	public void checkPageNeedRefresh(JSONObject params) {
		// This only records the request; the refresh itself waits for the next onResume, and
		// params replaces any bizData kept from an earlier request.
		mH5MessagePageRefresh = true;
		bizData = params;
	}

	@Override
	public void h5MsgRefreshPage() {
		// implements by ui page
	}

	@Override
	public HashMap<String, String> getExtParam() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mPageName stays null when the "target" extra is absent; the field's current value is the
		// key both for registering here and for unregistering in onDestroy.
		Intent intent = getIntent();
		if (intent != null) {
			mPageName = intent.getStringExtra("target");
			mBundleVersion = intent.getStringExtra("bundle_version");
		}

		DtLogMonitor.INSTANCE.onCreate(this);
		if (isTrackPage())
			SpmMonitorWrap.pageOnCreate(this, getPageTrackName());

		onBaseCreated();
		// A subclass supplies an adapter by overriding onCreateMayaConfigAdapter; with the default
		// null, nothing is registered.
		ConfigAdapter adapter = onCreateMayaConfigAdapter();
		if (adapter != null){
			Maya.getInstance().registerConfigAdapter(this, adapter);
		}
		Maya.getInstance().onActivityCreated(this, autoShowMaya(), mayaCallback);
		H5MessageManager.getInstance().registerH5MessagePage(getActivityApplication().getAppId(), mPageName, this);
		AutoExpoMonitor.getInstance().addToTrack(this);
	}

	protected ConfigAdapter onCreateMayaConfigAdapter(){
		return null;
	}

	protected void onBaseCreated(){
		mUeoPageLog.onPageCreated();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Maya.getInstance().onActivityStarted(this);
	}

	@Override
	protected void onResume() {
		// A Throwable from the framework's onResume is logged and swallowed, so the tracking and
		// the pending H5 refresh below still run.
		try{
			super.onResume();
		}catch(Throwable e){
			LoggerFactory.getTraceLogger().warn("O2oBaseFragmentActivity", e);
		}

		DtLogMonitor.INSTANCE.onResume(this);
		if (isTrackPage())
			SpmMonitorWrap.pageOnResume(this, getPageTrackName());
		// The flag is cleared before h5MsgRefreshPage runs, so each checkPageNeedRefresh triggers
		// one refresh, and a request that arrives during that refresh waits for the next resume.
		if (mH5MessagePageRefresh) {
			mH5MessagePageRefresh = false;
			h5MsgRefreshPage();
		}
	}

	@Override
	protected void onPause() {
		// SPM pause is reported before the framework pause, with getExtParam() (null by default)
		// as its extra parameters.
		if (isTrackPage())
			SpmMonitorWrap.pageOnPause(this, getPageTrackName(), getExtParam(), null);
		super.onPause();
		// cancel the log when the page disappears
		mUeoPageLog.cancelLog();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Maya.getInstance().onActivityStopped(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try{
			super.onRestoreInstanceState(savedInstanceState);
		}catch(Throwable e){
			LoggerFactory.getTraceLogger().warn("O2oBaseFragmentActivity", e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		DtLogMonitor.INSTANCE.onDestroy(this);
		if (isTrackPage())
			SpmMonitorWrap.pageOnDestory(this);
		// Maya and the H5 message registration are released here, with the same app id and
		// mPageName that onCreate used.
		bizData = null;
		Maya.getInstance().onActivityDestroyed(this);
		H5MessageManager.getInstance().unRegisterH5MessagePage(getActivityApplication().getAppId(), mPageName, this);
		LinkRecorder.getInstance().clearPageLinks(this);
		AutoExpoMonitor.getInstance().addToTrack(this);
	}

	@Override
	public void onNativeReady() {
		Maya.getInstance().showIfNecessary(this);
	}

	@Override
	public void onParamsReady(Map<String, String> params) {

	}

	//callback for Maya view results
	protected void onMayaResult(MayaView mayaView) {
	}

	private Maya.Callback mayaCallback;

	{
		// The instance initializer runs at construction, so the callback exists before onCreate
		// hands it to Maya; it forwards each result to the overridable onMayaResult.
		mayaCallback = new Maya.Callback() {
			@Override
			public void onResult(MayaView mayaView) {
				O2oBaseFragmentActivity.this.onMayaResult(mayaView);
			}
		};
	}

	public void onUeoCommitOnce(boolean success) {
		// A start time of zero or less means the UEO log has not started, so nothing is committed;
		// otherwise the page id is attached and the log is committed under the class's simple
		// name.
		if (mUeoPageLog.getStartTime() > 0) {
			mUeoPageLog.addExtraParam(UEOPageAppearLog.PAGE_ID, SpmMonitorWrap.getPageId(this));
			mUeoPageLog.commitOnce(getClass().getSimpleName(), success);
		}
	}

	/**
	 * 用户取消行为的log
	 */
	public void onUeoCancel(){
		mUeoPageLog.cancelLog();
	}

	public void onUeoCommitLog(O2OEnv env, boolean success) {
		onUeoCommitLog(env, getClass().getSimpleName(), success);
	}

	/**
	 * @param ueoType log的ueoType字段
     */
	public void onUeoCommitLog(O2OEnv env, String ueoType, boolean success) {
		if (mUeoPageLog.getStartTime() > 0) {
			// Unlike the other commit paths, this one also appends scan data taken from the
			// launching intent before committing.
			UEOHelper.appendScanUeo(mUeoPageLog,getIntent());
			mUeoPageLog.addExtraParam(UEOPageAppearLog.PAGE_ID, SpmMonitorWrap.getPageId(this));
			mUeoPageLog.commitLog(env, ueoType, success);
		}
	}

	@Deprecated
	public void onUeoCommitLog(boolean success) {
		if (mUeoPageLog.getStartTime() > 0) {
			mUeoPageLog.addExtraParam(UEOPageAppearLog.PAGE_ID, SpmMonitorWrap.getPageId(this));
			mUeoPageLog.commitLog(getClass().getSimpleName(), success);
		}
	}
}
