/*
 * Shows a filterable bill list in which the user checks bills, and reports the outcome as a JSON
 * object to the static selectionHandler. onCreate reads the scene code, count and params from the
 * intent and rejects bad input early. It then wires the title bar, filter bar, adapter and a
 * BillListDataDriver, loads categories, registers request processors and starts the first query
 * through onLoadStateChanged(false). The driver answers through the BillListDataEventHandler
 * callbacks below, which fill the adapter month by month and set the footer, empty view and
 * statistic query. The search page launched by openSearchSelection returns its checked items
 * through onActivityResult.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUPullRefreshView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.home.service.BillSelectionService;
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
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 账单选择公共页面，支持账单的筛选和时间选择，选择结果通过回调返回
 *
 */
public class BillListCommonSelectionActivity extends BillBaseActivity implements BillListDataEventHandler,
		BillListViewEventHandler {

	/**
	 * Callback that receives the JSON result; the instance is held in the static selectionHandler
	 * field.
	 */
	public interface BillListSelectionHandlerInner {
		void onSelectionResult(JSONObject result);
	}

	private static final int layoutId = R.layout.bill_list_editable_activity;
	/**
	 * Passed as flowTipHolderViewId in createRpcConfig, so loading, error and empty tips are drawn
	 * inside this view.
	 */
	private static final int statusHolderId = R.id.bill_status_holder;

	private AUTitleBar titleBar;
	BillCommonListView listView;
	private AUPullRefreshView pullRefreshView;
	CheckedBillSummaryView summaryView;
	BillListFilterBar filterBar;
	/**
	 * Created lazily by showDateWindow. While it is null, onDataResult skips the selected-date
	 * text and the statistic query.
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
	 * Required: an empty scene code makes onCreate report resultCode 70002 and finish.
	 */
	String sceneCode;
	/**
	 * Defaults to 20 but is overwritten from the extras whenever an intent exists; zero is
	 * rejected. It is forwarded unchanged to the search page.
	 */
	long selectionCount;
    String params;
    /**
     * When true, first-page requests load silently instead of with a cancelable loading indicator.
     */
    boolean silentMode;

	@Override
	protected String getSpmPageId() {
		return "";
	}

	/**
	 * Posts the update to the UI thread, so a caller on any thread can use it.
	 */
	void applyCategories(CategoryListRes response) {
		// update panel
		this.runOnUiThread(new CategoryUpdateRunnable(this, response));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
        // Reports the cancel after the base class has handled the back press.
        reportCancelled();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		// Defaults used when there is no intent; in that case the validation below is skipped
		// entirely.
		selectionCount = 20;
        params = "";
		sceneCode = "";

		if(intent != null){
			Bundle extras = intent.getExtras();

			if (extras == null) {
                LogCatUtil.error("billapp", "getExtras return null");
				// An empty Bundle keeps the lookups and the key loop below from dereferencing
				// null.
				extras = new Bundle();
			}
            LogCatUtil.info("billapp", extras.toString());

			selectionCount = BillListUtils.getLongFromBundle(extras, BillSelectionService.PARAM_COUNT_KEY);

			// The scene code and params come from the intent's string extras, while the count
			// comes from the extras bundle.
			sceneCode = intent.getStringExtra(BillSelectionService.PARAM_SCENE_CODE_KEY);
            params = intent.getStringExtra(BillSelectionService.PARAM_PARAMS_KEY);
            // Builds a log line; for a single extra a=1 it yields "Bundle{ a => 1; }Bundle".
            String paramString = "Bundle{";
            for (String key: extras.keySet()) {
                paramString += (" " + key + " => " + extras.get(key) + ";");
            }
            paramString += " }Bundle";

            LogCatUtil.info("billapp", paramString);

			// An empty scene code or a zero count is reported as a failure with resultCode 70002,
			// and the activity finishes here.
			if (StringUtils.isEmpty(sceneCode) || selectionCount == 0) {
				// error
				JSONObject result = new JSONObject();
				result.put("success", false);
				result.put("resultCode", 70002);
				result.put("desc", getString(R.string.bill_selection_param_error));
				// Without a registered handler the failure is dropped, but the activity still
				// finishes.
				if (selectionHandler != null) {
					selectionHandler.onSelectionResult(result);
				}
				this.finish();
				return;
			}
		}
		// The layout is inflated only after the parameters pass, so a rejected call never builds
		// the UI.
		this.setContentView(layoutId);

		this.titleBar = (AUTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText(getString(R.string.bill_selection));

		this.listView = (BillCommonListView) findViewById(R.id.bill_list_view);
		this.pullRefreshView = (AUPullRefreshView) findViewById(R.id.bill_list_pull_refresh);

		this.pullRefreshView.setEnablePull(true);
		this.pullRefreshView.setRefreshListener(new SelectionPullRefreshListener(this));  // 下拉刷新

		this.summaryView = (CheckedBillSummaryView) findViewById(R.id.check_summary_view);
		this.summaryView.setConfirmButtonListener(new SelectionConfirmClickListener2(this));  // 确认按钮监听

		this.filterBar = (BillListFilterBar) findViewById(R.id.filter_bar);

		this.filterBar.setViewEventHandler(this);
		this.filterBar.bindDefaultEvent();

		// Without a current user the page shows an error toast, reports a cancel and finishes.
		String userId = BillListUtils.getCurrentUserId();
		// This check returns early, before the adapter and data driver exist; onDestroy relies on
		// its null check for that case.
		if (StringUtils.isEmpty(userId)) {
			AUToast.makeToast(this, 0, getString(R.string.bill_system_error_tip), 0)
				.show();
			JSONObject result = new JSONObject();
			result.put("success", false);
			result.put("desc", "");
			result.put("resultCode", 70000);
			if (selectionHandler != null) {
				selectionHandler.onSelectionResult(result);
			}
			this.finish();
			return;
		}

		this.filterBar.setUserId(userId);
		this.filterBar.setFilterBarListener(new SelectionFilterPopupListener(this));
		// The filter bar's category group is hidden on this page.
		this.filterBar.mCategoryGroup.setVisibility(View.GONE);

		this.adapter = new BillListEditableAdapter(this);
		this.adapter.itemClickListener = new SelectionClearClickListener(this);
		// Item clicks and list events are routed through listener objects that hold this activity.
		this.adapter.listener = new SelectionListViewListener2(this);
		this.listView.mASListView.setmASAdapter(adapter);

		// The activity implements BillListDataEventHandler, whose overrides below receive the
		// driver's results.
		this.dataDriver = new BillListDataDriver(this, this);

		oldCategoryManager = new BillListOldCategoryManager(this);
		String userId1 = BillListUtils.getCurrentUserId();
		// Unlike the earlier check, this branch does not return, so the rest of onCreate still
		// runs after finish().
		if (StringUtils.isEmpty(userId1)) {
			AUToast.makeToast(this, 0, R.string.bill_system_error_tip, 0)
				.show();
			this.finish();
		}
		newCategoryManager = new BillListNewCategoryManager(this, userId1);
		this.statisticQuerier = new BillListStatisticQuerier(new SelectionStatisticQueryListener(this));
		// load more
		this.listView.setLoadMoreListener(new SelectionLoadMoreListener(this));
		// load categories
		CategoryListRes response = newCategoryManager.loadCachedCategories();  // 加载分类
		// Cached categories are read synchronously. The same response goes to the old-category
		// refresh and to the grey check, and is applied at once when the category is in grey.
		oldCategoryManager.refreshCategories(new SelectionCategoryRefreshListener(this, response));
		if (newCategoryManager.isCategoryInGrey()) {
			applyCategories(response);
		}
        newCategoryManager.loadCategoryGrey(new SelectionCategoryCompletionListener(this, response));
		// add processors
		dataDriver.addRequestProcessor(new EditableRequestProcessor(this));
		dataDriver.addRequestProcessor(this.filterBar.getFilterWindow());
		// Each processor registered here is handed to the data driver before the first request
		// below.
		dataDriver.addRequestProcessor(this.dateWindow);
		// do search
		this.onLoadStateChanged(false);
		SpmTracker.expose(this, "a113.b8823.c21161", "BILL");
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
		// Ends the pull-to-refresh animation as soon as a request starts.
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
			// A first page replaces the months; load-more appends to them.
			adapter.months.clear();
		}

		this.listView.hideLoadMoreFooter();

		if (res.billListItems.isEmpty()) {
			// No rows at all. The empty view offers "check earlier bill" with the normalized
			// time-range tip; once a date is selected, its action text becomes "choose date" and
			// its message quotes the selected date text.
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
						((AUNetErrorView) flowTipView).setAction(this.getResources().getString(R.string.check_earlier_bill), new SelectionRefreshClickListener(this));
					}
					String emptyText = String.format(this.getResources().getString(R.string.list_null_tip), BillListUtils.normalizeTimeRange(tipString));
					if (!StringUtils.isEmpty(dateDesc)) {
						actionResId = R.string.choose_date;
						emptyText = String.format(this.getResources().getString(R.string.list_empty_tip_format), dateDesc);
					}
					rpcRunner.getRpcSubscriber().getRpcUiProcessor().showEmptyView(emptyText, null, new SelectionRefreshRunnable(this), this.getResources().getString(actionResId));
				}

				return;
			}

			// Rows exist but this page is empty, so only an end-of-list footer (state 1) is shown.
			tips = BillListUtils.getListEmptyTip(this, adapter.isEmpty(), req, res.timeRangeTip);
			listView.showFooterViewByState(1, tips);
			return;
		}

		// Clears any earlier empty or error tip before new rows are added.
		this.dataDriver.rpcRunner.getRpcSubscriber().getRpcUiProcessor().hideFlowTipViewIfShow();
		adapter.addMonths(res.billListItems);
		// The statistic query runs only for a first page with a date window and a request that
		// needs it. A placeholder header month with the selected date text is shown until the
		// querier answers; otherwise the querier is reset.
		if (!isLoadMore && BillListStatisticQuerier.needQueryStatistic(req) && this.dateWindow != null) {
			adapter.fillFakeHeaderMonth(this.dateWindow.getSelectedDateText());
			this.statisticQuerier.query(req);

		} else {
			this.statisticQuerier.reset();
		}
		this.listView.reloadData();

		if (!isLoadMore) {
			// A new first page scrolls back to the top.
			this.listView.mASListView.getListView().setSelection(0);
		}

		// More pages exist: the footer goes to state 0, load-more is enabled, and the driver takes
		// its paging from this response. The return skips the end-of-list tip.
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
		// The footer is hidden only for a fresh load, not while a page is being appended.
		if (!isLoading) {
			listView.hideLoadMoreFooter();
		}
		dataDriver.requestData(isLoading);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// 1001 comes back from the search page with its checked items. These are cached into the
		// adapter, and the summary count is recomputed from items with status 101. 1002 means the
		// selection was confirmed there, so this page closes too.
		if (resultCode == 1001) {
			// 从筛选列表勾选后返回
			List<BillListItemModel> selectedBills = (List<BillListItemModel>) data.getSerializableExtra("checked_items");
			if (selectedBills != null) {
				adapter.cacheItems(selectedBills);

				listView.reloadData();
				summaryView.updateCount(adapter.getItemsWithStatus(101).size());
			}
		} else if (resultCode == 1002) {
			// 确定后返回
			this.finish();
		}

	}

	@Override
	protected void onDestroy() {
		// dataDriver is null when onCreate returned early, hence the guard before cancelling its
		// RPC.
		if (dataDriver != null) {
			BillListUtils.cancelRpc(dataDriver.rpcRunner);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports a cancel, finishes and consumes the event. Every other key returns false
		// without calling the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 用户点击了返回键
			reportCancelled();
			this.finish();
			return true;
		}
		return false;
	}

    /**
     * A cancel uses the same payload as the missing-user failure: success false, an empty desc and
     * resultCode 70000. It also logs a click event.
     */
    private void reportCancelled() {
        JSONObject result = new JSONObject();
        result.put("success", false);
        result.put("desc", "");
        result.put("resultCode", 70000);

        if (selectionHandler != null) {
            selectionHandler.onSelectionResult(result);
        }
        SpmTracker.click(this, "a113.b8823.c21161.d38681", "BILL");
    }

    // 打开搜索选择页，带上已勾选的账单和选择参数
    void openSearchSelection() {
        // Status 101 marks checked items. The cast requires the adapter to return an ArrayList so
        // that it can be stored as Serializable.
        ArrayList<BillListItemModel> checkedItems = (ArrayList) adapter.getItemsWithStatus(101);
        Bundle bundle = new Bundle();
        bundle.putSerializable("checked_items", checkedItems);
        bundle.putString(BillSelectionService.PARAM_SCENE_CODE_KEY, sceneCode);
        bundle.putString(BillSelectionService.PARAM_PARAMS_KEY, params);
        bundle.putLong(BillSelectionService.PARAM_COUNT_KEY, selectionCount);
        // Request code 3; the search page's 1001 and 1002 results are handled in onActivityResult.
        ActivityUtils.startActivityForResult2(BillListCommonSearchSelectionActivity.class, 3, bundle);
    }

    // 首次使用时创建日期选择窗口并加入请求处理器
    void showDateWindow() {
        if (dateWindow == null) {
            // The first category supplies the maximum query span and the earliest query time, so
            // getCategories(true) must be non-empty here.
            OldCategoryModel model = (OldCategoryModel) oldCategoryManager.getCategories(true).get(0);
            dateWindow = new SelectDateWindowReqProcessor(this, model.maxQueryTimeSpan, model.earliestQueryTime, null, null);
            dateWindow.eventHandler = this;
            // Registering the window makes later requests carry the selected date range.
            dataDriver.addRequestProcessor(dateWindow);
        }
        // Anchored at the top of the window and offset by the status bar height.
        dateWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, BillListUtils.getStatusBarHeight(this));
    }

    /**
     * Static and shared by all instances. It must be set before this page starts, and this class
     * never clears it.
     */
    public static BillListSelectionHandlerInner selectionHandler;
}
