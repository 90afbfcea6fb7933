/*
 * Drives the card-fusion visuals inside a container: a static image, a Lottie fusion animation
 * with a looping idle range and a one-shot fusion range, and a fireworks animation that follows
 * it. bind must run first; it finds the views, wires wrapped click listeners and leaves only the
 * static image showing. showIdle and playFuse choose the Lottie path or the static path from
 * lottieEnabled and staticMode. The Lottie path goes through loadAndPlay, which runs the action at
 * once when animations are loaded and otherwise requests loading a single time. The runnable and
 * listener objects built here each receive this instance, and end actions are kept in
 * package-visible fields between callbacks.
 */
package com.alipay.mobile.blessingcard.animation;

import com.alipay.mobile.blessingcard.R;
import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.helper.AnimationHelper;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class FuseAnimator {
    /**
     * Frames 1 to 33 form the idle range that startIdleLoop loops; 82 to 190 below form the
     * one-shot fusion range used by startFusion.
     */
    int startFrame = 1;
    int endFrame = 33;
    int fusionStartFrame = 82;
    int fusionEndFrame = 190;
    /**
     * While true, showIdle keeps the static image and playFuse skips the animation and runs its
     * callbacks at once; only handleClick sets it.
     */
    boolean staticMode = false;

    int stageIndex;
    LottieAnimationView fusionAnim;
    LottieAnimationView fireworksAnim;
    ViewGroup container;
    View tipView;
    private ImageView fuseImage;
    private boolean lottieEnabled;
    /**
     * Set after the first load request, so loading is never requested twice; later loadAndPlay
     * calls that find animationsLoaded still false return without running their action.
     */
    private volatile boolean loadRequested = false;
    volatile boolean animationsLoaded = false;
    volatile boolean fireworksLoaded = false;
    /**
     * Starts true and is cleared by handleClick; after that showIdle no longer shows the tip.
     */
    boolean tipVisible = true;
    private Animator.AnimatorListener fusionListener;
    Runnable playEndAction;
    Runnable fireworksEndAction;
    Animator.AnimatorListener fireworksListener;

    public FuseAnimator() {
        // Lottie is used only when the first config check passes and neither of the other two
        // does; the result is fixed for the life of the instance.
        lottieEnabled = CommonUtil.a(ConfigDataManager.b().b("lottieSwitch"), true)
                && !CommonUtil.a(ConfigDataManager.b().b("lottieDisableDevices_android"), false)
                && !CommonUtil.i();
        LogCatUtil.info("BlessingCard", "合成动画是否开启: " + lottieEnabled);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    // Hides the tip, records whether to stay on the static image and forwards the click.
    static void handleClick(FuseAnimator animator, View view, View.OnClickListener listener, boolean useStatic) {
        animator.tipVisible = false;
        animator.tipView.setVisibility(View.GONE);
        // Later showIdle and playFuse calls take the static path for as long as this stays true.
        animator.staticMode = useStatic;
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Plays the fusion range once with onEnd and afterEnd as end actions; tipView and fusionAnim
     * are used unchecked, so bind must have run.
     */
    static void startFusion(FuseAnimator animator, Runnable onEnd, Runnable afterEnd) {
        animator.tipView.setVisibility(View.GONE);
        CommonUtil.a(new FusionDelayRunnable(animator), 650L);
        animator.fusionAnim.useHardwareAcceleration(true);
        animator.playFusionFrames(animator.fusionStartFrame, animator.fusionEndFrame, false, true, onEnd, afterEnd);
    }

    /**
     * Loops the idle range with no end action, which also clears any pending playEndAction.
     */
    static void startIdleLoop(FuseAnimator animator) {
        animator.fusionAnim.useHardwareAcceleration(true);
        animator.playFusionFrames(animator.startFrame, animator.endFrame, true, false, null, null);
    }

    /**
     * Must run before the other methods that touch views; parent must contain fuse_img,
     * fusion_anim, fusion_fireworks_anim and fuse_tip_tv, or the casts and calls below fail.
     */
    public final void bind(final ViewGroup parent, final View.OnClickListener listener) {
        container = parent;
        ImageView fuse = (ImageView) parent.findViewById(R.id.fuse_img);
        View.OnClickListener wrappedListener = new FuseImageClickListener(this, listener);
        fuse.setOnClickListener(wrappedListener);
        LottieAnimationView fusion = (LottieAnimationView) parent.findViewById(R.id.fusion_anim);
        fusion.useHardwareAcceleration();

        View.OnClickListener wrappedListener2 = new FusionAnimClickListener(this, listener);
        fusion.setOnClickListener(wrappedListener2);
        LottieAnimationView fireworks = (LottieAnimationView) parent.findViewById(R.id.fusion_fireworks_anim);
        fireworks.useHardwareAcceleration();

        tipView = parent.findViewById(R.id.fuse_tip_tv);
        tipView.setVisibility(View.GONE);
        fusionAnim = fusion;
        fireworksAnim = fireworks;
        fuseImage = fuse;
        fusionListener = new FusionAnimatorListener(this);
        fireworksListener = new FireworksAnimatorListener(this);
        // Only the static image stays visible until showIdle or playFuse starts an animation.
        this.showStaticImage();
        fusionAnim.setVisibility(View.GONE);
        fireworksAnim.setVisibility(View.GONE);
    }

    public final void setInteractive(boolean interactive) {
        if (fuseImage != null) {
            fuseImage.setClickable(interactive);
        }

        // The fusion view's clickability is adjusted only when Lottie is enabled.
        if (lottieEnabled && fusionAnim != null) {
            fusionAnim.setClickable(interactive);
        }

    }

    public final void showIdle() {
        if (lottieEnabled && !staticMode) {
            loadAndPlay(new IdleAnimationRunnable(this));
        } else {
            showStaticImage();
        }

        // The tip background is applied on first display and kept afterwards.
        if (tipVisible) {
            tipView.setVisibility(View.VISIBLE);
            if (tipView.getBackground() == null) {
                tipView.setBackgroundResource(R.drawable.tip_bg);
            }
        }

    }

    public final void playFuse(Runnable playEndAction, Runnable actionCallback) {
        // On the static path playEndAction must be non-null, since it runs unconditionally;
        // actionCallback is optional, and the container is hidden afterwards.
        if (lottieEnabled && !staticMode) {
            loadAndPlay(new PlayFuseRunnable(this, playEndAction, actionCallback));
        } else {
            playEndAction.run();
            if (actionCallback != null) {
                actionCallback.run();
            }

            hide();
        }

    }

    private void loadAndPlay(Runnable running) {
        if (animationsLoaded) {
            running.run();
        } else {
            // A load was already requested but animationsLoaded is still false, so this action is
            // dropped rather than requesting again.
            if (loadRequested) {
                LogCatUtil.info("BlessingCard", "已加载过lottie,但加载失败,只展示静态图");
                return;
            }
            // The view's context must be a BaseFragmentActivity, or this cast throws
            // ClassCastException.
            BaseFragmentActivity activityRef = (BaseFragmentActivity) fusionAnim.getContext();
            AnimationHelper.a(activityRef, "fusionFireworkAnimation", "card_fuse/firework.json",
                    new FireworksLoadCallback(this));
            // Only the fusion request carries the action to play; the fireworks request carries
            // none.
            AnimationHelper.a(activityRef, "fusionAnimation", "card_fuse/fucard.json",
                    new FusionLoadCallback(this, running));
            loadRequested = true;
        }

    }

    final void playFusionFrames(int minFrame, int maxFrame, boolean loop, boolean isFusion, final Runnable onEnd,
                                final Runnable afterEnd) {
        if (fuseImage != null && fuseImage.getVisibility() == View.VISIBLE) {
            fuseImage.setVisibility(View.GONE);
        }

        // When Lottie is enabled, stopAnimation detaches fusionListener and cancels any running
        // play first, so an earlier end action is not triggered and the listener is not added
        // twice.
        stopAnimation();
        fireworksAnim.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        fusionAnim.setVisibility(View.VISIBLE);
        fusionAnim.setSpeed(1.0F);
        fusionAnim.loop(loop);
        // Example: startFusion passes 82 and 190 with looping off, so only that slice plays once;
        // startIdleLoop passes 1 and 33 with looping on.
        fusionAnim.setMinAndMaxFrame(minFrame, maxFrame);
        if (onEnd != null) {
            playEndAction = new FusionEndRunnable(this, isFusion, afterEnd, onEnd);
            fusionAnim.addAnimatorListener(fusionListener);
        } else {
            playEndAction = null;
        }

        LogCatUtil.info("BlessingCard", String.format("fuseAnimator: playAnimation(%1$s,%2$s) start", minFrame, maxFrame));
        fusionAnim.playAnimation();
    }

    final void showStaticImage() {
        fuseImage.setVisibility(View.VISIBLE);
        if (fuseImage.getDrawable() == null) {
            fuseImage.setImageResource(R.drawable.fuse);
        }

    }

    public final void hide() {
        this.stopAnimation();
        if (container != null) {
            container.setVisibility(View.GONE);
        }

    }

    public final void stopAnimation() {
        // Does nothing when Lottie is disabled; otherwise each listener is removed before its
        // cancel, so the cancellation is not reported to it.
        if (lottieEnabled) {
            if (fusionAnim != null) {
                fusionAnim.removeAnimatorListener(fusionListener);
                fusionAnim.cancelAnimation();
            }

            if (fireworksAnim != null) {
                fireworksAnim.removeAnimatorListener(fireworksListener);
                fireworksAnim.cancelAnimation();
            }

            LogCatUtil.info("BlessingCard", "tryStopAnimation called");
        }

    }

    // Plays the fireworks if they were loaded, otherwise runs the finishing action directly.
    static void playFireworks(FuseAnimator animator, Runnable onFinish) {
        // Both branches end in finishAction, either directly or through fireworksEndAction once
        // the fireworks play.
        Runnable finishAction = new FireworksFinishRunnable(animator, onFinish);
        animator.fusionAnim.setVisibility(View.GONE);
        if (animator.fireworksLoaded) {
            LogCatUtil.info("BlessingCard", "fuseAnimator.tryPlayFireworksAnim 播放烟花动画 start");
            animator.fireworksAnim.setVisibility(View.VISIBLE);
            animator.fireworksAnim.loop(false);
            // At 0.75 speed a clip lasting 3 s at normal speed takes 4 s.
            animator.fireworksAnim.setSpeed(0.75F);
            animator.fireworksEndAction = new FireworksEndRunnable(animator, finishAction);
            animator.fireworksAnim.addAnimatorListener(animator.fireworksListener);
            animator.fireworksAnim.playAnimation();
        } else {
            LogCatUtil.info("BlessingCard", "fuseAnimator.tryPlayFireworksAnim 烟花动画未加载, 不播放动画");
            finishAction.run();
        }
    }
}
