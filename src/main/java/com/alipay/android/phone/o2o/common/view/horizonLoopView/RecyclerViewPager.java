package com.alipay.android.phone.o2o.common.view.horizonLoopView;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that shows one item a page: a drag or fling comes to rest on the nearest item, and when
 * the page shown changes the listeners hear the old and the new position. The loop views give it
 * an adapter of many copies of their items and step through them with smoothScrollToPosition.
 */
public class RecyclerViewPager extends RecyclerView {

    public static interface OnPageChangedListener {

        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    private int currentPosition;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.remove(listener);
    }

    /** The position of the page shown (or the one being scrolled to). */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        changePage(position);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        changePage(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            View page = snapHelper.findSnapView(getLayoutManager());
            if (page != null) {
                int position = getChildAdapterPosition(page);
                if (position != NO_POSITION) {
                    changePage(position);
                }
            }
        }
    }

    private void changePage(int position) {
        int old = currentPosition;
        if (old == position) {
            return;
        }
        currentPosition = position;
        for (OnPageChangedListener listener : new ArrayList<>(pageChangedListeners)) {
            listener.OnPageChanged(old, position);
        }
    }
}
