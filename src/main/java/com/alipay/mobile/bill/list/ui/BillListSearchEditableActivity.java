/*
 * Shows a searchable, checkable bill list and hands the checked items back to the calling screen.
 * onCreate needs a non-empty tagId extra. It wires the search bar, list, summary bar and adapter
 * to the SearchEditable listener classes and registers a SearchEditableRequestProcessor with the
 * BillListDataDriver. The driver then calls back into createRpcConfig, onDataLoaded and
 * onDataResult, which rebuild the adapter's month groups, the footer, the empty view and the
 * statistics header. showDateWindow builds the date window lazily and adds it to the driver as a
 * second request processor, and setCheckedItemsResult packs the adapter's selection into the
 * activity result.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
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
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;

import java.util.ArrayList;
import java.util.List;

public class BillListSearchEditableActivity extends BillBaseActivity implements BillListDataEventHandler, BillListViewEventHandler {
    private static final int layoutId = R.layout.bill_list_search_editable_activity;
    private static final int statusHolderId = R.id.bill_status_holder;

    /**
     * Read from the tagId extra in onCreate; an empty value ends the activity before any view is
     * looked up.
     */
    String tagId;
    AUSearchBar searchBar;
    BillCommonListView listView;
    CheckedBillSummaryView summaryView;
    /**
     * Stays null until showDateWindow first runs; onDataResult treats null here as no date
     * selection, so the empty tip and the statistics fall back to their defaults.
     */
    SelectDateWindowReqProcessor dateWindowProcessor;
    RpcRunner rpcRunner;
    /**
     * Owns the RpcRunner whose UI processor shows and hides the empty view and flow tip in
     * onDataResult.
     */
    BillListDataDriver dataDriver;
    BillListEditableAdapter adapter;
    BillListOldCategoryManager oldCategoryManager;

    private BillListStatisticQuerier statisticQuerier;

    // 把勾选项带回给调用方
    static void setCheckedItemsResult(BillListSearchEditableActivity activity, int resultCode) {
        List<BillListItemModel> checkedItems = activity.adapter.getItemsWithStatus(101);
        List<BillListItemModel> otherItems = activity.adapter.getItemsWithStatus(2);
        ArrayList<BillListItemModel> resultItems = new ArrayList<>();
        resultItems.addAll(checkedItems);
        resultItems.addAll(otherItems);
        Intent intent = new Intent();
        intent.putExtra("checked_items", resultItems);
        activity.setResult(resultCode, intent);
    }

    // 首次使用时创建日期选择窗口, 然后在顶部显示
    static void showDateWindow(BillListSearchEditableActivity activity) {
        // Built only once; later calls reuse it, so it is added to the data driver a single time.
        if (activity.dateWindowProcessor == null) {
            // Expects at least one category; only the first supplies the query span limits for the
            // window.
            OldCategoryModel model = (OldCategoryModel) activity.oldCategoryManager.getCategories(true).get(0);
            // The two null arguments leave the window without an initial start and end time,
            // unlike the selection screen, which passes its own range.
            activity.dateWindowProcessor = new SelectDateWindowReqProcessor(activity, model.maxQueryTimeSpan, model.earliestQueryTime, null, null);
            activity.dateWindowProcessor.eventHandler = activity;
            activity.dataDriver.addRequestProcessor(activity.dateWindowProcessor);
        }
        // 48 is Gravity.TOP; a y offset of the status bar height places the window just below the
        // status bar.
        activity.dateWindowProcessor.showAtLocation(activity.getWindow().getDecorView(), 48, 0, BillListUtils.getStatusBarHeight(activity));
    }

    @Override
    protected final String getSpmPageId() {
        return "a113.b4137";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        Intent intent = getIntent();
        if (intent != null) {
            this.tagId = intent.getStringExtra("tagId");
            // A missing or empty tagId shows the system error toast and finishes; the return keeps
            // the rest of setup from running on an activity that is closing.
            if (StringUtils.isEmpty(tagId)) {
                AUToast.makeToast(this, 0, getString(R.string.bill_system_error_tip), 0).show();
                finish();
                return;
            }
        }
        this.listView = (BillCommonListView)this.findViewById(R.id.bill_list_view);

        this.searchBar = (AUSearchBar)this.findViewById(R.id.search_bar);
        this.searchBar.getSearchEditView().setHint(R.string.search);
        searchBar.setSearchConfirmButtonVisibility(View.VISIBLE);

        this.summaryView = (CheckedBillSummaryView)this.findViewById(R.id.check_summary_view);

        this.searchBar.getSearchButton().setOnClickListener(new SearchEditableCancelClickListener(this));
        this.listView.setLoadMoreListener(new SearchEditableLoadMoreListener(this));
        summaryView.setConfirmButtonListener(new SearchEditableBatchTagClickListener(this));

        adapter = new BillListEditableAdapter(this);

        adapter.itemClickListener = new SearchEditableRefreshClickListener(this);
        adapter.listener = new SearchEditableListViewListener(this);

        this.listView.mASListView.setmASAdapter(adapter);

        dataDriver = new BillListDataDriver(this, this);
        oldCategoryManager = new BillListOldCategoryManager(this);
        statisticQuerier = new BillListStatisticQuerier(new SearchEditableStatisticListener(this));

        // Starts with this processor only; the date window adds itself later in showDateWindow.
        dataDriver.addRequestProcessor(new SearchEditableRequestProcessor(this));

        //显示勾选项
        List items = (List)intent.getSerializableExtra("checked_items");
        // Restores a selection passed in under the checked_items key that setCheckedItemsResult
        // writes; the summary count covers only the status-101 items among them.
        if (items != null) {
            adapter.cacheItems(items);
            summaryView.updateCount(adapter.getItemsWithStatus(101).size());
        }
    }

    @Override
    protected void onDestroy() {
        if (dataDriver != null) {
            // Cancels the driver's outstanding RPC before the activity is torn down.
            BillListUtils.cancelRpc(dataDriver.rpcRunner);
        }
        BillListUtils.cancelRpc(rpcRunner);
        super.onDestroy();
    }

    /**
     * A reset request loads silently and shows neither network error nor warning tips; any other
     * request shows a cancelable loading indicator and both tips. The flow tip always goes into
     * the status holder view and is not shown just because a result is empty.
     */
    @Override
    public final RpcRunConfig createRpcConfig(boolean reset, QueryListReq request) {
        RpcRunConfig config = new RpcRunConfig();
        config.flowTipHolderViewId = statusHolderId;
        config.showFlowTipOnEmpty = false;
        if (!reset) {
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

    /**
     * Footer state 2 appears whenever rows already exist; on a first-page load, the month groups
     * are also cleared and the list redrawn, while a load-more keeps them.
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
        // A first-page result replaces the current months, while a load-more result is appended by
        // addMonths below.
        if (!forLoadMore) {
            this.adapter.months.clear();
        }

        this.listView.hideLoadMoreFooter();

        // Three outcomes: nothing to show at all gets the empty view; an empty further page under
        // existing rows gets footer state 1 with a message; new rows are appended.
        if (response.billListItems.isEmpty()) {
            if (adapter.isEmpty()) {
                RpcRunner runner = this.dataDriver.rpcRunner;
                listView.reloadData();

                String bizName = null;
                if (this.dateWindowProcessor != null) {
                    bizName = this.dateWindowProcessor.getSelectedDateText();
                }
                String timeRangeTip = response.timeRangeTip;

                // The empty view is built only while the activity is not finishing and the driver
                // has a runner.
                if (!isFinishing()) {
                    if (runner != null) {
                        AUNetErrorView emptyView = (AUNetErrorView)runner.getRpcSubscriber().getRpcUiProcessor().createFlowTipViewIfNot();
                        if (emptyView != null) {
                            emptyView.setAction(getResources().getString(R.string.check_earlier_bill), new SearchEditableRetryClickListener(this));
                        }

                        // The default tip is list_null_tip filled with the normalized
                        // timeRangeTip, with a check_earlier_bill button. If the date window
                        // exists and has selected text, the tip uses list_empty_tip_format with
                        // that text and the button becomes choose_date. With no date window,
                        // bizName stays null and the default applies.
                        String emptyTip = String.format(getResources().getString(R.string.list_null_tip), BillListUtils.normalizeTimeRange(timeRangeTip));
                        int buttonTextRes = R.string.check_earlier_bill;
                        if (!StringUtils.isEmpty(bizName)) {
                            emptyTip = String.format(getResources().getString(R.string.list_empty_tip_format), bizName);
                            buttonTextRes = R.string.choose_date;
                        }
                        // The reload runnable and button text go to showEmptyView, separately from
                        // the retry action set on the flow tip view above.
                        runner.getRpcSubscriber().getRpcUiProcessor().showEmptyView(emptyTip, null, new SearchEditableReloadRunnable(this), getResources().getString(buttonTextRes));
                    }
                }
            } else {
                //修改 loadmore Footer view
                String message = BillListUtils.getListEmptyTip(this, adapter.isEmpty(), request, response.timeRangeTip);
                listView.showFooterViewByState(1, message);
            }

        } else {
            // Rows arrived, so any empty or error tip left from an earlier request is hidden
            // before appending.
            dataDriver.rpcRunner.getRpcSubscriber().getRpcUiProcessor().hideFlowTipViewIfShow();
            adapter.addMonths(response.billListItems);

            //处理统计信息
            if (!forLoadMore && BillListStatisticQuerier.shouldQuery(request) && this.dateWindowProcessor != null) {
                // Statistics are queried only for a first page that shouldQuery accepts and only
                // when a date window exists; a header month labelled with the selected date is
                // inserted first. Every other case clears earlier statistics.
                this.adapter.fillFakeHeaderMonth(this.dateWindowProcessor.getSelectedDateText());
                statisticQuerier.query(request);
            } else {
                statisticQuerier.clear();
            }

            listView.reloadData();
            if (!forLoadMore) {
                listView.mASListView.getListView().setSelection(0); //滚动条回到顶部
            }
            // With more pages, load-more is enabled and the response's paging data goes to the
            // driver for the next request; otherwise footer state 1 shows the end-of-list message.
            if (response.hasMore) {
                listView.showFooterViewByState(0, "");
                listView.enableLoadMore();
                this.dataDriver.applyResponsePaging(response);
            }  else {
                //修改 loadmore Footer view
                String message = BillListUtils.getListEmptyTip(this, adapter.isEmpty(), request, response.timeRangeTip);
                listView.showFooterViewByState(1, message);
            }
        }
    }

    @Override
    public final void onLoadStateChanged(boolean forLoadMore) {
        // Only a fresh load hides the footer; a load-more leaves it visible while the next page is
        // requested.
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
