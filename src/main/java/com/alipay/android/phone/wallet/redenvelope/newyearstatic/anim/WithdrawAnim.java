/*
 * Plays a one-shot animation that shrinks, spins and fades animatedView while sliding it toward
 * targetView's top-left area, fades targetView (and extraView, if given) in to 0.3 opacity, then
 * fades the icon and targetView out and dismisses the attached DialogFragment when the whole
 * sequence ends. The constructor fixes the three views, setParent and clearParent attach or detach
 * the fragment to dismiss, and startAnim builds the AnimatorSet on its first successful call and
 * replays that same set afterward. The translation targets are therefore computed once, from the
 * layout at that first call.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.anim;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class WithdrawAnim {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once inside startAnim and kept, so later calls replay the same animators with the same
     * translation targets rather than re-reading the layout.
     */
    private AnimatorSet animatorSet;
    private View animatedView;
    private View targetView;
    private View extraView;
    /**
     * Read only when the animation ends; if it is null then, the animation finishes without
     * dismissing anything.
     */
    private DialogFragment dialogFragment;
    /*android.view.animation.LinearInterpolator*/final Interpolator linearInterpolator = new LinearInterpolator();
    /*android.view.animation.DecelerateInterpolator*/final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    /*android.view.animation.AccelerateInterpolator*/final Interpolator accelerateInterpolator = new AccelerateInterpolator();

    /**
     * animatedView may be null, which makes startAnim do nothing; targetView is read for position
     * and alpha when the set is built; extraView is optional.
     */
    public WithdrawAnim(View animatedView, View targetView, View extraView) {
        this.animatedView = animatedView;
        this.targetView = targetView;
        this.extraView = extraView;
    }

    /**
     * Once this runs, an animation still in progress ends without dismissing any fragment.
     */
    public void clearParent() {
        this.dialogFragment = null;
    }

    public void setParent(DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    public void startAnim() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startAnim()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getHandler is non-null only while the view is attached to a window, so a detached or
        // missing view gets no animation and no dismissal.
        if(this.animatedView != null && this.animatedView.getHandler() != null) {
            if(this.animatorSet == null) {
                // The set is built only when PatchProxy does not report the initAnimator call as
                // supported.
                if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initAnimator()", new Class[0], Void.TYPE).isSupported) {
                    this.animatorSet = new AnimatorSet();
                    AnimatorSet scaleSet = new AnimatorSet();
                    // Scaling uses 600 ms against 800 ms for rotation, alpha and translation, so
                    // the icon reaches a tenth of its size 200 ms before it stops moving.
                    ObjectAnimator scaleXAci = ObjectAnimator.ofFloat(this.animatedView, "scaleX", new float[]{1.0F, 0.1F});
                    scaleXAci.setDuration(600L);
                    scaleXAci.setInterpolator(this.decelerateInterpolator);
                    ObjectAnimator scaleYAci = ObjectAnimator.ofFloat(this.animatedView, "scaleY", new float[]{1.0F, 0.1F});
                    scaleYAci.setDuration(600L);
                    scaleYAci.setInterpolator(this.decelerateInterpolator);
                    // One full turn counter-clockwise, at constant speed.
                    ObjectAnimator rotateAci = ObjectAnimator.ofFloat(this.animatedView, "rotation", new float[]{0.0F, -360.0F});
                    rotateAci.setDuration(800L);
                    rotateAci.setInterpolator(this.linearInterpolator);
                    ObjectAnimator alphaAci = ObjectAnimator.ofFloat(this.animatedView, "alpha", new float[]{1.0F, 0.3F});
                    alphaAci.setDuration(800L);
                    alphaAci.setInterpolator(this.decelerateInterpolator);
                    // getLeft is relative to each view's parent. Example: target left 300, icon
                    // left 100, width 200 gives 300 - (100 + 80) = 120, so the point 40% across
                    // the unscaled icon lands on the target's left edge.
                    float targetX = (float)(this.targetView.getLeft() - (this.animatedView.getLeft() + this.animatedView.getWidth() * 0.40F));
                    // With a single value the animator starts from the property's current value
                    // and ends at targetX.
                    ObjectAnimator translateXAni = ObjectAnimator.ofFloat(this.animatedView, "translationX", new float[]{targetX});
                    translateXAni.setDuration(800L);
                    translateXAni.setInterpolator(this.linearInterpolator);
                    float targetY = (float)(this.targetView.getTop() - (this.animatedView.getTop() + this.animatedView.getHeight() * 0.450F));
                    ObjectAnimator translateYAni = ObjectAnimator.ofFloat(this.animatedView, "translationY", new float[]{targetY});
                    translateYAni.setDuration(800L);
                    translateYAni.setInterpolator(this.linearInterpolator);
                    // targetView only reaches 0.3 opacity here; hideSet later takes it back to 0.
                    ObjectAnimator alphaA = ObjectAnimator.ofFloat(this.targetView, "alpha", new float[]{0.0F, 0.3F});
                    alphaA.setDuration(800L);
                    alphaA.setInterpolator(this.decelerateInterpolator);
                    ObjectAnimator alphaB = null;
                    if(this.extraView != null) {
                        alphaB = ObjectAnimator.ofFloat(this.extraView, "alpha", new float[]{0.0F, 0.3F});
                        alphaB.setDuration(800L);
                        alphaB.setInterpolator(this.decelerateInterpolator);
                    }

                    // Two branches keep a null entry out of the array passed to playTogether.
                    if(alphaB != null) {
                        scaleSet.playTogether(new Animator[]{scaleXAci, scaleYAci, rotateAci, alphaAci, translateXAni, translateYAni, alphaA, alphaB});
                    } else {
                        scaleSet.playTogether(new Animator[]{scaleXAci, scaleYAci, rotateAci, alphaAci, translateXAni, translateYAni, alphaA});
                    }

                    // Runs after scaleSet: 100 ms fades of the icon and targetView from 0.3 to 0,
                    // giving about 900 ms in total. extraView is not faded out and stays at 0.3.
                    AnimatorSet hideSet = new AnimatorSet();
                    ObjectAnimator iconHideA = new ObjectAnimator();
                    iconHideA = ObjectAnimator.ofFloat(this.animatedView, "alpha", new float[]{0.3F, 0.0F});
                    iconHideA.setDuration(100L);
                    iconHideA.setInterpolator(this.accelerateInterpolator);
                    ObjectAnimator blessHideA = new ObjectAnimator();
                    blessHideA = ObjectAnimator.ofFloat(this.targetView, "alpha", new float[]{0.3F, 0.0F});
                    blessHideA.setDuration(100L);
                    blessHideA.setInterpolator(this.accelerateInterpolator);
                    hideSet.playTogether(new Animator[]{iconHideA, blessHideA});
                    this.animatorSet.playSequentially(new Animator[]{scaleSet, hideSet});
                }
            }

            // Clearing listeners before adding one keeps repeated startAnim calls from stacking
            // several dismiss listeners on the reused set.
            this.animatorSet.removeAllListeners();
            this.animatorSet.start();
            this.animatorSet.addListener(new AnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationStart(Animator animator) {
                }

                // Dismissal happens only when PatchProxy does not report onAnimationEnd as
                // supported, and uses the fragment attached at end time.
                public void onAnimationEnd(Animator animator) {
                    if(!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "onAnimationEnd(com.nineoldandroids.animation.Animator)", new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        if(WithdrawAnim.this.dialogFragment != null) {
                            WithdrawAnim.this.dialogFragment.dismiss();
                        }

                    }
                }

                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }
}
