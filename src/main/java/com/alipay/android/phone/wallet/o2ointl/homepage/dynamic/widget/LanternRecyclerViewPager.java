package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.android.phone.o2o.common.view.horizonLoopView.RecyclerViewPager;

/**
 * The overseas home's revolving pager (tabs of hot sights, ads): a paged list that tells its
 * listener the position it is about to scroll to, before the scroll starts, so the block can
 * restart its automatic step and mark the tab.
 */
public class LanternRecyclerViewPager extends RecyclerViewPager {

    public interface Listener {
        void onPreScrollToPosition(int position);
    }

    private Listener listener;

    public LanternRecyclerViewPager(Context context) {
        super(context);
    }

    public LanternRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanternRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        if (listener != null) {
            listener.onPreScrollToPosition(position);
        }
        super.smoothScrollToPosition(position);
    }
}
