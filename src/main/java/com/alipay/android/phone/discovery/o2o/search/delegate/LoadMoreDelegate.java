/*
 * RecyclerView delegate for the trailing "load more" row of a list. It shows a centred loading
 * spinner and uses binding as the trigger, so every time the row is bound, the LoadMoreData's
 * onLoadMore callback runs.
 */
package com.alipay.android.phone.discovery.o2o.search.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.search.model.LoadMoreData;
import com.alipay.android.phone.o2o.common.view.O2OLoadingView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;

import java.util.List;

/**
 * 卡片的加载更多
 *
 */
public class LoadMoreDelegate extends DynamicDelegate {
    public LoadMoreDelegate(int delegateType) {
        super(null, delegateType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return LoadMoreData.class;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        LoadMoreData loadMoreData = (LoadMoreData)items.get(position);
        // Fires on each bind, not just once, so rebinding the row (for example after scrolling
        // away and back) calls it again.
        loadMoreData.onLoadMore();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Adds 10dp of padding, converted to pixels, on every side of a full-width, wrap-height
        // spinner.
        int padding = CommonUtils.dp2Px(10);
        O2OLoadingView loadingView = new O2OLoadingView(parent.getContext());
        loadingView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingView.setPadding(padding, padding, padding, padding);
        loadingView.setGravity(Gravity.CENTER);
        return new LoadMoreHolder(loadingView);
    }

    static class LoadMoreHolder extends RecyclerView.ViewHolder {
        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
