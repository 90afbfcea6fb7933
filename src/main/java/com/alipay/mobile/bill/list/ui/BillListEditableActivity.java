/*
 * Shows a filterable bill list in which the user checks bills to add under the tag given by the
 * "tagId" extra. onCreate validates the tag and user, wires the filter bar, adapter and
 * BillListDataDriver, loads categories and triggers the first query. Results arrive through the
 * BillListDataEventHandler callbacks, which fill the adapter and manage the footer, empty view and
 * statistic query. Whenever the search page returns checked items or a confirmation, the page sets
 * result code 12 with a "batch_add_success" flag for its caller.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUPullRefreshView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.BillListStatisticQuerier;
import com.alipay.mobile.bill.list.common.newList.BillListDataDriver;
import com.alipay.mobile.bill.list.common.newList.BillListDataEventHandler;
import com.alipay.mobile.bill.list.common.newList.BillListEditableAdapter;
import com.alipay.mobile.bill.list.common.newList.BillListFilterBar;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.bill.list.common.newList.BillListViewEventHandler;
import com.alipay.mobile.bill.list.common.newList.CheckedBillSummaryView;
import com.alipay.mobile.bill.list.ui.widget.SelectDateWindowReqProcessor;
import com.alipay.mobile.bill.list.utils.ActivityUtils;
import com.alipay.mobile.bill.list.utils.BillCommonListView;
import com.alipay.mobile.bill.list.utils.BillListNewCategoryManager;
import com.alipay.mobile.bill.list.utils.BillListOldCategoryManager;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

import java.util.ArrayList;
import java.util.List;

public class BillListEditableActivity extends BillBaseActivity implements BillListDataEventHandler,
		BillListViewEventHandler {

	private static final int layoutId = R.layout.bill_list_editable_activity;
	private static final int statusHolderId = R.id.bill_status_holder;

	private AUTitleBar titleBar;
	BillCommonListView listView;
	private AUPullRefreshView pullRefreshView;
	CheckedBillSummaryView summaryView;
	/**
	 * Required tag id; an empty value shows an error toast and closes the page. It is forwarded to
	 * the search page.
	 */
	String tagId;
	BillListFilterBar filterBar;
	/**
	 * Null until showDateWindow first runs; until then the date-dependent branches of onDataResult
	 * are skipped.
	 */
	SelectDateWindowReqProcessor dateWindow;
	/**
	 * 根据筛选设置查询条件，加载账单列表数据
	 */
	BillListDataDriver dataDriver;
	BillListEditableAdapter adapter;

	BillListOldCategoryManager oldCategoryManager;
	BillListNewCategoryManager newCategoryManager;
	private BillListStatisticQuerier statisticQuerier;

	/**
	 * Cancelled in onDestroy alongside the driver's runner.
	 */
	RpcRunner runner;
    boolean silentMode;

	@Override
	protected String getSpmPageId() {
		return "a113.b4128";
	}

	void applyCategories(CategoryListRes response) {
		// update panel
		this.runOnUiThread(new EditableCategoryUpdateRunnable(this, response));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();

		if(intent != null){
			// Without an intent the tag check is skipped and tagId stays null.
			this.tagId = intent.getStringExtra("tagId");
			if (StringUtils.isEmpty(this.tagId)) {
				// error
				AUToast.makeToast(this, 0, getString(R.string.bill_system_error_tip), 0)
					.show();
				this.finish();
				return;
			}
		}

		// The layout is inflated only after the tag id passes.
		this.setContentView(layoutId);

		this.titleBar = (AUTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText(getString(R.string.bill_tags_add_title));

		this.listView = (BillCommonListView) findViewById(R.id.bill_list_view);
		this.pullRefreshView = (AUPullRefreshView) findViewById(R.id.bill_list_pull_refresh);

		this.pullRefreshView.setEnablePull(true);
		this.pullRefreshView.setRefreshListener(new EditableRefreshListener(this));

		this.summaryView = (CheckedBillSummaryView) findViewById(R.id.check_summary_view);
		// The confirm button of the summary bar is handled by BatchTagClickListener.
		this.summaryView.setConfirmButtonListener(new BatchTagClickListener(this));

		this.filterBar = (BillListFilterBar) findViewById(R.id.filter_bar);

		this.filterBar.setViewEventHandler(this);
		this.filterBar.bindDefaultEvent();

		String userId = BillListUtils.getCurrentUserId();
		// Returns before the adapter and driver exist, so onDestroy guards dataDriver against
		// null.
		if (StringUtils.isEmpty(userId)) {
			AUToast.makeToast(this, 0, getString(R.string.bill_system_error_tip), 0)
				.show();
			this.finish();
			return;
		}

		this.filterBar.setUserId(userId);
		this.filterBar.setFilterBarListener(new EditableFilterPopupListener(this));
		this.filterBar.mCategoryGroup.setVisibility(View.GONE);

		this.adapter = new BillListEditableAdapter(this);
		this.adapter.itemClickListener = new EditableClearClickListener(this);
		this.adapter.listener = new EditableListViewListener(this);
		this.listView.mASListView.setmASAdapter(adapter);

		this.dataDriver = new BillListDataDriver(this, this);

		oldCategoryManager = new BillListOldCategoryManager(this);
		String userId1 = BillListUtils.getCurrentUserId();
		// This branch calls finish() without returning, so the remaining setup still runs.
		if (StringUtils.isEmpty(userId1)) {
			AUToast.makeToast(this, 0, R.string.bill_system_error_tip, 0)
				.show();
			this.finish();
		}
		newCategoryManager = new BillListNewCategoryManager(this, userId1);
		this.statisticQuerier = new BillListStatisticQuerier(new EditableStatisticQueryListener(this));
		// load more
		this.listView.setLoadMoreListener(new EditableLoadMoreListener(this));
		// load categories
		CategoryListRes response = newCategoryManager.loadCachedCategories();  // 加载分类
		oldCategoryManager.refreshCategories(new EditableCategoryRefreshListener(this, response));
		// Cached categories are applied immediately only when the category is in grey; the refresh
		// and grey listeners receive the same cached response.
		if (newCategoryManager.isCategoryInGrey()) {
			applyCategories(response);
		}
		newCategoryManager.loadCategoryGrey(new EditableCategoryCompletionListener(this, response));
		// add processors
		dataDriver.addRequestProcessor(new EditableListRequestProcessor(this));
		dataDriver.addRequestProcessor(this.filterBar.getFilterWindow());
		// The processors registered here feed the data driver before the first request below.
		dataDriver.addRequestProcessor(this.dateWindow);
		// do search
		this.onLoadStateChanged(false);

	}

	@Override
	public RpcRunConfig createRpcConfig(boolean isLoadMore, QueryListReq req) {
		RpcRunConfig config = new RpcRunConfig();
		config.flowTipHolderViewId = statusHolderId;
		config.showFlowTipOnEmpty = false;
		if (!isLoadMore) {
			config.showNetError = true;
			config.showWarn = true;
			if (silentMode) {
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

	@Override
	public void onRequestStart() {
		// Stops the pull-to-refresh animation once a request begins.
		pullRefreshView.refreshFinished();
	}

	@Override
	public QueryListReq getQueryReq() {
		return null;
	}

	@Override
	public void onDataLoaded(QueryListRes res, boolean isLoadMore) {
		if (!adapter.isEmpty()) {
			listView.showFooterViewByState(2,
							"");
		}

		if ( isLoadMore || adapter.isEmpty()) {
			return;
		}
		adapter.months.clear();
		listView.reloadData();
	}

	@Override
	public void onDataResult(QueryListRes res, boolean isLoadMore, QueryListReq req) {

		String tips;
		if (!isLoadMore) {
			adapter.months.clear();
		}

		this.listView.hideLoadMoreFooter();

		if (res.billListItems.isEmpty()) {
			// Nothing to show. With a selected date, the empty view names that date and offers
			// "choose date"; otherwise it shows the normalized time-range tip and offers "check
			// earlier bill".
			if (adapter.isEmpty()) {
				RpcRunner rpcRunner = this.dataDriver.rpcRunner;
				this.listView.reloadData();
				String dateDesc = null;
				if (dateWindow != null) {
					dateDesc = dateWindow.getSelectedDateText();
				}
                String tipString = res.timeRangeTip;
				if (!isFinishing() && rpcRunner != null) {
					View flowTipView = rpcRunner.getRpcSubscriber().getRpcUiProcessor().createFlowTipViewIfNot();
					int actionResId = R.string.check_earlier_bill;
					if (flowTipView != null) {
						((AUNetErrorView) flowTipView).setAction(this.getResources().getString(R.string.check_earlier_bill), new EditableRefreshClickListener(this));
					}
					String emptyText = String.format(this.getResources().getString(R.string.list_null_tip), BillListUtils.normalizeTimeRange(tipString));
					if (!StringUtils.isEmpty(dateDesc)) {
						actionResId = R.string.choose_date;
						emptyText = String.format(this.getResources().getString(R.string.list_empty_tip_format), dateDesc);
					}
					rpcRunner.getRpcSubscriber().getRpcUiProcessor().showEmptyView(emptyText, null, new EditableRefreshRunnable(this), this.getResources().getString(actionResId));
				}

				return;
			}

			// Earlier rows remain, so only the end-of-list footer is shown.
			tips = BillListUtils.getListEmptyTip(this, adapter.isEmpty(), req, res.timeRangeTip);
			listView.showFooterViewByState(1, tips);
			return;
		}

		this.dataDriver.rpcRunner.getRpcSubscriber().getRpcUiProcessor().hideFlowTipViewIfShow();
		adapter.addMonths(res.billListItems);
		// The placeholder month header and the statistic query apply only to a first page once a
		// date window exists; other pages reset the querier.
		if (!isLoadMore && BillListStatisticQuerier.needQueryStatistic(req) && this.dateWindow != null) {
			adapter.fillFakeHeaderMonth(this.dateWindow.getSelectedDateText());
			this.statisticQuerier.query(req);

		} else {
			this.statisticQuerier.reset();
		}
		this.listView.reloadData();

		if (!isLoadMore) {
			this.listView.mASListView.getListView().setSelection(0);
		}

		// With more pages, load-more is enabled and paging is taken from this response; the
		// end-of-list tip is skipped.
		if (res.hasMore) {
			tips = "";
			listView.showFooterViewByState(0, tips);
			listView.enableLoadMore();
			this.dataDriver.applyResponsePaging(res);
			return;
		}
		tips = BillListUtils.getListEmptyTip(this, adapter.isEmpty(), req,
						res.timeRangeTip);
		listView.showFooterViewByState(1, tips);

	}

	@Override
	public void onDataFinished(QueryListRes res, boolean isLoadMore, QueryListReq req) {
	}

	@Override
	public void onLoadStateChanged(boolean isLoading) {
		// The footer is hidden only for a fresh load.
		if (!isLoading) {
			listView.hideLoadMoreFooter();
		}
		dataDriver.requestData(isLoading);
	}

    /**
     * Marks the result for the caller with result code 12 and "batch_add_success" true. A later
     * setResult call would replace it.
     */
    final void setBatchAddResult() {
        Intent intent = new Intent();
        intent.putExtra("batch_add_success", true);
        this.setResult(12, intent);
    }

    // 打开搜索页，带上已勾选的账单和标签
    void openSearchEditable() {
        // Items with status 101 are the checked ones. The cast assumes the adapter returns an
        // ArrayList, which Bundle stores as Serializable.
        ArrayList<BillListItemModel> checkedItems = (ArrayList) adapter.getItemsWithStatus(101);
        Bundle bundle = new Bundle();
        bundle.putSerializable("checked_items", checkedItems);
        bundle.putString("tagId", tagId);
        // Request code 3; the search page answers with 1001 or 1002.
        ActivityUtils.startActivityForResult2(BillListSearchEditableActivity.class, 3, bundle);
    }

    // 首次使用时创建日期选择窗口并加入请求处理器
    void showDateWindow() {
        if (dateWindow == null) {
            // The first category supplies the query span limits, so getCategories(true) must not
            // be empty here.
            OldCategoryModel model = (OldCategoryModel) oldCategoryManager.getCategories(true).get(0);
            dateWindow = new SelectDateWindowReqProcessor(this, model.maxQueryTimeSpan, model.earliestQueryTime, null, null);
            dateWindow.eventHandler = this;
            // Registering the window makes later requests include the chosen date range.
            dataDriver.addRequestProcessor(dateWindow);
        }
        dateWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, BillListUtils.getStatusBarHeight(this));
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// 1001 brings back the checked items from the search page. They are merged into the
		// adapter, the summary count is refreshed, and the success result is recorded even though
		// this page stays open. 1002 records the result and closes the page.
		if (resultCode == 1001) {
			// 从筛选列表勾选后返回
			List<BillListItemModel> selectedBills = (List<BillListItemModel>) data.getSerializableExtra("checked_items");
			if (selectedBills != null) {
				adapter.cacheItems(selectedBills);

				listView.reloadData();
				summaryView.updateCount(adapter.getItemsWithStatus(101).size());
                this.setBatchAddResult();
			}
		} else if (resultCode == 1002) {
			// 确定后返回
            this.setBatchAddResult();
			this.finish();
		}

	}

	@Override
	protected void onDestroy() {
		// dataDriver is null when onCreate returned early.
		if (dataDriver != null) {
			BillListUtils.cancelRpc(dataDriver.rpcRunner);
		}
		BillListUtils.cancelRpc(this.runner);
		super.onDestroy();
	}
}
