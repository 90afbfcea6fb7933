/*
 * Provides a searchable bill list in which the user checks bills to return to the screen that
 * opened it. onCreate reads the page size, scene code, params and any previously checked items
 * from the launching intent. It then wires the search bar, list, summary bar and adapter to a
 * BillListDataDriver, which sends queries and reports back through the data and load-state
 * callbacks. onDataResult fills the adapter month by month, manages paging and the empty views,
 * and triggers a statistics query when a date range is chosen. The date window processor is
 * created on first use and added to the driver as an extra request processor. The checked and
 * unchecked items are handed back as the activity result.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.home.service.BillSelectionService;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.BillListStatisticQuerier;
import com.alipay.mobile.bill.list.common.newList.BillListDataDriver;
import com.alipay.mobile.bill.list.common.newList.BillListDataEventHandler;
import com.alipay.mobile.bill.list.common.newList.BillListEditableAdapter;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.bill.list.common.newList.BillListViewEventHandler;
import com.alipay.mobile.bill.list.common.newList.CheckedBillSummaryView;
import com.alipay.mobile.bill.list.ui.widget.SelectDateWindowReqProcessor;
import com.alipay.mobile.bill.list.utils.BillCommonListView;
import com.alipay.mobile.bill.list.utils.BillListOldCategoryManager;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;

import java.util.ArrayList;
import java.util.List;

public class BillListCommonSearchSelectionActivity extends BillBaseActivity implements BillListDataEventHandler, BillListViewEventHandler  {

    /**
     * The layout must contain bill_list_view, search_bar and check_summary_view, which onCreate
     * casts without null checks.
     */
    private static final int layoutId = R.layout.bill_list_search_editable_activity;

    /**
     * Used as the holder for the RPC runner's flow-tip views, such as errors, warnings and the
     * empty view.
     */
    private static final int statusHolderId = R.id.bill_status_holder;

    long pageSize;
    String sceneCode;
    String params;
    BillCommonListView listView;
    AUSearchBar searchBar;
    SelectDateWindowReqProcessor dateWindowProcessor;

    CheckedBillSummaryView summaryView;

    BillListDataDriver dataDriver;
    BillListEditableAdapter adapter;
    BillListOldCategoryManager categoryManager;
    private BillListStatisticQuerier statisticQuerier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        Intent intent = getIntent();
        // These defaults are replaced below whenever the intent is present. The values read from
        // extras may themselves be missing.
        pageSize = 20;
        params = "";
        sceneCode = "";
        if(intent != null) {
            Bundle extras = intent.getExtras();
            if(extras == null){
                LogCatUtil.error("billapp","getExtras return null");
                // An empty bundle lets the key reads and the log loop run, which leads to the
                // parameter-error path below.
                extras = new Bundle();
            }
            LogCatUtil.info("billapp",extras.toString());
            pageSize = BillListUtils.getLongFromBundle(extras, BillSelectionService.PARAM_COUNT_KEY);
            sceneCode = intent.getStringExtra(BillSelectionService.PARAM_SCENE_CODE_KEY);
            params = intent.getStringExtra(BillSelectionService.PARAM_PARAMS_KEY);
            String allStr = "Bundle{";
            for(String key : extras.keySet()){
                allStr = allStr +" " + key + " => " + extras.get(key) + ";";
            }
            allStr += " }Bundle";
            LogCatUtil.info("billapp",allStr);
            // A missing scene code or a count of 0 reports result code 70002 through the shared
            // selection handler. finish is only called when that handler exists, so without it the
            // page keeps setting itself up.
            if(StringUtils.isEmpty(sceneCode) || pageSize==0 ){
                JSONObject res = new JSONObject();
                res.put("success", false);
                res.put("resultCode", 70002);
                res.put("desc", getString(R.string.bill_selection_param_error));
                if (BillListCommonSelectionActivity.selectionHandler != null) {
                    BillListCommonSelectionActivity.selectionHandler.onSelectionResult(res);
                    finish();
                }
            }
        }

        listView = (BillCommonListView) findViewById(R.id.bill_list_view);
        searchBar = (AUSearchBar) findViewById(R.id.search_bar);
        searchBar.getSearchEditView().setHint(R.string.search);
        searchBar.setSearchConfirmButtonVisibility(View.VISIBLE);
        summaryView = (CheckedBillSummaryView) findViewById(R.id.check_summary_view);
        searchBar.getSearchButton().setOnClickListener(new SearchClickListener(this));


        listView.setLoadMoreListener(new LoadMoreAdapterListener(this));
        summaryView.setConfirmButtonListener(new SelectionConfirmClickListener(this));

        adapter = new BillListEditableAdapter(this);
        // Adapter clicks and list events route back to this activity through small listener
        // classes that each receive it.
        adapter.itemClickListener = new SearchRefreshClickListener(this);
        adapter.listener = new SelectionListViewListener(this);

        listView.mASListView.setmASAdapter(adapter);

        dataDriver = new BillListDataDriver(this, this);
        categoryManager = new BillListOldCategoryManager(this);
        statisticQuerier = new BillListStatisticQuerier(new StatisticQueryListener(this));

        // The search processor is registered at creation; the date processor is only added later,
        // the first time the date window opens.
        dataDriver.addRequestProcessor(new SearchRequestProcessor(this));

        // Restores a previous selection: the cached items with status 101 are the ones counted in
        // the summary bar.
        List<BillListItemModel> checkedItems = (List<BillListItemModel>) intent.getSerializableExtra("checked_items");
        if (checkedItems != null) {
            adapter.cacheItems(checkedItems);
            summaryView.updateCount(adapter.getItemsWithStatus(101).size());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any in-flight query so its callbacks do not reach a destroyed activity.
        BillListUtils.cancelRpc(dataDriver.rpcRunner);
        super.onDestroy();
    }

    @Override
    public final QueryListReq getQueryReq() {
        return null;
    }

    @Override
    protected final String getSpmPageId() {
        return "";
    }

    final void finishWithCheckedItems(int result) {
        // The result list holds status 101 items first, then status 2 items. This method only sets
        // the result; it does not finish the activity.
        List<BillListItemModel> checks = adapter.getItemsWithStatus(101);
        List<BillListItemModel> unchecks = adapter.getItemsWithStatus(2);
        ArrayList<BillListItemModel> resultList = new ArrayList<BillListItemModel>();
        resultList.addAll(checks);
        resultList.addAll(unchecks);
        Intent intent = new Intent();
        intent.putExtra("checked_items", resultList);
        setResult(result, intent);
    }

    /**
     * Shows the date filter window, creating it on first use.
     */
    static void showSelectDateWindow(BillListCommonSearchSelectionActivity activity) {
        if (activity.dateWindowProcessor == null) {
            // The window's limits come from the first category returned by the category manager,
            // so that list must be non-empty here.
            OldCategoryModel model = (OldCategoryModel) activity.categoryManager.getCategories(true).get(0);
            activity.dateWindowProcessor = new SelectDateWindowReqProcessor(activity, model.maxQueryTimeSpan,
                    model.earliestQueryTime, null, null);
            activity.dateWindowProcessor.eventHandler = activity;
            // Registering inside the null check adds the processor to the driver exactly once,
            // however often the window is shown.
            activity.dataDriver.addRequestProcessor(activity.dateWindowProcessor);
        }
        // 48 is Gravity.TOP, and the y offset of the status-bar height places the window just
        // below the status bar.
        activity.dateWindowProcessor.showAtLocation(activity.getWindow().getDecorView(), 48, 0,
                BillListUtils.getStatusBarHeight(activity));
    }

    /**
     * Sets the checked items as result with code 1001.
     */
    static void confirmSelection(BillListCommonSearchSelectionActivity activity) {
        // Result code 1001 is the value the opening screen receives with the checked items.
        activity.finishWithCheckedItems(1001);
    }

    @Override
    public final void onDataLoaded(QueryListRes res, boolean isFromPaging) {
        if (!adapter.isEmpty()) {
            listView.showFooterViewByState(2, "");
        }

        // On a fresh, non-paged load, the month grouping is cleared before the list redraws.
        if (!isFromPaging && !adapter.isEmpty()) {
            adapter.months.clear();
            listView.reloadData();
        }
    }

    @Override
    public final void onLoadStateChanged(boolean isLoading) {
        if (!isLoading) {
            listView.hideLoadMoreFooter();
        }
        // The loading state is forwarded to the driver so it can track whether a request is in
        // progress.
        dataDriver.requestData(isLoading);
    }

    @Override
    public final RpcRunConfig createRpcConfig(boolean isLoadMore, QueryListReq req) {
        RpcRunConfig config = new RpcRunConfig();
        config.flowTipHolderViewId = statusHolderId;
        config.showFlowTipOnEmpty = false;
        // A first or new search shows cancelable loading with error and warning tips. Load-more
        // pages run silently so they do not cover the list already shown.
        if (!isLoadMore) {
            config.showNetError = true;
            config.showWarn = true;
            config.loadingMode = LoadingMode.CANCELABLE_LOADING;
        } else {
            config.showNetError = false;
            config.showWarn = false;
            config.loadingMode = LoadingMode.SILENT;
        }
        return config;
    }

    @Override
    public final void onRequestStart() {
    }

    @Override
    public final void onDataResult(QueryListRes res, boolean isFromPaging, QueryListReq req) {
        if (!isFromPaging) {
            // Only a fresh query discards the old month groups; paged results are appended to
            // them.
            adapter.months.clear();
        }
        listView.hideLoadMoreFooter();

        // An empty response is handled in two ways. With nothing shown, the full-page empty view
        // appears. With items already listed, only the end-of-list footer with a tip appears.
        if (res.billListItems.isEmpty()) {
            if (adapter.isEmpty()) {
                RpcRunner runner = dataDriver.rpcRunner;
                listView.reloadData();

                String dateText = null;
                if (dateWindowProcessor != null) {
                    dateText = dateWindowProcessor.getSelectedDateText();
                }
                String timeRangeTip = res.timeRangeTip;

                if (!isFinishing() && runner != null) {

                    // The flow-tip view is created if needed so its action button can open an
                    // earlier-bill search.
                    AUNetErrorView errorView = (AUNetErrorView)runner.getRpcSubscriber().getRpcUiProcessor().createFlowTipViewIfNot();

                    if (errorView != null) {
                        errorView.setAction(
                                getResources().getString(R.string.check_earlier_bill),
                                new SearchClickListener2(this));
                    }

                    // The default tip shows the server's time range. If the user picked a date,
                    // the tip shows that date instead and the button becomes "choose date".
                    String tip = String.format(getResources().getString(R.string.list_null_tip),
                            BillListUtils.normalizeTimeRange(timeRangeTip));
                    int action = R.string.check_earlier_bill;
                    if (!StringUtils.isEmpty(dateText)) {
                        tip = String.format(getResources().getString(R.string.list_empty_tip_format), dateText);
                        action = R.string.choose_date;
                    }

                    runner.getRpcSubscriber().getRpcUiProcessor().showEmptyView(
                            tip, null, new SearchRunnable(this), getResources().getString(action));
                }
                // Returns early so the footer and paging logic below never run for an empty page.
                return ;
            } else {
                String tip = BillListUtils.getListEmptyTip(this, adapter.isEmpty(), req, res.timeRangeTip);
                listView.showFooterViewByState(1, tip);
            }
        } else {
            dataDriver.rpcRunner.getRpcSubscriber().getRpcUiProcessor().hideFlowTipViewIfShow();
            adapter.addMonths(res.billListItems);

            // The header and statistics are shown only for the first page of a request that needs
            // statistics and only once a date window exists. Otherwise any earlier statistic is
            // reset.
            if (!isFromPaging && BillListStatisticQuerier.needsStatistic(req) && dateWindowProcessor != null) {
                adapter.fillFakeHeaderMonth(dateWindowProcessor.getSelectedDateText());
                statisticQuerier.query(req);
            } else {
                statisticQuerier.reset();
            }

            listView.reloadData();
            if (!isFromPaging) {
                // Scrolls back to the top on a new search but keeps the position when pages are
                // appended.
                listView.mASListView.getListView().setSelection(0);
            }

            if (res.hasMore) {
                listView.showFooterViewByState(0, "");
                listView.enableLoadMore();
                // The driver records the paging data from this response so the next load-more
                // request continues from it.
                dataDriver.applyResponsePaging(res);
            } else {
                String tip = BillListUtils.getListEmptyTip(this, adapter.isEmpty(), req, res.timeRangeTip);
                listView.showFooterViewByState(1, tip);
            }
        }
    }

    @Override
    public final void onDataFinished(QueryListRes res, boolean isFromPaging, QueryListReq req) {
        // do nothing
    }
}
