/*
 * Runs a card-opening animation as a chain of AnimatorSets, each started from the previous set's
 * end listener. refreshStatus must run first, because it stores the views and target point in
 * public fields and lays the closed and opened images over the touched card. startAnimation then
 * fades the closed image in, pauses, and swaps in the opened image. Next it flies the opened image
 * to targetPoint while turning it edge-on and doubling it, changes its drawable, and finishes the
 * turn while growing it further and dimming backgroundView. Last it runs endAction. The public
 * image fields are also driven frame by frame by TouchMoveUpdateListener and
 * TouchScaleUpdateListener.
 */
package com.alipay.mobile.blessingcard.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.commonui.widget.APImageView;

/**
 * Helper for TouchActivity
 */
public class TouchActivityHelper {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Interpolator
     */
    public static class TouchInterpolator implements Interpolator {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * The curve is x raised to the power 2 times strength, so the default 1.0 gives a plain
         * quadratic ease-in.
         */
        float strength = 1.0f;


        @Override
        public float getInterpolation(float x) {
            // When PatchProxy reports the call as supported, its value replaces the curve computed
            // below.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(x)}, this, patchRedirect, false, "getInterpolation(float)", new Class[]{float.class}, Float.TYPE);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result).floatValue();
            }

            // Fast path for the default: x = 0.5 gives 0.25. With strength 1.5 the pow branch
            // would give 0.5 cubed, 0.125.
            if (strength == 1.0f) {
                return x * x;
            }
            return (float) Math.pow(x, strength * 2);
        }
    }

    /**
     * closedImage, openedImage, touchView and backgroundView are assigned by refreshStatus and
     * stay null until then. The chain's listeners and the update listener classes dereference them
     * without checks.
     */
    public APImageView closedImage;
    public APImageView openedImage;
    public View touchView;
    public View closeView;
    public View backgroundView;

    /**
     * touchPoint keeps the touched view's raw window position. originPoint is the same position
     * shifted up by the title bar's bottom edge, and both images start there.
     */
    public Point touchPoint = new Point();
    public Point originPoint = new Point();
    /**
     * Default target, overwritten by every refreshStatus call. startSecond flies the opened image
     * to this point.
     */
    public Point targetPoint = new Point(300, 400);

    public int selectedIndex = -1;
    /**
     * Run by finalAnimListener when the last set ends. A null value is skipped.
     */
    public Runnable endAction;


    public static void setCloseClickBgStatus(View view, float alpha) {
        // Turns the view into a solid black layer at the given alpha, where 0 is fully clear and 1
        // is opaque, and makes it visible.
        if (PatchProxy.proxy(new Object[]{view, new Float(alpha)}, null, patchRedirect, true, "setCloseClickBgStatus(android.view.View,float)", new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        view.setAlpha(alpha);
        view.setBackgroundColor(Color.BLACK);
        view.setVisibility(View.VISIBLE);
    }


    /**
     * Alpha animation
     */
    public static void touchAlpha(View view, float from, float to, int duration) {

        if (PatchProxy.proxy(new Object[]{view, new Float(from), new Float(to), new Integer(duration)}, null, patchRedirect, true, "touchAlpha(android.view.View,float,float,int)", new Class[]{View.class, Float.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Fades one view between the two alphas over duration milliseconds on the quadratic
        // TouchInterpolator. No listener is attached, so nothing waits for the fade to end.
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.setInterpolator(new TouchInterpolator());
        set

                .play(ObjectAnimator.ofFloat(view, View.ALPHA, from, to));

        set.start();
    }


    /**
     * Gets the chain ready for one touched card: the closed and opened images are laid over the
     * touched card (originPoint, its top left in the page below the title bar), and the chain
     * ends at the target point with the background view dimmed.
     */
    public void refreshStatus(View titleBar, APImageView closedImage, APImageView openedImage, View touchView,
                              Point targetPoint, View backgroundView) {
        this.closedImage = closedImage;
        this.openedImage = openedImage;
        this.touchView = touchView;
        this.backgroundView = backgroundView;
        this.targetPoint = targetPoint;
        // getLocationInWindow gives positions relative to the window, not to the parent view.
        int[] touchLocation = new int[2];
        touchView.getLocationInWindow(touchLocation);
        // Without a title bar nothing is subtracted. Example: touchView at window (120, 500) and a
        // title bar at y 60 with height 88 give top = 148 and originPoint = (120, 352).
        int top = 0;
        if (titleBar != null) {
            int[] barLocation = new int[2];
            titleBar.getLocationInWindow(barLocation);
            top = barLocation[1] + titleBar.getHeight();
        }
        touchPoint.set(touchLocation[0], touchLocation[1]);
        originPoint.set(touchLocation[0], touchLocation[1] - top);
        // Clears the rotation and scale left by an earlier run, such as scale 3.8 and rotation 360
        // after startThird. It then places each image at originPoint. Both images must be
        // non-null.
        for (View image : new View[]{closedImage, openedImage}) {
            image.setTranslationX(0f);
            image.setTranslationY(0f);
            image.setRotationY(0f);
            image.setScaleX(1f);
            image.setScaleY(1f);
            image.setX(originPoint.x);
            image.setY(originPoint.y);
        }
        // Only the closed image shows until secondAnimListener swaps the two.
        openedImage.setVisibility(View.GONE);
        closedImage.setVisibility(View.VISIBLE);
    }

    /** Starts the chain on the images refreshStatus laid out; endAction runs once it ends. */
    public void startAnimation(Runnable endAction) {
        // Kept in a field because it runs only when the fourth set in the chain ends.
        this.endAction = endAction;
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.setInterpolator(new TouchInterpolator());
        // First set: a 200 ms quadratic fade-in of the closed image, whose end listener starts the
        // next set.
        set.addListener(firstAnimListener);
        set.play(ObjectAnimator.ofFloat(closedImage, View.ALPHA, 0f, 1f));
        set.start();
    }

    public Animator.AnimatorListener firstAnimListener = new Animator.AnimatorListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onAnimationStart(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, "onAnimationStart(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }

            // Hides the opened image by alpha as well as by visibility, so it stays unseen until
            // secondAnimListener sets its alpha back to 1.
            closedImage.setVisibility(View.VISIBLE);
            closedImage.setAlpha(1.0f);
            openedImage.setAlpha(0f);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, "onAnimationEnd(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }

            // On Android, onAnimationEnd also follows a cancel, so a cancelled set still starts
            // the next one.
            start12Animator();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private void start12Animator() {if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "start12Animator()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Second set: animates openedImage's scale from 1 to 1 for 200 ms, so nothing visibly
        // changes. Its only effect is a 200 ms wait before secondAnimListener swaps the images.
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.addListener(secondAnimListener);
        set
                .play(ObjectAnimator.ofFloat(openedImage, View.SCALE_X, 1f, 1f));
        set.start();
    }

    private Animator.AnimatorListener secondAnimListener = new Animator.AnimatorListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, "onAnimationEnd(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }

            // Swap point: the closed image is hidden and the opened one is shown fully opaque at
            // the same position, then the third set starts.
            closedImage.setVisibility(View.GONE);
            openedImage.setVisibility(View.VISIBLE);
            openedImage.setAlpha(1.0f);
            startSecond();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private void startSecond() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "startSecond()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Third set, 390 ms linear: the opened image turns 270 degrees about its vertical axis
        // while moving from originPoint to targetPoint and doubling in size. At 270 degrees it
        // ends edge-on to the screen.
        AnimatorSet set = new AnimatorSet();
        set.setDuration(390);
        set.setInterpolator(new LinearInterpolator());

        set
                .play(ObjectAnimator.ofFloat(openedImage, View.ROTATION_Y, 0f, 270f))

                .with(ObjectAnimator.ofFloat(openedImage, View.X, originPoint.x, targetPoint.x))
                .with(ObjectAnimator.ofFloat(openedImage, View.Y, originPoint.y, targetPoint.y))

                .with(ObjectAnimator.ofFloat(openedImage, View.SCALE_X, 1f, 2f))


                .with(ObjectAnimator.ofFloat(openedImage, View.SCALE_Y, 1f, 2f))
        ;
        set.setInterpolator(new LinearInterpolator());
        set.addListener(thirdAnimListener);
        set.start();
    }

    private Animator.AnimatorListener thirdAnimListener = new Animator.AnimatorListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, "onAnimationEnd(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }

            // The drawable changes while the image is edge-on at the end of the third set, and the
            // fourth set finishes the turn.
            openedImage.setImageResource(R.drawable.fc_19_touch_select_open_bg);

            startThird();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private void startThird() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "startThird()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Fourth set, 130 ms linear: scale goes on from 2 to 3.8 and rotation from 270 to 360,
        // completing a full turn so the new drawable faces front. Meanwhile backgroundView fades
        // from clear to 0.85 alpha, so it must be non-null.
        AnimatorSet set = new AnimatorSet();
        set.addListener(finalAnimListener);
        set.setDuration(130);
        set.setInterpolator(new LinearInterpolator());
        set
                .play(ObjectAnimator.ofFloat(openedImage, View.SCALE_X, 2f, 3.8f))
                .with(ObjectAnimator.ofFloat(openedImage, View.SCALE_Y, 2f, 3.8f))
                .with(ObjectAnimator.ofFloat(openedImage, View.ROTATION_Y, 270f, 360f))
                .with(ObjectAnimator.ofFloat(openedImage, View.ALPHA, 1f, 1f))
                .with(ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0f, 0.85f));
        set.start();
    }

    private Animator.AnimatorListener finalAnimListener = new Animator.AnimatorListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, "onAnimationEnd(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }

            // endAction runs first, as soon as the fourth set ends.
            if (endAction != null) {
                endAction.run();
            }

            // 300 ms later the opened image is made fully clear but left VISIBLE at its last
            // position and scale. The next refreshStatus resets it and sets it to GONE.
            openedImage.postDelayed(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    openedImage.setAlpha(0f);
                }
            }, 300);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
}
