/*
 * Supplies an empty View as a placeholder row in a RecyclerView list and colors it from
 * PlaceholderData. The holder also has height helpers: needRelayout clips the row at a given
 * parent bottom, and the setLayoutHeight overloads set an explicit height or switch between the
 * screen height and minHeight. These helpers share minHeight and screenHeight with the outer
 * delegate. They only change LayoutParams.height and do not call requestLayout, so the new height
 * takes effect on the next layout pass.
 */
package com.alipay.android.phone.discovery.o2o.search.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.search.model.PlaceholderData;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

public class SearchPlaceholderDelegate extends DynamicDelegate {
    private int minHeight = 0;
    /**
     * Read once when the delegate is built and never reassigned afterwards.
     */
    private int screenHeight = CommonUtils.getScreenHeight();
    public SearchPlaceholderDelegate(TemplateModel templateModel, int viewType) {
        super(templateModel, viewType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return PlaceholderData.class;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> list, int position, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The cast assumes the entry at this position is PlaceholderData, the class
        // getVerifiedClass reports for this delegate.
        PlaceholderData placeholderData = (PlaceholderData) list.get(position);
        PlaceViewHolder holder = (PlaceViewHolder) viewHolder;
        holder.bindData(placeholderData);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The placeholder has no content of its own, so its height comes only from its layout
        // params and the helpers below.
        return new PlaceViewHolder(new View(viewGroup.getContext()));
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        public PlaceViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(PlaceholderData placeholderData) {
            if (placeholderData.backgroundColor != null) {
                itemView.setBackgroundColor(placeholderData.backgroundColor);
            } else {
                // Resource id 0 clears a color left from an earlier binding, since holders are
                // recycled.
                itemView.setBackgroundResource(0);
            }
        }

        /**
         * Returns true only when the row was clipped. Example: with top 800, bottom 1200,
         * parentBottom 1000 and minHeight 0, the row reaches past 1000 and is taller than 0, so
         * its height becomes max(1000 - 800, 0) = 200.
         */
        public boolean needRelayout(int parentBottom) {
            int itemBottom = itemView.getBottom();
            int itemTop = itemView.getTop();
            boolean showFull = false;
            if (itemBottom > parentBottom && (itemBottom - itemTop) > minHeight) {
                //超出父容器底部时裁剪到父容器底部，且不小于minHeight
                int newHeight = Math.max(parentBottom - itemTop, minHeight);
                itemView.getLayoutParams().height = newHeight;
                showFull = true;
            }
            return showFull;
        }

        public void setLayoutHeight(int height) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params != null) {
                // The larger of height and minHeight wins; for example, height 50 with minHeight
                // 80 gives 80.
                params.height = minHeight > height ? minHeight : height;
            }
        }

        public void setLayoutHeight(boolean big) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params != null) {
                // When big is true the row takes the screen height captured at construction;
                // otherwise it falls back to minHeight.
                params.height = big ? screenHeight : minHeight;
            }
        }
    }
}
