/*
 * One step of the loading tip animation. When run, it asks the LoadingTipView to draw the next
 * frame of the same text, and that call posts a new task, so a chain of these tasks drives the
 * dots.
 */
package com.alipay.mobile.scan.widget;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * @Description: 定时器任务，用于文本动画
 */
public final class AnimationStepTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    final LoadingTipView loadingView;
    
    final int step;
    
    final CharSequence text;
    
    AnimationStepTask(LoadingTipView loadingView, int step, CharSequence text) {
        this.loadingView = loadingView;
        this.step = step;
        this.text = text;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
            return;
        }
        // The step advances by one to pick the next dot frame; the view decides whether the chain
        // continues.
        loadingView.animateState(step+1, text);
    }

}
