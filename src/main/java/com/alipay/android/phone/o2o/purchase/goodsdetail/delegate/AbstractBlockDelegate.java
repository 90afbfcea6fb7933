package com.alipay.android.phone.o2o.purchase.goodsdetail.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.alipay.android.phone.o2o.purchase.goodsdetail.block.AbstractDetailBlock;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.BaseDelegateData;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * A native delegate of the goods detail page's list: it takes the items of its data class (a
 * BaseDelegateData) and hands each to its row holder (a DetailViewHolder) to bind; its block may
 * give it the block's callback.
 */
public abstract class AbstractBlockDelegate extends DynamicDelegate {

    protected AbstractDetailBlock.BlockCallBack mBlockCallBack;

    public AbstractBlockDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    public void setCallBack(AbstractDetailBlock.BlockCallBack callBack) {
        this.mBlockCallBack = callBack;
    }

    @Override
    public abstract Class<? extends BaseDelegateData> getVerifiedClass();

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ((DetailViewHolder<Object>) holder).bindData(items.get(position));
    }
}
