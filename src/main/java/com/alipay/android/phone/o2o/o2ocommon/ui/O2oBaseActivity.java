/*
 * Ties each page into shared lifecycle services: on create it reads the page name from the intent,
 * starts tracking and monitoring, registers an optional Maya config adapter and the H5 message
 * page, and on destroy it undoes these. Maya popups follow the create, start and stop callbacks,
 * and their results arrive through onMayaResult. H5 messages mark the page for a refresh that runs
 * on the next resume, and the onUeo methods commit or cancel the page-appear log.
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
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class O2oBaseActivity extends BaseActivity implements IH5MessagePage, MayaDisplayer, ISpmPage {

    /**
     * Page-appear log notified in onBaseCreated, cancelled on every pause and committed by the
     * onUeo methods.
     */
    public UEOPageAppearLog mUeoPageLog = new UEOPageAppearLog();
    /**
     * Read from the intent's target extra; together with the app id it keys H5 message page
     * registration, so it must stay the same between onCreate and onDestroy.
     */
    protected String mPageName;
    @Deprecated
    protected String mBundleVersion;
    /**
     * Set by checkPageNeedRefresh and consumed on the next onResume.
     */
    protected boolean mH5MessagePageRefresh = false;
    protected JSONObject bizData;

    @Override
    public boolean isTrackPage() {
        return true;
    }

    /**
     * Prefers the SPM page id and falls back to the class's simple name when that id is empty.
     */
    private String getTrackPageName(){
        String spmPageName = getPageSpmId();
        return TextUtils.isEmpty(spmPageName) ? this.getClass().getSimpleName() : spmPageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mPageName = intent.getStringExtra("target");
            mBundleVersion = intent.getStringExtra("bundle_version");
        }
        DtLogMonitor.INSTANCE.onCreate(this);
        if(isTrackPage()){
            SpmMonitorWrap.pageOnCreate(this, getTrackPageName());
        }
        // onBaseCreated runs before onBaseCreatedAfter, so subclass setup there sees the page log
        // already notified of creation.
        onBaseCreated();
        onBaseCreatedAfter(savedInstanceState);

        // The adapter is registered before onActivityCreated, so it is in place when Maya is told
        // about the new activity; a null adapter skips registration.
        ConfigAdapter adapter = onCreateMayaConfigAdapter();
        if (adapter != null) {
            Maya.getInstance().registerConfigAdapter(this, adapter);
        }
        Maya.getInstance().onActivityCreated(this, autoShowMaya(), mayaCallback);
        H5MessageManager.getInstance().registerH5MessagePage(getActivityApplication().getAppId(), mPageName, this);
        
        AutoExpoMonitor.getInstance().addToTrack(this);
    }

    protected void onBaseCreated() {
        mUeoPageLog.onPageCreated();
    }

    protected void onBaseCreatedAfter(Bundle savedInstanceState) {

    }

    @Override
    protected void onPause() {
        if(isTrackPage()) {
            SpmMonitorWrap.pageOnPause(this, getTrackPageName(), getExtParam(), null);
        }
        super.onPause();
        // Every pause cancels the page-appear log.
        mUeoPageLog.cancelLog();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Errors from restoring state are logged and swallowed so the activity keeps going.
        try{
            super.onRestoreInstanceState(savedInstanceState);
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().warn("O2oBaseActivity",t);
        }
    }

    @Override
    protected void onResume() {
        // Errors from the super call are logged and swallowed so tracking and the pending refresh
        // below still run.
        try{
            super.onResume();
        }catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("O2oBaseActivity",t);
        }

        DtLogMonitor.INSTANCE.onResume(this);
        if(isTrackPage()) {
            SpmMonitorWrap.pageOnResume(this, getTrackPageName());
        }

        //h5page resume refresh
        if (mH5MessagePageRefresh) {
            // The flag is cleared before refreshing, so one checkPageNeedRefresh call causes at
            // most one refresh.
            mH5MessagePageRefresh = false;
            h5MsgRefreshPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bizData = null;
        DtLogMonitor.INSTANCE.onDestroy(this);
        if(isTrackPage()) {
            SpmMonitorWrap.pageOnDestory(this);
        }

        Maya.getInstance().onActivityDestroyed(this);
        H5MessageManager.getInstance().unRegisterH5MessagePage(getActivityApplication().getAppId(),mPageName,this);
        LinkRecorder.getInstance().clearPageLinks(this);
        AutoExpoMonitor.getInstance().removeToTrack(this);
    }

    @Override
    public HashMap<String, String> getExtParam() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Maya.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Maya.getInstance().onActivityStopped(this);
    }

    /**
     * Subclasses return an adapter to supply Maya configs for this page; the default null means
     * none is registered.
     */
    protected ConfigAdapter onCreateMayaConfigAdapter() {
        return null;
    }

    protected void onMayaResult(MayaView mayaView) {
    }

    @Override
    public void onNativeReady() {
        Maya.getInstance().showIfNecessary(this);
    }

    /**
     * Passed to Maya on create and on each addMayaView call.
     */
    protected boolean autoShowMaya() {
        return true;
    }

    @Override
    public void addMayaView(String id) {
        Maya.getInstance().addMayaView(this, id, autoShowMaya(), mayaCallback);
    }

    @Override
    public void onParamsReady(Map<String, String> params) {

    }

    @Override
    public void addMayaView(Config config) {
        Maya.getInstance().addMayaView(this, config, autoShowMaya(), mayaCallback);
    }

    /**
     * Routes every Maya result to onMayaResult.
     */
    private Maya.Callback mayaCallback = new Maya.Callback() {
        @Override
        public void onResult(MayaView mayaView) {
            onMayaResult(mayaView);
        }
    };

    @Override
    public void h5MsgRefreshPage() {

    }

    @Override
    public void checkPageNeedRefresh(JSONObject bizData) {
        // The refresh is deferred: bizData is kept until onDestroy and h5MsgRefreshPage runs on
        // the next onResume.
        mH5MessagePageRefresh = true;
        this.bizData = bizData;
    }

    @Deprecated
    public void onUeoCommitLog(boolean authorizeLaunch) {
        // Commits only when the page log has a positive start time, tagging it with the current
        // page id.
        if (mUeoPageLog.getStartTime() > 0) {
            mUeoPageLog.addExtraParam(UEOPageAppearLog.PAGE_ID, SpmMonitorWrap.getPageId(this));
            mUeoPageLog.commitLog(getClass().getSimpleName(), authorizeLaunch);
        }
    }

    public void onUeoCommitOnce(boolean authorizeLaunch) {
        if (mUeoPageLog.getStartTime() > 0) {
            mUeoPageLog.addExtraParam(UEOPageAppearLog.PAGE_ID, SpmMonitorWrap.getPageId(this));
            mUeoPageLog.commitOnce(getClass().getSimpleName(), authorizeLaunch);
        }
    }

    public void onUeoCancel() {
        mUeoPageLog.cancelLog();
    }

    /**
     * 需要上报预扫和App内打开的数据，请用此方法统一上报
     *  @param monitor O2oEnv
     * @param name
     * @param authorizeLaunch
     */
    public void onUeoCommitLog(O2OEnv monitor, String name, boolean authorizeLaunch) {
        // Like the other commits, but also appends scan data from the intent before committing
        // under the given name.
        if (mUeoPageLog.getStartTime() > 0) {
            UEOHelper.appendScanUeo(mUeoPageLog, getIntent());
            mUeoPageLog.addExtraParam(UEOPageAppearLog.PAGE_ID, SpmMonitorWrap.getPageId(this));
            mUeoPageLog.commitLog(monitor, name, authorizeLaunch);
        }

    }

    /**
     * 需要上报预扫和App内打开的数据，请用此方法统一上报
     *
     * @param monitor
     * @param authorizeLaunch
     */
    public void onUeoCommitLog(O2OEnv monitor, boolean authorizeLaunch) {
        // Uses the class's simple name as the log name.
        onUeoCommitLog(monitor, getClass().getSimpleName(), authorizeLaunch);

    }
}
