/*
 * Renders an error page item in a RecyclerView list. onCreateViewHolder builds one full-width
 * network error view for each holder, and onBindViewHolder casts the list entry at the position to
 * ErrorPageModel and hands it to the holder. The holder copies the model's type, optional title
 * and subtitle, and retry listener onto that view.
 */
package com.lorrezo.android.o2o.reserve.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.o2o.reserve.model.ErrorPageModel;

import java.util.List;

public class ErrorPageDelegate extends DynamicDelegate {

    public ErrorPageDelegate(int tag) {
        super(null, tag);
    }

    /**
     * Declares ErrorPageModel as the data class of this delegate; onBindViewHolder casts list
     * entries to it without a type check.
     */
    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return ErrorPageModel.class;
    }

    @Override
    public void onBindViewHolder(@NonNull List list, int position, @NonNull RecyclerView.ViewHolder viewHolder) {
        ErrorHolder holder = (ErrorHolder) viewHolder;
        ErrorPageModel model = (ErrorPageModel) list.get(position);
        // The casts above let null pass through, so a null holder or list entry skips binding
        // here.
        if (holder == null || model == null) {
            return;
        }
        holder.bindData(model);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        AUNetErrorView netErrorView = new AUNetErrorView(parent.getContext());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        netErrorView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new ErrorHolder(netErrorView);
    }

    static class ErrorHolder extends RecyclerView.ViewHolder {

        public ErrorHolder(View itemView) {
            super(itemView);
        }

        public void bindData(ErrorPageModel model) {
            // In this delegate the item view is the AUNetErrorView built in onCreateViewHolder.
            AUNetErrorView netErrorView = (AUNetErrorView) itemView;
            // The type is reset first; title and subtitle are then applied only when non-empty, so
            // an empty string leaves what the view shows after the reset.
            netErrorView.resetNetErrorType(model.mType);
            if (StringUtils.isNotEmpty(model.mTitle)) {
                netErrorView.setTips(model.mTitle);
            }
            if (StringUtils.isNotEmpty(model.mSubTitle)) {
                netErrorView.setSubTips(model.mSubTitle);
            }
            // Set on every bind because holders are reused for other items.
            netErrorView.setOnClickListener(model.mRetryListener);
        }

    }

}
