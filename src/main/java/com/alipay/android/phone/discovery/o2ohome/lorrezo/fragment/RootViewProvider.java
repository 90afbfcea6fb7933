/*
 * Holds the home page's root view and its main child views, and passes page events on to the title
 * bar, the pull-to-refresh layout and a page style controller. The static factory builds an
 * AlipayRootViewProvider, has the subclass create the root view, then runs initView to find the
 * children and connect the recycler view to a MainFragmentAdapter. initBusiness is a separate step
 * that creates the presenters and the floor logger used by the second-floor methods. Many
 * callbacks are empty here for subclasses to fill in. The subclass also supplies the margins that
 * the error views and the loading view share.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MainPageData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.adapter.MainFragmentAdapter;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.CityRemindView;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LocationView;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.PageStyleController;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.RpcErrorRemind;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.LocationCityMgr;
import com.alipay.android.phone.discovery.o2ohome.koubei.fragment.KBMainView;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.PagePresenter;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.PageWithTabsPresenter;
import com.alipay.android.phone.discovery.o2ohome.koubei.titlebar.AbstractTitleBarView;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.android.o2ohome.floor.FloorLogger;
import com.lorrezo.android.o2ohome.refresh.TBSwipeRefreshLayout;

public abstract class RootViewProvider<T extends AbstractTitleBarView> {

    /**
     * Sent through LocalBroadcastManager by onScrollStateChanged each time the list comes to rest,
     * so only receivers in the same process get it.
     */
    public static final String ACTION_SCROLL_IDLE = "com.lorrezo.android.o2ohome.ACTION_HOME_PAGE_SCROLL_IDLE";
    public PageWithTabsPresenter mPageTabsPresenter;
    public PagePresenter mPagePresenter;

    public MainFragmentAdapter mMainFragmentAdapter;

    public LocationView mLocationView; //定位异常

    public CityRemindView mCityRemindView; //城市已开通

    public FrameLayout mGwParent;

    public RecyclerView mMainRecyclerView; //主列表

    public CustomLayoutManager mLinearLayoutManager;

    public View mLoadingView;

    public View mRootView; //整个根布局

    public T mTitleBarView; //顶部titlebar

    public TBSwipeRefreshLayout mRefreshLayout; //主Refresh

    public RpcErrorRemind mRpcErrorRemind;

    public FloorLogger mFloorLooger;

    protected PageStyleController mPageStyleSwitchContainer;

    /**
     * When true, setCustomTitleBarColor clears the alpha of any color it sets. The flag is only
     * read there, so it affects colors set after setImmersiveMode, not the current background.
     */
    protected boolean immersiveMode = false;

    protected RootViewProvider() {
    }

    /**
     * createView must run before initView, because initView looks up every child inside mRootView.
     * initView casts the root view's context to Activity, so the view must be built with an
     * Activity context.
     */
    public static RootViewProvider from(Context container, ViewGroup rootParent) {
        RootViewProvider rootViewProvider = new AlipayRootViewProvider();
        rootViewProvider.mRootView = rootViewProvider.createView(container, rootParent);
        rootViewProvider.initView();
        return rootViewProvider;
    }

    /**
     * Shared by the city, location and RPC error views. Its top margin is also copied onto the
     * loading view in initView.
     */
    public abstract ViewGroup.MarginLayoutParams generateErrorViewParams();

    protected abstract View createView(Context applicationContext, ViewGroup rootParent);

    /**
     * The view is added as the last child of mRootView, so it draws above the list; mRootView must
     * be a ViewGroup for the cast. Each call adds another view.
     */
    public CityRemindView createCityErrorView(View.OnClickListener l) {
        // 创建定位错误容器的一些初始化工作
        CityRemindView citiRemindView = new CityRemindView(mRootView.getContext());
        citiRemindView.setBtnAction(l);
        citiRemindView.setLayoutParams(generateErrorViewParams());
        ((ViewGroup) mRootView).addView(citiRemindView);
        return citiRemindView;
    }

    /**
     * Same steps as createCityErrorView, with a LocationView as the view added on top of the root.
     */
    public LocationView createLocationErrorView(View.OnClickListener l) {
        // 创建定位错误容器的一些初始化工作
        LocationView locationView = new LocationView(mRootView.getContext());
        locationView.setBtnAction(l);
        locationView.setLayoutParams(generateErrorViewParams());
        ((ViewGroup) mRootView).addView(locationView);
        return locationView;
    }

    /**
     * Unlike the two methods above, this one adds no view itself; it hands the root and the shared
     * params to RpcErrorRemind.
     */
    public RpcErrorRemind createRpcErrorRemind(){
        return new RpcErrorRemind(mRootView.getContext(), (ViewGroup)mRootView, generateErrorViewParams());
    }

    /**
     * Until this runs, both presenters and mFloorLooger are null, so monitorPullSecondFloor and
     * setHasClickSecondFloor depend on it having been called.
     */
    public void initBusiness(final KBMainView kbMainView) {
        mPageTabsPresenter = new PageWithTabsPresenter(kbMainView);
        mPagePresenter = new PagePresenter(kbMainView);
        mFloorLooger = new FloorLogger();
    }

    protected void initView() {
        mLoadingView = mRootView.findViewById(R.id.framework_loading);
        mGwParent = (FrameLayout) mRootView.findViewById(R.id.gwParent);
        mRefreshLayout = (TBSwipeRefreshLayout) mRootView.findViewById(R.id.pull_refresh_view);
        mTitleBarView = (T)mRootView.findViewById(R.id.titlebar);
        mMainRecyclerView = (RecyclerView)mRootView.findViewById(R.id.main_recycler_view);

        mLinearLayoutManager = new CustomLayoutManager(mRootView.getContext());
        mMainRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The cast to Activity holds only if the root view was created with an Activity context.
        mMainFragmentAdapter = new MainFragmentAdapter((Activity) mRootView.getContext());
        mMainRecyclerView.setAdapter(mMainFragmentAdapter);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // A zero change duration makes item updates show at once, without the default cross-fade
        // between old and new content.
        defaultItemAnimator.setChangeDuration(0);
        mMainRecyclerView.setItemAnimator(defaultItemAnimator);

        // The loading view then takes the error views' top margin, so both start at the same
        // height; its layout params must be MarginLayoutParams for the cast.
        mPageStyleSwitchContainer = new PageStyleController(mRootView.findViewById(R.id.page_style_container), mRootView.getContext());
        ((ViewGroup.MarginLayoutParams) mLoadingView.getLayoutParams()).topMargin = generateErrorViewParams().topMargin;
    }

    public void onFrameworkInit() {
    }

    /**
     * Only the location fields are read and city is ignored. The location's adCode also becomes
     * the style controller's city id.
     */
    public void onCityChanged(CityVO city, LocationCityMgr.Location location) {
        mTitleBarView.setUiCity(location.adCode, location.cityName, location.bizAreaId); //location
        mPageStyleSwitchContainer.setCityId(location.adCode);
    }

    public void onFailed(int action, String message, String title, boolean showStatusBar) {
        mPageStyleSwitchContainer.onFailed();
    }

    public void onResume(ResumeStatus status){
    }

    /**
     * Fades the title bar as the header is pulled. p is the pull measured against the distance
     * between the refresh offset and the full header height. With header 200 and offset 50, a pull
     * of 75 gives p = 0.5 and alpha 0.5, and any pull of 150 or more clamps to alpha 0.
     */
    public void onPullDistance(int pullDistance) {
        float p = 1.0F * pullDistance / (mRefreshLayout.getHeaderViewHeight() - mRefreshLayout.getRefreshOffset());
        float newAlpha = 1.0F - Math.min(1.0F, p);
        mTitleBarView.setAlpha(newAlpha);

    }

    public void refreshPageBlock(MainPageData result, boolean isFromCache){
    };

    /**
     * Only the floating action button is rendered here, from the page data and against the main
     * list.
     */
    public void preUpdateUI(MainPageData result, boolean isFromCache) {
        mPageStyleSwitchContainer.renderFloatingActionButton(isFromCache, result, mMainRecyclerView);
    }

    public void updateUI(MainPageData result, AbstractBlock mAbstractBlock, boolean isFromCache){

    };

    public void scrollToMerchantTitlePosition(boolean isFirst) {

    }

    public void setDefaultTitleBar(int defaultColor) {
        mTitleBarView.setBackgroundColor(defaultColor);
    }

    /**
     * Returns whatever the title bar's switchTitleBar reports; no logic is added here.
     */
    public boolean switchTitleBarStatus(MainPageData result , boolean isFromCache) {
        return mTitleBarView.switchTitleBar(result, isFromCache);
    }

    /**
     * In immersive mode only the alpha is cleared and the RGB is kept, so 0xFFFF0000 becomes
     * 0x00FF0000 and the bar turns transparent. Otherwise the color is used as given.
     */
    public void setCustomTitleBarColor(int color) {
        if(immersiveMode){
            color = ColorUtils.setAlphaComponent(color, 0);
        }
        mTitleBarView.setBackgroundColor(color);
    }

    public boolean isTravelVersion() {
        return mPageStyleSwitchContainer.isTravelVersion();
    }

    public void onPause() {}

    public void showLabelTitleViewByPosition() {}

    public void onTabClick(String labelId, boolean isClick){
    }

    /**
     * Idle brings the style controller's view back in and broadcasts ACTION_SCROLL_IDLE, and
     * dragging moves it out. SCROLL_STATE_SETTLING, the fling after a drag, changes nothing, so
     * the view stays out until the list stops.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mPageStyleSwitchContainer.moveInAnimation();
            LocalBroadcastManager.getInstance(recyclerView.getContext()).sendBroadcast(new Intent(ACTION_SCROLL_IDLE));
        } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
            mPageStyleSwitchContainer.moveOutAnimation();
        }
    }

    /**
     * The refresh header may return no view, and then no tag is set. monitorPullRefresh reports
     * under the same SPM id.
     */
    public void setSpmTagForRefreshView() {
        View refreshView = mRefreshLayout.getRefresHeader().getRefreshView();
        if (refreshView != null)
            SpmMonitorWrap.setViewSpmTag("a13.b42.c6936", refreshView);
    }

    public void monitorPullRefresh() {
        SpmMonitorWrap.behaviorExpose(mRootView.getContext(), "a13.b42.c6936", null);
    }

    public void monitorPullSecondFloor() {
        mFloorLooger.monitorPullSecondFloor(mRootView.getContext());
    }

    /**
     * Only stores the flag and logs it. The title bar is not redrawn, so the mode shows from the
     * next setCustomTitleBarColor call.
     */
    public void setImmersiveMode(boolean mode) {
        this.immersiveMode = mode;
        O2OLog.getInstance().debug("MIST-Home", "setImmersiveMode " + immersiveMode + "," + mode + "," + mRefreshLayout.getRefreshOffset());
    }

    public void setRefreshOffset(int resId) {
        mRefreshLayout.setRefreshOffset(resId);

    }

    public void setHasClickSecondFloor(String mSchema) {
        mFloorLooger.setHasClickSecondFloor(mSchema);

    }

    public void setTitleBarTransition(float progress, int status) {
        mTitleBarView.setTransitionStatus(progress, status);
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy, int totalScrollY) {

    }


    public void notifyWhenShopBlock(ShopAreaData data) {
    }

    public void onPageTabsSuccess(ShopAreaData data, boolean isFromCache) {
    }
}
