/*
 * Renders the load-more row at the end of search results as a fixed layout with no per-item
 * binding. The delegate claims LoadMoreData items, inflates the load-more node layout into a plain
 * holder, and leaves the view unchanged on bind.
 */
package com.alipay.android.phone.o2o.lifecircle.search.result.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.lifecircle.search.result.data.LoadMoreData;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * 加载更多
 */
public class LoadMoreDelegate extends DynamicDelegate {

    public LoadMoreDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        // The delegate declares LoadMoreData as the item data type it handles.
        return LoadMoreData.class;
    }

    /**
     * Binds nothing, so every position shows the inflated layout as it is.
     */
    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> data, int position, @NonNull RecyclerView.ViewHolder holder) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The parent is passed so the layout's params resolve against it, and attachToRoot is
        // false because RecyclerView attaches the row itself.
        return new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lc_kb_view_load_more_node, parent, false));
    }

    /**
     * 加载更多的ViewHolder
     */
    static class LoadMoreHolder extends RecyclerView.ViewHolder {

        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
