package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.CommonViewHolder;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.LoadMoreData;
import com.alipay.android.phone.o2o.common.view.O2OLoadingView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/** The loading row at the end of a shop area while its next page is requested. */
public class LoadMoreDelegate extends DynamicDelegate {

    public LoadMoreDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return LoadMoreData.class;
    }

    @Override
    public boolean isForViewType(@NonNull List<IDelegateData> items, int position) {
        return items.get(position) instanceof LoadMoreData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        int padding = CommonUtils.dp2Px(10);
        O2OLoadingView loadingView = new O2OLoadingView(parent.getContext());
        loadingView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingView.setPadding(padding, padding, padding, padding);
        loadingView.setGravity(Gravity.CENTER);
        return new CommonViewHolder(loadingView);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
    }
}
