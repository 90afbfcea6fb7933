/*
 * Supplies the list row shown while more items load, bound to LoadMoreData entries. When built
 * with a layout resource, it inflates that layout. When built with a TemplateModel, layoutRes
 * keeps its -1 default, and a white, centered O2OLoadingView that fills the row width is built in
 * code. Binding does nothing, so the row shows only what creation built.
 */
package com.alipay.android.phone.discovery.o2o.collectlist.template;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.common.view.O2OLoadingView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

public class LoadMoreDelegate extends DynamicDelegate {
    /**
     * -1 means no layout resource was given. Only values above zero are inflated.
     */
    private int layoutRes = -1;

    public LoadMoreDelegate(@LayoutRes int layoutRes, int position) {
        super(null, position);
        this.layoutRes = layoutRes;
    }

    /**
     * Leaves layoutRes at -1, so onCreateViewHolder takes the path that builds the loading view in
     * code.
     */
    public LoadMoreDelegate(TemplateModel templateModel, int position) {
        super(templateModel, position);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return LoadMoreData.class;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> allData, int position, @NonNull RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // A layout id of 0 or below falls through to the view built in code.
        if (layoutRes > 0) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            return new LoadMoreHolder(itemView);
        } else {
            // 10dp is converted to pixels for the current screen density and used on all four
            // sides.
            int padding = CommonUtils.dp2Px(10);
            O2OLoadingView loadingView = new O2OLoadingView(parent.getContext());
            loadingView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            loadingView.setPadding(padding, padding, padding, padding);
            // Opaque white ARGB background.
            loadingView.setBackgroundColor(0xFFFFFFFF);
            loadingView.setGravity(Gravity.CENTER);
            return new LoadMoreHolder(loadingView);
        }


    }

    static class LoadMoreHolder extends RecyclerView.ViewHolder {

        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
