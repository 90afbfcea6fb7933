/*
 * Plays the Fu card reveal over a root view. show() picks a path by device class: on low-end
 * devices only the card spin runs, 100 ms later; on other devices a Lottie view is created and
 * played, and the spin starts at 480 ms. setFuAnimation makes the card visible, runs a 350 ms
 * 0-to-360-degree 3D turn sized for the card type, and then notifies the listener. Context, root
 * view, card view, card type and listener are fixed at construction.
 */
package com.alipay.mobile.scan.arplatform.app.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.extservice.FuCardAnimationService$fuCardAnimationListener;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.scan.arplatform.app.util.DeviceUtils;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;

public class ArFuCardAnimation {


    Context context;
    /**
     * Used here only to post the runnables that start the animations.
     */
    ViewGroup rootView;

    View fucardView;
    boolean isFuCard;//true means is fucard,else means is not fucard

    View alphaView;
    /**
     * Replaced with a new view on each call to show().
     */
    LottieAnimationView lottieAnimationView;

    FuCardAnimationService$fuCardAnimationListener listener;


    /**
     * Read once from the config manager at construction and passed to the Lottie view.
     */
    private boolean enableHardwareAcceleration = false;

    public ArFuCardAnimation(Context context,ViewGroup rootView,View fucardView,
                             boolean isFuCard,FuCardAnimationService$fuCardAnimationListener listener){
        this.context = context;
        this.rootView = rootView;
        this.fucardView = fucardView;
        this.isFuCard = isFuCard;
        this.listener = listener;
        enableHardwareAcceleration = ArConfigManager.getInstance().getHardwareAccelerationSwitch();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    final void setFuAnimation() {
        fucardView.setVisibility(View.VISIBLE);

        float width;
        float height;
        if (isFuCard) {
            // Half of the converted card size, 269×354 dp for a Fu card and 245×326 dp otherwise,
            // passed to FuRotate3dAnimation together with the 0-to-360 angle range.
            width = DensityUtil.dip2px(context, 269.0f) / 2.0f;
            height = DensityUtil.dip2px(context, 354.0f) / 2.0f;
        } else {
            width = DensityUtil.dip2px(context, 245.0f) / 2.0f;
            height = DensityUtil.dip2px(context, 326.0f) / 2.0f;
        }


        // false lets each child keep its own interpolator, so the rotation keeps its accelerating
        // curve.
        AnimationSet animationSet = new AnimationSet(false);

        FuRotate3dAnimation rotate3dAnimation = new FuRotate3dAnimation(context, 0, 360, width, height, 0.5f, 0, 1.0f, 0, 1.0f, true);
        rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
        rotate3dAnimation.setDuration(350);
        animationSet.addAnimation(rotate3dAnimation);

        // Keeps the card at its final transform after the 350 ms run instead of snapping back.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener must be non-null by the time the spin ends; it is called once per
                // run.
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fucardView.setAnimation(animationSet);
        animationSet.start();
    }

    /**
     * On low-end devices Lottie is skipped. After 100 ms the card spin starts, and the listener is
     * notified when it ends.
     */
    private void showWithoutLottie() {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFuAnimation();
            }
        }, 100);
    }

    public void show() {
        // The low-end check comes first, so those devices never create a Lottie view.
        if (DeviceUtils.isLowEndDevice()) {
            showWithoutLottie();
            return;
        }

        lottieAnimationView = new LottieAnimationView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        lottieAnimationView.setLayoutParams(params);
        lottieAnimationView.enableMergePathsForKitKatAndAbove(true);
        lottieAnimationView.useExperimentalHardwareAcceleration(enableHardwareAcceleration);

        // Playback is posted to the root view's queue, so it starts on a later pass of the main
        // loop.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                lottieAnimationView.playAnimation();
            }
        });

        // The card spin starts 480 ms after show(), once Lottie playback has begun.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFuAnimation();
            }
        }, 480);
    }


}
