/*
 * GIF view that plays only while it is attached and visible. It starts on attach, pauses on
 * detach, and starts or pauses with visibility changes only while attached. The three constructors
 * pass straight through to the base view.
 */
package com.alipay.android.phone.o2o.common.mistaddon.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.multimedia.widget.APMGifView;

public class O2OGifView extends APMGifView {

    /**
     * Keeps visibility callbacks that arrive while detached from restarting playback.
     */
    private boolean attached = false;

    public O2OGifView(Context context) {
        super(context);
    }

    public O2OGifView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public O2OGifView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        pauseAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (attached) {
            if (visibility == View.VISIBLE) {
                startAnimation();
            } else {
                pauseAnimation();
            }
        }
    }
}
