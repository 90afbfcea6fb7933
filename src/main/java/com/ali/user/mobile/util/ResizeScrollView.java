/*
 * Scroll view that forwards each size change to one optional listener before the superclass
 * handles it. ShowRegionHelper installs itself as that listener to react to height changes.
 */
package com.ali.user.mobile.util;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AUScrollView;

public class ResizeScrollView extends AUScrollView {
    private OnSizeChangedListener sizeChangedListener;

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    public ResizeScrollView(Context context) {
        super(context);
    }

    public ResizeScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ResizeScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * The listener runs before super.onSizeChanged, so it acts before AUScrollView's own size
     * handling.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (this.sizeChangedListener != null) {
            this.sizeChangedListener.onSizeChanged(width, height, oldWidth, oldHeight);
        }
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * Holds only one listener: a new one replaces the old, and null removes it.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.sizeChangedListener = onSizeChangedListener;
    }
}
