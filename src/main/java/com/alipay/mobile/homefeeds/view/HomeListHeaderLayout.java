/*
 * A linear layout that remembers the HomeMoreCardsView child added to it, so callers can reach
 * that child's loading-line animation view. The reference is set in onViewAdded, and
 * getLoadingAnimLineView returns null until such a child has been added.
 */
package com.alipay.mobile.homefeeds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUView;

/**
 * List 的父类ViewGroup， 实现查找HomeMoreCardsView
 */
public class HomeListHeaderLayout extends AULinearLayout {

    public HomeListHeaderLayout(Context context) {
        super(context);
    }

    public HomeListHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeListHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds the most recently added HomeMoreCardsView; other children leave it unchanged.
     */
    private HomeMoreCardsView moreCardsView = null;

    public final AUView getLoadingAnimLineView() {
        if (null != moreCardsView) {
            return moreCardsView.getLoadingLineAnimView();
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The check runs for every added child, so the reference is set whether the child comes
        // from inflation or from addView.
        if (child instanceof HomeMoreCardsView) {
            moreCardsView = (HomeMoreCardsView) child;
        }
    }

}
