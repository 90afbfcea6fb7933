/*
 * Base video control overlay that inflates a subclass-supplied layout into itself, keeps play and
 * mute flags, and holds seek, operation and gesture listeners. Every show, hide and toggle request
 * is wrapped in a small runnable. That runnable runs at once on the main thread, or is posted to a
 * main-looper handler otherwise. Showing can schedule the single shared auto-hide runnable on that
 * handler, and each show first cancels any pending one, so only the latest timer counts. The
 * mAnimState field, shared with the helper runnables, records shown or hidden and decides which
 * way a toggle goes.
 */
package com.alipay.mobile.beehive.video.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseControllerView extends RelativeLayout implements IPlayControlInterface {
    protected static final long DEFAULT_ANIM_DURATION = 600;
    protected static final long DEFAULT_HIDE_INTERVAL = 3000;
    private static final boolean ANIM_ENABLED = false;
    private static final int ANIM_SHOWING = 0;
    private static final int ANIM_SHOWED = 1;
    private static final int ANIM_HIDING = 2;
    private static final int ANIM_HIDED = 3;
    private boolean mIsPlaying = true;
    private boolean mIsMute = false;
    protected IOperListener mOperListener;
    protected ISeekOperListener mSeekListener;
    protected IGestureListener mGestListener;
    ObjectAnimator mShowAnimator;
    ObjectAnimator mHideAnimator;
    /**
     * Starts as hidden (3); the show and hide runnables set it to 1 or 3, and the toggle runnable
     * reads it to pick a direction.
     */
    int mAnimState = ANIM_HIDED;

    protected Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks can cancel an auto-hide scheduled by any
     * earlier show call.
     */
    protected Runnable mHideRunnable = new AutoHideRunnable(this);

    public BaseControllerView(Context context) {
        super(context);
        initView(context);
    }

    public BaseControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor, so a subclass's getLayoutId and viewInflated run inside the
     * super constructor, before that subclass's own field initialisers and constructor body.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        viewInflated(context, this);
    }

    protected abstract void viewInflated(Context context, View parent);

    @Override
    public boolean isPlaying() {
        return mIsPlaying;
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        this.mIsPlaying = isPlaying;
    }

    @Override
    public void stopPlaying() {
        this.mIsPlaying = false;
    }

    @Override
    public void setMute(boolean mute) {
        mIsMute = mute;
    }

    @Override
    public boolean isMute() {
        return mIsMute;
    }

    @Override
    public void setInitParams(Bundle bundle) {

    }

    @Override
    public void setSeekListener(ISeekOperListener listener) {
        mSeekListener = listener;
    }

    @Override
    public void setOperListener(IOperListener listener) {
        mOperListener = listener;
    }

    @Override
    public void setGestureListener(IGestureListener listener) {
        mGestListener = listener;
    }

    @Override
    public void updateProgress(final long curPosition, final long duration) {

    }

    @Override
    public void setIsSeeking(boolean isSeeking) {
    }

    @Override
    public void showControl(boolean autoHide, boolean noAnim) {
        showControl(autoHide, DEFAULT_HIDE_INTERVAL, noAnim);
    }

    @Override
    public void showControl(boolean autoHide, long showDuration, boolean noAnim) {
        // when auto hide is requested, hide after the show duration plus the animation time
        mMainHandler.removeCallbacks(mHideRunnable);
        if (autoHide) {
            // Example: with the default interval the controls hide 3000 + 600 = 3600 ms after this
            // call.
            mMainHandler.postDelayed(mHideRunnable, showDuration + DEFAULT_ANIM_DURATION);
        }

        runOnUIThread(new ShowControlRunnable(this, noAnim));
    }


    @Override
    public void hideControl(boolean noAnim) {
        runOnUIThread(new HideControlRunnable(this, noAnim));
    }

    @Override
    public void showOrHideControl(final boolean bShown, final boolean noAnim) {
        showOrHideControl(bShown, DEFAULT_HIDE_INTERVAL, noAnim);
    }

    @Override
    public void showOrHideControl(final boolean bShown, final long showDuration, final boolean noAnim) {
        runOnUIThread(new ShowOrHideRunnable(this, bShown, showDuration, noAnim));
    }

    @Override
    public void releaseControl() {
        // Hides the overlay, cancels any pending auto-hide, then drops all three listeners so this
        // view stops referencing them.
        hideControl(false);
        mMainHandler.removeCallbacks(mHideRunnable);
        mSeekListener = null;
        mOperListener = null;
        mGestListener = null;
    }

    protected void runOnUIThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Comparing loopers tells whether the caller is on the main thread. In that case the work
        // runs synchronously, so mAnimState is already updated when the call returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // current thread is on ui thread
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
