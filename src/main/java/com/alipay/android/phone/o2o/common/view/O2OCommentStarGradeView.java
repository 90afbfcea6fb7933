/*
 * Wraps a RatingBar from an inflated layout and forwards its rating changes to an optional
 * OnStarGradeChangeListener. It also runs a shimmer image that slides across the bar.
 * getShimmerAnimation builds one repeating ObjectAnimator on first use; its listener shows the
 * shimmer while the animator runs and hides it when it ends or is cancelled. startShimmerAnimation
 * starts it once, guarded by shimmerStarted, and stopShimmerAnimation (also run on detach)
 * discards it so the next start builds a new one.
 */
package com.alipay.android.phone.o2o.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.commonui.widget.APFrameLayout;

public class O2OCommentStarGradeView extends APFrameLayout {
    private boolean shimmerStarted;
    protected ValueAnimator mAnimator;
    private OnStarGradeChangeListener listener;

    private ImageView shimmerView;
    private RatingBar ratingBar;

    public O2OCommentStarGradeView(Context context) {
        this(context, null);
    }

    public O2OCommentStarGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_comment_star_grade, this, true);
        ratingBar = (RatingBar) findViewById(R.id.comment_msg_ratingBar);
        // The listener field is read on each change, so setting it after construction still takes
        // effect.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (listener != null) {
                    listener.onRatingChanged(ratingBar, rating, fromUser);
                }
            }
        });
        shimmerView = (ImageView) findViewById(R.id.shimmer);
    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            shimmerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            shimmerView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            shimmerView.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Moves translationX from -100dp to 600dp (in px) linearly over 2500 ms, repeating without end
     * after a 1500 ms start delay.
     */
    private Animator getShimmerAnimation() {
        if (null != mAnimator) {
            return mAnimator;
        } else {
            mAnimator = ObjectAnimator.ofFloat(shimmerView, "translationX", CommonUtils.dp2Px(-100.0F), CommonUtils.dp2Px(600.0F));
            mAnimator.setDuration(2500);
            LinearInterpolator interpolator = new LinearInterpolator();
            mAnimator.setInterpolator(interpolator);
            mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mAnimator.setStartDelay(1500);
            mAnimator.addListener(animatorListener);
        }
        return mAnimator;
    }

    public void setOnStarGradeChangeListener(OnStarGradeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmerAnimation();
        super.onDetachedFromWindow();

    }

    public void startShimmerAnimation() {
        if (!shimmerStarted) {
            getShimmerAnimation().start();
            shimmerStarted = true;
        }

    }

    public void stopShimmerAnimation() {
        if (mAnimator != null) {
            // end fires onAnimationEnd, which hides the shimmer, before the listener is removed;
            // cancel then runs with no listener attached.
            mAnimator.end();
            mAnimator.removeListener(animatorListener);
            mAnimator.cancel();
        }
        // Clearing both the animator and the flag makes the next start build a fresh animator with
        // the listener added again.
        mAnimator = null;
        shimmerStarted = false;
    }

    public interface OnStarGradeChangeListener {
        void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser);
    }
}
