/*
 * Shows a market trend detail page whose rows come from a TransformerEngine template, rendered in
 * an expandable list inside a pull-to-refresh view, with a declaration footer under the rows.
 * onCreate builds the render model and registers it with the engine under a per-instance
 * tagIdentity. It then wires the title bar, loading view, scroll and group-click listeners and the
 * footer, attaches the engine's adapter, and expands every group. A pull sets pullDownRefreshing
 * and calls refreshAll; the page-state listener later clears the flag, ends the pull animation and
 * triggers exposure. A global-layout listener pads the footer so it sits near the screen bottom
 * when the rows are few. Every lifecycle callback forwards to the engine with the same
 * tagIdentity.
 */
package com.belrovia.wealth.stock.stockplate.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.util.DateUtil;
import com.belrovia.wealth.stock.stockdetail.view.CommonCenterTitleBar;
import com.belrovia.wealth.stock.stockplate.template.MarketTrendDetailCellFactory;
import com.belrovia.wealth.stock.stockplate.template.MarketTrendDetailTemplate;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.transformer.config.TransformerConfigInfo;
import com.belrovia.wealth.transformer.config.api.ITransformerConfigExposureHelper;
import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerExpandableListAdapter;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.core.TransformerPageStateListener;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTemplateEngine;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;
import com.belrovia.wealth.uiwidget.OverViewInterface;
import com.belrovia.wealth.uiwidget.common.ui.view.AFLoadingView;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.Date;
import java.util.Locale;

/**
 * Implements the pull-to-refresh callbacks (canRefresh, getOverView, onRefresh) and the status-bar
 * support callbacks (getSupportType, getStatusBarColor).
 */
public class MarketTrendDetailActivity extends BaseActivity implements APPullRefreshView.RefreshListener, ActivityStatusBarSupport {

    private static final String TAG = "MarketTrendDetailActivity";

    private StockRelativeLayout containerLayout;

    private CommonCenterTitleBar titleBar;
    AFLoadingView loadingView;
    APPullRefreshView pullRefreshView;
    ExpandableListView expandableListView;

    TransformerExpandableListAdapter adapter;
    TransformerTagIdentity tagIdentity;
    APOverView overView;
    /**
     * True from onRefresh until the page-state listener reports that all data arrived or failed;
     * while it is set, the layout listener skips its adjustment.
     */
    boolean pullDownRefreshing;
    public View declarationView;
    private View declarationOneView;
    /**
     * Footer height, taken on the first layout pass that is not skipped and reused on every later
     * pass.
     */
    private int declarationHeight;
    private boolean firstLayout = true;

    /**
     * Starts at -1 so the first counted pass always differs, since a real row total is never
     * negative.
     */
    private int lastItemCount = -1;
    /**
     * Moves declarationOneView down by a top margin so the footer ends at the screen bottom when
     * the rows don't fill the screen, and resets the margin otherwise.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){

        @Override
        public void onGlobalLayout() {
            if (pullDownRefreshing) {
                Logger.info(TAG, "[stock]", "isPullDownRefreshing is true, return");
                return;
            }
            // Read only once, so later passes keep this value even after the margin set below has
            // changed.
            if (firstLayout) {
                declarationHeight = declarationView.getHeight();
                firstLayout = false;
            }
            boolean changed = false;
            int lastVisiblePos = expandableListView.getLastVisiblePosition();
            int groupCount = adapter.getGroupCount();
            // Row total with all groups expanded is groups plus children. With 2 groups of 3 and 4
            // children, count is 9, which is also the footer's flat position when the list has no
            // header.
            int count = groupCount;
            for (int i = 0; i < groupCount; i++) {
                count += adapter.getChildrenCount(i);
            }

            Logger.info(TAG, "[stock]", "mCount: " + lastItemCount + ", count: " + count);
            // The margin is only recomputed when the row total changes. The setLayoutParams below
            // causes another layout pass, which finds the same total and returns here, so the
            // listener does not loop.
            if (lastItemCount != count) {
                lastItemCount = count;
            } else {
                return;
            }

            View view = declarationOneView;
            Logger.info(TAG, "[stock]", "lastVisiblePos\uff1a " + lastVisiblePos + "\uff0c count\uff1a " + count);
            // This branch is taken only when the footer is the last visible row; otherwise changed
            // stays false and the margin is cleared below.
            if (lastVisiblePos == count) {// the footer is the last visible row
                View lastItem = expandableListView.getChildAt(lastVisiblePos);
                if (lastItem != null) {
                    int[] location = new int[2];
                    lastItem.getLocationOnScreen(location);
                    // The gap left below the footer. For example, screen height 1920, footer
                    // height 300 and a row top at 1000 give delta 620, so the inner view is pushed
                    // down by 620. A delta of zero or less leaves changed false.
                    int delta = MobileUtil.getScreenHeight(MarketTrendDetailActivity.this) - declarationHeight - location[1];
                    if (delta > 0) {
                        Logger.info(TAG, "[stock]", "height: " + delta + ", adjust");
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.topMargin = delta;
                            view.setLayoutParams(layoutParams);
                            changed = true;
                        }
                    }
                }
            }

            // Clearing the margin keeps an earlier padding from lingering once more rows arrive or
            // the footer is no longer at the bottom.
            if (!changed) {
                LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                Logger.debug(TAG, "[stock]", "not changed, set Margin 0, layoutParams: " + mLayoutParams);
                if (mLayoutParams != null) {
                    mLayoutParams.topMargin = 0;
                    view.setLayoutParams(mLayoutParams);
                }
            }

            // The listener stays registered until onDestroy, so later row-count changes are
            // adjusted too.
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_trend_detail_activity);

        pullDownRefreshing = false;

        // market trend template
        new MarketTrendDetailTemplate();
        // The same model feeds the engine and the cell factory's template name.
        TransformerTemplateToRenderModel mtdtt = MarketTrendDetailTemplate.createRenderModel();
        // The timestamp in the third part gives each activity instance its own identity; every
        // engine call in this class passes it.
        tagIdentity = new TransformerTagIdentity(
                "ALIPAY_STOCK_MARKET", "TREND_DETAIL", String.valueOf(System.currentTimeMillis()));
        // build the parser's init parameters
        TransformerConfigInfo configInfo = new TransformerConfigInfo.Builder()
                .isAutoExposure(true) // automatic exposure
                .setExposureHelper(new ITransformerConfigExposureHelper() {
                    @Override
                    public View getAdapterView() {
                        return expandableListView;
                    }
                })
                .build();

        // init the parser
        TransformerEngine.INSTANCE.initTemplateEngine(this, tagIdentity, mtdtt,
                new MarketTrendDetailCellFactory(mtdtt.templateName), configInfo);
        TransformerEngine.INSTANCE.setTemplateChangeListener(tagIdentity, new TransformerTemplateEngine.TemplateChangeListener() {
            @Override
            public void onTemplateChange() {
                // A new template comes with a new adapter, so the list is re-pointed at it and its
                // groups are expanded again.
                adapter = (TransformerExpandableListAdapter) TransformerEngine.INSTANCE.getTransformerAdapter(tagIdentity);
                expandableListView.setAdapter(adapter);
                expandAllGroups();
            }

            @Override
            public void onReceivedNewTemplate() {
                // Asks the engine to switch this tag to the template it has just received.
                TransformerEngine.INSTANCE.changeNewTemplate(tagIdentity);
            }
        });

        containerLayout = (StockRelativeLayout) findViewById(R.id.market_trend_detail_container);
        titleBar = (CommonCenterTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.market_trend));
        titleBar.setBackBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends a click record before closing the page; the same identifier is exposed in
                // onResume.
                SpmTracker.click(MarketTrendDetailActivity.this, "SJS64.b3952.c9432.d16897", Constants.MONITOR_BIZ_CODE, null);
                MarketTrendDetailActivity.this.finish();
            }
        });

        loadingView = (AFLoadingView) findViewById(R.id.loadingview);
        // Retrying switches the loading view to another state and reloads every section through
        // the engine.
        loadingView.showState(4);
        loadingView.setRetryClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MarketTrendDetailActivity.this.loadingView.showState(3);
                TransformerEngine.INSTANCE.refreshAll(tagIdentity);
            }
        });
        loadingView.toggleToDay();

        pullRefreshView = (APPullRefreshView) findViewById(R.id.pullrefreshview);
        pullRefreshView.setVisibility(View.VISIBLE);
        pullRefreshView.setEnablePull(true);

        expandableListView = (ExpandableListView) findViewById(R.id.expandablelistview);
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);
        ExpandableListView.OnScrollListener onScrollListener = new ExpandableListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Logger.info(TAG, "[stock]", "onScrollStateChanged scrollState = " + scrollState);
                // Every scroll state is forwarded to the engine. When scrolling stops, an exposure
                // pass runs for the rows now on screen.
                TransformerEngine.INSTANCE.setScrollState(tagIdentity, scrollState);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Logger.info(TAG, "[stock]", "onScrollStateChanged SCROLL_STATE_IDLE");
                    TransformerEngine.INSTANCE.doExposure(tagIdentity, 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
        expandableListView.setOnScrollListener(onScrollListener);

        // The footer is added before setAdapter, which older ListView releases require.
        declarationView = LayoutInflater.from(this).inflate(R.layout.market_trend_detail_declaration, null);
        expandableListView.addFooterView(declarationView);
        declarationOneView = declarationView.findViewById(R.id.declaration_one);
        // The listener is registered on the footer's tree observer and is removed in onDestroy.
        declarationView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // The adapter is requested only after initTemplateEngine has run for this tag.
        adapter = (TransformerExpandableListAdapter) TransformerEngine.INSTANCE.getTransformerAdapter(tagIdentity);
        expandableListView.setAdapter(adapter);

        SpmTracker.onPageCreate(this, "SJS64.b3952");
        int bgColor = R.color.jn_common_container_color;
        titleBar.setThemeColor(ContextCompat.getColor(this, R.color.jn_common_center_title_bar_color));
        containerLayout.setBackgroundColor(ContextCompat.getColor(this, bgColor));
        pullRefreshView.setRefreshListener(this);

        // groups cannot be collapsed
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        TransformerEngine.INSTANCE.setTransformerPageStateListener(tagIdentity, new TransformerPageStateListener() {
            @Override
            public void onPageAllDataReceived() {
                // The refresh time in the header is only updated for user-started pulls, since
                // overView is set only when the pull view asks for it.
                if (overView != null && pullDownRefreshing) {
                    String formatDate = DateUtil.formatDate(new Date(), "MM-dd HH:mm:ss", Locale.CHINA);
                    if (overView instanceof OverViewInterface) {
                        ((OverViewInterface) overView).setTime(formatDate);
                    }
                }
                if (pullRefreshView != null && pullDownRefreshing) {
                    // Ends the pull animation and clears the flag, so the layout listener resumes
                    // its adjustment.
                    pullRefreshView.refreshFinished();
                    pullDownRefreshing = false;
                    TransformerEngine.INSTANCE.doExposure(tagIdentity, 0, false);
                }
            }

            @Override
            public void onPageAllDataFail() {
                // On failure the pull is also ended, so the header does not stay in the refreshing
                // state.
                if (pullRefreshView != null && pullDownRefreshing) {
                    pullRefreshView.refreshFinished();
                    pullDownRefreshing = false;
                    TransformerEngine.INSTANCE.doExposure(tagIdentity, 0);
                }
            }

            @Override
            public void onPageDataLoading() {
            }
        });

        expandAllGroups();
    }

    /**
     * Expands as many groups as the engine reports for display. An exception from expandGroup
     * stops the loop, is logged, and leaves the remaining groups collapsed; the adapter is
     * notified in either case.
     */
    void expandAllGroups() {
        int count = TransformerEngine.INSTANCE.getDisplayGroupCount(tagIdentity);
        try {
            for (int position = 0; position < count; position++) {
                expandableListView.expandGroup(position);
            }
        } catch (Exception e) {
            Logger.e(TAG, "[stock]", e.toString());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public APOverView getOverView() {
        // The header layout depends on which host app is running.
        int layoutId = StockCompat.isAlipay() ?
                com.belrovia.wealth.stockcommon.R.layout.pull_to_refresh_header_vertical_local_alipay
                : com.belrovia.wealth.stockcommon.R.layout.pull_to_refresh_header_vertical_local_wealth;
        // Kept in a field so that onPageAllDataReceived can write the refresh time into it.
        overView = (APOverView) LayoutInflater.from(this).inflate(layoutId, null);
        return overView;
    }

    @Override
    public void onRefresh() {
        // The flag is set before refreshAll so that the engine's completion callback sees a pull
        // in progress.
        pullDownRefreshing = true;
        TransformerEngine.INSTANCE.refreshAll(tagIdentity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeOnGlobalLayoutListener only exists from Jelly Bean; older releases use the
        // deprecated name.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            declarationView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        } else {
            declarationView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
        // Releases the engine state held under this tag once the footer listener has been removed.
        TransformerEngine.INSTANCE.onTransformerOnDestroy(tagIdentity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart, onStop, onPause and onResume each forward to the engine's matching hook for
        // this tag.
        TransformerEngine.INSTANCE.onTransformerOnStart(tagIdentity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TransformerEngine.INSTANCE.onTransformerOnStop(tagIdentity);
    }

    @Override
    public void onPause() {
        super.onPause();
        TransformerEngine.INSTANCE.onTransformerOnPause(tagIdentity);
        SpmTracker.onPagePause(this, "SJS64.b3952", Constants.MONITOR_BIZ_CODE, null, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header count passed here is zero unless headers are added, and this class adds none.
        TransformerEngine.INSTANCE.onTransformerOnResume(tagIdentity, expandableListView.getHeaderViewsCount());
        SpmTracker.onPageResume(this, "SJS64.b3952");
        // Each resume also records an exposure of the back-button identifier used in the title bar
        // click.
        SpmTracker.expose(this, "SJS64.b3952.c9432.d16897", Constants.MONITOR_BIZ_CODE, null);
    }

    @Override
    public int getSupportType() {
        return 1;
    }

    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(MarketTrendDetailActivity.this, R.color.jn_common_center_title_bar_color);
    }

    @Override
    public void onBackPressed() {
        // Closes the page directly, without the click record that the title bar back button sends.
        finish();
    }
}
