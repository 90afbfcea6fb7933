/*
 * Supplies a blank filler row for PlaceHolderData. Its height is set from outside through
 * PlaceViewHolder, not on bind, which does nothing. Callers can shrink the row to fit the visible
 * list, set an explicit height, or switch between the full screen height and minHeight. The shrink
 * and explicit-height paths never go below minHeight.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.PlaceHolderData;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

public class PlaceHolderDelegate extends DynamicDelegate {

    private int minHeight = 0;
    /**
     * Read once, when the delegate is constructed, not each time a row is sized.
     */
    private int screenHeight = CommonUtils.getScreenHeight();

    public PlaceHolderDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return PlaceHolderData.class;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> list, int i, @NonNull RecyclerView.ViewHolder viewHolder) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        PlaceViewHolder viewHolder = new PlaceViewHolder(new View(viewGroup.getContext()));
        return viewHolder;
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        public PlaceViewHolder(View itemView) {
            super(itemView);
        }

        public boolean needRelayout(int recyclerViewHeight){
            boolean relayout = false;
            int itemBottom = this.itemView.getBottom();
            int itemTop = this.itemView.getTop();
            // Shrinks the row only when it runs past the list's bottom and is taller than
            // minHeight. For example, top 800, bottom 1400, list height 1000 and minHeight 0 give
            // a new height of 200, so the row ends at the list's bottom. Only the params are
            // edited; the true result tells the caller a new layout pass is needed.
            if (itemBottom > recyclerViewHeight && itemBottom - itemTop > minHeight){
                int newHeight = Math.max(recyclerViewHeight - itemTop, minHeight);
                ViewGroup.LayoutParams lp = this.itemView.getLayoutParams();
                lp.height = newHeight;
                relayout = true;
            }
            return relayout;
        }

        public void setLayoutHeight(int newHeight){
            ViewGroup.LayoutParams lp = this.itemView.getLayoutParams();
            if (null != lp){
                // Values below minHeight are raised to it. Nothing happens if the view has no
                // layout params yet.
                newHeight = minHeight > newHeight ? minHeight : newHeight;
                lp.height = newHeight;
            }
        }

        public void setLayoutHeight(boolean fullScreen){
            ViewGroup.LayoutParams lp = this.itemView.getLayoutParams();
            if (null != lp){
                // Only the params change; nothing here requests a new layout.
                lp.height = fullScreen ? screenHeight : minHeight;
            }
        }

    }

}
