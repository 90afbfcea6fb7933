/*
 * Ties an animation's progress to the view's vertical position on screen while an enclosing
 * RecyclerView scrolls. On attach, it walks up the parent chain to the nearest RecyclerView, wraps
 * it in LottieRelatedRecycleView and registers itself as an Observer; on detach it unregisters.
 * Each notification calls update, which maps the view's top y to progress: 0 near the bottom of
 * the screen, rising to 1 as the view reaches the top band.
 */
package com.alipay.android.phone.o2o.common.mistaddon.mayaview.config;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.android.phone.o2o.common.mistaddon.lottie.O2OMistLottieView;
import com.alipay.android.phone.o2o.common.mistaddon.mayaview.LottieRelatedRecycleView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * lottie 跟随滚动的配置类
 */
public class LottieScrollConfig extends LottieBasicConfig implements Observer {
    public static final String TAG = "lottietag";
    /**
     * Both are fixed at 0, so they drop out of the formulas in update.
     */
    private final int startBound = 0;
    private final int endBound = 0;
    private int deltaBeforeAnimationStart = 0;
    private int deltaBeforeAnimationEnd = 0;

    private O2OMistLottieView scrollView;

    public static LottieScrollConfig buildScrollConfig() {
        return new LottieScrollConfig();
    }

    @Override
    public void onAttributeApplied(OnLottieDownLoadCallback callback) {
        super.onAttributeApplied(callback);

        scrollView = lottieView;

        if (scrollView == null) {
            LogCatUtil.info(TAG, "scroll lottie is null");
            return;
        }

        //查找
        this.scrollView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Kept per listener so that detach removes the observer from the same wrapper attach
            // added it to.
            private LottieRelatedRecycleView boundRelatedView;

            @Override
            public void onViewAttachedToWindow(View v) {
                O2OMistLottieView iv = LottieScrollConfig.this.scrollView;

                LottieRelatedRecycleView scrollRelatedView = null;
                LogCatUtil.info(TAG, "begin find bind recycleView");
                // The climb stops at the decor view or view root; only the nearest RecyclerView
                // above the view is used.
                if (iv.getParent() != null && !"android.view.ViewRootImpl".equals(iv.getParent().getClass().getName())) {
                    View view = iv;
                    while (view.getParent() != null && !"com.android.internal.policy.DecorView".equals(view.getClass().getName()) && !"android.view.ViewRootImpl".equals(view.getClass().getName())) {
                        view = (View) view.getParent();
                        if (view instanceof RecyclerView) {
                            LogCatUtil.info(TAG, "find bind recycleView success");
                            scrollRelatedView = new LottieRelatedRecycleView((RecyclerView) view);
                            break;
                        }
                    }
                }
                if (scrollRelatedView == null) {
                    LogCatUtil.info(TAG, "find bind recycleView is null,fail");
                } else {
                    scrollRelatedView.addObserver(LottieScrollConfig.this);
                    boundRelatedView = scrollRelatedView;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (boundRelatedView != null) {
                    boundRelatedView.deleteObserver(LottieScrollConfig.this);
                    boundRelatedView = null;
                }
            }
        });
        LogCatUtil.info(TAG, "apply scroll config end");
    }

    @Override
    public void update(Observable o, Object arg) {
        int[] location = new int[2];
        scrollView.getLocationOnScreen(location);
        float progress = 0;
        O2OMistLottieView view = scrollView;
        // At or above the top band the animation is complete. For example, with both deltas 0, y =
        // 0 gives 1.
        if(location[1] <= endBound + deltaBeforeAnimationEnd){
            progress = 1f;
        }else {
            int subBound = CommonUtils.getScreenHeight() - location[1];
            // Still within deltaBeforeAnimationStart of the screen bottom, so the animation has
            // not started; y equal to the screen height gives 0.
            if (subBound <= deltaBeforeAnimationStart) {
                progress = 0f;
            } else {
                // With screen height 2000, both deltas 0 and y = 500: animationBound is 2000,
                // currentBound is 500 and progress is 1 − 500/2000 = 0.75.
                int animationBound = CommonUtils.getScreenHeight() - endBound - deltaBeforeAnimationEnd - deltaBeforeAnimationStart;
                int currentBound = location[1] - endBound - deltaBeforeAnimationEnd;
                progress = 1.0f - ((float) currentBound / (float) (animationBound));
                // Clamped because currentBound can exceed animationBound when the view is below
                // the start band, which would give a negative value.
                progress = progress > 0 ? progress : 0;
                LogCatUtil.info(TAG, "lottie "+scrollView.hashCode()+"  get progress " + progress);
            }
        }

        view.setProgress(progress);
    }

    /**
     * Margins at the bottom (start) and top (end) of the screen, in the same units as the screen
     * location, that narrow the band where progress moves.
     */
    public LottieScrollConfig setDeltaBeforeAnimationStart(int deltaBeforeAnimationStart) {
        this.deltaBeforeAnimationStart = deltaBeforeAnimationStart;
        return this;
    }

    public LottieScrollConfig setDeltaBeforeAnimationEnd(int deltaBeforeAnimationEnd) {
        this.deltaBeforeAnimationEnd = deltaBeforeAnimationEnd;
        return this;
    }
}
