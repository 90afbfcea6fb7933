/*
 * Image view that runs an animation drawable only while it is attached and visible. Attaching
 * starts it, detaching stops it, and visibility changes start or stop it only while attached.
 * Other drawables are left alone.
 */
package com.alipay.android.phone.o2o.common.mistaddon.frame;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.lorrezo.android.mist.flex.node.image.MistImageView;

public class O2OFrameView extends MistImageView {
    /**
     * Set on attach and cleared on detach, so visibility changes while the view is outside a
     * window never start the animation.
     */
    private boolean attached = false;

    public O2OFrameView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) getDrawable()).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) getDrawable()).stop();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (attached && getDrawable() instanceof AnimationDrawable) {
            if (visibility == View.VISIBLE) {
                ((AnimationDrawable) getDrawable()).start();
            } else {
                ((AnimationDrawable) getDrawable()).stop();
            }
        }
    }

}
