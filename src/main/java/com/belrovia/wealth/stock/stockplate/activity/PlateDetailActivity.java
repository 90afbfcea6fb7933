/*
 * Shows a board detail page whose list content is rendered by a template engine. onCreate copies
 * the board's identifiers from the Intent into a PlateDetailBaseData, builds a
 * TransformerTagIdentity from them, takes a template model from a static cache or loads it, and
 * registers it with TransformerEngine along with a cell factory and exposure config. Every later
 * engine call, from refresh and exposure to lifecycle forwarding, is keyed by that same identity.
 * Pull-to-refresh asks the engine to reload everything, and the page-state listener closes the
 * header once the whole page succeeds or fails. The ad banner's measured height positions the
 * sticky view below it.
 */
package com.belrovia.wealth.stock.stockplate.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.SDActivityListener;
import com.belrovia.wealth.stock.stockdetail.listener.BaseOnScrollListener;
import com.belrovia.wealth.stock.stockdetail.listener.BaseTransformerPageStateListener;
import com.belrovia.wealth.stock.stockdetail.view.CommonCenterTitleBar;
import com.belrovia.wealth.stock.stockplate.model.PlateDetailBaseData;
import com.belrovia.wealth.stock.stockplate.template.PlateDetailCellFactory;
import com.belrovia.wealth.stock.stockplate.template.PlateDetailTemplate;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.manager.SpaceCodeManager;
import com.belrovia.wealth.stockcommon.utils.JumpHelper;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.transformer.config.TransformerConfigInfo;
import com.belrovia.wealth.transformer.config.api.ITransformerConfigExposureHelper;
import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerAdapter;
import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerExpandableListAdapter;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.core.TransformerListView.StockDetailExpandableListView;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTemplateEngine;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;
import com.belrovia.wealth.uiwidget.PullRefreshInterface;
import com.belrovia.wealth.uiwidget.wealthui.PullListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 板块详情页，展示模板化后的详情页内容
 */
public class PlateDetailActivity extends BaseActivity implements ActivityStatusBarSupport, PullListener{
    /**
     * Log tag passed to every Logger call in this class.
     */
    static final String TAG = PlateDetailActivity.class.getSimpleName();

    // 外层容器
    private View mainLayout;

    // 顶部 bar
    private CommonCenterTitleBar titleBar;

    // 广告栏
    private APAdvertisementView adBannerView;

    // 悬停 view
    private FrameLayout stickView;

    // CellFactory 使用的基础数据，来自 Intent
    private PlateDetailBaseData baseData;

    // 整站模板化业务模板
    private PlateDetailTemplate template;

    // 列表需要的模板唯一标识
    TransformerTagIdentity tagIdentity;

    // 列表 view
    StockDetailExpandableListView listView;

    // 列表 Adapter
    TransformerAdapter adapter;

    // 下拉刷新容器 view
    APPullRefreshView pullRefreshView;

    // 刷新 header
    APOverView overView;

    // 下拉刷新标志
    boolean refreshing;

    // 外层容器默认色
    @ColorRes
    private int containerColorRes;

    // 当前背景色，下拉与滚动时切换
    @ColorRes
    private int currentBgColorRes;

    /**
     * Receivers of list scroll events; the scroll listener set in onCreate walks this list on each
     * onScroll, so listeners added later still receive events.
     */
    public ArrayList<SDActivityListener> activityListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, which would otherwise return null.
        setContentView(R.layout.stock_plate_detail_layout);

        // Every field stays null when the Intent or a given extra is absent; the cell factory and
        // the pause tracking both read these values.
        baseData = new PlateDetailBaseData();
        Intent intent = getIntent();
        if (intent != null) {
            baseData.market = intent.getStringExtra("market");
            baseData.boardId = intent.getStringExtra("boardId");
            baseData.boardName = intent.getStringExtra("boardName");
            baseData.plateId = intent.getStringExtra("plateId");
            baseData.dataSourceIdChannel = intent.getStringExtra("dataSourceIdChannel");
            // The extra key is all lower case, unlike the field name.
            baseData.newsId = intent.getStringExtra("newsid");
            baseData.tabLocation = intent.getStringExtra("tabLocation");
        }

        mainLayout = findViewById(R.id.plate_detail_main_layout);

        adBannerView = (APAdvertisementView)findViewById(R.id.adbannerview);
        // The listener holds the activity only weakly, so the banner's callback does not keep a
        // finished page alive.
        adBannerView.setOnShowNotify(new ShowNotifyListener(this));

        // 顶部 bar
        titleBar = (CommonCenterTitleBar) findViewById(R.id.plate_detail_navi_bar);
        titleBar.setTitle(getString(R.string.stock_detail_title));
        titleBar.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setRightBtnVisibilty(View.VISIBLE);
        titleBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpHelper.processSchemaUrl("alipays://platformapi/startapp?appId=20001003&target=jubao_scene_stock&homeType=global_home_birdnest&frontCode=stockSearchFrontPage&needHistory=true&historyCount=8&closeSuggest=false&needHeader=true&needMoreItem=true&startMultApp=YES&appClearTop=false&suggestActionSrc=jubao_suggest&source_type=jubao_scene_stock&actionSrc=jubao_stock_plate&spaceCode=WALLET_STOCK_SEARCH");
            }
        });

        // 悬停 view
        stickView = (FrameLayout) findViewById(R.id.stick_view);

        // 下拉刷新
        pullRefreshView = (APPullRefreshView) findViewById(R.id.plate_detail_pull_refresh_view);
        // The pull listener is attached only when the view also implements PullRefreshInterface;
        // otherwise onScroll and onPullEnd below are never called.
        pullRefreshView.setVisibility(View.VISIBLE);
        pullRefreshView.setEnablePull(true);
        if(pullRefreshView instanceof PullRefreshInterface){
            ((PullRefreshInterface) pullRefreshView).setPullListener(this);
        }

        // 列表初始化
        listView = (StockDetailExpandableListView) pullRefreshView.findViewById(R.id.plate_detail_expandable_list_view);
        // Groups have no indicator and cannot be collapsed, so the list reads as one continuous
        // page.
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setCacheColorHint(ContextCompat.getColor(this, R.color.jn_stockdetail_common_background_color));
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so ExpandableListView never runs its default
                // expand or collapse for a tapped group.
                return true;
            }
        });
        pullRefreshView.setRefreshListener(new APPullRefreshView.RefreshListener() {
            @SuppressLint("InflateParams")
            @Override
            public APOverView getOverView() {
                // 返回头部刷新view
                LayoutInflater inflater = LayoutInflater.from(PlateDetailActivity.this);
                int layoutId;
                if (StockCompat.isAlipay()) {
                    layoutId = com.belrovia.wealth.stockcommon.R.layout.pull_to_refresh_header_vertical_local_alipay;
                } else {
                    layoutId = com.belrovia.wealth.stockcommon.R.layout.pull_to_refresh_header_vertical_local_wealth;
                }
                overView = (APOverView) inflater.inflate(layoutId, null);
                return overView;
            }

            @Override
            public boolean canRefresh() {
                // 如果列表顶部正在执行不允许触发的滚动操作时，禁用下拉刷新
                return !(listView.mCellRequestDisableScroll);
            }

            @Override
            public void onRefresh() {
                // Marks this data round as user-triggered so the page-state listener knows to
                // close the header.
                refreshing = true;
                TransformerEngine.INSTANCE.refreshAll(tagIdentity);
            }
        });

        // 模板初始化相关
        tagIdentity = new TransformerTagIdentity();
        template = new PlateDetailTemplate();
        // The identity must be bound to the template name and base data before getRPCIdentity is
        // read, since that string is the cache key.
        PlateDetailTemplate.bindIdentity(tagIdentity, PlateDetailTemplate.templateName, baseData);

        String cacheKey = tagIdentity.getRPCIdentity();
        TransformerTemplateToRenderModel templateModel;
        // The cache is static and shared by all instances, so reopening the same board reuses the
        // model loaded on the first visit instead of calling getTemplate again.
        if(PlateDetailTemplate.templateCache.containsKey(cacheKey)){
            templateModel = PlateDetailTemplate.templateCache.get(cacheKey);
        } else {
            templateModel = PlateDetailTemplate.getTemplate(cacheKey);
            PlateDetailTemplate.templateCache.put(cacheKey, templateModel);
        }
        // 模板化CellFactory, Item数据资源
        PlateDetailCellFactory mFactory = new PlateDetailCellFactory(baseData);
        // 容器配置
        TransformerConfigInfo configInfo = new TransformerConfigInfo.Builder()
                .isAutoExposure(true)
                .setExposureHelper(new ITransformerConfigExposureHelper() {
                    @Override
                    public View getAdapterView() {
                        return listView;
                    }
                })
                .isForceDefaultTemplate(false)
                .build();
        // 将模板化组件的数据资源，容器配置都注入进去
        TransformerEngine.INSTANCE.initTemplateEngine(this, tagIdentity, templateModel, mFactory, configInfo);

        // 监听模板变化情况
        TransformerEngine.INSTANCE.setTemplateChangeListener(tagIdentity, new TransformerTemplateEngine.TemplateChangeListener() {
            @Override
            public void onReceivedNewTemplate() {
                // 收到新模板后切换模板
                Logger.info(TAG, "[stock]", "onReceivedNewTemplate");
                // Switching produces the onTemplateChange callback below, where the adapter built
                // for the new template is installed.
                TransformerEngine.INSTANCE.changeNewTemplate(tagIdentity);
            }

            @Override
            public void onTemplateChange() {
                // 模板切换后使用新的 Adapter
                Logger.info(TAG, "[stock]", "onTemplateChange");

                adapter = TransformerEngine.INSTANCE.getTransformerAdapter(tagIdentity);
                // A newly set adapter starts with every group collapsed, hence the call to
                // expandAllGroups right after.
                listView.setAdapter((TransformerExpandableListAdapter) adapter);

                // 展开全部分组
                expandAllGroups();
            }
        });

        // 列表 Adapter
        adapter = TransformerEngine.INSTANCE.getTransformerAdapter(tagIdentity);
        // 监听全部数据请求的状态
        TransformerEngine.INSTANCE.setTransformerPageStateListener(tagIdentity, new BaseTransformerPageStateListener() {
            @Override
            public void onPageAllDataReceived() {
                // Data rounds not started by a pull, such as the first load, leave refreshing
                // false and so close nothing and skip this forced exposure.
                if (pullRefreshView != null && refreshing) {
                    pullRefreshView.refreshFinished();
                    refreshing = false;
                    // 上报曝光数据
                    TransformerEngine.INSTANCE.doExposure(tagIdentity, 0, true);
                }
            }

            @Override
            public void onPageAllDataFail() {
                // Failure ends the pull the same way as success, so the header never stays open
                // while waiting.
                if (pullRefreshView != null && refreshing) {
                    pullRefreshView.refreshFinished();
                    refreshing = false;
                    // 上报曝光数据
                    TransformerEngine.INSTANCE.doExposure(tagIdentity, 0, true);
                }
            }
        });
        listView.setAdapter((TransformerExpandableListAdapter) adapter);

        // 设置监听器
        listView.setOnScrollListener(new BaseOnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 将滚动事件分发给监听者
                for (SDActivityListener listener : activityListeners) {
                    listener.onScroll(view, firstVisibleItem);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The super call keeps the base listener's own handling of state changes.
                super.onScrollStateChanged(view, scrollState);
                Logger.info(TAG, "[stock]", "mListView onScrollStateChanged: "+scrollState);
                // Exposure is reported only when scrolling stops, not on every frame while the
                // list moves.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 停止滑动触发曝光数据上报
                    TransformerEngine.INSTANCE.doExposure(tagIdentity, 0);
                }

            }
        });


        // 展开全部分组
        expandAllGroups();

        containerColorRes = R.color.jn_common_container_color;
        overView.setBackgroundColor(ContextCompat.getColor(this, containerColorRes));
        // The page opens with a transparent main layout; pulling switches it to the container
        // color through onScroll.
        applyBackgroundColor(android.R.color.transparent);
        pullRefreshView.setBackgroundColor(ContextCompat.getColor(this, containerColorRes));
        titleBar.setThemeColor(ContextCompat.getColor(this, R.color.jn_common_center_title_bar_color));

        // Registers the page with the tracker; onResume, onPause and onDestroy report against the
        // same page id.
        SpmTracker.onPageCreate(this, "SJS64.b1876");
    }

    /**
     * Expands as many groups as the engine reports for this identity; the first exception is
     * logged and ends the loop, so later groups remain collapsed.
     */
    final void expandAllGroups() {
        int count = TransformerEngine.INSTANCE.getDisplayGroupCount(this.tagIdentity);
        for (int i = 0; i < count; i++) {
            try {
                // Checked on each pass so a missing list view skips expansion rather than
                // throwing.
                if (this.listView != null) {
                    this.listView.expandGroup(i);
                }
            } catch (Exception e) {
                Logger.error(TAG, "[stock]", e.toString());
                return;
            }
        }
    }

    @Override
    public int getSupportType() {
        return 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
        // Lets the engine release what it holds for this identity; no engine call should use
        // tagIdentity after this.
        TransformerEngine.INSTANCE.onTransformerOnDestroy(tagIdentity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Map<String, String> params = new HashMap<>();
        params.put("ob_type", "plate");
        // boardId may be null when the Intent lacked it, and is then sent as a null value.
        params.put("ob_id", baseData.boardId);
        SpmTracker.onPagePause(this, "SJS64.b1876", Constants.MONITOR_BIZ_CODE, params);
        // Each lifecycle step is passed to the engine with the same identity, so cells can pause,
        // resume, start and stop with the page.
        TransformerEngine.INSTANCE.onTransformerOnPause(tagIdentity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "SJS64.b1876");
        // The banner's space code is fetched again on every resume rather than set once in
        // onCreate.
        this.adBannerView.updateSpaceCode(SpaceCodeManager.getPlateDetailSpaceCode());
        TransformerEngine.INSTANCE.onTransformerOnResume(tagIdentity, 0);
        // 上报曝光数据
        TransformerEngine.INSTANCE.doExposure(tagIdentity, 0, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TransformerEngine.INSTANCE.onTransformerOnStart(tagIdentity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TransformerEngine.INSTANCE.onTransformerOnStop(tagIdentity);
    }

    @Override
    public int getStatusBarColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.jn_common_center_title_bar_color;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, skipping the base class's own back handling.
        finish();
    }

    @Override
    public void onScroll() {
        // While the user pulls, the main layout takes the container color, so the space revealed
        // above the list is not transparent.
        applyBackgroundColor(containerColorRes);
    }

    @Override
    public void onPullEnd() {
        // When the pull ends the main layout goes transparent again, matching the state set at the
        // end of onCreate.
        applyBackgroundColor(android.R.color.transparent);
    }

    private void applyBackgroundColor(@ColorRes int colorRes) {
        // currentBgColorRes starts at 0, so the first real resource id always applies; repeated
        // calls with the same id, such as many onScroll events during one pull, change the view
        // only once.
        if (colorRes != currentBgColorRes) {
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, colorRes));
            currentBgColorRes = colorRes;
        }
    }

    /**
     * Static so it keeps no implicit reference to the activity; the weak reference lets the
     * activity be collected while the banner still holds this listener.
     */
    private static final class ShowNotifyListener implements APAdvertisementView.IonShowNotify {
        private WeakReference<PlateDetailActivity> activityRef;
        private ShowNotifyListener(PlateDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onShow(boolean noData) {
            // Returns null once the activity has been collected, and the callback then does
            // nothing.
            final PlateDetailActivity activity = this.activityRef.get();
            if (null != activity) {
                // Waits for the next pre-draw, when the title bar and banner have measured
                // heights, before computing the margin.
                activity.adBannerView.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                final PlateDetailActivity activity = activityRef.get();
                                if (null != activity) {
                                    // Removing itself first means the margin is set only once per
                                    // onShow.
                                    activity.adBannerView.getViewTreeObserver().removeOnPreDrawListener(this);
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.stickView.getLayoutParams();
                                    // The sticky view sits directly below the title bar plus
                                    // banner; for example a 48 px bar and a 120 px banner give a
                                    // 168 px top margin.
                                    params.setMargins(0, activity.titleBar.getMeasuredHeight() + activity.adBannerView.getMeasuredHeight(), 0, 0);
                                    activity.stickView.setLayoutParams(params);
                                }
                                // Returning false cancels this draw pass, and the new layout
                                // params trigger a fresh layout that uses the updated margin.
                                return false;
                            }
                        });
            }
        }
    }
}
