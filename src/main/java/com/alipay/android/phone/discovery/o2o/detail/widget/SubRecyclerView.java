/*
 * A RecyclerView that registers with the nearest ScrollableParent ancestor while it is attached
 * and lets that parent drive its scrolling. The parent passes a delta and a touch location to
 * scrollHorizontallyBy or scrollVerticallyBy. The view scrolls only when that location lies inside
 * its visible area and it shows items, and it returns the distance it actually scrolled.
 */
package com.alipay.android.phone.discovery.o2o.detail.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.alipay.android.phone.o2o.common.view.Scrollable;
import com.alipay.android.phone.o2o.common.view.ScrollableParent;

public class SubRecyclerView extends RecyclerView implements Scrollable {
    public SubRecyclerView(Context context) {
        super(context);
    }

    public SubRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int scrollOffsetX, scrollOffsetY;
    private Rect visibleRect = new Rect();
    private ScrollableParent scrollableParent;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent parent = getParent();
        // Walks up the ancestors and registers only with the first ScrollableParent; without one
        // the view stays unregistered.
        while(parent != null) {
            if (parent instanceof ScrollableParent) {
                scrollableParent = (ScrollableParent) parent;
                scrollableParent.addScrollableChild(this);
                break;
            }
            parent = parent.getParent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollableParent != null) {
            scrollableParent.removeScrollableChild(this);
            scrollableParent = null;
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // RecyclerView calls this synchronously from scrollBy with the distance actually consumed,
        // which the scroll methods read back.
        scrollOffsetX = dx;
        scrollOffsetY = dy;
    }

    @Override
    public int scrollHorizontallyBy(int dx, int [] location) {
        if (location != null && getGlobalVisibleRect(visibleRect) && visibleRect.contains(location[0], location[1])
                && getVisibility() == View.VISIBLE && getAdapter() != null && getAdapter().getItemCount() > 0) {
            // Reset first because onScrolled is not called when nothing moves, so 0 is returned in
            // that case. Example: dx 80 with 30 pixels of content left scrolls 30 and returns 30.
            scrollOffsetX = 0;
            scrollBy(dx, 0);
            return scrollOffsetX;
        } else {
            return 0;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, int[] location) {
        if (location != null && getGlobalVisibleRect(visibleRect) && visibleRect.contains(location[0], location[1])
                && getVisibility() == View.VISIBLE && getAdapter() != null && getAdapter().getItemCount() > 0) {
            // The vertical axis uses the same reset-then-read steps.
            scrollOffsetY = 0;
            scrollBy(0, dy);
            return scrollOffsetY;
        } else {
            return 0;
        }
    }
}
