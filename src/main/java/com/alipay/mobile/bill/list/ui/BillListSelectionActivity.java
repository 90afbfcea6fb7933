/*
 * Lets a calling scene pick bills from a checkable list and reports the outcome through the static
 * resultHandler as a BillSelectionResult inside a Bundle. onCreate reads the start and end time,
 * page count, scene code and params from the extras, rejects an empty scene code or a zero count
 * with result code 70002, and needs a current user id before it loads categories. It then
 * registers a SelectionRequestProcessor with the BillListDataDriver and starts the first load
 * through onLoadStateChanged(false); the driver's callbacks render months, footer and empty view
 * much as the editable search screen does. Back presses report code 70000, and
 * handleSelectionResult turns the selection RPC response into the final result and closes the
 * page.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.antui.basic.AUPullRefreshView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.home.model.BillSelectionResult;
import com.alipay.mobile.bill.home.service.BillSelectionService;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.BillListStatisticQuerier;
import com.alipay.mobile.bill.list.common.newList.BillListDataDriver;
import com.alipay.mobile.bill.list.common.newList.BillListDataEventHandler;
import com.alipay.mobile.bill.list.common.newList.BillListEditableAdapter;
import com.alipay.mobile.bill.list.common.newList.BillListViewEventHandler;
import com.alipay.mobile.bill.list.common.newList.CheckedBillSummaryView;
import com.alipay.mobile.bill.list.ui.widget.SelectDateWindowReqProcessor;
import com.alipay.mobile.bill.list.utils.BillCommonListView;
import com.alipay.mobile.bill.list.utils.BillListNewCategoryManager;
import com.alipay.mobile.bill.list.utils.BillListOldCategoryManager;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;
import com.alipay.mobilebill.common.service.model.resp.SelectBillListRPCRes;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

import java.util.Iterator;

public class BillListSelectionActivity extends BillBaseActivity implements BillListDataEventHandler, BillListViewEventHandler {
    private static final int layoutResId = R.layout.bill_list_selection_activity;
    private static final int holderViewId = R.id.bill_status_holder;

    private AUTitleBar titleBar;
    BillCommonListView listView;
    private AUPullRefreshView pullRefreshView;
    CheckedBillSummaryView summaryView;
    SelectDateWindowReqProcessor dateWindowProcessor;

    String sceneCode;    // 调用此接口的场景标识, 用来区分调用方
    long startTime, endTime;   //标识账务的起始时间 如果没有传入 按照默认进行
    String params;        // 查询参数 如果 没有 传入 按照默认进行
    long pageCount;      // 分页查询 默认 20条， 如果传入0条 视为非法调用

    private BillListStatisticQuerier statisticQuerier;
    /**
     * Public cancel result code; sendCancelResult writes the same value as a literal.
     */
    public static long cancelCode = 70000L;

    RpcRunner rpcRunner;
    BillListDataDriver dataDriver;
    BillListEditableAdapter adapter;

    BillListOldCategoryManager oldCategoryManager;
    BillListNewCategoryManager newCategoryManager;

    /**
     * Set by enableSilentLoading; when true, even non-reset requests load without a loading
     * indicator.
     */
    boolean silentLoading;

    @Override
    protected final String getSpmPageId() {
        return "";
    }

    /**
     * Static, so it is shared by every instance and lives beyond any one activity; each result
     * path calls it only when non-null, so with nothing registered the result goes nowhere.
     */
    public static BillListSelectionHandlerInner resultHandler;

    // 把选择接口的返回结果回调给调用方并关闭页面
    static void handleSelectionResult(BillListSelectionActivity activity, SelectBillListRPCRes res) {
        // A null response does nothing: no callback is made and the page stays open.
        if (res != null) {
            Bundle data = new Bundle();
            BillSelectionResult selectionResult = new BillSelectionResult();
            selectionResult.desc = "";
            long resultCode;
            // Success gives resultCode 0 and the converted extInfo map. Failure uses res.desc, or
            // the system error text when desc is empty, and res.code, or 0 when code is null. For
            // example, succ false with an empty desc and a null code yields success false, the
            // system error text and resultCode 0.
            if (res.succ) {
                selectionResult.success = true;
                selectionResult.extInfo = BillListUtils.toMap(res.extInfo);
                resultCode = 0L;
            } else {
                selectionResult.success = false;
                selectionResult.desc = StringUtils.isNotEmpty(res.desc) ? res.desc
                        : activity.getString(R.string.bill_system_error_tip);
                if (res.code != null) {
                    resultCode = res.code.longValue();
                } else {
                    resultCode = 0L;
                }
            }
            selectionResult.resultCode = resultCode;
            data.putSerializable(BillSelectionService.RESULT_KEY, selectionResult);
            if (resultHandler != null) {
                resultHandler.onResult(data);
            }
            // The page closes after the callback whether or not a handler is registered.
            activity.finish();
        }
    }

    /**
     * Always returns true; the flag only changes the loading mode createRpcConfig picks for
     * non-reset requests.
     */
    static boolean enableSilentLoading(BillListSelectionActivity activity) {
        activity.silentLoading = true;
        return true;
    }

    /**
     * Cancel result: success false, empty desc, code 70000; it is sent without finishing the page.
     */
    private static void sendCancelResult() {
        Bundle data = new Bundle();
        BillSelectionResult selectionResult = new BillSelectionResult();
        selectionResult.success = false;
        selectionResult.desc = "";
        selectionResult.resultCode = 70000L;
        data.putSerializable(BillSelectionService.RESULT_KEY, selectionResult);
        if (resultHandler != null) {
            resultHandler.onResult(data);
        }
    }

    // 首次使用时创建日期选择窗口, 然后在顶部显示
    static void showDateWindow(BillListSelectionActivity activity) {
        if (activity.dateWindowProcessor == null) {
            OldCategoryModel model = (OldCategoryModel) activity.oldCategoryManager.getCategories(true).get(0);
            // Unlike the search screen, the window receives the caller's startTime and endTime.
            activity.dateWindowProcessor = new SelectDateWindowReqProcessor(activity, model.maxQueryTimeSpan, model.earliestQueryTime, activity.startTime, activity.endTime);
            activity.dateWindowProcessor.eventHandler = activity;
            activity.dataDriver.addRequestProcessor(activity.dateWindowProcessor);
        }
        // Top gravity (48) with the status bar height as y offset puts the window right below the
        // status bar.
        activity.dateWindowProcessor.showAtLocation(activity.getWindow().getDecorView(), 48, 0, BillListUtils.getStatusBarHeight(activity));
    }

    /**
     * Callback registered in resultHandler; each Bundle carries one BillSelectionResult under
     * BillSelectionService.RESULT_KEY.
     */
    public interface BillListSelectionHandlerInner {
        void onResult(Bundle result);
    }

    /**
     * Reports cancel after the default back handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendCancelResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // These defaults remain only when there is no intent; otherwise every one of these fields
        // is overwritten from the extras.
        startTime = 0;
        endTime = 0;
        pageCount = 20;
        params = "";
        sceneCode = "";
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Missing extras are logged and replaced by an empty Bundle, so the lookups and the
            // logging below still run.
            if (bundle == null) {
                LogCatUtil.error("billapp", "getExtras return null");
                bundle = new Bundle();
            }
            LogCatUtil.info("billapp", bundle.toString());
            startTime = BillListUtils.getLongFromBundle(bundle, BillSelectionService.PARAM_START_TIME_KEY);
            endTime = BillListUtils.getLongFromBundle(bundle, BillSelectionService.PARAM_END_TIME_KEY);
            pageCount = BillListUtils.getLongFromBundle(bundle, BillSelectionService.PARAM_COUNT_KEY);
            sceneCode = intent.getStringExtra(BillSelectionService.PARAM_SCENE_CODE_KEY);
            params = intent.getStringExtra(BillSelectionService.PARAM_PARAMS_KEY);

            // Logs each extra as one string, so a single entry a with value 1 gives Bundle{ a =>
            // 1; }Bundle.
            StringBuilder paramBuilder = new StringBuilder("Bundle{");
            Iterator<String> it = bundle.keySet().iterator();
            while(it.hasNext()) {
                String key = it.next();
                paramBuilder.append(" ").append(key).append(" => ").append(bundle.get(key)).append(";");
            }
            paramBuilder.append(" }Bundle");
            LogCatUtil.info("billapp", paramBuilder.toString());

            // A missing scene code or a zero page count ends the page with code 70002 and the
            // parameter error text before any layout is set.
            if (StringUtils.isEmpty(sceneCode) || pageCount == 0) {
                //return error
                Bundle data = new Bundle();
                BillSelectionResult selectionResult = new BillSelectionResult();
                selectionResult.desc = getString(R.string.bill_selection_param_error);
                selectionResult.resultCode = 70002;
                selectionResult.success = false;
                data.putSerializable(BillSelectionService.RESULT_KEY, selectionResult);
                if (resultHandler != null) {
                    resultHandler.onResult(data);
                }
                finish();
                return;
            }
        }
        this.setContentView(layoutResId);
        titleBar = this.findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.bill_selection));
        listView = this.findViewById(R.id.bill_list_view);
        pullRefreshView = this.findViewById(R.id.bill_list_pull_refresh);
        pullRefreshView.setEnablePull(true);
        pullRefreshView.setRefreshListener(new SelectionPullRefreshListener2(this));

        summaryView = this.findViewById(R.id.check_summary_view);

        summaryView.setConfirmButtonListener(new SelectionConfirmClickListener3(this));;

        adapter = new BillListEditableAdapter(this);

        adapter.itemClickListener = new SelectionReloadClickListener(this);
        adapter.listener = new SelectionListViewListener3(this);

        this.listView.mASListView.setmASAdapter(adapter);

        dataDriver = new BillListDataDriver(this, this);
        oldCategoryManager = new BillListOldCategoryManager(this);

        // The new category manager needs the current user id; without one, the page shows the
        // system error toast, reports cancel and closes.
        String userId = BillListUtils.getCurrentUserId();
        if (StringUtils.isEmpty(userId)) {
            AUToast.makeToast(this, 0, R.string.bill_system_error_tip, 0).show();
            sendCancelResult();
            finish();
            return;
        } else {
            newCategoryManager = new BillListNewCategoryManager(this, userId);

            statisticQuerier = new BillListStatisticQuerier(new SelectionStatisticListener(this));

            this.listView.setLoadMoreListener(new SelectionLoadMoreListener2(this));

            // Cached new-style categories are handed to the listener that runs once the old
            // categories refresh.
            CategoryListRes cachedCategories = newCategoryManager.loadCachedCategories();
            oldCategoryManager.refreshCategories(new SelectionCategoryRefreshListener2(this, cachedCategories));
        }

        dataDriver.addRequestProcessor(new SelectionRequestProcessor(this));
        dataDriver.addRequestProcessor(dateWindowProcessor);

        // Starts the first page; it is not a load-more, so the footer is hidden first.
        this.onLoadStateChanged(false);
    }

    @Override
    protected void onDestroy() {
        if (dataDriver != null) {
            BillListUtils.cancelRpc(dataDriver.rpcRunner);
        }
        super.onDestroy();
    }

    /**
     * Back is consumed here, reporting cancel and finishing directly; other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendCancelResult();
            finish();
            consumed = true;
        }
        return consumed;
    }

    /**
     * Same rules as the search screen, except that silentLoading switches non-reset requests from
     * a cancelable loading indicator to silent loading; reset requests are always silent and show
     * no tips.
     */
    @Override
    public final RpcRunConfig createRpcConfig(boolean reset, QueryListReq request) {
        RpcRunConfig config = new RpcRunConfig();
        config.flowTipHolderViewId = holderViewId;
        config.showFlowTipOnEmpty = false;
        if (!reset) {
            config.showNetError = true;
            config.showWarn = true;
            if (silentLoading) {
                config.loadingMode = LoadingMode.SILENT;
            } else {
                config.loadingMode = LoadingMode.CANCELABLE_LOADING;
            }
        } else {
            config.showNetError = false;
            config.showWarn = false;
            config.loadingMode = LoadingMode.SILENT;
        }
        return config;
    }

    /**
     * Each new request stops the pull-to-refresh animation, so a pull ends once its reload has
     * been issued.
     */
    @Override
    public final void onRequestStart() {
        this.pullRefreshView.refreshFinished();
    }

    /**
     * When rows exist, footer state 2 is shown, and a first-page load also clears the month groups
     * and redraws the list.
     */
    @Override
    public final void onDataLoaded(QueryListRes response, boolean forLoadMore) {
        if (!adapter.isEmpty()) {
            listView.showFooterViewByState(2, "");
        }

        //手动刷新下数据
        if (!forLoadMore && !adapter.isEmpty()) {
            adapter.months.clear();
            listView.reloadData();
        }
    }

    @Override
    public final void onDataFinished(QueryListRes response, boolean forLoadMore, QueryListReq request) {
    }

    @Override
    public final void onDataResult(QueryListRes response, boolean forLoadMore, QueryListReq request) {
        // A first-page result replaces the current months; a load-more result is appended below.
        if (!forLoadMore) {
            this.adapter.months.clear();
        }

        this.listView.hideLoadMoreFooter();
        if (response.billListItems.isEmpty()) {
            if (adapter.isEmpty()) {
                RpcRunner runner = this.dataDriver.rpcRunner;
                listView.reloadData();
                String title  = "";
                // The empty tip becomes bill_no_recrod only when both startTime and endTime are
                // non-zero; with startTime 0, for example, it stays list_null_tip filled with the
                // normalized timeRangeTip.
                if (startTime != 0 && endTime != 0) {
                    title = getString(R.string.bill_no_recrod);
                }

                String timeRangeTip = response.timeRangeTip;

                if (!isFinishing()) {
                    if (runner != null) {
                        String emptyTip = String.format(getResources().getString(R.string.list_null_tip), BillListUtils.normalizeTimeRange(timeRangeTip));
                        if (!StringUtils.isEmpty(title)){
                            emptyTip = title;
                        }
                        // Unlike the search screen, no reload action or button is offered on the
                        // empty view.
                        runner.getRpcSubscriber().getRpcUiProcessor().showEmptyView(emptyTip, null, null,null);
                    }
                }
            } else {
                //修改 loadmore Footer view
                String message = BillListUtils.getListEmptyTip(this, adapter.isEmpty(), request, response.timeRangeTip);
                // An empty further page under existing rows only switches the footer to state 1
                // with the end message.
                listView.showFooterViewByState(1, message);
            }

        } else {
            // Rows arrived, so any tip from an earlier request is hidden before the months are
            // appended.
            dataDriver.rpcRunner.getRpcSubscriber().getRpcUiProcessor().hideFlowTipViewIfShow();
            adapter.addMonths(response.billListItems);

            //处理统计信息
            if (!forLoadMore && BillListStatisticQuerier.shouldQuery(request) && this.dateWindowProcessor != null) {
                // With a date window and a query that shouldQuery accepts, the first page only
                // logs and keeps the earlier statistics; every other case clears them.
                LogCatUtil.info("billapp","selection bill with date");

            } else {
                statisticQuerier.clear();
            }

            listView.reloadData();
            if (!forLoadMore) {
                listView.mASListView.getListView().setSelection(0); //滚动条回到顶部
            }
            // More pages enable load-more and pass the response's paging data to the driver;
            // otherwise footer state 1 shows the end-of-list message.
            if (response.hasMore) {
                listView.showFooterViewByState(0, "");
                listView.enableLoadMore();
                this.dataDriver.applyResponsePaging(response);
            } else {
                //修改 loadmore Footer view
                String message = BillListUtils.getListEmptyTip(this, adapter.isEmpty(), request, response.timeRangeTip);
                listView.showFooterViewByState(1, message);
            }
        }
    }

    @Override
    public final void onLoadStateChanged(boolean forLoadMore) {
        // Only a fresh load hides the footer; a load-more keeps it while the next page is fetched.
        if (!forLoadMore) {
            listView.hideLoadMoreFooter();
        }

        this.dataDriver.requestData(forLoadMore);
    }

    @Override
    public final QueryListReq getQueryReq() {
        return null;
    }

}
