/*
 * Keeps the area between topView and bottomView visible inside a ResizeScrollView by scrolling it.
 * The constructor takes over the scroll view's single size listener, replacing any other.
 * setBounds stores the views and mode, records the current height and scrolls at once. Each later
 * size change records the new height, scrolls, then notifies the optional RegionChangeListener.
 */
package com.ali.user.mobile.util;

import android.view.View;

public class ShowRegionHelper {
    /**
     * Holds the scroll view's height, not a top. -1 means unknown, and keepRegionVisible then does
     * nothing.
     */
    private int lastRegionTop = -1;
    private boolean keepVisible;
    private RegionChangeListener regionChangeListener;
    private final ResizeScrollView scrollView;
    private final ResizeScrollView.OnSizeChangedListener scrollSizeListener = new ResizeScrollView.OnSizeChangedListener() {
        @Override
        public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            ShowRegionHelper.this.lastRegionTop = height;
            ShowRegionHelper.this.keepRegionVisible();
            if (ShowRegionHelper.this.regionChangeListener != null) {
                ShowRegionHelper.this.regionChangeListener.onRegionChange(width, height, oldWidth, oldHeight);
            }
        }
    };
    private View topView;
    private View bottomView;

    public interface RegionChangeListener {
        void onRegionChange(int width, int height, int oldWidth, int oldHeight);
    }

    public ShowRegionHelper(ResizeScrollView resizeScrollView) {
        this.scrollView = resizeScrollView;
        this.scrollView.setOnSizeChangedListener(this.scrollSizeListener);
    }

    /**
     * Gives the window-coordinate distance from the scroll view's top to the view's top, negative
     * when the view is above the visible area, and 0 for null.
     */
    private int getViewOffset(View view) {
        if (view == null) {
            return 0;
        }
        int[] location = new int[2];
        this.scrollView.getLocationInWindow(location);
        int scrollViewTop = location[1];
        view.getLocationInWindow(location);
        return location[1] - scrollViewTop;
    }

    private void keepRegionVisible() {
        if (-1 != this.lastRegionTop && (this.topView != null || this.bottomView != null)) {
            int topOffset = getViewOffset(this.topView);
            int bottomOffset = getViewOffset(this.bottomView);
            // How far bottomView's bottom edge lies below the visible height. Example: offset 500,
            // height 60 and view height 480 give 80, a scroll down of 80 pixels.
            int height = bottomOffset + (this.bottomView == null ? 0 : this.bottomView.getHeight()) + 0 + -this.lastRegionTop;
            // Without keepVisible, a lone topView is scrolled back only when its top is at or
            // above the edge; otherwise the view scrolls only when the bottom overflows.
            if (!this.keepVisible) {
                if (this.bottomView == null) {
                    if (topOffset <= 0) {
                        this.scrollView.scrollBy(0, topOffset);
                    }
                } else if (height >= 0) {
                    this.scrollView.scrollBy(0, height);
                }
            } else if (this.topView == null) {
                if (height >= 0) {
                    this.scrollView.scrollBy(0, height);
                }
            } else {
                // Scrolls no further than topOffset, so the top is not pushed out of view. With
                // height 80 and topOffset 50 it scrolls 50, and a negative height scrolls up.
                this.scrollView.scrollBy(0, Math.min(height, topOffset));
            }
        }
    }

    public void setBounds(View topView, View bottomView, boolean keepVisible) {
        this.topView = topView;
        this.bottomView = bottomView;
        this.keepVisible = keepVisible;
        // Takes the current height, so bounds set before layout run with whatever height the view
        // has then.
        this.lastRegionTop = this.scrollView.getHeight();
        keepRegionVisible();
    }

    public void setRegionListener(RegionChangeListener listener) {
        this.regionChangeListener = listener;
    }
}
