/*
 * Shows home-page widget items in a four-column grid inside a frame with a small top padding, and
 * logs SPM exposure events for them. The constructors build the RecyclerView and its adapter
 * through init and then setupGrid. setData copies the items into appItems and hands the list to
 * the adapter, but logs nothing itself. onExpose logs one exposure per item every time, while
 * onPullUp logs only when the set of app ids differs from appIds, the ids recorded at the last
 * exposure. Each method other than the constructors first asks PatchProxy and returns at once when
 * it reports the call as supported.
 */
package com.alipay.android.phone.home.homeheader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.android.phone.home.homegrid.HomeWidgetStageRecyclerAdapter;
import com.alipay.android.phone.openplatform.R;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 负责渲染首页的 widget 集合
 */
public class HomeWidgetStageView extends AUFrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView recyclerView;

    private HomeWidgetStageRecyclerAdapter adapter;

    /**
     * Items from the last setData call; null entries are kept here and handled separately when ids
     * are gathered and exposed.
     */
    @NonNull
    private List<HomeGridAppItem> appItems = new ArrayList<>();
    /**
     * App ids recorded by the last exposure log, in item order and possibly with duplicates;
     * doPullUp compares against this baseline.
     */
    @NonNull
    private List<String> appIds = new ArrayList<>();

    public HomeWidgetStageView(Context context) {
        this(context, null);
    }

    public HomeWidgetStageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeWidgetStageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public void onPullUp(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPullUp()", new Class[0],
                void.class).isSupported) {
            return;
        }
        doPullUp();
    }

    private void doPullUp(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "doPullUp()", new Class[0],
                void.class).isSupported) {
            return;
        }
        boolean needUpload = false;
        Set<String> newAppIdSet = new HashSet<>();
        for(HomeGridAppItem item : appItems){
            if(item != null){
                newAppIdSet.add(item.appId);
            }
        }

        //检测是否应该触发新的spm曝光，数据未变化时，不触发
        if(newAppIdSet.size() != appIds.size() || !newAppIdSet.containsAll(appIds)){
            needUpload = true;
        }

        if(needUpload){
            doExposeSpmLog();
        }
    }

    public void onExpose(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onExpose()", new Class[0],
                void.class).isSupported) {
            return;
        }
        doExposeSpmLog();
    }

    /**
     * 曝光log
     */
    private void doExposeSpmLog(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "doExposeSpmLog()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Positions count from 1 and include null items, so the third item is logged with suffix
        // .3 even when an earlier entry is null.
        int index = 0;
        // Cleared first so that appIds holds exactly the ids just logged.
        appIds.clear();
        for(HomeGridAppItem item : appItems){
            HashMap<String, String> param = new HashMap<>();
            if(item != null){
                param.put("appid", item.appId);
                appIds.add(item.appId);
            }
            // A null item is still exposed, with an empty parameter map.
            SpmTracker.expose(getContext(), "a14.b62.c21816." + (++index), "ALIPAYHOME", param);
        }
    }

    void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // 4 dp of top padding, converted to pixels for this screen.
        setPadding(0, DensityUtil.dip2px(getContext(), 4), 0, 0);
        recyclerView = new RecyclerView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.widget_collection_bk_color));

        addView(recyclerView);

        setupGrid();
    }

    /**
     * 配置 grid
     */
    void setupGrid() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setupGrid()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // The grid has four columns per row.
        final int row3 = 4;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), row3);
        layoutManager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        // Keeps the grid from taking part in nested scrolling with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        //设置适配器
        adapter = new HomeWidgetStageRecyclerAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<HomeGridAppItem> list){
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "setData(java.util.List)",
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().debug("HomeWidgetStageView", "setData" + (list != null ? list.size() : 0) );
        // appItems is refilled with the entries, while the caller's list object itself is what
        // goes to the adapter.
        appItems.clear();
        appItems.addAll(list);
        // adapter is created by setupGrid during construction, so it is null only if that step
        // returned early through PatchProxy.
        if(adapter != null){
            adapter.setAppList(list);
        }
    }

}
