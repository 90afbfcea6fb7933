/*
 * Fragment that shows one headline label's shop list in a pull-to-refresh RecyclerView and drives
 * paging through a presenter. setMainResponse must run before onCreateView, because it supplies
 * the parameters and creates the adapter. The view is built once and cached. If a main response
 * was handed over, it is shown at once or after worker-thread processing; otherwise the presenter
 * switches to the label to fetch it. The public success and failure methods end the refresh
 * spinner and update the adapter.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.mobile.android.mvp.scene.app.presenter.O2oBaseFragment;
import com.alipay.mobile.antui.basic.AUPullLoadingView;
import com.alipay.mobile.antui.basic.AUPullRefreshView;

public class HeadLineFragment extends O2oBaseFragment {
    public String TAG;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    AUPullRefreshView pullRefreshView;
    HeadLineAdapter adapter;
    HeadLinePresenter presenter;
    /**
     * Set by setMainResponse; when true, the first screen is built from shopAreaData instead of a
     * new request.
     */
    private boolean hasMainResponse = false;
    private View rootView;
    private String labelId;
    PARAM mParam;
    ShopAreaData shopAreaData;

    public void scrollToTop(){
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        labelId = getArguments().getString("labelId");
    }


    /**
     * Order matters. The presenter records the data first, then onMerchantSuccess with firstTime
     * clears the adapter and appends the rows, and only then is the whole list redrawn.
     */
    final void applyLabelData(){
        presenter.appendLabelData(shopAreaData);
        onMerchantSuccess(shopAreaData, true);
        notifyMerchantDataChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached, so recreating the view after a back-stack return reuses it and does
        // not rebuild the presenter or request again.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.kb_guess_fragment, container, false);
            // Without parameters the hosting activity is finished. A default PARAM is used only
            // when there is no activity.
            if (mParam == null) {
                if (getActivity() != null) {
                    getActivity().finish();
                    return rootView;
                } else {
                    mParam = new PARAM();
                }
            }
            View view = rootView;
            recyclerView = (RecyclerView) view.findViewById(R.id.main_recycler_view);
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            pullRefreshView = (AUPullRefreshView) view.findViewById(R.id.pull_refresh_view);
            pullRefreshView.setRefreshListener(new AUPullRefreshView.RefreshListener() {
                @Override
                public boolean canRefresh() {
                    // Pull-to-refresh is allowed only when the first row is fully visible and the
                    // list is not empty.
                    return layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && adapter.getItemCount() > 0;
                }

                @Override
                public void onRefresh() {
                    pullRefreshView.autoRefresh();
                    presenter.refreshLabel();
                }

                @Override
                public AUPullLoadingView getOverView() {
                    AUPullLoadingView auPullLoadingView = (AUPullLoadingView) LayoutInflater.from(getContext()).inflate(com.alipay.mobile.antui.R.layout.au_framework_pullrefresh_overview, null);
                    auPullLoadingView.setBackgroundColor(getResources().getColor(R.color.kb_main_background));
                    return auPullLoadingView;
                }
            });
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rView, int dx, int dy) {
                    super.onScrolled(rView, dx, dy);
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Only downward or idle scroll events are checked. Adding one to the last
                    // visible index and comparing it with the count detects the end; for example,
                    // index 9 of 10 rows gives 10.
                    if (dy >= 0 && lastVisibleItem >= 0) {
                        lastVisibleItem += 1;
                        // getMemoryCount above zero is the presenter's condition for paging.
                        // changeLoadMoreItem returning false, for example when a placeholder is
                        // already last, stops duplicate requests.
                        if ((lastVisibleItem == adapter.getItemCount()) && presenter.getMemoryCount() > 0) {
                            if (adapter.changeLoadMoreItem(recyclerView)) {
                                presenter.startRpcRequest(true);
                            }
                        }
                    }
                }
            });
            presenter = new HeadLinePresenter(this, mParam, labelId);
            recyclerView.setAdapter(adapter);
            if (hasMainResponse) {
                // The load listener's commit log is fired only on this synchronous path.
                if(!needsWorkerProcessing){
                    applyLabelData();
                    if (loadListener != null) {
                        loadListener.onCommitLog(commitFlag);
                    }
                }else{
                    // Processing runs on the shared AsyncTask pool, and the result is applied on
                    // the UI thread. If the fragment has lost its activity by then, the update is
                    // skipped.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            presenter.processDataInWorker(shopAreaData);
                            if(getActivity() != null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyLabelData();
                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                presenter.switchLabel();
            }
        }
        return rootView;
    }

    /**
     * The requestLayout call is posted so it runs after the data-set change, on a later
     * main-thread turn.
     */
    public void notifyMerchantDataChanged(){
        adapter.notifyDataSetChanged();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.requestLayout();
            }
        });
    }



    public HeadLineAdapter getAdapter(){
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.onDestroy();
        }
        // Clearing the adapter releases the MistItem nodes held by template rows.
        if(adapter != null) {
            adapter.clear();
        }
    }

    public void onMerchantFailed(String labelId, int errCode, String errMsg){
        if(pullRefreshView != null){
            pullRefreshView.refreshFinished();
        }
        adapter.showMerchantFailed(labelId, errCode, errMsg);
    }

    public void onMerchantSuccess(ShopAreaData response, boolean firstTime){
        if(pullRefreshView != null) {
            pullRefreshView.refreshFinished();
        }
        // A first-time success replaces the old rows. Later pages are appended after any trailing
        // placeholder is removed.
        if(firstTime){
            adapter.clear();
        }
        adapter.appendMerchantItemWrap(response);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null){
            presenter.onResume();
        }
    }


    /**
     * Each call builds a new adapter and calls init with the adCode as the city id and the
     * location, so the fixed delegates get view types 0 to 3.
     */
    public void setMainResponse(ShopAreaData data, PARAM params, boolean hasMainResponse, LifeCircleFragment.LoadListener listener, boolean commitFlag, boolean needsWorkerProcessing){
        mParam = params;
        adapter = new HeadLineAdapter();
        adapter.init(data, mParam.adCode, mParam.longitude, mParam.latitude);
        this.hasMainResponse = hasMainResponse;
        this.shopAreaData = data;
        this.loadListener = listener;
        this.commitFlag = commitFlag;
        this.needsWorkerProcessing = needsWorkerProcessing;
    }

    public void startRefresh(){
        if(pullRefreshView != null){
            pullRefreshView.autoRefresh();
        }
    }

    private LifeCircleFragment.LoadListener loadListener;
    private boolean commitFlag;
    private boolean needsWorkerProcessing;

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    @Override
    public void onStop() {
        super.onStop();
        if(presenter != null){
            presenter.onStop();
        }
    }
}
