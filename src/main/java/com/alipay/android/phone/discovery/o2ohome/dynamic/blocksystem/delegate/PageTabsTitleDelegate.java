package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTabsTitleData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.RouteMsgMerchantTitle;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleView;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * The tab row of a tabbed shop area: the labels, with the selected one marked and the row
 * scrolled as it was. A click on a label is posted as a title message; the home page switches
 * the shop list.
 */
public class PageTabsTitleDelegate extends DynamicDelegate {

    public PageTabsTitleDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return PageTabsTitleData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LabelTitleView titleView = new LabelTitleView(parent.getContext());
        titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setItemClickListener(new LabelTitleBar.ItemOuterClickListener() {
            @Override
            public void itemClickEvent(LabelTitleBar.LabelItem item) {
                RouteMsgMerchantTitle msg = new RouteMsgMerchantTitle();
                msg.setLabelId(item.labelId);
                msg.setLabelName(item.name);
                RouteManager.getInstance().post(msg);
            }
        });
        return new TabsTitleHolder(titleView);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        PageTabsTitleData data = (PageTabsTitleData) items.get(position);
        LabelTitleView titleView = ((TabsTitleHolder) holder).titleView;
        if (data.mLabelGetter != null) {
            titleView.setLabelItemGetter(data.mLabelGetter);
        }
        titleView.initTitleView(data.mLabels, data.mLabelId);
        titleView.scrollToX(data.mScrollX);
    }

    static class TabsTitleHolder extends RecyclerView.ViewHolder {
        final LabelTitleView titleView;

        TabsTitleHolder(LabelTitleView itemView) {
            super(itemView);
            this.titleView = itemView;
        }
    }
}
