/*
 * Draws the row for QuestionDetailTipsData by inflating a fixed layout; none of the data object's
 * values are bound to it.
 */
package com.alipay.android.phone.o2o.lifecircle.questiondetail.block;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

public class QuestionDetailTipsDelegate extends DynamicDelegate {

    /**
     * QuestionDetailTipsBlock passes null for the template model and its current view-type index
     * as typeId.
     */
    public QuestionDetailTipsDelegate(TemplateModel templateModel, int typeId) {
        super(templateModel, typeId);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> dataList, int index, @NonNull RecyclerView.ViewHolder viewHolder) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.question_detail_tips, parentView, false);
        return new ViewHolder(view);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return QuestionDetailTipsData.class;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
