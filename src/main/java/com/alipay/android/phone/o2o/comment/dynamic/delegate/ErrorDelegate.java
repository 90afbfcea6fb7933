package com.alipay.android.phone.o2o.comment.dynamic.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.comment.dynamic.delegateData.ErrorData;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * The in-list error or empty row of the shop comment list: a flow tip of the error's type with
 * its message, and a retry action when the error has one.
 */
public class ErrorDelegate extends DynamicDelegate {

    public ErrorDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return ErrorData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        APFlowTipView tipView = new APFlowTipView(parent.getContext());
        tipView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ErrorHolder(tipView);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ErrorData data = (ErrorData) items.get(position);
        APFlowTipView tipView = (APFlowTipView) holder.itemView;
        tipView.resetFlowTipType(data.flowTipType);
        tipView.setTips(data.errorMsg);
        if (data.hasAction && data.reTryListener != null) {
            tipView.setAction(tipView.getContext().getString(com.alipay.android.phone.o2o.comment.ui.R.string.try_once_again), data.reTryListener);
        } else {
            tipView.setNoAction();
        }
    }

    static class ErrorHolder extends RecyclerView.ViewHolder {
        ErrorHolder(View itemView) {
            super(itemView);
        }
    }
}
