/*
 * Base screen for a pass list that loads pages over RPC and pushes each outcome to the view as an
 * Object array whose first element is an action code: 1 carries the list type, 2 a result and 3 a
 * failure, matching the codes KbListDataBinder reads. onCreate starts the timing phases, prepare
 * fixes the list type and registers the local broadcast receiver, and initData shows the cached
 * current list on a background thread before locate and startRpc fetch fresh data. Every response
 * goes through refreshList, which keeps extParam and, for the first page of the current list only,
 * updateFlag and the disk cache. The type, isFirstPage, isInit, paging token and location fields
 * are shared between these steps. onDestroy unregisters the receiver and resets the shared
 * managers.
 */
package com.alipay.mobile.alipassapp.ui.list.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ueo.UEOPageAppearLog;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassListInfoDTO;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.SimplePassListReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.SimplePassListResult;
import com.alipay.mobile.alipassapp.biz.cache.PassCacheManager;
import com.alipay.mobile.alipassapp.biz.rpc.SimplePassListRpcModel;
import com.alipay.mobile.alipassapp.ui.common.LocationCallback2;
import com.alipay.mobile.alipassapp.ui.common.LocationHelper;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.list.PresentPassManager;
import com.alipay.mobile.alipassapp.ui.list.adapter.KbListViewDelegate;
import com.alipay.mobile.alipassapp.ui.list.databind.KbListDataBinder;
import com.alipay.mobile.android.mvp.scene.app.DataBinder;
import com.alipay.mobile.android.mvp.scene.app.databind.DataBindActivity;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.ui.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses choose the list through getListType, which must return CURRENT, PAST or PRESENTABLE
 * (any case) for the type checks to match.
 */
public abstract class KbBaseListActivity extends DataBindActivity<KbListViewDelegate> implements KbListViewDelegate.Callback {
    private static final int DEFAULT_PASS_LIST_COUNT = 10;
    private static final String TAG = KbBaseListActivity.class.getSimpleName();
    /**
     * Location fields are filled by locate for the current list only, cleared when location is
     * unavailable, and sent unchanged with every request, page requests included.
     */
    private String cityAdCode;
    /**
     * Guards performanceMonitorLogEnd so the timing phases are ended and committed at most once
     * per activity.
     */
    private boolean hasMonitor = false;
    /**
     * Set by buildReq when a request starts at row 0; refreshList uses it to decide whether a
     * result may replace updateFlag and the cache.
     */
    private boolean isFirstPage = false;
    private boolean isFromMsg = false;
    /**
     * Stays true while only cached data is shown and becomes false after the first network result
     * or failure; onResume will not run a silent refresh before then.
     */
    private boolean isInit = true;
    private String latitude;
    private String longitude;
    /**
     * Set from outside; the next onResume redraws the list once and clears it, unless a silent
     * refresh runs instead.
     */
    private boolean needClearReadStatus = false;
    private UEOPageAppearLog mPageAppearLog = new UEOPageAppearLog();
    /**
     * Delete, present, read, share and cancel-share intents reach dispatchAction only when they
     * carry a passId extra; refresh and exclusive-read are handled whether or not a passId is
     * present.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null && KbBaseListActivity.this.viewDelegate != null) {
                LoggerFactory.getTraceLogger().debug(KbBaseListActivity.TAG, "onReceive action:" + intent.getAction());
                String passId = null;
                String presentSupport = null;
                if (!(intent.getExtras() == null || intent.getExtras().getString("passId") == null)) {
                    passId = intent.getExtras().getString("passId");
                    presentSupport = intent.getExtras().getString("presentSupport");
                    LoggerFactory.getTraceLogger().debug(KbBaseListActivity.TAG, "onReceive passId:" + passId);
                    KbBaseListActivity.this.dispatchAction(intent, passId, presentSupport);
                }
                if (intent.getAction().equals("NEBULANOTIFY_LORREZO_EXCLUSIVE_REFRESH")) {
                    KbBaseListActivity.this.onRefresh();
                } else if (intent.getAction().equals("com.eg.android.AlipayGphone.alipass.action.EXCLUSIVE_READ")) {
                    ((KbListViewDelegate) KbBaseListActivity.this.viewDelegate).markExclusiveRead();
                }
            }
        }
    };
    /**
     * Assigned once in prepare and read by every isXxxList check, so nothing that depends on the
     * list type may run before prepare.
     */
    private String type;
    /**
     * Paging token from the last successful result; buildReq sends it only with requests that
     * continue past row 0.
     */
    private String extParam = null;
    /**
     * Taken from the cache or the first current-list page and sent with each request;
     * silentRefresh clears it to force a full reload.
     */
    private String updateFlag = null;

    protected abstract String getListType();

    /**
     * Action 4 on the delegate marks a load-more request, the same code the binder checks before
     * it appends instead of rebuilding.
     */
    private boolean isPageRequest() {
        return this.viewDelegate != null && ((KbListViewDelegate) this.viewDelegate).action == 4;
    }

    /**
     * rowSize is recalculated by the binder after each result and serves as the offset for the
     * next page.
     */
    private int getRowSize() {
        return this.viewDelegate == null ? 0 : ((KbListViewDelegate) this.viewDelegate).rowSize;
    }

    /**
     * Presentable lists send CURRENT as their time status; prepare also sets isFromMsg for them,
     * and it goes out in the same request.
     */
    private String getRequestListType() {
        return isPresentableList() ? "CURRENT" : this.type;
    }

    @NonNull
    private SimplePassListReq buildReq() {
        // The request is built from the current paging state. For example, a load-more with
        // rowSize 12 sends rowSize 12 and the stored extParam, while a refresh sends rowSize 0, a
        // null extParam, and marks the next result as a first page.
        SimplePassListReq req = new SimplePassListReq();
        req.timeStatus = getRequestListType();
        req.isFromMsg = Boolean.valueOf(this.isFromMsg);
        req.pageSize = Integer.valueOf(10);
        req.rowSize = Integer.valueOf(isPageRequest() ? getRowSize() : 0);
        req.updateFlag = this.updateFlag;
        req.extParam = req.rowSize.intValue() == 0 ? null : this.extParam;
        req.longitude = this.longitude;
        req.latitude = this.latitude;
        req.cityAdCode = this.cityAdCode;
        this.isFirstPage = req.rowSize.intValue() == 0;
        return req;
    }

    /**
     * Only the current list waits for a location; both callbacks and the non-current branch
     * continue into the same visible-progress request and pass hasCache through as useMemoryCache.
     */
    private void locate(final boolean hasCache) {
        if (isCurrentList()) {
            LocationHelper.getInstance().requestLocation(this, new LocationCallback2() {
                @Override
                public final void onLocationUnavailable() {
                    // Coordinates are cleared on failure so values from an earlier fix are not
                    // sent with this request.
                    KbBaseListActivity.this.longitude = null;
                    KbBaseListActivity.this.latitude = null;
                    KbBaseListActivity.this.cityAdCode = null;
                    KbBaseListActivity.this.startRpc(true, hasCache);
                    LoggerFactory.getTraceLogger().debug(KbBaseListActivity.TAG, "onLocationFailed called, longitude:" + KbBaseListActivity.this.longitude + ", latitude:" + KbBaseListActivity.this.latitude + ", cityCode:" + KbBaseListActivity.this.cityAdCode + ", hasCache:" + hasCache);
                }

                @Override
                public final void onLocationReceived(LBSLocation location) {
                    KbBaseListActivity.this.longitude = String.valueOf(location.getLongitude());
                    KbBaseListActivity.this.latitude = String.valueOf(location.getLatitude());
                    KbBaseListActivity.this.cityAdCode = String.valueOf(location.getAdCode());
                    KbBaseListActivity.this.startRpc(true, hasCache);
                    LoggerFactory.getTraceLogger().debug(KbBaseListActivity.TAG, "onLocationUpdate called, longitude:" + KbBaseListActivity.this.longitude + ", latitude:" + KbBaseListActivity.this.latitude + ", hasCache:" + hasCache);
                }
            }, "alipass");
        } else {
            startRpc(true, hasCache);
        }
    }

    /**
     * Does nothing without a view delegate. showProgress selects title-bar loading or silent mode,
     * and the model receives the negation of useMemoryCache. Success goes to refreshList, business
     * failure to onBizFailed and gateway errors to onGwException.
     */
    private void startRpc(final boolean showProgress, final boolean useMemoryCache) {
        if (this.viewDelegate != null) {
            final SimplePassListReq req = buildReq();
            final SimplePassListRpcModel rpcModel = new SimplePassListRpcModel(req, showProgress ? LoadingMode.TITLEBAR_LOADING : LoadingMode.SILENT, !useMemoryCache);
            RpcExecutor executor = new RpcExecutor<>(rpcModel, KbBaseListActivity.this);
            executor.setListener(new RpcResultHandler() {
                @Override
                public final void onSuccessResult(Object obj) {
                    // A success payload of any other type skips the list update but still ends the
                    // timing phases.
                    if (obj instanceof SimplePassListResult) {
                        SimplePassListResult result = (SimplePassListResult) obj;
                        KbBaseListActivity.this.refreshList(result, false);
                    }
                    KbBaseListActivity.this.performanceMonitorLogEnd(false);
                }

                @Override
                public final void onFailedDetail(RpcExecutor rpcExecutor, String code, String msg) {
                    KbBaseListActivity.this.onBizFailed(code, msg, rpcModel);
                }

                @Override
                public final void onGwException(RpcExecutor rpcExecutor, int code, String binderInvoke) {
                    KbBaseListActivity.this.onGwException(code, binderInvoke);
                }
            });
            executor.run();
        }
    }

    /**
     * Gateway failures are logged with a page label, end the timing phases, mark init done, and
     * send action 3 so the binder stops the refresh and load-more indicators.
     */
    public void onGwException(int errCode, String errMsg) {
        Map<String, String> args = new HashMap<>();
        args.put("REASON_MSG", errMsg);
        args.put("REASON_CODE", String.valueOf(errCode));
        if (isCurrentList()) {
            args.put("PAGE", "CURRENT");
        } else if (isHistoryList()) {
            args.put("PAGE", "PAST");
        } else if (isPresentableList()) {
            args.put("PAGE", "PRESENT");
        }
        MonitorBizLogHelper.bizLogMonitor("BIZ_ALIPASS_LIST_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_LIST_FAILED.value, args);
        performanceMonitorLogEnd(false);
        this.isInit = false;
        notifyModelChanged(new Object[]{3});
    }

    public void onBizFailed(String errCode, String errMsg, SimplePassListRpcModel rpcModel) {
        // Code 1513 is left out of failure monitoring; the binder also checks for it when deciding
        // whether a failure is acceptable.
        if (!"1513".equals(errCode)) {
            Map<String, String> args = new HashMap<>();
            args.put("REASON_MSG", errMsg);
            args.put("REASON_CODE", errCode);
            if (isCurrentList()) {
                args.put("PAGE", "CURRENT");
            } else if (isHistoryList()) {
                args.put("PAGE", "PAST");
            } else if (isPresentableList()) {
                args.put("PAGE", "PRESENT");
            }
            MonitorBizLogHelper.bizLogMonitor("BIZ_ALIPASS_LIST_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_LIST_FAILED.value, args);
        }
        // The failed response is still passed on as action 2 so the binder can read its result
        // code; it may be null, which refreshList and the binder both allow.
        refreshList((SimplePassListResult) rpcModel.getResponse(), false);
        performanceMonitorLogEnd(false);
    }

    /**
     * The view update is posted to the UI thread, while the paging and cache fields are updated on
     * the calling thread, which is a background thread for cached loads.
     */
    private void refreshList(final SimplePassListResult result, boolean useMemoryChach) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                KbBaseListActivity.this.notifyModelChanged(new Object[]{2, result});
            }
        });
        if (result != null && result.success.booleanValue()) {
            this.extParam = result.extParam;
            // Only the first page of the current list stores updateFlag and rewrites the cache; a
            // second page updates only extParam.
            if (isCurrentList() && this.isFirstPage) {
                this.isFirstPage = false;
                this.updateFlag = result.updateFlag;
                writeListCache(result);
            }
        }
        // Cached results (useMemoryChach true) leave isInit set, so init counts as finished only
        // after a network result.
        if (!useMemoryChach && this.isInit) {
            this.isInit = false;
        }
    }

    /**
     * Starts the page-appear log and two link phases; performanceMonitorLogEnd ends them after the
     * first list for the current type.
     */
    private void performanceMonitorLogStart() {
        this.mPageAppearLog.onCreatePage();
        MainLinkRecorder.getInstance().initLinkRecord("LINK_O2O_ALIPASS");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_O2O_ALIPASS", "PHASE_QUAN_LIST");
        MainLinkRecorder.getInstance().initLinkRecord("LINK_ALIPASS_TAB");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ALIPASS_TAB", "PHASE_ALIPASS_TAB");
    }

    /**
     * isPreCache is true when the cache was shown first. For list types other than current, these
     * phases are never ended or committed here.
     */
    private void performanceMonitorLogEnd(boolean isPreCache) {
        if (!this.hasMonitor && isCurrentList()) {
            this.hasMonitor = true;
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_O2O_ALIPASS", "PHASE_QUAN_LIST");
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_ALIPASS_TAB", "PHASE_ALIPASS_TAB");
            MainLinkRecorder.getInstance().commitLinkRecord("LINK_ALIPASS_TAB");
            this.mPageAppearLog.commitLog(TAG, isPreCache);
        }
    }

    /**
     * Records the entry source for the logging helper, then sends action 1 so the binder sets the
     * title bar.
     */
    private void prepare() {
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from");
            if ("AlipayIndex".equalsIgnoreCase(from)) {
                DtLogUtils.updateBlackData(this, "src", "60");
            } else if ("push".equalsIgnoreCase(from)) {
                DtLogUtils.updateBlackData(this, "src", "61");
            }
        }
        // type must be set before the isPresentableList check below and before initData reads
        // isCurrentList.
        this.type = getListType();
        notifyModelChanged(new Object[]{1, this.type});
        if (isPresentableList()) {
            this.isFromMsg = true;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.DELETE");
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.PRESENT");
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.READ");
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.NEWPRESENT");
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.EXCLUSIVE_READ");
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.ACTION_SHARE_ING");
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.ACTION_CANCEL_SHARE");
        filter.addAction("NEBULANOTIFY_LORREZO_EXCLUSIVE_REFRESH");
        // Registration is matched by the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, filter);
    }

    /**
     * Runs off the main thread. A cache counts as usable only if at least one of its expired,
     * nearby or other lists is non-null. Its updateFlag is adopted before locate starts the
     * network request.
     */
    private void initData() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                boolean hasCache = false;
                if (KbBaseListActivity.this.isCurrentList()) {
                    SimplePassListResult cache = PassCacheManager.getInstance().listCache.loadList();
                    if (cache != null && (cache.expirePassList != null || cache.nearbyPassList != null || cache.otherPassList != null)) {
                        hasCache = true;
                    }
                    if (hasCache) {
                        LoggerFactory.getTraceLogger().debug(KbBaseListActivity.TAG, "List cache is loaded...");
                        KbBaseListActivity.this.updateFlag = cache.updateFlag;
                        KbBaseListActivity.this.refreshList(cache, true);
                        KbBaseListActivity.this.performanceMonitorLogEnd(true);
                    }
                }
                KbBaseListActivity.this.locate(hasCache);
            }
        });
    }

    /**
     * Saves the list on a background thread so the caller is not blocked by storage.
     */
    private void writeListCache(final SimplePassListResult result) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                LoggerFactory.getTraceLogger().debug(KbBaseListActivity.TAG, "Write list cache, is list null:" + (result == null));
                PassCacheManager.getInstance().saveList(result);
            }
        });
    }

    @Override
    public DataBinder getDataBinder() {
        return new KbListDataBinder();
    }

    @Override
    protected Class<KbListViewDelegate> getDelegateClass() {
        return KbListViewDelegate.class;
    }

    public KbListViewDelegate getViewDelegate() {
        return (KbListViewDelegate) this.viewDelegate;
    }

    /**
     * The delegate listener is set before prepare and initData send any model updates, and prepare
     * must run before initData because initData reads the list type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((KbListViewDelegate) this.viewDelegate).listener = this;
        getWindow().setBackgroundDrawable(null);
        performanceMonitorLogStart();
        prepare();
        initData();
    }

    /**
     * A silent refresh runs only after init has finished and the cache manager reports stale data;
     * otherwise a pending read-status clear just redraws the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        doCompatibilityFix();
        PassCacheManager.getInstance();
        boolean needRefresh = PassCacheManager.isListNeedRefresh();
        LoggerFactory.getTraceLogger().debug(TAG, "isInit:" + this.isInit + "\uff0c needRefresh:" + needRefresh);
        if (!this.isInit && needRefresh) {
            silentRefresh();
        } else if (this.needClearReadStatus) {
            if (this.viewDelegate != null) {
                ((KbListViewDelegate) this.viewDelegate).notifyDataChanged();
            }
            this.needClearReadStatus = false;
        }
    }

    /**
     * Repaints the title bar background with the theme color on device models whose name contains
     * MI 2 or A820T.
     */
    private void doCompatibilityFix() {
        if (((KbListViewDelegate) this.viewDelegate) != null && ((KbListViewDelegate) this.viewDelegate).titleBar != null) {
            APTitleBar titleBar = ((KbListViewDelegate) this.viewDelegate).titleBar;
            if (titleBar != null && (Build.MODEL.toUpperCase().contains("MI 2") || Build.MODEL.toUpperCase().contains("A820T"))) {
                Resources resources = getResources();
                if (resources != null) {
                    titleBar.getTitlebarBg().setBackgroundColor(resources.getColor(R.color.titlebar_background));
                }
            }
        }
    }

    /**
     * Refresh and load-more send the same silent request; buildReq tells them apart by the
     * delegate action (4 means page request).
     */
    @Override
    public void onRefresh() {
        startRpc(false, true);
    }

    @Override
    public void onMore() {
        startRpc(false, true);
    }

    /**
     * Clears the location helper singleton and resets the cache and present managers, so a new
     * list activity starts from fresh state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
        LocationHelper.instance = null;
        PassCacheManager.reset();
        PresentPassManager.reset();
    }

    public boolean isCurrentList() {
        return StringUtils.equalsIgnoreCase(this.type, "CURRENT");
    }

    public boolean isHistoryList() {
        return StringUtils.equalsIgnoreCase(this.type, "PAST");
    }

    public boolean isPresentableList() {
        return StringUtils.equalsIgnoreCase(this.type, "PRESENTABLE");
    }

    public boolean hasFinishInit() {
        return !this.isInit;
    }

    /**
     * Each intent action maps to one delegate update. Present changes only the first item whose
     * passId matches, and cancel-share treats presentSupport "1" as presentable.
     */
    public void dispatchAction(Intent intent, String passId, String presentSupport) {
        if (intent.getAction().equals("com.eg.android.AlipayGphone.alipass.action.DELETE")) {
            this.viewDelegate.removePass(passId);
        } else if (intent.getAction().equals("com.eg.android.AlipayGphone.alipass.action.PRESENT")) {
            KbListViewDelegate delegate = (KbListViewDelegate) this.viewDelegate;
            LoggerFactory.getTraceLogger().debug(KbListViewDelegate.TAG, "Update pass status, passId:" + passId);
            for (Object item : delegate.dataList) {
                if ((item instanceof PassListInfoDTO) && StringUtils.equals(passId, ((PassListInfoDTO) item).passId)) {
                    LoggerFactory.getTraceLogger().debug(KbListViewDelegate.TAG, "Update pass status success!!!");
                    ((PassListInfoDTO) item).status = "presenting";
                    ((PassListInfoDTO) item).canPresent = false;
                    break;
                }
            }
            delegate.notifyDataChanged();
        } else if (intent.getAction().equals("com.eg.android.AlipayGphone.alipass.action.READ")) {
            this.viewDelegate.markPassRead(passId);
        } else if (intent.getAction().equals("com.eg.android.AlipayGphone.alipass.action.NEWPRESENT")) {
            this.viewDelegate.removePass(passId);
        } else if (intent.getAction().equals("com.eg.android.AlipayGphone.alipass.action.ACTION_SHARE_ING")) {
            this.viewDelegate.markPassSharing(passId);
        } else if (intent.getAction().equals("com.eg.android.AlipayGphone.alipass.action.ACTION_CANCEL_SHARE") && this.viewDelegate != null) {
            this.viewDelegate.cancelPassSharing(passId, "1".equals(presentSupport));
        }
    }

    /**
     * Clearing updateFlag and setting action 2 makes buildReq send rowSize 0, so the list is
     * reloaded from the start with title-bar progress, and the refresh flag is reset.
     */
    public void silentRefresh() {
        if (this.viewDelegate != null) {
            this.updateFlag = null;
            ((KbListViewDelegate) this.viewDelegate).action = 2;
            startRpc(true, true);
            PassCacheManager.getInstance();
            PassCacheManager.setListNeedRefresh(false);
        }
    }

    public void setNeedClearReadStatus(boolean needClearReadStatus) {
        this.needClearReadStatus = needClearReadStatus;
    }
}
