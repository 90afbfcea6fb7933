/*
 * Hosts a DynamicListCommonWidget for one block, keyed by a dynamic parameter fixed at
 * construction. The template key joins the block's unique key and params. An item matches only
 * when it is a DynamicListCommonDelegateData whose uniqueKey equals that key. Each new holder's
 * widget is set up once with model and params, and binding later only rebinds the item's template
 * data.
 */
package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BaseDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.DynamicListCommonDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.widget.DynamicListCommonWidget;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * Mist block的辅助类
 */
public class DynamicListCommonDelegate extends AbstractBlockDelegate {
    /**
     * 动态参数上下文 key@xxxx  其中xxxx为动态取值
     */
    private String params;

    public DynamicListCommonDelegate(String params, TemplateModel model, int viewType) {
        super(model, viewType);
        this.params = params;
    }

    @Override
    public String getTemplateKey() {
        // For example, block key "shop" with params "abc" gives "shop@abc"; a null params becomes
        // the text "null".
        return model.getBlockUniqueKey() + "@" + params;
    }

    @Override
    public Class<? extends BaseDelegateData> getVerifiedClass() {
        return DynamicListCommonDelegateData.class;
    }

    @Override
    public boolean isForViewType(@NonNull List<IDelegateData> items, int position) {
        // Skips the base check and compares the key directly, so items of the same class with
        // another key go to other delegates.
        IDelegateData item = items.get(position);
        return getVerifiedClass().isInstance(item)
                && getTemplateKey().equals(item.uniqueKey());
    }

    @Override
    public
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        DynamicListCommonWidget widget = new DynamicListCommonWidget(parent.getContext());
        widget.initView(model, params);
        widget.setVisibility(View.VISIBLE);
        return new ListHeaderViewHolder(widget);
    }

    public static class ListHeaderViewHolder extends MerchantViewHolder<DynamicListCommonDelegateData> {

        DynamicListCommonWidget widget;

        public ListHeaderViewHolder(DynamicListCommonWidget itemView) {
            super(itemView);
            widget = itemView;
        }

        @Override
        protected void bindData(DynamicListCommonDelegateData data) {
            widget.rebind(data.templateData);
        }
    }
}
