/*
 * Searches bills by keyword and shows the results in a paged list, with a date filter header and a
 * statistic line. After the views are bound, onRequestStart builds the header, footers and
 * BillListAdapter, creates queryReq with scene KEY_SEARCH, and posts SearchStartRunnable 500 ms
 * later. resetSearch clears the list and starts the first page. startQuery lazily builds one
 * listRunner that is reused for every page. onQueryResult writes the returned paging back into
 * queryReq, and onAdapterReset requests the next page with it. queryStatistic reads the same
 * queryReq. Deleting runs an RPC on a background thread and reports back on the UI thread.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alipay.bill.rpc.beehive.QueryListResProcessor;
import com.alipay.bill.rpc.beehive.QueryStatisticResProcessor;
import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.newpkg.ui.frgaments.BillListViewFooterView;
import com.alipay.mobile.bill.list.newpkg.utils.LoggerUtil;
import com.alipay.mobile.bill.list.ui.adapter.BillListAdapter;
import com.alipay.mobile.bill.list.ui.rpc.GetBillListDataRunnable;
import com.alipay.mobile.bill.list.ui.rpc.GetBillListStatisticRunnable;
import com.alipay.mobile.bill.list.ui.widget.SelectDateWindow;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobilebill.biz.rpc.bill.v9.BillListRPCService;
import com.alipay.mobilebill.common.service.model.pb.PagingCondition;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;
import com.alipay.mobilebill.common.service.model.req.BillListStatisReq;
import com.alipay.mobilebill.common.service.model.resp.OperateRes;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * 关键字搜索账单页面
 */
@EActivity(resName="activity_bill_search_word")
public class BillWordSearchActivity  extends BillListBaseActivity {
	
	/*widgets*/
	@ViewById(resName="billSearchBar")
	protected AUSearchBar searchBar;
	@ViewById(resName="billSearchList")
	protected APListView searchList;
	BillListViewFooterView footerView;

	
	/*runner*/
	private RpcRunner listRunner;
	/**
	 * Created by the first queryStatistic call and reused afterwards; startQuery cancels its
	 * pending request whenever it restarts a list query on an existing runner.
	 */
	RpcRunner statisticRunner;//统计请求
	/**
	 * One request object is reused across pages and searches: resetSearch replaces its paging and
	 * onQueryResult advances it. A null or 0 startTime is treated as no date range.
	 */
	QueryListReq queryReq;//查询参数
	String keyword;//关键字搜索
	
	private ViewGroup monthHeader;
	private SelectDateWindow dateWindow;

	
	boolean listLoaded;//是否加载完成
	boolean dateRangeSelected;// 是否单选了某段时间
	
	String dateFilter;//当前已选的时间
    String searchTip;
    
	ViewGroup dateHeader;//日期头部
	TextView calendarIcon;//日期
	TextView statisticView;//统计信息
	
	/*数据适配器*/
	BillListAdapter adapter;	
	/**
	 * Copied from the last response and reported through isMultiSelect.
	 */
	private boolean hasMore = false;//是否更多
	/**
	 * True for a new search and false once the adapter asks for more. It picks the loading mode in
	 * startQuery, and decides in onQueryResult whether results replace the list or are appended.
	 */
	boolean isFirstPage = true;//是否首页
		
	private RpcService rpcService;
	
	/**
	 * Shows nothing while finishing or when msg is null or empty; the duration passed is 0.
	 */
	private void showToast(String msg){
		if(isFinishing()){
			return;
		}
		if (!StringUtils.isNotEmpty(msg)){
			return;
		}
		toast(msg, 0);
	}
	
	/**
	 * Starts a fresh search for keyword. The empty PagingCondition restarts from the first page,
	 * and the list is cleared and scrolled to the top before the request, so old and new results
	 * don't mix.
	 */
	final void resetSearch(){
		showProgress("");
		/*初始化数据*/
		isFirstPage = true;
		listLoaded = false;
		adapter.clearItems();
		adapter.notifyDataSetChanged();
		searchList.setSelection(0);
		/*设置请求参数*/
		PagingCondition pCond = new PagingCondition();
		queryReq.paging = pCond;
		queryReq.searchKeyWords = keyword;
		//启动搜索请求
		startQuery();
	}
	
	final void hideFlowTip(){
		// Does nothing while finishing, or before the first query has created listRunner.
		if (isFinishing() || listRunner == null){
			return;
		}
		listRunner.getRpcSubscriber().getRpcUiProcessor().hideFlowTipViewIfShow();
	}
	
	/**
	 * 发起列表请求
	 */
	final void startQuery() {
		// The runner and its callback are built once; on later calls only the pending statistic
		// request is cancelled, so an old total doesn't keep loading beside a new list.
		if (listRunner == null) {
			GetBillListDataRunnable listAction = new GetBillListDataRunnable();
			BillListCallback listCallBack = new BillListCallback(this, this);
			RpcRunConfig config = new RpcRunConfig();
			config.showFlowTipOnEmpty = true;//空视图
			//返回键可以取消
			config.loadingMode = LoadingMode.CANCELABLE_EXIT_LOADING;
			config.flowTipHolderViewId = R.id.bill_list_flow_tip;
			listRunner = new RpcRunner(config,listAction,listCallBack, new QueryListResProcessor());
			
		} else {
			if (statisticRunner != null) {
				statisticRunner.getRpcSubscriber().cancelRpc();// 取消统计请求
			}
		}
		// Set on every call because the runner is shared: the first page shows loading the back
		// key can cancel, while later pages load silently.
		if (isFirstPage) {// 首页，loading可取消
			listRunner.getRpcRunConfig().loadingMode = LoadingMode.CANCELABLE_EXIT_LOADING;
		} else {
			listRunner.getRpcRunConfig().loadingMode = LoadingMode.SILENT;
		}
		listRunner.start(queryReq);
	}

	/**
	 *  显示日期filter
	 * 
	 */
	final void showDateWindow() {
		// Built once, using the first category's query span, its earliest time and the time range
		// at that moment. getCachedCategories() must be non-empty.
		if (dateWindow == null) {
			dateWindow = new SelectDateWindow(this, new WordSearchDateCallback(
					this), getCachedCategories().get(0).maxQueryTimeSpan,
					getCachedCategories().get(0).earliestQueryTime, dateRangeSelected,
					queryReq.startTime, queryReq.endTime);

		}

		// With no date filter chosen, any earlier selection in the reused window is cleared before
		// it is shown.
		if (StringUtils.isEmpty(dateFilter)) {
			dateWindow.clearSelection();
		}
		// 顶部显示
		dateWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0,
				BillListUtils.getStatusBarHeight(this));
	}

	/**
	 * 发起统计请求
	 */
	static void queryStatistic(BillWordSearchActivity activity) {
		// Builds the statistic runner once, with silent loading and no empty tip.
		if (activity.statisticRunner == null) {
			GetBillListStatisticRunnable statisticAction = new GetBillListStatisticRunnable();
			WordSearchStatisSubscriber statisticCallback = new WordSearchStatisSubscriber(activity, activity);
			RpcRunConfig config = new RpcRunConfig();
			config.showFlowTipOnEmpty = false;
			config.loadingMode = LoadingMode.SILENT;
			activity.statisticRunner = new RpcRunner(config, statisticAction, statisticCallback, new QueryStatisticResProcessor());
		}
		BillListStatisReq statisReq = new BillListStatisReq();
		// Copies the time range and keyword from queryReq, so the totals match the list being
		// searched.
		statisReq.startTime = activity.queryReq.startTime;
		statisReq.endTime = activity.queryReq.endTime;
		statisReq.searchKeyWords = activity.queryReq.searchKeyWords;
		// Cancels any earlier statistic request before starting, so only the latest one stays
		// pending.
		activity.statisticRunner.getRpcSubscriber().cancelRpc();
		activity.statisticRunner.start(statisReq);
	}

	/**
	 *  初始化视图
	 */
	@AfterViews
	protected final void onRequestStart() {
		//对头部初始化
		View header = LayoutInflater.from(this).inflate(
				R.layout.search_date_filter_header, null);
		// The header fills the list width and wraps its content height.
		header.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dateHeader = (ViewGroup) header.findViewById(R.id.searchDateHeader);
		calendarIcon = (TextView) header.findViewById(R.id.top_calendar_icon);
		statisticView =  (TextView)header.findViewById(R.id.bill_list_statistic);
		calendarIcon.setOnClickListener(new WordSearchClickListener(this));
		//添加头部到 searchList
		searchList.addHeaderView(header);
		// 搜索模式
		searchBar.getSearchEditView().setFocusable(true);
		// 设置搜索框支持emoji
		searchBar.getSearchEditView().setSupportEmoji(true);
		searchBar.getSearchButton().setOnClickListener(
				new WordSearchHideInputClickListener(this));

		searchBar.getSearchButton().setEnabled(false);
		// 搜索输入框监听
		searchBar.getSearchEditView().addTextChangedListener(
				new SearchTextWatcher(this));
		// 输入法显示搜索键
		searchBar.getSearchEditView().setImeOptions(
				EditorInfo.IME_ACTION_SEARCH);
		searchBar.getSearchEditView().setOnEditorActionListener(
				new SearchEditorActionListener(this));
		
		//对底部 footer 初始化
		footerView = (BillListViewFooterView) LayoutInflater.from(this).inflate(R.layout.bill_list_foot, null);
		footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
		// The footer holds the loading state and the no-more-content tip, and a second footer
		// keeps room for the flow tip; both are added before setAdapter.
		searchList.addFooterView(footerView);
		//空间占位
		View flowView = LayoutInflater.from(this).inflate(R.layout.bill_list_flow_tip_footer, null);
		searchList.addFooterView(flowView);
		//隐藏 footer
		footerView.hideFooter();
		
		//设置 tip bar
		monthHeader = (ViewGroup)findViewById(R.id.bill_list_month_header);	
		/*设置适配器*/
		adapter = new BillListAdapter(this, searchList, footerView, this, monthHeader);
		// The adapter runs without its filter and in search mode, and it gets monthHeader as its
		// tip bar.
		adapter.setShowFilter(false);
		adapter.setSearchMode(true); 
		searchList.setAdapter(adapter);
		
		searchBar.getSearchEditView().requestFocus();

		// rpc需要的参数
		queryReq = new QueryListReq();
		queryReq.scene = "KEY_SEARCH";		
		// The first search is posted 500 ms later on a Handler for the current thread, after
		// queryReq exists.
		new Handler().postDelayed(new SearchStartRunnable(this), 500L);
	}

	
	//处理搜索结果
	@UiThread
	protected void onQueryResult(QueryListRes listRes) {
		// Returns before hiding progress if the activity is finishing.
		if (isFinishing()){
			return;
		}
		hideProgress();
		/****分页处理*****/
		queryReq.paging = listRes.paging;
		queryReq.pageType = listRes.nextQueryPageType;
		this.hasMore = listRes.hasMore;
		searchList.setVisibility(View.VISIBLE);
		
		
		//处理数据
		if (queryReq.startTime == null || queryReq.startTime == 0) {
			// Without a start time, the end-of-list tip names the server's time range; with a date
			// filter the tip is left empty.
			footerView.setNoMoreContent(String.format(this.getResources().getString(R.string.list_search_footer_tip), BillListUtils.normalizeTimeRange(listRes.timeRangeTip)));
		}else{
			footerView.setNoMoreContent("");
		}
		if (isFirstPage){
			final List<SingleListItem> listItems = listRes.billListItems;
			// An empty first page shows the empty view. With no date filter it names the searched
			// range and offers to check earlier bills; with a filter it only reports that nothing
			// was found.
			if (listItems == null || listItems.size() <= 0){
				
				final String timeRangeTip = listRes.timeRangeTip;
				if (!isFinishing() && listRunner != null) {
					//获取空视图
					View emptyView = listRunner.getRpcSubscriber().getRpcUiProcessor().createFlowTipViewIfNot();
					if (emptyView != null){
						((AUNetErrorView) emptyView).setAction(getResources().getString(R.string.check_earlier_bill),
					                    new WordSearchClickListener(this));
					}
					//列表为空
					if (queryReq.startTime == null || queryReq.startTime == 0) {
						listRunner.getRpcSubscriber().getRpcUiProcessor().showEmptyView(String.format(getResources().getString(
								R.string.list_null_tip), BillListUtils.normalizeTimeRange(timeRangeTip)), null, new EmptyViewActionListener(this),
								getResources().getString(R.string.check_earlier_bill));
					}else{
						listRunner.getRpcSubscriber().getRpcUiProcessor().showEmptyView(getResources().getString(
								R.string.record_not_found), null, null);
					}
				}
			}else{
				//隐藏网络错误图标
				hideFlowTip();
				//清除原有数据
				if (adapter.items != null && adapter.items.size() >0){
					adapter.items.clear();;
				}
				adapter.notifyDataSetChanged();
				// 滚动到第一条数据
				searchList.setSelection(0);
				adapter.addItems(listItems);
				// 每次请求都调整到列表头部
				new Handler().postDelayed(new ScrollToTopRunnable(this), 5L);
			}
		}else{
			// Later pages are appended to the existing rows.
			adapter.addItems(listRes.billListItems);
		}
		//设置状态
		adapter.setDataLoaded(true);
	}	
	
	/**
	 * 删除账单
	 */
	@Override
	@Background
    protected void deleteItem(SingleListItem item) {
        // Runs on a background thread, and the success and error handlers run on the UI thread. An
        // RpcException goes to the error handler, and the finally block still hides the progress.
        final SingleListItem msg = item;
        showProgress(getResources().getString(R.string.bill_delete));
        try {
   		
            BillListRPCService billService = rpcService.getRpcProxy(BillListRPCService.class);
            // The item's bizType, bizInNo and gmtCreate identify the bill. Success needs a
            // non-null result with succ set; any other result goes to onDeleteError with that
            // result.
            OperateRes result = billService.delete(msg.bizType, msg.bizInNo, msg.gmtCreate);
            //处理请求结果
            if (result != null && result.succ) {
                onDeleteSuccess(item);
            } else {
                onDeleteError(result);
            }
        } catch (RpcException rpce) {
            onDeleteError(null);

        } finally {
			hideProgress();
		}
    }
	
	/**
	 * 删除账单回调处理
	 */
	@UiThread
    protected void onDeleteError(OperateRes result) {
        if (isFinishing()){
            return;
        }
        hideProgress();
        final String sysErrTip = getResources().getString(R.string.bill_system_error_tip);
        // Uses the server's desc when present, otherwise the generic system error text.
        final String message = result != null && StringUtils.isNotEmpty(result.desc) ? result.desc : sysErrTip;
        showToast(message);
    }
	
	@UiThread
    protected void onDeleteSuccess(SingleListItem item) {
        if (isFinishing()){
            return;
        }
        hideProgress();
        adapter.removeItem(item);
        adapter.setDataLoaded(true);
        showToast(getResources().getString(R.string.delete_success));
        //剩余数据过少时重新搜索
        if (adapter.getCount() <= 6){
            resetSearch();
        }
        //向我的账单发送通知，刷新一下
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alipay.android.phone.bill.list.refresh"));
        LoggerUtil.logBehavior(BehaviourIdEnum.CLICKED,"myBillList","myBillList","delSuccess");
    }	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化RPC框架操作服务
		if (getIntent() != null) {
			// The RPC service is looked up only when an intent is present; deleteItem uses it.
			this.rpcService = AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
		}
	}
	
	/**
	 *  ---> loading progressbar
	 */
	@Override
	@UiThread
	protected void showProgress(String message) {
		if (isFinishing())
			return;
		//对footer 隐藏
		footerView.hideFooter();
		// An empty message falls back to the default loading text, and the footer is hidden while
		// the dialog shows.
		super.showProgressDialog(StringUtils.isEmpty(message) ? getResources().getString(R.string.bill_loading) : message);
	}
	@Override
	protected final void onCategoriesLoaded(List<OldCategoryModel> categories) {
	}

	@Override
	public final void onAdapterReset() {
		// A request for more means the following page: isFirstPage goes false, so startQuery loads
		// silently and onQueryResult appends, using the paging stored by the last result.
		this.isFirstPage = false;
		startQuery();

	}

	@Override
	public final boolean isMultiSelect() {
		// Returns hasMore from the last response.
		return hasMore;
	}

	@Override
	public final boolean isSelectable() {
		return false;
	}

	@Override
	public final boolean isEditMode() {
		return true;
	}

	@Override
	public final void onDateFilterClick() {
		showDateWindow();// 日期切换

	}


	@Override
	@UiThread
	protected void hideProgress() {
		if (isFinishing()){
			return;
		}
		try{
            // Any Throwable from dismissing the dialog is caught and only logged at debug level.
            super.dismissProgressDialog();
        }catch(Throwable e){
            //退出界面,会异常
            LoggerFactory.getTraceLogger().debug("BillWordSearchActivity", "BillListActivity dismissLoading(): exception="+e);
        }
	}
	
	
	/**
	 * 页面埋点日志
	 */
	@Override 
	protected void onPause() {
        super.onPause();
		// Page end and page start are logged under the same spm id in onPause and onResume.
		TrackIntegrator.getInstance().logPageEndWithSpmId("a113.b568", this, "BILL", null);
    }
	
	@Override 
	protected void onResume() {
        super.onResume();
		TrackIntegrator.getInstance().logPageStartWithSpmId("a113.b568", this);
    }

}
