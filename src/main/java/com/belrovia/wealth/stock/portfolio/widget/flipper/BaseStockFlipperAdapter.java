/*
 * Base for adapters that fill a ViewFlipper with one child view per item, keeping a holder per
 * child so items can be rebound in place. setFlipper stores the flipper and creates, binds and
 * adds every child, so it must run before the notify, stop and listener methods.
 * notifyDataSetChange rebinds the existing holders when the item count is unchanged, and otherwise
 * removes all children and rebuilds them. Subclasses supply the count, holder creation and
 * binding; onFlip and setIsHidden are hooks that the flipper calls.
 */
package com.belrovia.wealth.stock.portfolio.widget.flipper;

import android.view.View;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStockFlipperAdapter {

    /**
     * Holder index matches the flipper's child index, which notifyItemDataChange relies on.
     */
    private List<BaseViewHolder> mViewHolders = new ArrayList<>();
    private ViewFlipper mFlipper;
    /**
     * Item count at the last build, compared in notifyDataSetChange to choose between rebinding
     * and rebuilding.
     */
    private int mOldItemCount;

    protected View.OnClickListener listener;
    protected boolean isHidden = true; //所在页面是否不可见

    /**
     * The package-private constructor limits subclasses to this package.
     */
    BaseStockFlipperAdapter() {
    }

    public abstract int getItemCount();
    public abstract BaseViewHolder getViewHolder(int pos);
    public abstract void bindView(BaseViewHolder holder, int pos);


    public static class BaseViewHolder {
        private View itemView;
        public BaseViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    private void clear() {
        mFlipper.removeAllViews();
        mViewHolders.clear();
    }

    private void init() {
        // getItemCount is read on each iteration, so the data must not change during a build.
        for(int i = 0; i < getItemCount(); i++) {
            BaseViewHolder holder = getViewHolder(i);
            // Items without their own click listener get the root listener, if one is set.
            if (listener != null && !holder.itemView.hasOnClickListeners()) {
                holder.itemView.setOnClickListener(listener);
            }
            mViewHolders.add(holder);
            bindView(holder, i);
            mFlipper.addView(holder.itemView);
        }
        mOldItemCount = getItemCount();
    }

    public void setFlipper(ViewFlipper flipper) {
        this.mFlipper = flipper;
        init();
    }

    public void notifyItemDataChange(int position) {
        // Positions at or beyond the number of built holders are ignored.
        if (position < mViewHolders.size()) {
            bindView(mViewHolders.get(position), position);
        }
    }

    public void notifyDataSetChange() {
        // Example: with 3 items built and 3 present now, all three are rebound; with 3 built and 4
        // present, the children are cleared and four are rebuilt.
        if(mOldItemCount == getItemCount()) {
            for(int i = 0; i < mViewHolders.size(); i++) {
                bindView(mViewHolders.get(i), i);
            }
        } else {
            clear();
            init();
        }
    }

    public void onStop() {
        mFlipper.stopFlipping();
    }

    public void setRootClickListener(View.OnClickListener listener) {
        this.listener = listener;
        for (BaseViewHolder holder : mViewHolders) {
            // Only views without their own click listener get this one, matching init; the stored
            // listener also applies to children built later.
            if (!holder.itemView.hasOnClickListeners()) {
                holder.itemView.setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置所在页面是否不可见
     * @param hide
     */
    public void setIsHidden(boolean hide) {
        isHidden = hide;
    }

    /**
     * The default hook does nothing; subclasses override it to react when a child is shown.
     */
    public void onFlip(int position) {
    }


    public interface OnFlipListener{
        void onFlip(int position);
    }
}
