/*
 * Extends the Lottie animation view to relay its own animator callbacks to a single external
 * listener, each call passing the view itself. Each view carries a tag built from its animation
 * source. A process-wide map holds weakly referenced compositions keyed by asset path. Window
 * attachment is tracked so that isAnimating reports false once the view is detached, and a looping
 * animation pauses when the view is hidden and resumes when it is shown.
 */
package com.alipay.android.phone.o2o.common.mistaddon.lottie;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.lottie.LottieComposition;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Custom view on Mist's system.
 */
public class O2OMistLottieView extends LottieAnimationView implements Animator.AnimatorListener {
    /**
     * Weak references let a composition be collected once no view holds it; entries whose
     * reference has been cleared stay in the map and simply read as misses.
     */
    private static final Map<String, WeakReference<LottieComposition>> lottieCache = new HashMap<>();

    private boolean attached = false;
    private String lottieTag;

    /**
     * Holds at most one listener; setting a new one replaces the old, and null drops all events.
     */
    LottieListener mExternalListener;

    public O2OMistLottieView(Context context) {
        super(context);
        // The view registers itself as its own animator listener, which is what feeds the relay
        // methods below.
        addAnimatorListener(this);
    }

    /**
     * Returns whether the prefixed tag equals the previous one; for example, "a.json" is stored as
     * "O2OMistLottieView_a.json".
     */
    public boolean setLottieTAG(String tag) {
        String lastTag = O2OMistLottieView.makeTAG(tag);
        boolean sameTag = lastTag.equals(lottieTag);
        lottieTag = lastTag;
        return sameTag;
    }

    public String getLottieTAG() {
        return lottieTag;
    }

    public static String makeTAG(String tag) {
        // A null tag gives "O2OMistLottieView_null" rather than failing.
        return O2OMistLottieView.class.getSimpleName() + "_" + tag;
    }

    public static void addLottieCache(String filePath, LottieComposition composition) {
        lottieCache.put(filePath, new WeakReference<>(composition));
    }

    public static LottieComposition getLottieCompositionFromCache(String filePath) {
        LottieComposition composition = null;
        // Returns null both for a missing key and for a composition that has already been
        // collected.
        if (lottieCache.containsKey(filePath)) {
            composition = lottieCache.get(filePath).get();
            if (composition != null) {
                return composition;
            }
        }
        return null;
    }

    public interface LottieListener {
        void onAnimationStart(O2OMistLottieView lottieView, Animator animation);

        void onAnimationEnd(O2OMistLottieView lottieView, Animator animation);

        void onAnimationCancel(O2OMistLottieView lottieView, Animator animation);

        void onAnimationRepeat(O2OMistLottieView lottieView, Animator animation);
    }

    public void setLottieListener(LottieListener listener) {
        mExternalListener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (mExternalListener != null) {
            mExternalListener.onAnimationStart(this, animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (mExternalListener != null) {
            mExternalListener.onAnimationEnd(this, animation);
            // The end log is written only when a listener is set.
            O2OLog.getInstance().debug(lottieTag, "onAnimationEnd");
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (mExternalListener != null) {
            mExternalListener.onAnimationCancel(this, animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (mExternalListener != null) {
            mExternalListener.onAnimationRepeat(this, animation);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        O2OLog.getInstance().debug(lottieTag, "onAttachedToWindow " + System.identityHashCode(this));
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        O2OLog.getInstance().debug(lottieTag, "onDetachedFromWindow " + System.identityHashCode(this));
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isAnimating() {
        // Reports false while detached even if the underlying animator is still running.
        return attached && super.isAnimating();
    }

    @Override
    public void cancelAnimation() {
        super.cancelAnimation();

        O2OLog.getInstance().debug(lottieTag, "cancelAnimation " + System.identityHashCode(this));
    }

    @Override
    public void playAnimation() {
        super.playAnimation();
        O2OLog.getInstance().debug(lottieTag, "playAnimation " + System.identityHashCode(this));
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only looping animations are paused and resumed; a one-shot animation is left to finish.
        // VISIBLE resumes, while INVISIBLE or GONE pauses.
        if (isLooping()) {
            if (visibility == View.VISIBLE) {
                O2OLog.getInstance().debug(lottieTag, "onVisibilityChanged resumeAnimation " + System.identityHashCode(this));
                resumeAnimation();
            } else {
                O2OLog.getInstance().debug(lottieTag, "onVisibilityChanged pauseAnimation " + System.identityHashCode(this));
                pauseAnimation();
            }
        }
    }
}
