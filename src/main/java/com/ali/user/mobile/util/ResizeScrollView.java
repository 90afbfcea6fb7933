package com.ali.user.mobile.util;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AUScrollView;

public class ResizeScrollView extends AUScrollView {
    private OnSizeChangedListener sizeChangedListener;

    /**
     * Width, height, old width and old height, in that order, as in View.onSizeChanged.
     */
    public interface OnSizeChangedListener {
        void onSizeChanged(int i, int i2, int i3, int i4);
    }

    public ResizeScrollView(Context context) {
        super(context);
    }

    public ResizeScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ResizeScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        // The listener runs before super.onSizeChanged, so it sees the new size before the base
        // class reacts.
        if (this.sizeChangedListener != null) {
            this.sizeChangedListener.onSizeChanged(i, i2, i3, i4);
        }
        super.onSizeChanged(i, i2, i3, i4);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.sizeChangedListener = onSizeChangedListener;
    }
}
