/*
 * Promotions list adapter that adds one transparent 13dp spacer row after the dynamic content, but
 * only when there is content. The four overrides must agree: the spacer sits at index
 * super.getItemCount() and uses view type Integer.MAX_VALUE, so the base adapter never binds or
 * creates that row.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlPromotionsListResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.IntlBaseDynamicAdapter;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.IntlPromotionsListDynamicProcessor;

public class IntlPromotionsListAdapter extends IntlBaseDynamicAdapter<IntlPromotionsListDynamicProcessor, IntlPromotionsListResponse> {

    private static class SpaceHolder extends RecyclerView.ViewHolder {
        public SpaceHolder(View itemView) {
            super(itemView);
        }
    }

    public IntlPromotionsListAdapter(Activity activity) {
        // Uses the inherited mInterfaceManager and mDelegatesManager, so the superclass
        // constructor must have set them up before this line.
        mDynamicProcessor = new IntlPromotionsListDynamicProcessor(activity, mInterfaceManager, mDelegatesManager);
        mSpmHandler.setSpmIdReplace_b("b1879");
    }

    // True for the extra trailing spacer item appended after the list content
    private boolean syncRecyclerPosition(int position) {
        int itemCount = super.getItemCount();
        return itemCount > 0 && position == itemCount;
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // For example, 5 content items give 6 rows, and 0 items give 0 rows, so an empty list
        // shows no spacer.
        return itemCount > 0 ? itemCount + 1 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (syncRecyclerPosition(position)) {
            // This view type is reserved for the spacer; onCreateViewHolder checks for the same
            // value.
            return Integer.MAX_VALUE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The spacer has no data, so binding is skipped for it.
        if (!syncRecyclerPosition(position)) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != Integer.MAX_VALUE) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View syncRecyclerView = new View(parent.getContext());
        syncRecyclerView.setBackgroundColor(0);
        syncRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2Px(13.0f)));
        return new SpaceHolder(syncRecyclerView);
    }
}
