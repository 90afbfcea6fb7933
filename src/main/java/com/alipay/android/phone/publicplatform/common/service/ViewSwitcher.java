/*
 * Stacks keyed child views in one FrameLayout and shows one at a time, sliding the current view up
 * and out while the next slides in from below. Callers add views with addItemView, call build once
 * to get the container, then call next to advance; release detaches everything. next steps keys as
 * (shown + 1) % count, so keys are expected to run from 0 to count minus 1, and build needs a view
 * under key 0.
 */
package com.alipay.android.phone.publicplatform.common.service;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.DensityUtil;

public class ViewSwitcher {
    private static final String TAG = "ViewSwitcher";
    private ViewGroup rootView;
    /**
     * Starts at 0; showView updates it even when a view for either key is missing, but not after
     * release or when fewer than two views exist.
     */
    private int keyOfShownView = 0;
    private SparseArray<View> viewArray = new SparseArray<>();
    private final OnShownListener listener;
    public interface OnShownListener {
        void onViewShown(int keyOfShownView);
    }

    public ViewSwitcher(Context context, OnShownListener listener) {
        rootView = new FrameLayout(context);
        this.listener = listener;
    }

    public ViewSwitcher addItemView(int key, View view) {
        viewArray.put(key, view);
        return this;
    }

    private void showView(int key) {
        if (rootView == null) {
            LogCatLog.e(TAG, "has been released!, key: " + key);
            return;
        }
        // A switch needs at least two views; with fewer, the call returns and the shown key stays
        // the same.
        if (viewArray.size() < 2) {
            LogCatLog.e(TAG, "view 个数不够翻页，返回，key: " + key);
            return;
        }
        final View v_shown = viewArray.get(keyOfShownView);
        final View v_shown_new = viewArray.get(key);
        if (v_shown == null || v_shown_new == null) {
            LogCatLog.e(TAG, "keyOfShownView: " + keyOfShownView + ", key: " + key);
        } else {
            final float y_finish = v_shown.getY();
            final float y_start = y_finish + v_shown.getHeight();
            // The outgoing view rises by its height plus a 50 dp gap, e.g. height 100 px with a
            // 150 px gap moves it 250 px up. The incoming view starts gap pixels below the old
            // view's bottom and ends where the old view was; both animations last 1000 ms.
            final float gap = DensityUtil.dip2px(v_shown_new.getContext(), 50);
            final float newHeight = v_shown.getHeight() + gap;
            ObjectAnimator va = ObjectAnimator.ofFloat(v_shown, "translationY", y_finish, y_finish - newHeight);
            va.setDuration(1000);
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The incoming view is shown and started only when the outgoing animation
                    // starts, so the two move together.
                    v_shown_new.setVisibility(View.VISIBLE);
                    ObjectAnimator va = ObjectAnimator.ofFloat(v_shown_new, "translationY", y_start + gap, y_finish);
                    va.setDuration(1000);
                    va.start();
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    v_shown.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }
                @Override
                public void onAnimationRepeat(Animator animator) {}
            });
            va.start();
            // The listener receives the key that was shown before this switch, because
            // keyOfShownView is updated only after this call.
            if (listener != null) listener.onViewShown(keyOfShownView);
        }
        keyOfShownView = key;
    }

    public View build() {
        for (int i = 0; i < viewArray.size(); i++) {
            int key = viewArray.keyAt(i);
            View v = viewArray.get(key);
            // Every view starts hidden and then only the current key is made visible; with no view
            // under that key, the get below returns null and throws.
            v.setVisibility(View.GONE);
            rootView.addView(v);
        }
        viewArray.get(keyOfShownView).setVisibility(View.VISIBLE);
        return rootView;
    }

    public int getKeyOfShownView() {
        return keyOfShownView;
    }

    public void next() {
        if (viewArray == null || viewArray.size() <= 0) return;
        int size = viewArray.size();
        // e.g. with three views and key 2 shown, next moves to key 0.
        int next = (keyOfShownView + 1) % size;
        showView(next);
    }

    public void release() {
        // After release, next returns early because viewArray is null.
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
        if (viewArray != null) {
            viewArray.clear();
            viewArray = null;
        }
    }
}
