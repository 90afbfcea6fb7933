/*
 * A loading view that remembers whether loading was requested and restarts the looping Lottie
 * animation when it is attached to a window again.
 */
package com.alipay.android.phone.discovery.o2o.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.antui.load.AUEmptyPageLoadingView;

public class SmartAUEmptyPageLoadingView extends AUEmptyPageLoadingView {

    private boolean loading = false;

    // 重新挂载到窗口时恢复加载动画
    private OnAttachStateChangeListener attachStateListener = new OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (loading) {
                startLoading();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    public SmartAUEmptyPageLoadingView(Context context) {
        this(context, null);
    }

    public SmartAUEmptyPageLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartAUEmptyPageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered in the constructor that the other two delegate to, so every instance gets it.
        addOnAttachStateChangeListener(attachStateListener);
    }

    public void startLoading() {
        // The flag is set before playing so a later reattach knows to restart the loop.
        loading = true;
        getLottieLayout().loop(true);
        getLottieLayout().playAnimation();
    }

    public void stopLoading() {
        // The flag is cleared so reattaching does not restart the animation cancelled here.
        loading = false;
        getLottieLayout().cancelAnimation();
    }
}
