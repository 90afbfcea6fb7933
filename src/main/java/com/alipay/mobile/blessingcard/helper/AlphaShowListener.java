/*
 * Animation listener that makes its view fully opaque when an animation starts and does nothing on
 * end or repeat. AnimationHelper attaches it to the normal card's rotate-and-scale set, so the
 * container shows on the first frame.
 */
package com.alipay.mobile.blessingcard.helper;

import android.view.View;
import android.view.animation.Animation;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * 动画开始的时候，将目标元素透明度回复
 */
public final class AlphaShowListener implements Animation.AnimationListener {

    public static ChangeQuickRedirect redirectTarget;
    final View view;
    /**
     * Package-private, and the view is used without a null check in onAnimationStart, so it must
     * be non-null.
     */
    AlphaShowListener(View view) {
        this.view = view;
    }
    @Override
    public final void onAnimationStart(Animation animation) {
        if(PatchProxy.proxy(new Object[]{animation},
                this, redirectTarget, false,
                "onAnimationStart(android.view.animation.Animation)",
                new Class[]{Animation.class},
                Void.TYPE).isSupported) {
            return;
        }
        view.setAlpha(1f);
    }
    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
