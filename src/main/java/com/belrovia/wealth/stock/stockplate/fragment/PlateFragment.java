/*
 * Shows one stock-plate ranking page inside a tabbed launcher: a pull-to-refresh expandable list
 * whose rows are built and loaded by the shared TransformerEngine, plus an advert banner and a
 * loading/error view. onCreate picks the template model from the arguments, or the first
 * PlateTemplate, and registers it with the engine under a fresh tagIdentity; every later engine
 * call passes that same identity. onCreateView builds the views once and attaches the engine's
 * adapter, along with a page-state listener that closes the pull refresh and switches the loading
 * view when data arrives or fails. Through the launcher paths, the engine page is resumed when
 * launcherIndex equals this fragment's position and paused otherwise. Tracking ids and banner
 * space codes are chosen by matching fragments of the template name.
 */
package com.belrovia.wealth.stock.stockplate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.belrovia.wealth.stock.MainActivity;
import com.belrovia.wealth.stock.StockLauncherLayout;
import com.belrovia.wealth.stock.stockdetail.listener.SafeHandler;
import com.belrovia.wealth.stock.stockdetail.util.DateUtil;
import com.belrovia.wealth.stock.stockdetail.util.LazyLoader;
import com.belrovia.wealth.stock.stockplate.request.PlateRankingRpcLazyLoader;
import com.belrovia.wealth.stock.stockplate.template.PlateTemplate;
import com.belrovia.wealth.stockcommon.R;
import com.belrovia.wealth.stockcommon.SpmInterface;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.manager.SpaceCodeManager;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.transformer.config.TransformerConfigInfo;
import com.belrovia.wealth.transformer.config.api.ITransformerConfigExposureHelper;
import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerExpandableListAdapter;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.core.TransformerPageStateListener;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;
import com.belrovia.wealth.uiwidget.OverViewInterface;
import com.belrovia.wealth.uiwidget.common.ui.view.AFLoadingView;
import com.belrovia.wealth.uiwidget.common.ui.view.InterceptPerceptionExpandableListView;
import com.belrovia.wealth.uiwidget.theme.OnThemeChangedListener;

import java.util.Date;
import java.util.Locale;

public class PlateFragment extends Fragment implements APPullRefreshView.RefreshListener,
        StockLauncherLayout.IStockLauncherLayoutListener, SpmInterface, OnThemeChangedListener {
    private static final String TAG = "PlateFragment";

    /**
     * Pull header created by getOverView; it stays null until that method runs, so every use is
     * null-checked.
     */
    APOverView overView;
    APPullRefreshView pullRefreshView;
    InterceptPerceptionExpandableListView listView;
    AFLoadingView loadingView;
    /**
     * Key for this page inside TransformerEngine. The timestamp part makes identities from
     * separate onCreate calls differ even when they share a template id.
     */
    TransformerTagIdentity tagIdentity;
    TransformerTemplateToRenderModel templateModel;
    /**
     * True only between onRefresh and the next all-data callback. It gates the header time update,
     * refreshFinished and the exposure call there, so a reload not started by a pull, such as the
     * retry click, leaves the refresh view alone.
     */
    boolean refreshing;
    private View rootView;
    private APAdvertisementView adView;
    private TransformerExpandableListAdapter adapter;
    private SafeHandler handler;
    /**
     * This fragment's tab index from the arguments, compared with launcherIndex to choose resume
     * or pause; it stays 0 when there are no arguments.
     */
    private int position;
    /**
     * Last index passed to onStockLauncherLayoutChanged. It starts at 0, so until the launcher
     * reports a change only a fragment at position 0 counts as current. Example: position 2 with
     * launcherIndex 0 skips the resume in onActivityCreated.
     */
    private int launcherIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshing = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The handler is created only when arguments exist, so without arguments the cell
            // factory receives a null handler.
            handler = new SafeHandler(getActivity());
            PlateRankingRpcLazyLoader loader = PlateRankingRpcLazyLoader.getInstance();
            loader.delay = 1000;
            // LazyLoader is a shared instance; the initialized check stops a second fragment from
            // initialising it again with its own handler.
            if (!LazyLoader.getInstance().initialized) {
                LazyLoader.getInstance().init(handler);
            }
            position = arguments.getInt("platefragment_position");
            templateModel = (TransformerTemplateToRenderModel) arguments.getSerializable("template_model_key");
        }
        // Falls back to the first PlateTemplate when arguments are missing or carry no model.
        if (templateModel == null) {
            templateModel = PlateTemplate.getTemplates().get(0);
        }

        if (templateModel != null) {
            tagIdentity = new TransformerTagIdentity(TAG, templateModel.legoTemplateID, String.valueOf(System.currentTimeMillis()));
            StockPlateCellFatory fatory = new StockPlateCellFatory(templateModel.templateName, handler);
            TransformerConfigInfo info = new TransformerConfigInfo.Builder()
                    .isAutoExposure(true)
                    .isForceDefaultTemplate(true)
                    .setExposureHelper(new ITransformerConfigExposureHelper() {
                @Override
                public View getAdapterView() {
                    return listView;
                }
            }).build();
            TransformerEngine.INSTANCE.initTemplateEngine(getActivity(), tagIdentity, templateModel, fatory, info);
        }
        // SpmId() is derived from templateName, so the page is created only after templateModel is
        // settled.
        SpmTracker.onPageCreate(this, SpmId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(com.belrovia.wealth.stock.R.layout.stockplate_home_view, null);

            adView = (APAdvertisementView) rootView.findViewById(com.belrovia.wealth.stock.R.id.adbannerview);

            loadingView = (AFLoadingView) rootView.findViewById(com.belrovia.wealth.stock.R.id.loadingview);
            // Starts in state 4, the same state the data callback restores when rows exist.
            loadingView.showState(4);
            loadingView.setRetryClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Retry switches to state 3 and reloads without setting refreshing, so the
                    // pull header is neither finished nor re-timed by this reload.
                    loadingView.showState(3);
                    TransformerEngine.INSTANCE.refreshAll(tagIdentity);
                }
            });
            loadingView.toggleToDay();

            pullRefreshView = (APPullRefreshView) rootView.findViewById(com.belrovia.wealth.stock.R.id.pullrefreshview);
            pullRefreshView.setVisibility(View.VISIBLE);
            pullRefreshView.setEnablePull(true);

            listView = (InterceptPerceptionExpandableListView) rootView.findViewById(com.belrovia.wealth.stock.R.id.expandablelistview);
            listView.setGroupIndicator(null);
            listView.setDivider(null);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    LoggerFactory.getTraceLogger().info("ScrollTrace", "onScrollStateChanged scrollState = " + scrollState);
                    // Every scroll state goes to the engine, but exposure is counted only once
                    // scrolling stops.
                    TransformerEngine.INSTANCE.setScrollState(tagIdentity, scrollState);
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        LoggerFactory.getTraceLogger().info("ScrollTrace", "onScrollStateChanged SCROLL_STATE_IDLE");
                        TransformerEngine.INSTANCE.doExposure(tagIdentity, 0);
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                }
            });
            // The cast holds only if the engine built an expandable adapter for this identity,
            // which the expandable list needs.
            adapter = (TransformerExpandableListAdapter) TransformerEngine.INSTANCE.getTransformerAdapter(tagIdentity);
            listView.setAdapter(adapter);
            pullRefreshView.setRefreshListener(this);

            // Returning true consumes group taps, so users cannot collapse groups; they are
            // expanded in code further down.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                    return true;
                }
            });
            listView.setInterceptListener(new InterceptPerceptionExpandableListView.InterceptListener() {
                @Override
                public void startIntercepted() {
                    LoggerFactory.getTraceLogger().debug("Transformer_SCR", "start");
                    // 0 is AbsListView's SCROLL_STATE_IDLE, so an intercepted touch reports the
                    // list as idle to the engine.
                    TransformerEngine.INSTANCE.setScrollState(tagIdentity, 0);
                }
            });

            TransformerEngine.INSTANCE.setTransformerPageStateListener(tagIdentity, new TransformerPageStateListener() {
                @Override
                public void onPageDataLoading() {

                }

                @Override
                public void onPageAllDataReceived() {
                    // Only a pull-started refresh stamps the header with the current time,
                    // formatted with the Chinese locale.
                    if (overView != null && refreshing) {
                        String time = DateUtil.formatDate(new Date(), "MM-dd HH:mm:ss", Locale.CHINA);
                        if (overView instanceof OverViewInterface) {
                            ((OverViewInterface)overView).setTime(time);
                        }
                    }

                    // Ends the pull animation and clears refreshing before re-running exposure.
                    // The success path passes true as an extra argument, unlike the failure path.
                    if (pullRefreshView != null && refreshing) {
                        pullRefreshView.refreshFinished();
                        refreshing = false;
                        TransformerEngine.INSTANCE.doExposure(tagIdentity, 0, true);
                    }

                    // Counts child rows across all groups; groups alone do not count. Example:
                    // three groups with 0, 2 and 0 children give total 2, so state 4 is shown if
                    // the loading view is still visible. Three empty groups give 0 and state 2.
                    ExpandableListAdapter adapter = listView.getExpandableListAdapter();
                    int total = 0;
                    for (int j = 0; j < adapter.getGroupCount(); j++) {
                        total += adapter.getChildrenCount(j);
                    }
                    LoggerFactory.getTraceLogger().debug("PlateFragment", "total = " + total);
                    if (loadingView != null && total == 0) {
                        loadingView.showState(2);
                    }
                    else if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                        loadingView.showState(4);
                    }
                }

                @Override
                public void onPageAllDataFail() {
                    if (pullRefreshView != null && refreshing) {
                        pullRefreshView.refreshFinished();
                        refreshing = false;
                        TransformerEngine.INSTANCE.doExposure(tagIdentity, 0);
                    }

                    // On failure, the retry button and state 2 are shown for every template except
                    // one whose name contains the fragment described in the comment below; that
                    // template only logs and keeps its current state.
                    if (loadingView != null && templateModel != null && templateModel.templateName != null) {
                        // The Shanghai/Shenzhen plate does not show the error state
                        if (templateModel.templateName.indexOf("\u6caa\u6df1") < 0) {
                            LoggerFactory.getTraceLogger().info(TAG, "onPageAllDataFail>>show Error, TP Name: "
                                    + templateModel.templateName);
                            loadingView.showRetryButton();
                            loadingView.showState(2);
                        }
                        else {
                            LoggerFactory.getTraceLogger().info(TAG,
                                    "onPageAllDataFail>>not show Error, TP Name: " + templateModel.templateName);
                        }
                    }
                }
            });

            // Expands every group the engine reports. An exception stops the loop and is logged,
            // leaving later groups collapsed.
            int groupCount = TransformerEngine.INSTANCE.getDisplayGroupCount(tagIdentity);
            try {
                for (int i = 0; i < groupCount; i++) {
                    listView.expandGroup(i);
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().print(TAG, e.toString());
            }
            adapter.notifyDataSetChanged();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        String spaceCode = getSpaceCode();
        if (adView != null && !TextUtils.isEmpty(spaceCode)) {
            adView.updateSpaceCode(spaceCode);
        }
        if (StockCompat.isAlipay()) {
            onPageResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onMainLauncherPause();
        if (StockCompat.isAlipay()) {
            onPagePause();
        }
    }

    @Override
    public void onMainLauncherPause() {
        // The identity check skips the engine call when onCreate registered nothing because
        // templateModel was null.
        if (tagIdentity != null && !TextUtils.isEmpty(tagIdentity.getFullIdentity())) {
            TransformerEngine.INSTANCE.onTransformerOnPause(tagIdentity);
        }
    }

    @Override
    public void onMainLauncherResume(){
        String spaceCode = getSpaceCode();
        if (adView != null && !TextUtils.isEmpty(spaceCode)) {
                adView.updateSpaceCode(spaceCode);
        }
       if (tagIdentity != null && !TextUtils.isEmpty(tagIdentity.getFullIdentity()) && listView != null && launcherIndex == position) {
            if (overView != null) {
                String time = DateUtil.formatDate(new Date(), "MM-dd HH:mm:ss", Locale.CHINA);
                if (overView instanceof OverViewInterface) {
                    ((OverViewInterface)overView).setTime(time);
                }
            }
            // The list's header count goes to the engine on each resume, here and in the other two
            // resume paths.
            TransformerEngine.INSTANCE.onTransformerOnResume(tagIdentity, listView.getHeaderViewsCount());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TransformerEngine.INSTANCE.onTransformerOnStart(tagIdentity);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logs the time elapsed since MainActivity.startTimestamp, a shared static start time.
        LoggerFactory.getTraceLogger().debug("SDPerformance", "paltefragment onStop from click cost: " + (
                System.currentTimeMillis() - MainActivity.startTimestamp));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
        // Engine teardown uses the same tagIdentity created in onCreate.
        TransformerEngine.INSTANCE.onTransformerOnDestroy(tagIdentity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (templateModel != null) {
            if (isVisibleToUser) {
                onPageResume();
            } else {
                onPagePause();
            }
        }
    }

    @Override
    public void onPageResume() {
        SpmTracker.onPageResume(this, SpmId());
    }

    @Override
    public void onPagePause() {
        SpmTracker.onPagePause(this, SpmId(), Constants.MONITOR_BIZ_CODE, null);
    }

    /**
     * Maps the template name to a banner space code using the first matching name fragment,
     * checked in order. It returns an empty string when the model or its name is missing or
     * nothing matches, and callers then skip updateSpaceCode.
     */
    private String getSpaceCode() {
        String spaceCode = "";
        if (templateModel != null && templateModel.templateName != null) {
            if (templateModel.templateName.indexOf("\u6caa\u6df1") >= 0) {
                spaceCode = SpaceCodeManager.getHSSpaceCode();
            } else if (templateModel.templateName.indexOf("\u6e2f\u80a1") >= 0) {
                spaceCode = SpaceCodeManager.getHKSpaceCode();
            } else if (templateModel.templateName.indexOf("\u7f8e\u80a1") >= 0) {
                spaceCode = SpaceCodeManager.getUSSpaceCode();
            } else {
                LoggerFactory.getTraceLogger().debug(TAG, "not match any spaceCode" + templateModel);
            }
        }
        return spaceCode;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoggerFactory.getTraceLogger().debug(TAG, "onDestroyView legoTemplateID =" + templateModel.legoTemplateID);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        TransformerEngine.INSTANCE.refreshAll(tagIdentity);
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public APOverView getOverView() {
        overView = (APOverView) LayoutInflater.from(getActivity()).inflate(
                StockCompat.isAlipay() ? R.layout.pull_to_refresh_header_vertical_local_alipay : R.layout.pull_to_refresh_header_vertical_local_wealth, null);
        return overView;
    }

    @Override
    public void startRefreshingWithAnim() {

        // autoRefresh shows the pull animation. onRefresh is also called directly, which sets
        // refreshing so the page-state callback finishes that animation.
        if (pullRefreshView != null) {
            pullRefreshView.autoRefresh();
            onRefresh();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resumes the engine at first attach when this fragment is the current tab, using
        // launcherIndex as known so far, which is 0 by default.
        if (launcherIndex == position) {
            TransformerEngine.INSTANCE.onTransformerOnResume(tagIdentity, listView.getHeaderViewsCount());
        }
    }

    @Override
    public void onStockLauncherLayoutChanged(int index) {
        // The index is stored even when the views are not ready, so onActivityCreated and
        // onMainLauncherResume can use it later.
        launcherIndex = index;
        if (tagIdentity != null && !TextUtils.isEmpty(tagIdentity.getFullIdentity()) && listView != null) {
            // Example: a fragment at position 1 resumes its engine page and reports exposure when
            // index 1 arrives, and pauses for any other index.
            if (launcherIndex == position) {
                String spmId = "";
                // Picks the exposure id using the same name fragments, in the same order, as
                // getSpaceCode and SpmId; with no match the id stays empty.
                if (templateModel.templateName.indexOf("\u6caa\u6df1") >= 0) {
                    spmId = "SJS64.b1840.c3741.d5660";
                } else if (templateModel.templateName.indexOf("\u6e2f\u80a1") >= 0) {
                    spmId = "SJS64.b1841.c3746.d5666";
                } else if (templateModel.templateName.indexOf("\u7f8e\u80a1") >= 0) {
                    spmId = "SJS64.b1842.c3750.d5670";
                }
                SpmTracker.expose(this, spmId, Constants.MONITOR_BIZ_CODE);
                String spaceCode = getSpaceCode();
                if (adView != null && !TextUtils.isEmpty(spaceCode)) {
                    adView.updateSpaceCode(spaceCode);
                }
                if (overView != null) {
                    String time = DateUtil.formatDate(new Date(), "MM-dd HH:mm:ss", Locale.CHINA);
                    if (overView instanceof OverViewInterface) {
                        ((OverViewInterface)overView).setTime(time);
                    }
                }
                TransformerEngine.INSTANCE.onTransformerOnResume(tagIdentity, listView.getHeaderViewsCount());
            } else {
                TransformerEngine.INSTANCE.onTransformerOnPause(tagIdentity);
            }
        }
    }

    /**
     * Page-level tracking id, and the prefix of the exposure ids in onStockLauncherLayoutChanged.
     * It is empty when there is no template or no name fragment matches.
     */
    public String SpmId() {
        String spmId = "";
        if (templateModel != null && templateModel.templateName != null) {
            if (templateModel.templateName.indexOf("\u6caa\u6df1") >= 0) {
                spmId = "SJS64.b1840";
            } else if (templateModel.templateName.indexOf("\u6e2f\u80a1") >= 0) {
                spmId = "SJS64.b1841";
            } else if (templateModel.templateName.indexOf("\u7f8e\u80a1") >= 0) {
                spmId = "SJS64.b1842";
            }
        }
        return spmId;
    }

    @Override
    public void onThemeChanged(int themeCode) {
        if (adapter != null) {
            adapter.notifyDataSetChange();
        }
        if (overView != null && overView instanceof OverViewInterface) {
            ((OverViewInterface)overView).changeThemeColor();
        }

        if (loadingView != null) {
            loadingView.toggleToDay();
        }
    }

    @Override
    public void smoothScrollToTop(){
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }
}
