package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.CommonViewHolder;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * Shows HeadLineFooter, the end of the headline list. HeadLineAdapter registers it with no
 * template, so the row is built in code, like the adapter's other status rows: a blank strip
 * that keeps the last item clear of the screen's bottom edge. Nothing is bound.
 */
public class HeadLineFooterDelegate extends DynamicDelegate {

    public HeadLineFooterDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return HeadLineFooter.class;
    }

    @Override
    public boolean isForViewType(@NonNull List<IDelegateData> items, int position) {
        return items.get(position) instanceof HeadLineFooter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View footer = new View(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2Px(50)));
        return new CommonViewHolder(footer);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
    }
}
