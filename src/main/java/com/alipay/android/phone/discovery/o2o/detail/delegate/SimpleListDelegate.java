package com.alipay.android.phone.discovery.o2o.detail.delegate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.commonui.widget.APTitleBar;

/**
 * The view of the merchant's plain list pages (available shops, marketing list, recommended
 * dishes): a title bar over one vertical list.
 */
public class SimpleListDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.merchant_simple_list_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        RecyclerView list = get(R.id.simple_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setTitle(String title) {
        APTitleBar titleBar = get(R.id.title_bar);
        titleBar.setTitleText(title);
    }

    public void setBackSpmTag(String spmId) {
        APTitleBar titleBar = get(R.id.title_bar);
        SpmMonitorWrap.setViewSpmTag(spmId, titleBar.getBackButton());
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView list = get(R.id.simple_list);
        list.setAdapter(adapter);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        RecyclerView list = get(R.id.simple_list);
        list.addOnScrollListener(listener);
    }
}
