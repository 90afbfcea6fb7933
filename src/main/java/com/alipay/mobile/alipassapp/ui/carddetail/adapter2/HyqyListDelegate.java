/*
 * Declares kb_hyqy_list as the root layout; after the superclass initWidget it fetches the
 * recycler view, empty-state tip view and title bar from that layout, gives the recycler a
 * vertical linear layout, and creates an OperationAdapter for the hosting activity.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.adapter2;

import android.annotation.TargetApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.carddetail.activity.KbHyqyActivity;
import com.alipay.mobile.alipassapp.ui.carddetail.adapter.OperationAdapter;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APTitleBar;

public class HyqyListDelegate extends AppDelegate {
    public RecyclerView         recyclerView;
    public APFlowTipView        emptyView;
    public APTitleBar           titleBar;
    public OperationAdapter     adapter;

    public HyqyListDelegate() {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.kb_hyqy_list;
    }

    @TargetApi(9)
    @Override
    public void initWidget() {
        super.initWidget();

        recyclerView = ((RecyclerView) this.get(R.id.hyqy_recycler_view));
        emptyView = ((APFlowTipView) this.get(R.id.empty_view));
        titleBar = ((APTitleBar) this.get(R.id.hyqy_title));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Tells RecyclerView that content changes never alter its own size, so it can skip
        // remeasuring itself.
        recyclerView.setHasFixedSize(true);

        // With no item animator, item changes appear without animation.
        recyclerView.setItemAnimator(null);

        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // The cast requires the hosting context to be a KbHyqyActivity.
        adapter = new OperationAdapter((KbHyqyActivity)getContext());
    }

}
