/*
 * Holds shared state and listeners for a player control overlay that waits to inflate its layout
 * until it is first made visible or invisible. showControl and hideControl run their work on the
 * main thread, change visibility and report each real change to the visibility listener.
 * showControl can also schedule an automatic hide through one shared runnable on the main-thread
 * handler. Subclasses supply the layout id and bind their child views in viewInflated.
 */
package com.alipay.mobile.beehive.video.view.lazy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.mobile.beehive.video.view.IPlayControlInterface;

/**
 * Description controller view that inflates its layout lazily and can hide itself after a delay.
 */
public abstract class BaseControllerView extends RelativeLayout implements IPlayControlInterface {
    /**
     * Auto-hide delay: 3 * 1000 = 3000, passed to postDelayed as milliseconds.
     */
    protected final static long DEFAULT_HIDE_INTERVAL = 3 * 1000;

    protected volatile boolean mIsPlaying = false;
    protected volatile boolean mIsMute = false;
    protected Context mContext;
    protected Bundle mBundle;
    protected ISeekOperListener mSeekListener;
    protected IOperListener mOperListener;
    protected IGestureListener mGestListener;
    protected IVisibleListener mVisibleListener;
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance lets removeCallbacks cancel any pending auto-hide before a new one
     * is posted.
     */
    protected Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControl(true);
        }
    };
    /**
     * Guards against inflating twice and is set only after viewInflated returns.
     */
    protected volatile boolean mInflated = false;

    public BaseControllerView(Context context) {
        super(context);
        mContext = context;
    }

    public BaseControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BaseControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public boolean isMute() {
        return mIsMute;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void setSeekListener(ISeekOperListener listener) {
        mSeekListener = listener;
    }

    @Override
    public void setIsSeeking(boolean seeking) {

    }

    @Override
    public void setPlaying(boolean isPlaying) {
        mIsPlaying = isPlaying;
    }

    @Override
    public void setMute(boolean mute) {
        mIsMute = mute;
    }

    @Override
    public void updateProgress(long duration, long currentPosition, int percent) {

    }

    @Override
    public void updateProgress(long duration, long currentPosition, long secondaryPosition, int percent) {

    }

    public void setOperListener(IOperListener operListener) {
        mOperListener = operListener;
    }

    public void setGestureListener(IGestureListener listener) {
        this.mGestListener = listener;
    }

    public void setVisibleListener(IVisibleListener listener) {
        mVisibleListener = listener;
    }

    @Override
    public void setInitParams(Bundle bundle) {
        mBundle = bundle;
    }

    @Override
    public void setVisibility(int visibility) {
        // GONE skips inflation, so hiding a controller that was never shown creates no child
        // views.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            Context context = getContext();
            if (!mInflated && null != context) {
                // Using this view as the root adds the inflated children directly to this layout.
                LayoutInflater.from(context).inflate(getLayoutId(), this);
                viewInflated(context, this);
                mInflated = true;
            }
        }
        super.setVisibility(visibility);
    }

    @Override
    public void showControl(final boolean autoHide, boolean forceShow) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling first makes repeated calls restart the 3000 ms countdown instead of
                // stacking hides. With autoHide false, any pending hide is dropped and the control
                // stays up.
                mMainHandler.removeCallbacks(mHideRunnable);
                if (autoHide) {
                    mMainHandler.postDelayed(mHideRunnable, DEFAULT_HIDE_INTERVAL);
                }
                // The listener is told only on a real change from not visible to visible.
                if (getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                    notifyVisible(true);
                }
            }
        });
    }

    @Override
    public void hideControl(boolean forceHide) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Only a visible control is hidden, so INVISIBLE or GONE states fire no callback.
                if (getVisibility() == View.VISIBLE) {
                    setVisibility(View.GONE);
                    notifyVisible(false);
                }
            }
        });
    }

    public void releaseControl() {
        // Off the main thread the hide is queued, while the callback removal and listener clearing
        // run at once. mVisibleListener is not cleared here.
        hideControl(false);
        mMainHandler.removeCallbacks(mHideRunnable);
        mSeekListener = null;
        mOperListener = null;
        mGestListener = null;
    }

    protected void notifyVisible(final boolean visible) {
        if (null != mVisibleListener) {
            // When called from the main thread, runOnUIThread runs this inline, so the listener
            // hears the change straight away.
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mVisibleListener.onVisibilityChanged(visible);
                }
            });
        }
    }

    protected void runOnUIThread(Runnable runnable) {
        if (null != runnable) {
            // On the main thread the work runs at once and its effect is visible on return. From
            // other threads it is queued and runs later. A null runnable is ignored.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                mMainHandler.post(runnable);
            }
        }
    }

    /**
     * Called once, right after the layout is inflated into this view, which is passed as the root
     * to search for child views.
     */
    public abstract void viewInflated(Context context, View view);
}
