package com.alipay.android.phone.o2o.purchase.orderdetail.block;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * Shows the blank divider row between the order detail page's blocks: an empty view of a fixed
 * height (the block passes a null TemplateModel; nothing is bound from data).
 */
public class OrderDetailBlankDelegate extends DynamicDelegate {

    public OrderDetailBlankDelegate(TemplateModel templateModel, int typeId) {
        super(templateModel, typeId);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> dataList, int index, @NonNull RecyclerView.ViewHolder viewHolder) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView) {
        View view = new View(parentView.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.dp2Px(10)));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return BlankData.class;
    }
}
