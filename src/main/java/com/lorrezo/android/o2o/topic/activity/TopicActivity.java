/*
 * Shows a scrolling list of topic search results with pull-to-refresh and load-more, and leaves
 * all fetching to a TopicPresent. Three request types reach the presenter: new when the screen is
 * created, pull when the list is pulled down, and more when the adapter's load-more item fires or
 * scrolling reaches a load-more position. The presenter reports back through onSuccess and
 * onFailed. Both paths call hideMainLoading, which stops the refresh animation and removes the
 * load-more item. Success then lets the adapter apply its data, while failure shows a toast or a
 * full-page warning. The JSON parameters from the launching intent set the title and feed
 * getExtParam.
 */
package com.lorrezo.android.o2o.topic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.model.LoadMoreData;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.common.view.O2OLoadingView;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.antui.basic.AUPullLoadingView;
import com.alipay.mobile.antui.basic.AUPullRefreshView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2o.topic.adapter.TopicAdapter;
import com.lorrezo.android.o2o.topic.rpc.TopicModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;

public class TopicActivity extends O2oBaseActivity {

    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    AUPullRefreshView refreshView;

    private BroadcastReceiver receiver;
    public static final String TITLE_NAME = "titleName";

    TopicPresent presenter;
    TopicAdapter adapter;

    private AUTitleBar titleBar;
    private O2OLoadingView loadingView;

    /**
     * The same map the presenter fills and sends with each request. It is null when the activity
     * has no intent.
     */
    private HashMap<String, String> params;

    @Override
    protected void onBaseCreated() {
        super.onBaseCreated();

        presenter = new TopicPresent(this);
        params = presenter.parseBundleParams(getIntent());

        // The first request starts before the layout and adapter exist. isPageEmpty therefore
        // treats a null adapter as an empty page.
        presenter.doLocationTask(TopicModel.RPC_TYPE_NEW);

        setContentView(R.layout.activity_topic_list);
        this.loadingView = (O2OLoadingView) findViewById(R.id.theme_search_loading);
        titleBar = (AUTitleBar) findViewById(R.id.topic_title_bar);
        layoutManager = new LinearLayoutManager(this);
        adapter = new TopicAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.theme_search_recycle);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setMoreListener(new LoadMoreData.MoreListener() {
            @Override
            public void onLoadMore(LoadMoreData model) {
                // The presenter is set to null in onDestroy, so a load-more callback that arrives
                // after teardown is ignored.
                if (presenter != null) {
                    presenter.doLocationTask(TopicModel.RPC_TYPE_MORE);
                }

            }
        });

        if (titleBar != null && params != null && params.containsKey(TITLE_NAME)) {
            String title = params.get(TITLE_NAME);
            titleBar.setTitleText(title);
        }

        this.refreshView = (AUPullRefreshView) findViewById(R.id.pull_refresh_view);
        refreshView.setRefreshListener(new AUPullRefreshView.RefreshListener() {
            private AUPullLoadingView overView;

            @Override
            public boolean canRefresh() {
                // Pulling is allowed only when the list has items and its first item is fully
                // visible. An empty page or a list scrolled down does not start a refresh.
                return adapter.getItemCount() > 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
            }

            @Override
            public AUPullLoadingView getOverView() {
                // The header view is inflated on first use and then reused for every later pull.
                if (overView == null) {
                    overView = (AUPullLoadingView) LayoutInflater.from(TopicActivity.this).inflate(com.alipay.mobile.antui.R.layout.au_framework_pullrefresh_overview, null);
                    if (overView != null) {
                        overView.setBackgroundResource(com.alipay.mobile.antui.R.color.AU_COLOR_CLIENT_BG1);
                    }
                }
                return overView;
            }

            @Override
            public void onRefresh() {
                refreshView.autoRefresh();
                presenter.doLocationTask(TopicModel.RPC_TYPE_PULL);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible position that was already checked, so each new position triggers at
            // most one load-more check.
            private int lastPosition = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls and scroll events fired during a layout pass are ignored.
                if (dy < 0 || TopicActivity.this.recyclerView.isComputingLayout()) {
                    return;
                }
                int position = layoutManager.findLastVisibleItemPosition();
                // Suppose the last visible item moves from 10 to 14. checkIsLoadMore(14) runs
                // once, and later scroll events that still end at 14 skip the check.
                if (lastPosition != position) {
                    lastPosition = position;
                    if (adapter.checkIsLoadMore(position)) {
                        presenter.doLocationTask(TopicModel.RPC_TYPE_MORE);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pulling is disabled first, so no refresh can begin while the presenter is being torn
        // down and nulled.
        refreshView.setEnablePull(false);
        presenter.onDestroy();
        presenter = null;
        super.onDestroy();
        adapter.onDestroy();
    }



    /**
     * Called by the presenter with its own UI processor. An empty message is replaced with the
     * generic system error text. A list that already has items keeps them and only shows a toast.
     * An empty list gets a full warning, unless the processor's flow tip is already visible.
     */
    public void onFailed(RpcUiProcessor uiProcessor, String code, String msg) {
        if (refreshView != null) {
            O2OLog.getInstance().debug("topic_search", code + "=errorCode, onFailed, msg=" + msg);
            hideMainLoading();
            if (StringUtils.isEmpty(msg)) {
                msg = getString(R.string.system_error_msg);
            }
            if (getAdapter().getItemCount() > 0) {
                toast(msg, Toast.LENGTH_SHORT);
            } else {
                if (CommonUtil.isFlowTipVisible(uiProcessor)) {
                    O2OLog.getInstance().debug("topic_search", "flowTipView is show");
                } else {
                    uiProcessor.showWarn(msg, null);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so the receiver is never left registered
        // twice.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        // Announces the pause and resume events and carries this instance's hashCode under
        // "hash_code".
        Intent intent = new Intent("com.alipay.android.phone.discovery.o2o.search.pause");
        intent.putExtra("hash_code", this.hashCode());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when CommonUtils.isDebug is set: one receiver is created and kept, then registered
        // again on every resume. Each broadcast on that action sends a fresh new-type request
        // through startMockRpc.
        if (CommonUtils.isDebug) {
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        presenter.startMockRpc();
                    }
                };
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.alipay.lorrezo.mist.update"));
        }
        Intent intent = new Intent("com.alipay.android.phone.discovery.o2o.search.resume");
        intent.putExtra("hash_code", this.hashCode());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * By this point the presenter has already passed the result to the adapter through
     * processInWorker. Here the adapter only commits it for the given request type and hasNext
     * flag.
     */
    public void onSuccess(int rpcType, boolean hasNext) {
        this.hideMainLoading();
        this.adapter.setAdapterData(rpcType, hasNext);
    }

    public void hideMainLoading() {
        // All three cleanup steps depend on the loading view having been found in the layout.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            refreshView.refreshFinished();
            adapter.removeLoadMoreItem();
        }
    }

    public TopicAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * A key that is missing or maps to an empty value becomes "".
     */
    private String getParam(String key){
        String value = params.get(key);
        return StringUtils.isNotEmpty(value)? value:"";
    }

    @Override
    public HashMap<String, String> getExtParam() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The intent's "category" value is sent under "catid". Any missing key is sent as "".
        hashMap.put("query",getParam("query"));
        hashMap.put("catid",getParam("category"));
        hashMap.put("title",getParam(TITLE_NAME));
        hashMap.put("topicType",getParam("topicType"));
        return hashMap;
    }

    public boolean isPageEmpty(){
        return adapter == null || adapter.getItemCount() == 0;
    }

    @Override
    public String getPageSpmId() {
        // 话题列表页
        return "a13.b8216";
    }
}
