/*
 * Builds the fortune home screen: a title bar with a search button over a pull-to-refresh list
 * whose header is an asset card and whose rows come from FortuneWidgetAdapter. The constructor
 * inflates the layout, registers a smoothness request, wires the scroll and pre-touch listeners,
 * and fills the list and header from the given models. Scrolling drives paging, first-screen
 * tracking and exposure logging through FortuneDataProcessor and ExposureManager, and feeds the
 * smoothness score. Callers push later data through updateFortuneAdapter and updateFortuneHead,
 * and release the adapter with destroy.
 */
package com.alipay.android.widget.fh.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.render.engine.listener.EventListener;
import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.model.AssetsCardModel;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.NetErrorModel;
import com.alipay.android.render.engine.service.UserInfoCacher;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.render.engine.utils.ViewUtils;
import com.alipay.android.render.engine.viewbiz.AssetAbstractView;
import com.alipay.android.render.engine.viewbiz.AssetCardV2View;
import com.alipay.android.render.engine.viewcommon.IOnListViewOnTouchListener;
import com.alipay.android.widget.fh.FortuneWidgetAdapter;
import com.alipay.android.widget.fh.FortuneWidgetGroup;
import com.alipay.android.widget.fh.service.FortuneCacheService;
import com.alipay.android.widget.fh.service.FortuneDataProcessor;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.android.widget.fh.utils.FortuneLogRemote;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.monitor.smoothness.SmoothnessMonitor;
import com.alipay.mobile.monitor.smoothness.SmoothnessRequest;
import com.alipay.mobile.monitor.smoothness.SmoothnessScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FortuneHomeView extends AURelativeLayout {
    private AUTitleBar titleBar;
    private RefreshListViewPreHandleTouchEvent homeListView;

    private FortuneWidgetAdapter adapter;
    private int headerBgColor;
    private AssetAbstractView assetView;
    private APAdvertisementView bannerView;
    private AssetsCardModel assetsModel;
    /**
     * Reused buffer for getLocationOnScreen on each ACTION_DOWN.
     */
    private int[] location = new int[2];
    /**
     * The previous first visible position minus the current one, from the latest onScroll; it is
     * negative when the list has moved further down.
     */
    private int scrollDelta = 0;
    private int lastFirstVisibleItem = 0;
    /**
     * Key under which the smoothness request is registered, started, stopped and looked up for the
     * full-link page id.
     */
    private final Class<? extends FortuneWidgetGroup> smoothnessClass;
    private final SmoothnessRequest smoothnessRequest;

    public FortuneHomeView(Context context, AssetsCardModel assetsCardModel, List<BaseCardModel> model_list,
                           BosomPullRefreshListView.RefreshListener refreshListener, Class<? extends FortuneWidgetGroup> smoothnessClass) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fortune_home_view, this, true);
        titleBar = (AUTitleBar) findViewById(R.id.fortune_title_bar);
        homeListView = (RefreshListViewPreHandleTouchEvent) findViewById(R.id.home_list_view);

        headerBgColor = getResources().getColor(R.color.fh_head_gradient_start);
        this.smoothnessClass = smoothnessClass;
        smoothnessRequest = new SmoothnessRequest();
        // Registered once per view; ScrollListener later starts and stops monitoring through the
        // same smoothnessClass.
        SmoothnessMonitor.getInstance().addSmoothnessMonitor(this.smoothnessClass, smoothnessRequest);
        setTag(R.id.id_clip_root, new Object());

        titleBar.setBackButtonGone();
        titleBar.getRightButton().setOnClickListener(new OnClickListenerWithLog(titleBar.getRightButton(), "a315.b3675.c8590.d15270", null) {
            @Override
            public void onValidClick(View view) {
                // open search
                FollowActionHelper.followAction(getContext(), "alipays://platformapi/startapp?appId=20001003&target=jubao_scene_index&homeType=global_home&&needHistory=true&historyCount=8&closeSuggest=false&needHeader=true&needMoreItem=true&startMultApp=YES&appClearTop=false&suggestActionSrc=jubao_suggest&source_type=jubao_scene_index&actionSrc=jubao_fortune_tab&spaceCode=WALLET_HOMEPAGE_SEARCH");
            }
        });
        titleBar.getRightButton().setContentDescription(context.getResources().getString(R.string.description_search));
        titleBar.setColorWhiteStyle();
        titleBar.setBackgroundColor(headerBgColor);

        homeListView.setRefreshListener(refreshListener);
        homeListView.setOnScrollListener(new ScrollListener());
        homeListView.setLoadingView(headerBgColor, "_WHITE");

        adapter = new FortuneWidgetAdapter(this);
        homeListView.setAdapter(adapter);
        // The rows are filled before the header exists; updateFortuneHead adds the asset header on
        // its first call.
        updateFortuneAdapter(model_list, true);

        // The cached asset-hidden flag is passed as the localOnly argument.
        updateFortuneHead(assetsCardModel, FortuneCacheService.getInstance().isAssetHidden());

        setupTouchListener();

        bannerView = (APAdvertisementView) findViewById(R.id.adbannerview);
    }

    /**
     * One scroll handler combines first-screen tracking, automatic paging, exposure bookkeeping
     * and smoothness scoring.
     */
    private class ScrollListener extends SmoothnessScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollState) {
            // Example: moving from position 0 to 1 gives 0 - 1 = -1; moving back from 1 to 0 gives
            // +1.
            scrollDelta = lastFirstVisibleItem - firstVisibleItem;
            lastFirstVisibleItem = firstVisibleItem;
            // Only while position 0 is first and the asset header sits at or above the top is the
            // item at visibleItemCount - 1 recorded as the last card of the first screen.
            if (firstVisibleItem == 0 && visibleItemCount > 0 && assetView != null) {
                if (assetView.getTop() <= 0) {
                    Object item = view.getAdapter().getItem(visibleItemCount-1);
                    if (item instanceof BaseCardModel) {
                        BaseCardModel lastCardModel = (BaseCardModel) item;
                        String lastCardTypeId = lastCardModel.cardTypeId;
                        LoggerUtils.log("FortuneHomeView", "onScroll：：：firstVisibleItem="+firstVisibleItem+",visibleItemCount"+visibleItemCount+",totalItemCount="+totalItemCount+",cardTypeId="+lastCardTypeId);
                        FortuneDataProcessor.getInstance().updateFirstScreenLastCard(lastCardTypeId);
                    }
                }
            }

            // Paging fires when position 1 becomes first visible while moving down, as in the -1
            // example; scrolling back up to position 1 does not trigger it.
            if (firstVisibleItem == 1 && scrollDelta < 0) {
                LoggerUtils.log("FortuneHomeView", "onScroll：：：滑动触发分页查询");
                // 自动分页查询
                FortuneDataProcessor.getInstance().fetchData(-5);
            }
            /**
             * 曝光打点
             */
            FortuneDataProcessor.getInstance().updateShowCardViewList(homeListView.getHeaderViewsCount(), firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState, int totalItemCount) {
            // Idle resumes the exposure upload and flushes what was held, while fling and touch
            // scroll pause it so exposures are only stored.
            if (scrollState == 0) {// idle
                //resume 曝光数据 真正进行上传
                ExposureManager.getInstance().setPaused(false);
                ExposureManager.getInstance().flushExposures();
                // Only a request that can still work and is not yet done is scored or invalidated.
                if (smoothnessRequest != null && smoothnessRequest.mCanWork && !smoothnessRequest.mDone) {
                    // A score is logged when the list holds more than 100 items or none at all.
                    // With 1 to 100 items the request is invalidated instead; for example, 40
                    // items invalidates it.
                    if (totalItemCount > 100 || totalItemCount == 0) {
                        // 数据加载完整后，统计分数
                        SmoothnessMonitor.getInstance().stop(smoothnessClass);
                        // 获取页面id --- link
                        String pageId = FullLinkSdk.getDriverApi().getLinkIdByObject(smoothnessClass);
                        // 上传性能分数
                        FullLinkSdk.getApi().logCost("smoothnessScore", smoothnessRequest.getScore(), null, pageId);
                    } else {
                        // 卡片个数太少
                        smoothnessRequest.invalidate();
                    }
                }
            } else if (SCROLL_STATE_FLING == scrollState) { // fling
                ExposureManager.getInstance().setPaused(true); // pause导致曝光数据暂存 不进行真实上传
            } else if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                // Monitoring starts when the user begins dragging and is stopped at a later idle
                // state with enough items.
                if (smoothnessRequest != null && smoothnessRequest.mCanWork && !smoothnessRequest.mDone) {
                    // 监听滑动
                    SmoothnessMonitor.getInstance().start(smoothnessClass);
                }
                ExposureManager.getInstance().setPaused(true); // pause导致曝光数据暂存 不进行真实上传
            }
        }
    }

    private void setupTouchListener() {
        homeListView.setOnPreHandleTouchEventListener(new RefreshListViewPreHandleTouchEvent.OnPreHandleTouchEventListener() {
            @Override
            public void onPreHandleTouchEvent(MotionEvent event) {
                // This runs before the list's own dispatch. On ACTION_DOWN the asset header and
                // each visible child implementing IOnListViewOnTouchListener see the event first,
                // after the shared list rect is refreshed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (assetView != null) {
                        assetView.onActionDown(event);
                    }

                    updateListViewRect();
                    int count = homeListView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = homeListView.getChildAt(i);
                        if (child instanceof IOnListViewOnTouchListener) {
                            ((IOnListViewOnTouchListener) child).onActionDown(event);
                        }
                    }
                }
            }
        });
    }

    private void updateListViewRect() {
        // Writes the list's on-screen bounds into ViewUtils.listViewRect. For example, a list at
        // (0, 200) measuring 1080 by 1600 gives left 0, top 200, right 1080 and bottom 1800.
        homeListView.getLocationOnScreen(location);
        int width = homeListView.getMeasuredWidth();
        int height = homeListView.getMeasuredHeight();
        ViewUtils.listViewRect.left = location[0];
        ViewUtils.listViewRect.top = location[1];
        ViewUtils.listViewRect.right = location[0] + width;
        ViewUtils.listViewRect.bottom = location[1] + height;

        LoggerUtils.log("PopupLink", String.format("listViewRect :l = %s, t = %s, r = %s, b = %s", ViewUtils.listViewRect.left, ViewUtils.listViewRect.top, ViewUtils.listViewRect.right, ViewUtils.listViewRect.bottom));
    }


    private void toggleShowAmount() {
        // Stores the negation of the cached hidden flag, then re-renders the header with that same
        // value as localOnly and without the arrow margin.
        boolean showAmount = !FortuneCacheService.getInstance().isAssetHidden();
        FortuneCacheService.getInstance().setAssetHidden(showAmount);
        updateFortuneHead(assetsModel, showAmount, false);
    }

    /**
     * update adapter data
     */
    public void updateFortuneAdapter(List<BaseCardModel> modelList, boolean isNetSuccess) { // update adapter data
        long start = System.currentTimeMillis();
        // A non-empty list goes to the adapter, using the default background only when it is a
        // single NetErrorModel. A null or empty list, as ToolsUtils.isEmpty judges it, shows the
        // empty card instead. Elapsed milliseconds are logged as Body in both cases.
        if (!ToolsUtils.isEmpty(modelList)) {
            FortuneDebugLogger.debug("FortuneHomeView", "updateFortuneAdapter");
            if (modelList.size() == 1 && modelList.get(0) instanceof NetErrorModel) {
                this.homeListView.setBackgroundColor(getResources().getColor((R.color.fh_default_background)));
            } else {
                this.homeListView.setBackgroundColor(getResources().getColor((R.color.fh_background)));
            }
            adapter.updateCards(modelList, isNetSuccess);
        } else {
            setEmptyView(isNetSuccess);
        }
        FortuneLogRemote.logPerformance("Body", String.valueOf(System.currentTimeMillis()-start));
    }

    public void setEmptyView(boolean isNetSuccess) {
        // A single placeholder card whose alert names the fh_empty resource stands in for the
        // rows.
        BaseCardModel cardModel = new BaseCardModel();
        cardModel.alert = "alert://native?resourceId=fh_empty";

        List<BaseCardModel> dataList = new ArrayList<>();
        dataList.add(cardModel);
        adapter.updateCards(dataList, isNetSuccess);
    }


    public void updateFortuneHead(AssetsCardModel assetsCardModel, boolean localOnly) {
        // Convenience overload that always sets the arrow margin.
        updateFortuneHead(assetsCardModel, localOnly, true);
    }


    public void updateFortuneHead(AssetsCardModel assetsCardModel, boolean localOnly, boolean setArrowMargin) {// update asset head view data
        long start = System.currentTimeMillis();
        // Created and added as a list header only on the first call; later calls reuse it, so the
        // header is added once.
        if (assetView == null) {
            assetView = new AssetCardV2View(getContext());
            assetView.setShowAmountClickListener(new EventListener() {
                @Override
                public void onEvent(View target, String spmId, Object data) {
                    toggleShowAmount();
                }
            });
            homeListView.addHeaderView(assetView);
        }
        this.assetsModel = assetsCardModel;
        // Theme colors are reapplied before every render.
        applyThemeColors();
        assetView.renderData(this.assetsModel, localOnly, setArrowMargin);
        FortuneLogRemote.logPerformance("Header", String.valueOf(System.currentTimeMillis()-start));
    }

    public void finishRefresh() {
        if (homeListView != null) {
            FortuneDebugLogger.debug("FortuneHomeView", "homeListView finishRefresh");
            homeListView.finishRefresh();
        } else {
            FortuneDebugLogger.errorMessage("FortuneHomeView", "finishRefresh homeListView is null");
        }
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void smoothScrollToStart() {
        if (homeListView != null) {
            FortuneDebugLogger.debug("FortuneHomeView", "homeListView smoothScrollToStart");
            homeListView.smoothScrollToPosition(0);
        } else {
            FortuneDebugLogger.errorMessage("FortuneHomeView", "smoothScrollToStart homeListView is null");
        }
    }

    private void applyThemeColors() {
        if (titleBar != null) {
            // The title bar and loading view take the FH_TAB_B theme color from ColorUtils, given
            // headerBgColor, while the asset header always gets headerBgColor itself.
            titleBar.setBackgroundColor(ColorUtils.getThemeColor("FH_TAB_B", headerBgColor));
        }
        if (homeListView != null) {
            homeListView.setLoadingView(ColorUtils.getThemeColor("FH_TAB_B", headerBgColor), "");
        }
        if(assetView != null) {
            assetView.headColorRefresh(headerBgColor);
        }
    }

    public void updateSpaceCode() {
        if (bannerView != null) {
            bannerView.updateSpaceCode("FORTUNEHOME_NOTICE");
        }
        if (homeListView != null) {
            homeListView.setUserId(UserInfoCacher.getInstance().getUserId());
        }
        // Marks the adapter hidden after setting the banner space code and the list's user id.
        adapter.setHidden(true);
    }

    public void updateRefreshTime(long jTime) {
        Date curDate = new Date(jTime);
        // Formatted in the device's default locale and time zone, with a new formatter on each
        // call. For example, 0 in UTC shows as 1970-01-01 00:00:00 after the pull_refresh_time
        // text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = getResources().getString(R.string.pull_refresh_time) + " " + sdf.format(curDate);
        if (homeListView != null) {
            homeListView.setLoadingText(str);
            FortuneDebugLogger.debug("FortuneHomeView", "updateRefreshTime dateString : " + str);
        }
    }

    public void destroy() {
        // Releases the adapter if one exists.
        if(adapter != null) {
            adapter.release();
        }
    }
}
