/*
 * Stand-in for the Lottie animation library (2.x API) that the app carries under this package:
 * written from the callers only. The view runs the animation's clock (progress, speed, repeats,
 * min/max progress, listeners) over the composition's duration, as the callers expect; it does not
 * draw the vector layers (a renderer that no registry serves under this package).
 */
package com.alipay.android.phone.lottie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import org.json.JSONObject;

public class LottieAnimationView extends ImageView {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private LottieComposition composition;
    private Cancellable compositionLoader;
    private String animationName;
    private String imageAssetsFolder;
    private ImageAssetDelegate imageAssetDelegate;
    private float speed = 1f;
    private float minProgress = 0f;
    private float maxProgress = 1f;
    private float progress = 0f;
    private float scale = 1f;
    private boolean autoPlay;
    private boolean playWhenCompositionAdded;
    private boolean hardwareAcceleration;
    private boolean mergePaths;

    public LottieAnimationView(Context context) {
        super(context);
        init();
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(endListener);
    }

    private final Animator.AnimatorListener endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            playWhenCompositionAdded = false;
        }
    };

    /** Loads the animation from a file of the app's assets. */
    public void setAnimation(final String assetName) {
        animationName = assetName;
        cancelLoader();
        compositionLoader = LottieComposition.Factory.fromAssetFileName(getContext(), assetName,
                new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition loaded) {
                        compositionLoader = null;
                        if (loaded != null) {
                            setComposition(loaded);
                        }
                    }
                });
    }

    /** Loads the animation from its JSON. */
    public void setAnimation(JSONObject json) {
        animationName = null;
        cancelLoader();
        compositionLoader = LottieComposition.Factory.fromJson(getResources(), json,
                new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition loaded) {
                        compositionLoader = null;
                        if (loaded != null) {
                            setComposition(loaded);
                        }
                    }
                });
    }

    private void cancelLoader() {
        if (compositionLoader != null) {
            compositionLoader.cancel();
            compositionLoader = null;
        }
    }

    public void setComposition(LottieComposition composition) {
        if (this.composition == composition) {
            return;
        }
        boolean wasAnimating = animator.isRunning();
        animator.cancel();
        this.composition = composition;
        updateDuration();
        requestLayout();
        if (wasAnimating || playWhenCompositionAdded || autoPlay) {
            playAnimation();
        } else {
            setProgress(progress);
        }
    }

    public LottieComposition getComposition() {
        return composition;
    }

    public String getAnimationName() {
        return animationName;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay && composition != null && !animator.isRunning()) {
            playAnimation();
        }
    }

    public void playAnimation() {
        if (composition == null) {
            playWhenCompositionAdded = true;
            return;
        }
        playWhenCompositionAdded = true;
        updateValues();
        animator.start();
    }

    /** Plays from one frame to another. */
    public void playAnimation(int startFrame, int endFrame) {
        setMinAndMaxFrame(startFrame, endFrame);
        playAnimation();
    }

    /** Plays from one progress to another. */
    public void playAnimation(float startProgress, float endProgress) {
        setMinAndMaxProgress(startProgress, endProgress);
        playAnimation();
    }

    public void resumeAnimation() {
        if (composition == null) {
            playWhenCompositionAdded = true;
            return;
        }
        float from = progress;
        updateValues();
        animator.start();
        setCurrentProgress(from);
    }

    public void reverseAnimation() {
        setSpeed(-Math.abs(speed));
        playAnimation();
    }

    public void pauseAnimation() {
        float at = progress;
        playWhenCompositionAdded = false;
        animator.cancel();
        progress = at;
    }

    public void cancelAnimation() {
        playWhenCompositionAdded = false;
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    public void loop(boolean loop) {
        animator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public boolean isLooping() {
        return animator.getRepeatCount() == ValueAnimator.INFINITE;
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public int getRepeatCount() {
        return animator.getRepeatCount();
    }

    public void setRepeatMode(int mode) {
        animator.setRepeatMode(mode);
    }

    public int getRepeatMode() {
        return animator.getRepeatMode();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        updateDuration();
    }

    public float getSpeed() {
        return speed;
    }

    public void setProgress(float progress) {
        float p = Math.max(minProgress, Math.min(maxProgress, progress));
        if (composition == null) {
            this.progress = p;
            return;
        }
        updateValues();
        setCurrentProgress(p);
    }

    private void setCurrentProgress(float p) {
        float range = maxProgress - minProgress;
        float fraction = range <= 0 ? 0f : (p - minProgress) / range;
        if (speed < 0) {
            fraction = 1f - fraction;
        }
        animator.setCurrentFraction(fraction);
        progress = p;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setMinProgress(float min) {
        setMinAndMaxProgress(min, maxProgress);
    }

    public void setMaxProgress(float max) {
        setMinAndMaxProgress(minProgress, max);
    }

    public void setMinAndMaxProgress(float min, float max) {
        minProgress = Math.max(0f, Math.min(1f, min));
        maxProgress = Math.max(minProgress, Math.min(1f, max));
        updateDuration();
        if (!animator.isRunning()) {
            progress = Math.max(minProgress, Math.min(maxProgress, progress));
        }
    }

    public void setMinFrame(int frame) {
        setMinProgress(frameToProgress(frame));
    }

    public void setMaxFrame(int frame) {
        setMaxProgress(frameToProgress(frame));
    }

    public void setMinAndMaxFrame(int minFrame, int maxFrame) {
        setMinAndMaxProgress(frameToProgress(minFrame), frameToProgress(maxFrame));
    }

    public void setFrame(int frame) {
        setProgress(frameToProgress(frame));
    }

    public int getFrame() {
        if (composition == null) {
            return 0;
        }
        return (int) (composition.getStartFrame() + progress * (composition.getEndFrame() - composition.getStartFrame()));
    }

    private float frameToProgress(int frame) {
        if (composition == null) {
            return 0f;
        }
        float frames = composition.getEndFrame() - composition.getStartFrame();
        return frames <= 0 ? 0f : (frame - composition.getStartFrame()) / frames;
    }

    /** Length of the whole composition in milliseconds, 0 without one. */
    public long getDuration() {
        return composition != null ? composition.getDuration() : 0;
    }

    public void setScale(float scale) {
        this.scale = scale;
        requestLayout();
    }

    public float getScale() {
        return scale;
    }

    public void setImageAssetsFolder(String folder) {
        imageAssetsFolder = folder;
    }

    public String getImageAssetsFolder() {
        return imageAssetsFolder;
    }

    public void setImageAssetDelegate(ImageAssetDelegate delegate) {
        imageAssetDelegate = delegate;
    }

    public ImageAssetDelegate getImageAssetDelegate() {
        return imageAssetDelegate;
    }

    public void useExperimentalHardwareAcceleration() {
        useExperimentalHardwareAcceleration(true);
    }

    public void useExperimentalHardwareAcceleration(boolean use) {
        hardwareAcceleration = use;
    }

    public void useHardwareAcceleration() {
        useHardwareAcceleration(true);
    }

    public void useHardwareAcceleration(boolean use) {
        hardwareAcceleration = use;
    }

    public void enableMergePathsForKitKatAndAbove(boolean enable) {
        mergePaths = enable;
    }

    public boolean isMergePathsEnabledForKitKatAndAbove() {
        return mergePaths;
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        animator.removeListener(listener);
    }

    public void removeAllAnimatorListeners() {
        animator.removeAllListeners();
        animator.addListener(endListener);
    }

    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    public void removeUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        animator.removeUpdateListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (composition != null && getDrawable() == null && !composition.getBounds().isEmpty()) {
            int width = (int) (composition.getBounds().width() * scale);
            int height = (int) (composition.getBounds().height() * scale);
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator.isRunning()) {
            float at = progress;
            animator.cancel();
            progress = at;
            playWhenCompositionAdded = true;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playWhenCompositionAdded && composition != null && !animator.isRunning()) {
            resumeAnimation();
        }
    }

    private void updateValues() {
        if (speed < 0) {
            animator.setFloatValues(maxProgress, minProgress);
        } else {
            animator.setFloatValues(minProgress, maxProgress);
        }
        updateDuration();
    }

    private void updateDuration() {
        if (composition == null) {
            return;
        }
        float s = Math.abs(speed);
        long duration = s == 0 ? Long.MAX_VALUE / 2
                : (long) (composition.getDuration() * (maxProgress - minProgress) / s);
        animator.setDuration(Math.max(0, duration));
    }
}
