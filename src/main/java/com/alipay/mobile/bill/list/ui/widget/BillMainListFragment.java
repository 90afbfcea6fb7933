/*
 * Shows a paged bill list with docked filter and sort bars, pull-to-refresh, banner headers and a
 * title-bar menu. onCreateView builds the adapter, the data driver and the header views, and
 * registers local broadcast receivers. onViewCreated then starts the first load through
 * onLoadStateChanged(false). The driver calls back createRpcConfig, onRequestStart, and then
 * onDataResult, onDataLoaded or onDataFinished, which use handleListResult to fill
 * mAdapter.monthModels and set the footer or empty state. Static helpers take the fragment as a
 * parameter and set shared flags (silentLoading, pendingListRefresh, pendingFilterPopup,
 * tagUpdatePending), which onResume, setUserVisibleHint and createRpcConfig later read and clear.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.bill.rpc.beehive.OperateResProcessor;
import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUPullRefreshView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.BillListItemDeletor;
import com.alipay.mobile.bill.list.common.DeleteBillSubscriber;
import com.alipay.mobile.bill.list.common.BillListStatisticQuerier;
import com.alipay.mobile.bill.list.common.newList.BillListDataDriver;
import com.alipay.mobile.bill.list.common.newList.BillListDataEventHandler;
import com.alipay.mobile.bill.list.common.newList.BillListFilterBar;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.bill.list.common.newList.BillListMonthModel;
import com.alipay.mobile.bill.list.common.newList.BillListViewEventHandler;
import com.alipay.mobile.bill.list.common.newList.BillMainListAdapter;
import com.alipay.mobile.bill.list.common.newList.FilterPopUpWindow;
import com.alipay.mobile.bill.list.ui.rpc.DeleteBillRunnable;
import com.alipay.mobile.bill.list.utils.BillCommonListView;
import com.alipay.mobile.bill.list.utils.BillConsumeVersionCache;
import com.alipay.mobile.bill.list.utils.BillListEntranceDataManager;
import com.alipay.mobile.bill.list.utils.BillListNewCategoryManager;
import com.alipay.mobile.bill.list.utils.BillListOldCategoryManager;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.bill.list.utils.BillMainListSchemeParser;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;
import com.alipay.mobilebill.common.service.model.resp.entrance.EntrancePBModel;
import com.alipay.mobilebill.common.service.model.resp.entrance.SubEntrancePBModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*** 账单流水 MainList***/
public class BillMainListFragment extends Fragment implements BillListDataEventHandler, BillListViewEventHandler {

    private static final int fragmentLayoutId = R.layout.bill_main_list_fragment; // 账单 fragment layout Id
    /**
     * adjustLoadingMargin moves this same holder view down by the height of the visible docked
     * bars, so flow tips appear below them rather than under them.
     */
    private static final int flowTipHolderId = R.id.bill_status_holder; // 传给 RpcRunConfig 的 flowTip 容器 id

    /**
     * Set in onCreateView and null before that, which is why onDestroy checks it before
     * unregistering receivers.
     */
    Activity mActivity;
    /**
     * Read once in onCreate and handed to BillMainListSchemeParser in onCreateView, which turns it
     * into the query param, title and filter fields used throughout.
     */
    Bundle mArguments;
    //ASListView 主体
    BillCommonListView mListView;
    AUTitleBar mTitleBar;
    BillListFilterBar mFilterBar; // 过滤条件视图
    private BillListSortBar mSortBar; // 排序视图
    /**
     * Created at most once, the first time setRightButtonVisible(true) runs; updateBadge does
     * nothing while it is still null.
     */
    private BadgeView mBadgeView;
    AUFloatMenu mMoreMenu; // 标题栏「更多按钮」展示的菜单
    /**
     * Stays null until access$10000 first opens it; handleListResult checks for null before
     * reading its selected date text.
     */
    SelectDateWindowReqProcessor mDateWindow; // 「自定义日期」选择框
    // 账单流水元数据
    BillListDataDriver mDataDriver; // 账单数据管理类
    /**
     * Its monthModels list is the list's content: a non-paged result clears it, and each result
     * with items is added into it.
     */
    BillMainListAdapter mAdapter;
    BillListOldCategoryManager mOldCategoryManager; // 旧版分类数据
    BillListNewCategoryManager mNewCategoryManager; // 新版分类数据
    BillListEntranceDataManager mEntranceManager; // 消费升级入口数据
    /**
     * Created only when a user id exists; onDataResult and onDataLoaded write every returned
     * consume version through it.
     */
    private BillConsumeVersionCache mConsumeVersionCache;
    private BillListStatisticQuerier mStatisticQuerier; // 请求头部汇总数据
    BillListItemDeletor mItemDeletor;
    //公告广告位
    private APAdvertisementView yellowBanner;
    //顶部广告位
    APAdvertisementView adBanner;
    /**
     * access$10800 builds the more-menu items from this list, skipping entries without a title.
     */
    List<EntrancePBModel> mEntrancePmodels; // 更多菜单入口数据
    private String mUserId; // 用户id
    /**
     * Starts as the cached value, or "" when nothing is cached, so comparisons with "advanced"
     * never see null; every response then overwrites it.
     */
    String mConsumeVersion; //消费版本控制
    //广播接收
    private BroadcastReceiver billReceiver;
    private BroadcastReceiver nebulaReceiver;
    /**
     * Set true by access$9000 and set back to false only by onLoadStateChanged(true), so once set,
     * every later refresh of a non-empty list stays silent until a showWarn load.
     */
    boolean silentLoading; // 为 true 时刷新不弹出加载框
    BillMainListSchemeParser mSchemeParser; // Scheme 解析器（解析 Bundle 参数）
    /**
     * Cleared by the first onResume, which returns early so the load started in onViewCreated is
     * not repeated.
     */
    private boolean isFirstResume; //标识是否是第一次启动
    private AUPullRefreshView mPullRefreshView;
    boolean tagUpdatePending = false;  //详情页返回时，判断「标签是否修改」的boolean变量
    boolean pendingListRefresh = false; // 需要在 onResume 时刷新列表
    boolean pendingFilterPopup = false; // 详情页点击了「添加/修改标签」按钮，返回到首页之后，需要自动展开标签选择抽屉，此时该标志位为 true，直到抽屉展开为止

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Setting isFirstResume here means every fresh fragment instance skips refresh work on its
        // first onResume.
        super.onCreate(savedInstanceState);
        mArguments = this.getArguments();  //获取Scheme跳转参数
        isFirstResume = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the activity is not alive, the inflated view is returned with no fields set up;
        // onViewCreated and onResume check the same condition before using them.
        mActivity = this.getActivity();
        View resultView = inflater.inflate(fragmentLayoutId, container, false);
        //初始化控件
        if (BillListUtils.isActivityAlive(mActivity)){
            mSchemeParser  = new BillMainListSchemeParser(mArguments);
            /** init core data structure */
            if (BillListUtils.isActivityAlive(mActivity)) {
                // 账单流水 Adapter 视图层
                mAdapter = new BillMainListAdapter(mActivity);
                mAdapter.itemClickListener = new ListItemClickListener(this); // 为每个账单流水条目 item 设置点击事件
                mAdapter.listViewListener = new ListViewCallback(this); // 设置 listView 回调监听器
                // 账单流水 model 层
                mDataDriver = new BillListDataDriver(mActivity, this); // 「this => 监听账单流水数据的加载回调」
                mUserId = BillListUtils.getCurrentUserId(); // 获取用户id
                // Without a user id none of the managers or caches are created; the user sees an
                // error toast and the activity finishes, and later blocks re-check isActivityAlive
                // before touching views.
                if (mUserId != null && !StringUtils.isEmpty(mUserId)) {
                    mOldCategoryManager = new BillListOldCategoryManager(mActivity);
                    mNewCategoryManager = new BillListNewCategoryManager(mActivity, mUserId);
                    // 更多菜单入口数据管理类
                    mEntranceManager = new BillListEntranceDataManager(mUserId, new EntranceDataCallback(this));
                    // 消费版本缓存
                    mConsumeVersionCache = new BillConsumeVersionCache(mUserId);
                    // read() may return null; mapping it to "" keeps isAdvancedConsume false until
                    // a response supplies a version.
                    String cachedVersion = mConsumeVersionCache.cacheManager.read();
                    mConsumeVersion = cachedVersion == null ? "" : cachedVersion;
                    mStatisticQuerier = null; // 初始值设为null，后续需要的时候再创建
                    mItemDeletor = null; // 初始值设为null，后续需要的时候再进行创建
                } else {
                    AUToast.makeToast(mActivity, 0, R.string.bill_system_error_tip, 0).show();
                    mActivity.finish();
                }
            }
            /** init title bar 标题栏*/
            if (BillListUtils.isActivityAlive(mActivity)) {
                mTitleBar = (AUTitleBar) resultView.findViewById(R.id.title_bar);//标题栏初始化
                // A title passed in the arguments wins; otherwise the default bill string resource
                // is used.
                String title = StringUtils.isNotEmpty(mSchemeParser.mTitle) ? mSchemeParser.mTitle : mActivity.getResources().getString(R.string.bill);
                mTitleBar.setTitleText(title);
                mTitleBar.getRightButton().setContentDescription(mActivity.getResources().getString(R.string.more));
                String rightDesc = mActivity.getResources().getString(R.string.more);
                mTitleBar.getRightButton().setContentDescription(rightDesc);
                mTitleBar.getRightButton().setOnClickListener(new TitleRightButtonClickListener(this));
            }
            /** init views 初始化控件*/
            yellowBanner = (APAdvertisementView) resultView.findViewById(R.id.yellowBannerview);
            mListView = (BillCommonListView) resultView.findViewById(R.id.bill_list_view);
            mPullRefreshView = (AUPullRefreshView) resultView.findViewById(R.id.bill_list_pull_refresh);
            // The refresh listener and height listener are attached right away, so pulling works
            // before the first result arrives.
            mPullRefreshView.setEnablePull(true);
            mPullRefreshView.setRefreshListener(new PullRefreshListener(this));
            mPullRefreshView.setLoadingHeightChangeListener(new PullLoadingHeightListener(this));
            //ASListView 的相关初始化操作(营销位)
            boolean needReloadBanner = Build.VERSION.SDK_INT < 19;
            if (needReloadBanner) { addAdBanner(); }
            mListView.mASListView.setmASAdapter(mAdapter);
            if (!needReloadBanner) { addAdBanner(); }
            /** 加载账单流水 header 排序 bar*/
            if (mSchemeParser.mIsShowSortBar && BillListUtils.isActivityAlive(mActivity)) {
                // The sort bar is docked with its own dimension as height and registered with the
                // data driver as a request processor, seeded with the order type from the
                // arguments.
                mSortBar = new BillListSortBar(mActivity);
                mSortBar.setOrderType(mSchemeParser.mQueryParam.orderType);
                mListView.addDockHeaderView(mSortBar, mActivity.getResources().getDimensionPixelOffset(R.dimen.sort_bar_height));
                mSortBar.setViewEventHandler(this);
                mDataDriver.addRequestProcessor(mSortBar);
            }
            //加载账单流水 header 过滤 bar
            if (BillListUtils.isActivityAlive(mActivity)) {
                mFilterBar = new BillListFilterBar(mActivity);
                // The filter bar is docked only for the default query; otherwise it stays GONE,
                // and adjustLoadingMargin then leaves its height out.
                boolean showFilter = BillMainListSchemeParser.isDefaultQuery(mSchemeParser.mQueryParam);
                if (!showFilter) {
                    mFilterBar.setVisibility(View.GONE);
                } else {
                    mListView.addDockHeaderView(mFilterBar, mActivity.getResources().getDimensionPixelSize(R.dimen.bill_list_filter_bar_height));
                    mFilterBar.setViewEventHandler(this);
                    mFilterBar.bindDefaultEvent();
                    String userId = BillListUtils.getCurrentUserId(); // 获取用户id
                    // The user id is checked again here; an empty id finishes the activity with
                    // the same error toast as the earlier check.
                    if (StringUtils.isEmpty(userId)) {
                        AUToast.makeToast(mActivity, 0, mActivity.getString(R.string.bill_system_error_tip), 0).show();
                        mActivity.finish();
                    }
                    mFilterBar.setUserId(userId);
                    mFilterBar.setFilterBarListener(new FilterBarChangeListener(this));
                    //若跳转打开页有筛选条件，筛选按钮默认显示选中
                    List<String> tagIdList = mSchemeParser.mQueryParam.tagIdList;
                    // The filter button starts selected when the arguments carry tag ids or a
                    // filter tag, so the user can see the list is already narrowed.
                    if ((tagIdList != null && !tagIdList.isEmpty()) || StringUtils.isNotEmpty(mSchemeParser.mFilterTag)) {
                        mFilterBar.mFilterTextView.setSelected(true);
                    }
                    if (StringUtils.isNotEmpty(mSchemeParser.mCategoryName)) {
                        mFilterBar.mCategoryTextView.setText(mSchemeParser.mCategoryName);
                        mFilterBar.mCategoryTextView.setSelected(true);
                    }
                    // The category group is hidden in every case, even when the category text was
                    // set just above.
                    mFilterBar.mCategoryGroup.setVisibility(View.GONE); // 屏蔽分类按钮
                }
            }
            // 加载更多监听
            mListView.setLoadMoreListener(new LoadMoreListener(this));
            //设置footerpadding
            if (BillListUtils.isActivityAlive(mActivity)) {
                // Adds 48dp of bottom padding so the last rows are not covered by the tab bar.
                mListView.addFooterViewPaddingForTabBar(DensityUtil.dip2px(mActivity,48.0f));
            }
            // 注册广播
            if (BillListUtils.isActivityAlive(mActivity)) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
                // Any previous receivers are unregistered first, so recreating the view never
                // leaves two copies listening to the same actions.
                if (billReceiver != null) { localBroadcastManager.unregisterReceiver(billReceiver); }
                if (nebulaReceiver != null) { localBroadcastManager.unregisterReceiver(nebulaReceiver); }
                billReceiver = new ConnectionBssidCompareClosure(this);
                nebulaReceiver = new PaymentCallbackAdapter(this);//H5 页面的通知
                IntentFilter billBroadcast = new IntentFilter();
                billBroadcast.addAction("com.alipay.mobile.android.bill.CANCELPEERPAY");
                billBroadcast.addAction("com.alipay.mobile.android.bill.REFUSEPEERPAY");
                billBroadcast.addAction("com.alipay.android.client.agent_pay");
                billBroadcast.addAction("com.alipay.mobile.basebiz.TRADE_STATUS_CHANGED");
                billBroadcast.addAction("com.alipay.android.phone.bill.list.refresh");
                billBroadcast.addAction("com.alipay.android.phone.bill.list.refresh.tag");
                billBroadcast.addAction("Notifycation_BILL_DETAIL_NOT_FOUND");
                billBroadcast.addAction("NEBULANOTIFY_Notifycation_BILL_DETAIL_NOT_FOUND");
                IntentFilter nebulaBroadcast = new IntentFilter();
                nebulaBroadcast.addAction("NEBULANOTIFY_BLDetailStatusChanged");
                nebulaBroadcast.addAction("NEBULANOTIFY_BLDetailTagRefresh");
                nebulaBroadcast.addAction("NEBULANOTIFY_BLDetailCategoryChanged");//更改分类刷新
                //注册广播
                localBroadcastManager.registerReceiver(billReceiver, billBroadcast);
                localBroadcastManager.registerReceiver(nebulaReceiver, nebulaBroadcast);
            }
        }
        return resultView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded by mActivity because onCreateView may never have run; the receivers are
        // unregistered through the same manager instance they were registered with.
        if (mActivity != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(billReceiver);
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(nebulaReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!BillListUtils.isActivityAlive(mActivity)) {
            return;
        }
        // Exposure tracking runs here only when the fragment is visible; setUserVisibleHint covers
        // becoming visible later.
        if (getUserVisibleHint()) {
            exposeSpm();
        }
        /**加载公告广告位*/
        if (yellowBanner != null) {
            yellowBanner.updateSpaceCode("BILL_LIST_NOTICE");
        }
        //避免第一次展示是时触发刷新一次
        if (isFirstResume){
            isFirstResume = false;
            return;
        }
        /** 其它页面操作后返回，刷新列表 */
        if(pendingListRefresh){
            pendingListRefresh = false;
            mListView.post(new ConnectionBssidClosure(this));
        }else {
            if(isAdvancedConsume()) {
                //重新获取一次入口数据
                mEntranceManager.loadEntranceData(mConsumeVersion, false);
            }
        }
        /** 详情页点了添加标签 触发 首页展开 标签选择抽屉 */
        if(pendingFilterPopup){
            pendingFilterPopup = false;
            FilterPopUpWindow filterWindow = mFilterBar.getFilterWindow();
            if (filterWindow != null) {
                filterWindow.needReloadTags = true;
                filterWindow.refreshTags(new FilterWindowRefreshCallback(this, filterWindow));
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (BillListUtils.isActivityAlive(mActivity)) {
            // Passing false hides the load-more footer and requests data without logging a click
            // or touching silentLoading.
            onLoadStateChanged(false); // 首次加载账单流水数据
            // 加载旧分类数据
            mOldCategoryManager.queryCategories(new CategoryQueryCallback(this));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When shown, a pending tag-update toast appears once and exposure is logged only if the
        // view exists; when hidden, any open filter bar windows are dismissed.
        if (isVisibleToUser) {
            // 标签修改后 回到首页弹提示
            if(tagUpdatePending) {
                tagUpdatePending = false;
                if (BillListUtils.isActivityAlive(mActivity)) {
                    AUToast.makeToast(mActivity, 0, mActivity.getResources().getString(R.string.tag_update), 0).show();
                }
            }
            View view = getView();
            if (view != null) {
                exposeSpm();
            }
        } else {
            if (mFilterBar != null) {
                mFilterBar.dismissAllWindow();
            }
        }
    }

    // 标题栏更多按钮显示
    private void setRightButtonVisible(boolean visible){
        // The button is shown only while the activity is alive; the badge view is created and
        // attached to it on the first show and then reused.
        if (visible && BillListUtils.isActivityAlive(mActivity)) {
            mTitleBar.setRightButtonIcon(mActivity.getResources().getString(com.alipay.mobile.antui.R.string.iconfont_more));
            mTitleBar.getRightButton().setVisibility(View.VISIBLE);

            if(mBadgeView == null) {
                mBadgeView = new BadgeView(mActivity);
                mTitleBar.attachFlagToRightBtn(mBadgeView);
            }
        }else {
            mTitleBar.getRightButton().setVisibility(View.GONE);
        }
    }

    /**
     * Showing the loading tip first recalculates its top margin, so it sits below whichever bars
     * are currently visible.
     */
    private void setLoadingVisible(boolean visible) {
        View rootView = this.getView();
        if (rootView != null) {
            View loadingTip = rootView.findViewById(R.id.bill_list_loading);
            if (loadingTip != null) {
                if (visible) {
                    adjustLoadingMargin();
                    loadingTip.setVisibility(View.VISIBLE);
                } else {
                    loadingTip.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sums the measured heights of the visible filter bar, sort bar and ad banner, and applies the
     * total as top margin to both the status holder and the loading tip. Example: filter 120px,
     * sort 100px, hidden banner gives 220px for both. Before layout the measured heights are 0.
     */
    final void adjustLoadingMargin() {
        // adjust margin
        View rootView = this.getView();
        if (rootView == null){ return;}
        View statusHolder = rootView.findViewById(R.id.bill_status_holder);
        View loadingTip = rootView.findViewById(R.id.bill_list_loading);
        if (statusHolder == null || loadingTip == null){ return;}
        int topMargin = 0;
        if (mFilterBar != null && mFilterBar.getVisibility() == View.VISIBLE) {
            topMargin += mFilterBar.getMeasuredHeight();
        }
        if (mSortBar != null && mSortBar.getVisibility() == View.VISIBLE) {
            topMargin += mSortBar.getMeasuredHeight();
        }
        if(adBanner.getVisibility() == View.VISIBLE){
            topMargin += adBanner.getMeasuredHeight();
        }
        FrameLayout.LayoutParams statusParams = (FrameLayout.LayoutParams)statusHolder.getLayoutParams();
        statusParams.topMargin = topMargin;
        statusHolder.setLayoutParams(statusParams);
        //loading
        FrameLayout.LayoutParams loadingParams = (FrameLayout.LayoutParams)loadingTip.getLayoutParams();
        loadingParams.topMargin = topMargin;
        loadingTip.setLayoutParams(loadingParams);
    }

    /**
     * Both conditions must hold: the server's version string equals "advanced" and the request
     * uses the default query.
     */
    private boolean isAdvancedConsume(){
        return StringUtils.equals("advanced",mConsumeVersion) && BillMainListSchemeParser.isDefaultQuery(mSchemeParser.mQueryParam);
    }

    private void addAdBanner() {
        // =================================营销位===========================================
        if (BillListUtils.isActivityAlive(mActivity)) {
            // The banner is always added as a list header; the callback handles its load result.
            adBanner = new APAdvertisementView(mActivity, "bill_list_top_adbanner", new AdBannerCallback(this));
            mListView.addHeaderView(adBanner);
        }
    }

    private void setProgressVisible(boolean visible) {
        if (visible) {
            mTitleBar.startProgressBar();
        } else {
            mTitleBar.stopProgressBar();
        }
    }

    private void exposeSpm() {
        SpmTracker.expose(this, "a113.b7166.c17245", "BILL");
        SpmTracker.expose(this, "a113.b8823.c21455", "BILL");
    }

    /** ---------------------------------------------rpc 账单流水调起分页查询 ----------------------------------------------*/
    @Override
    public final QueryListReq getQueryReq() {
        // Builds a new request from the parsed query param on every call, so changes made to that
        // param show up in the next request.
        return new QueryListReq(mSchemeParser.mQueryParam);
    }
    @Override
    public final void onLoadStateChanged(boolean showWarn) {
        if(showWarn) {
            SpmTracker.click(this, "a113.b7166.c17245.d30809","BILL");
            silentLoading = false;
        } else {
            mListView.hideLoadMoreFooter();  //隐藏footer
        }
        mDataDriver.requestData(showWarn); // 调用 model 层的 requestData 请求账单流水数据
    }
    @Override
    public final RpcRunConfig createRpcConfig(boolean isNextOrReverseLoad, QueryListReq req) {
        /** 定制请求流程类型（缓存 & WarnView） */
        RpcRunConfig config = new RpcRunConfig();
        config.flowTipHolderViewId = flowTipHolderId;    // ＃id/bill_status_holder
        config.showFlowTipOnEmpty = false;
        if (isNextOrReverseLoad) {
            /** 加载更多 */
            config.showNetError = false;
            config.showWarn = false;
            config.loadingMode = LoadingMode.SILENT;
        } else {
            /** "首次加载 || 刷新" */
            config.showNetError = true;
            config.showWarn = true;
            // 只有默认查询条件时才缓存请求结果
            if (BillMainListSchemeParser.isDefaultQuery(req)) {
                config.cacheMode = CacheMode.CACHE_AND_RPC;
                config.cacheType = new QueryListResCacheType(this).getType();
                config.cacheKey = "BILL_MAIN_LIST_" + mUserId;
            }
            if (mAdapter.isEmpty()) {
                /* 初次加载 */
                setLoadingVisible(true);
                setProgressVisible(true);
                config.loadingMode = LoadingMode.SILENT;
            } else if(silentLoading){
                /** 静默刷新 */
                setProgressVisible(true);
                config.loadingMode = LoadingMode.SILENT;
            } else {
                //可取消的加载框
                config.loadingMode = LoadingMode.CANCELABLE_LOADING;
            }
        }
        return config;
    }
    @Override
    public final void onRequestStart() {
        // The pull spinner, loading tip and progress bar are all cleared once the request starts,
        // because the RPC config now handles loading feedback.
        adjustLoadingMargin();
        mPullRefreshView.refreshFinished();//下拉菊花隐藏
        View rootView = this.getView();
        if (rootView != null) { setLoadingVisible(false); }
        setProgressVisible(false);  // 隐藏 progressBar
    }
    @Override
    public final void onDataResult(QueryListRes res, boolean isNextOrReverseLoad, QueryListReq req) {
        // 首页结果返回 （分页，则传 isNextOrReverseLoad = true）
        handleListResult(req,res,isNextOrReverseLoad,false);
        // app版本，用于控制消费升级版本
        mConsumeVersion = res.consumeVersion;
        mConsumeVersionCache.save(mConsumeVersion);
        // 第一分页加载消费升级入口数据
        if (isAdvancedConsume() && !isNextOrReverseLoad) {
            mEntranceManager.loadEntranceData(mConsumeVersion, false);
        }
    }
    /** Rpc 请求结果后 */
    private void handleListResult(QueryListReq req, QueryListRes res, boolean isNextOrReverseLoad, boolean isReqFinished) {
        // 1、列表为最新的筛选结果
        if (!isNextOrReverseLoad) {
            mAdapter.monthModels.clear();
        }
        if(!BillListUtils.isActivityAlive(mActivity)){
            return;
        }
        mConsumeVersion = res.consumeVersion;
        mListView.hideLoadMoreFooter();
        /** 2、结果集为空时，无数据时如何处理 */
        if (res.billListItems.isEmpty()) {
            // 如果空，且第一页，则显示flow tip
            if (mAdapter.isEmpty()) {
                RpcRunner runner = mDataDriver.rpcRunner;
                mListView.reloadData();
                // A null or 0 asyncQueryTaskId means a normal query; together with a non-advanced
                // version this chooses the time-range empty tips over the server's desc text.
                if(!StringUtils.equals("advanced",res.consumeVersion) && (req.asyncQueryTaskId == null || req.asyncQueryTaskId == 0)) {
                    // 是否带有时间筛选条件
                    boolean hasFilter = StringUtils.isNotEmpty(mSchemeParser.mQueryParam.month)
                            || StringUtils.isNotEmpty(mSchemeParser.mQueryParam.date)
                            || (mSchemeParser.mQueryParam.startTime != null && mSchemeParser.mQueryParam.startTime != 0L)
                            || (mSchemeParser.mQueryParam.endTime != null && mSchemeParser.mQueryParam.endTime != 0L);
                    // 请求无结果
                    if (!hasFilter) {
                        String timeRangeTip = res.timeRangeTip;
                        String dateStr = null;
                        if (mDateWindow != null) {
                            dateStr = mDateWindow.getSelectedDateText();
                        }
                        if (BillListUtils.isActivityAlive(mActivity) && runner != null) {
                            // 1、tipView
                            View tipView = runner.getRpcSubscriber().getRpcUiProcessor().createFlowTipViewIfNot();
                            if (tipView != null) {
                                ((AUNetErrorView)tipView).setAction(mActivity.getResources().getString(R.string.check_earlier_bill), new CheckEarlierBillClickListener(this));
                            }
                            // 2、emptyView
                            String emptyTip = String.format(mActivity.getResources().getString(R.string.list_null_tip), BillListUtils.normalizeTimeRange(timeRangeTip));
                            // Example: with no date chosen, the tip uses the normalized
                            // timeRangeTip and the button reads "check earlier bill"; once the
                            // date window has text, the tip uses that date and the button becomes
                            // "choose date".
                            int bottomText = R.string.check_earlier_bill;
                            if (!StringUtils.isEmpty(dateStr)) {
                                emptyTip = String.format(mActivity.getResources().getString(R.string.list_empty_tip_format), dateStr);
                                bottomText = R.string.choose_date;
                            }
                            runner.getRpcSubscriber().getRpcUiProcessor().showEmptyView(emptyTip, null, new EmptyViewActionClickListener(this), mActivity.getResources().getString(bottomText));
                        }
                    } else {
                        /* 有时间筛选条件 */
                        showEmptyState(runner, BillListUtils.getListEmptyTip(mActivity, mAdapter.isEmpty(), req, res.timeRangeTip), false);
                    }
                } else  {
                    String res_desc = res.desc;
                    showEmptyState(runner, res_desc, true);
                }
            } else {
                /* 翻页时结果为空 */
                String footerContent = "";
                // Footer text rule: async queries show nothing, advanced responses show the server
                // desc, and all others get the computed empty tip.
                if(req.asyncQueryTaskId != null && req.asyncQueryTaskId != 0){
                    footerContent = "";
                } else if(StringUtils.equals("advanced",res.consumeVersion)){
                    footerContent = res.desc;
                } else {
                    footerContent = BillListUtils.getListEmptyTip(mActivity, mAdapter.isEmpty(), req, res.timeRangeTip);
                }
                mListView.showFooterViewByState(1, footerContent);
            }
            return;
        }
        // 结果集不为空处理
        /**  3、隐藏 AUNetErrorView */
        mDataDriver.rpcRunner.getRpcSubscriber().getRpcUiProcessor().hideFlowTipViewIfShow();
        // 如果请求条件已加入时间过滤，则不允许翻页
        mAdapter.moreEnabled = !BillListUtils.hasDateRange(req);
        BillMainListAdapter adapter = mAdapter;
        List<SingleListItem> billListItems = res.billListItems;
        if (billListItems != null) {
            if (adapter.monthModels == null) {
                adapter.monthModels = new ArrayList<>();
            }
            // Items are added into the adapter's existing month list; on a first page that list
            // was cleared above, while on a paged load it still holds the earlier pages.
            BillMainListAdapter.fillMonthModels(adapter.monthModels, billListItems);
        }
        // A failure while reloading is logged instead of thrown, so the footer and paging steps
        // below still run.
        try {
            mListView.reloadData();
        } catch (Exception e) {
            LogCatUtil.error("billapp", e);
        }
        if (!isNextOrReverseLoad) {
            // Only a fresh result jumps back to the top; paged loads keep the scroll position.
            mListView.mASListView.getListView().setSelection(0);
        }
        // 查询账单汇总数据
        if (mStatisticQuerier == null) {
            mStatisticQuerier = new BillListStatisticQuerier(new StatisticQueryCallback(this));
        }else {
            mStatisticQuerier.reset();
        }
        // On first pages a fixed date from the arguments takes priority as the fake header;
        // otherwise the date window text is used, but only for a statistic query when the window
        // exists.
        if (!isNextOrReverseLoad) {
            String fakeDateTime = mSchemeParser.mFixedDateTime;
            if (StringUtils.isNotEmpty(fakeDateTime)) {
                mAdapter.updateFakeHeader(fakeDateTime);
                mStatisticQuerier.query(req);
            } else if(BillListStatisticQuerier.isStatisticQuery(req) && mDateWindow != null){
                mAdapter.updateFakeHeader(mDateWindow.getSelectedDateText());
                mStatisticQuerier.query(req);
            }
        }
        // 处理翻页逻辑
        if (res.hasMore && !isReqFinished) {
            mListView.showFooterViewByState(0, "");
            mListView.enableLoadMore();
            mDataDriver.applyResponsePaging(res);
        } else if (!isReqFinished) {
            String footerContent = "";
            if(req.asyncQueryTaskId != null && req.asyncQueryTaskId != 0){
                footerContent = "";
            } else if(StringUtils.equals("advanced",res.consumeVersion)){
                footerContent = res.desc;
            } else {
                footerContent = BillListUtils.getListEmptyTip(mActivity, mAdapter.isEmpty(), req, res.timeRangeTip);
            }
            mListView.showFooterViewByState(1, footerContent);
        }
        else {
            mListView.hideLoadMoreFooter();
        }
    }
    /**
     * An empty description falls back to the record_not_found string; includeDate adds a
     * choose-date action button to the empty view.
     */
    private void showEmptyState(RpcRunner runner, String res_desc, boolean includeDate) {
        if (!BillListUtils.isActivityAlive(mActivity)) {
            return;
        }
        if (StringUtils.isEmpty(res_desc)) {
            res_desc = mActivity.getString(R.string.record_not_found);
        }
        if (includeDate) {
            runner.getRpcSubscriber().getRpcUiProcessor().showEmptyView(res_desc, null, new ChooseDateClickListener(this), mActivity.getResources().getString(R.string.choose_date));
        } else {
            runner.getRpcSubscriber().getRpcUiProcessor().showEmptyView(res_desc, null, null);
        }
    }
    @Override
    public final void onDataLoaded(QueryListRes res, boolean isNextOrReverseLoad) {
        // 请求失败
        if(res != null){
            // app版本，用于控制消费升级版本
            mConsumeVersion = res.consumeVersion;
            mConsumeVersionCache.save(mConsumeVersion);
            // 第一分页加载消费升级入口数据
            if (isAdvancedConsume() && !isNextOrReverseLoad) {
                mEntranceManager.loadEntranceData(mConsumeVersion, false);
            }
        }
        if(mAdapter.isEmpty() || !BillListUtils.isActivityAlive(mActivity)){
            return;
        }
        if (!isNextOrReverseLoad) {
            mListView.showFooterViewByState(1, mActivity.getResources().getString(R.string.bill_system_error_tip));
        } else {
            mListView.showFooterViewByState(2, "");
        }
    }
    @Override
    public final void onDataFinished(QueryListRes res, boolean isNextOrReverseLoad, QueryListReq req) {
        /** 加载结束，隐藏 loading */
        adjustLoadingMargin();
        setLoadingVisible(false);
        handleListResult(req,res,isNextOrReverseLoad,true);
    }
    /**
     * ---------------------------------------------rpc 账单流水调起分页查询 ----------------------------------------------
     */

    //小红点
    final void updateBadge(List<EntrancePBModel> entrancePmodels) {
        //如果没有入口就不显示标题栏右侧按钮
        boolean hasRedPoint = false;
        if(entrancePmodels != null && !entrancePmodels.isEmpty()) {
            setRightButtonVisible(true);
            for(EntrancePBModel entrancePBModel : entrancePmodels) {
                if(entrancePBModel.redPoint) {
                    hasRedPoint = true;
                    break;
                }
            }
        }else {
            setRightButtonVisible(false);
        }
        if(mBadgeView == null){
            return;
        }
        if(hasRedPoint) {
            mBadgeView.setStyleAndMsgCount(BadgeStyle.POINT, 1);
        } else {
            mBadgeView.setStyleAndMsgCount(BadgeStyle.POINT, 0);
        }
    }

    /** ---------------------------------- 供本包内监听器类调用的方法 ---------------------------------- */

    // 展示条目操作菜单
    static void access$8600(BillMainListFragment fragment, BillListItemModel model) {
        // deletable is true only for Boolean.TRUE, so a null canDelete hides delete; the callback
        // is reattached on each call so it refers to the current model.
        if (model != null && BillListUtils.isActivityAlive(fragment.mActivity) && fragment.mAdapter != null) {
            BillMainListAdapter adapter = fragment.mAdapter;
            Activity activity = fragment.mActivity;
            ItemMenuCallback callback = new ItemMenuCallback(fragment, model);
            boolean deletable = Boolean.TRUE.equals(model.canDelete);
            if (adapter.moreFunctionController != null) {
                adapter.moreFunctionController.listener = callback;
                adapter.moreFunctionController.showMoreFunctions(activity, deletable);
            }
        }
    }

    static void access$8700(BillMainListFragment fragment, CategoryListRes res) {
        if (BillListUtils.isActivityAlive(fragment.mActivity)) {
            // The update is posted to the UI thread, so this may be called from a background
            // callback.
            fragment.mActivity.runOnUiThread(new CategoryUpdateRunnable(fragment, res));
        }
    }

    static void access$8800(BillMainListFragment fragment, List list) {
        if (BillListUtils.isActivityAlive(fragment.mActivity)) {
            fragment.mActivity.runOnUiThread(new ListDataUpdateRunnable(fragment, list));
        }
    }

    // 更新指定账单条目的附加数据
    static void access$8900(BillMainListFragment fragment, List list, String bizNo) {
        // Only the first item whose bizNo matches is updated. Its tagNameList is replaced, not
        // appended to, and then the list reloads.
        if (list != null && !StringUtils.isEmpty(bizNo)) {
            for (BillListMonthModel monthModel : fragment.mAdapter.monthModels) {
                for (BillListItemModel itemModel : monthModel.items) {
                    if (StringUtils.equals(bizNo, itemModel.bizInNo)) {
                        if (itemModel.tagNameList == null) {
                            itemModel.tagNameList = new ArrayList<>();
                        } else {
                            itemModel.tagNameList.clear();
                        }
                        itemModel.tagNameList.addAll(list);
                        // The list reloads only when a matching item is found; with no match
                        // nothing changes.
                        fragment.mListView.reloadData();
                        return;
                    }
                }
            }
        }
    }

    static boolean access$9000(BillMainListFragment fragment) {
        // Only sets the flag; its effect is that the next non-paged refresh of a non-empty list
        // shows just the title progress bar.
        fragment.silentLoading = true;
        return true;
    }

    // 删除账单
    static void access$9200(BillMainListFragment fragment, BillListItemModel model) {
        // The deletor and its callback are created on first delete and reused afterward.
        if (fragment.mItemDeletor == null) {
            fragment.mItemDeletor = new BillListItemDeletor(fragment.mActivity);
            fragment.mItemDeletor.callback = new ItemDeleteCallback(fragment);
        }
        BillListItemDeletor deletor = fragment.mItemDeletor;
        // An in-flight delete is cancelled before a new one starts, so at most one delete RPC is
        // active per deletor.
        if (deletor.rpcRunner != null) {
            deletor.rpcRunner.getRpcSubscriber().cancelRpc();
        }
        RpcRunConfig config = new RpcRunConfig();
        // A blocking dialog with the delete text stops interaction while the delete runs; network
        // errors and warnings are not shown by the runner.
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        config.loadingText = deletor.activity.getString(R.string.bill_delete);
        config.showNetError = false;
        config.showWarn = false;
        deletor.rpcRunner = new RpcRunner(config, new DeleteBillRunnable(), new DeleteBillSubscriber(deletor, deletor.activity, model),
                new OperateResProcessor());
        deletor.rpcRunner.start(model.bizType, model.bizInNo, model.gmtCreate);
    }

    static void access$9300(BillMainListFragment fragment, List list) {
        // Entrance updates are skipped when the arguments supplied a custom title, so such pages
        // never get the more menu.
        if (BillListUtils.isActivityAlive(fragment.mActivity) && list != null && !StringUtils.isNotEmpty(fragment.mSchemeParser.mTitle)) {
            fragment.mActivity.runOnUiThread(new EntranceUpdateRunnable(fragment, list));
        }
    }

    static void access$9600(BillMainListFragment fragment, BillListItemModel model) {
        if (fragment.mAdapter != null) {
            for (BillListMonthModel monthModel : fragment.mAdapter.monthModels) {
                // List.remove matches by equals and removes from the first month that contains the
                // model, then reloads once.
                if (monthModel.items.remove(model)) {
                    fragment.mListView.reloadData();
                    return;
                }
            }
        }
    }

    // 二级入口列表弹框
    static void access$9800(BillMainListFragment fragment, List list) {
        // Titles and urls are added in pairs only when both are non-empty, so each dialog position
        // matches the url at the same index.
        if (list != null && list.size() != 0 && BillListUtils.isActivityAlive(fragment.mActivity)) {
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<String> urls = new ArrayList<>();
            for (SubEntrancePBModel model : (List<SubEntrancePBModel>) list) {
                if (StringUtils.isNotEmpty(model.title) && StringUtils.isNotEmpty(model.url)) {
                    titles.add(model.title);
                    urls.add(model.url);
                }
            }
            AUListDialog dialog = new AUListDialog(fragment.mActivity, titles);
            dialog.setOnItemClickListener(new SubEntranceItemClickListener(fragment, dialog, urls));
            dialog.show();
        }
    }

    // 展示「自定义日期」选择框
    static void access$10000(BillMainListFragment fragment) {
        if (BillListUtils.isActivityAlive(fragment.mActivity)) {
            if (fragment.mDateWindow == null) {
                // Created once using the first old category's maxQueryTimeSpan and
                // earliestQueryTime, so getCategories(true) must return at least one element; the
                // window is registered with the data driver and reports to this fragment.
                OldCategoryModel model = (OldCategoryModel) fragment.mOldCategoryManager.getCategories(true).get(0);
                fragment.mDateWindow = new SelectDateWindowReqProcessor(fragment.mActivity, model.maxQueryTimeSpan, model.earliestQueryTime, null,
                        null);
                fragment.mDateWindow.eventHandler = fragment;
                fragment.mDataDriver.addRequestProcessor(fragment.mDateWindow);
            }
            // Shown against the decor view, offset down by the status bar height.
            fragment.mDateWindow.showAtLocation(fragment.mActivity.getWindow().getDecorView(), 48, 0, BillListUtils.getStatusBarHeight(fragment.mActivity));
        }
    }

    static boolean access$10500(BillMainListFragment fragment) {
        // Consumed by the next onResume, which posts a list refresh and clears the flag.
        fragment.pendingListRefresh = true;
        return true;
    }

    static boolean access$10600(BillMainListFragment fragment) {
        // Consumed by the next onResume, which reloads tags and opens the filter drawer.
        fragment.pendingFilterPopup = true;
        return true;
    }

    // 展示标题栏更多菜单
    static void access$10800(BillMainListFragment fragment) {
        // Only entrances with a title become menu items; those with redPoint carry a badgeType
        // entry. The menu is created once and reused. If no items result, an error toast is shown
        // instead.
        if (BillListUtils.isActivityAlive(fragment.mActivity)) {
            ArrayList<MessagePopItem> popItems = new ArrayList<>();
            if (fragment.mEntrancePmodels != null) {
                for (EntrancePBModel model : fragment.mEntrancePmodels) {
                    if (!StringUtils.isEmpty(model.title)) {
                        MessagePopItem item = new MessagePopItem();
                        item.title = model.title;
                        HashMap<String, Object> extParams = new HashMap<>();
                        if (model.redPoint) {
                            extParams.put("badgeType", "msg_redpoint");
                        }
                        item.externParam = extParams;
                        popItems.add(item);
                    }
                }
            }
            if (popItems.size() > 0) {
                if (fragment.mMoreMenu == null) {
                    fragment.mMoreMenu = new AUFloatMenu(fragment.mActivity);
                    fragment.mMoreMenu.setOnClickListener(new MoreMenuClickListener(fragment));
                }
                fragment.mMoreMenu.showDrop(fragment.mTitleBar.getRightButton(), popItems);
            } else {
                AUToast.makeToast(fragment.mActivity, 0, fragment.mActivity.getResources().getString(R.string.bill_system_error_tip), 0)
                        .show();
            }
        }
    }

    static boolean access$11600(BillMainListFragment fragment) {
        // Consumed the next time the fragment becomes visible, which shows the tag-updated toast
        // once.
        fragment.tagUpdatePending = true;
        return true;
    }
}
