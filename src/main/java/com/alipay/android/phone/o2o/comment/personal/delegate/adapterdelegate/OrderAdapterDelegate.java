/*
 * Shows the order list: each OrderDetailDataModel is drawn by an O2OOrderItemView that is built in
 * code, not inflated. Binding hands the model and the sourceTag given at construction to the
 * view's updateView. The holder gives each row a horizontal margin when it is created.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.personal.model.OrderDetailDataModel;
import com.alipay.android.phone.o2o.comment.personal.widget.O2OOrderItemView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.List;

/**
 *用于处理我的订单页面中  订单列表数据
 */

public class OrderAdapterDelegate extends AdapterDelegate<List<OrderDetailDataModel>> {
    /**
     * Context used to construct each O2OOrderItemView.
     */
    private BaseActivity activity;
    /**
     * Passed unchanged to every updateView call.
     */
    private String sourceTag;

    public OrderAdapterDelegate(BaseActivity activity, int viewType,String sourceTag) {
        super(viewType);
        this.activity = activity;
        this.sourceTag = sourceTag;

    }

    /**
     * Every non-null OrderDetailDataModel element matches.
     */
    @Override
    public boolean isForViewType(@NonNull List<OrderDetailDataModel> items, int position) {
        return items.get(position) instanceof OrderDetailDataModel;
    }

    @Override
    public void onBindViewHolder(@NonNull List<OrderDetailDataModel> items, int position, @NonNull RecyclerView.ViewHolder viewHolder) {
        OrderViewHolder holder = (OrderViewHolder) viewHolder;
        OrderDetailDataModel model = items.get(position);
        // A null model skips the update, and the row keeps its earlier content.
        if (holder != null && holder.o2OOrderItemView != null && model != null) {
            holder.o2OOrderItemView.updateView(model,sourceTag);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // A new item view per holder, built with the activity as its context.
        O2OOrderItemView orderItemView = new O2OOrderItemView(activity);
        return new OrderViewHolder(orderItemView);
    }




    static class OrderViewHolder extends RecyclerView.ViewHolder {
        public O2OOrderItemView o2OOrderItemView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            o2OOrderItemView = (O2OOrderItemView) itemView;
            // Reuses existing margin params; when the view has none yet, a MATCH_PARENT by
            // WRAP_CONTENT set is created.
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) o2OOrderItemView.getLayoutParams();
            if (mp == null)
                mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // 13.3dp on the left and right with no vertical margin; at a density of 3 that is
            // about 40px.
            int margin = CommonUtils.dp2Px(13.3f);
            mp.setMargins(margin, 0, margin, 0);
            itemView.setLayoutParams(mp);
        }
    }
}
