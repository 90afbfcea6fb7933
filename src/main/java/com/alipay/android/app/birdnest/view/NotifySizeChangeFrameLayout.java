package com.alipay.android.app.birdnest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that tells its listener when its size changes (the keyboard opening or closing). */
public class NotifySizeChangeFrameLayout extends FrameLayout {

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldW, int oldH);
    }

    private OnSizeChangeListener onSizeChangeListener;

    public NotifySizeChangeFrameLayout(Context context) {
        super(context);
    }

    public NotifySizeChangeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifySizeChangeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.onSizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
