/*
 * A ViewFlipper that fills itself from an adapter each time flipping starts, then cycles through
 * the adapter's views on a timer. The constructor reads the flip interval from XML, defaulting to
 * 2000 ms, and installs 500 ms animations. The incoming child slides up from one own-height below
 * while fading in; the outgoing child slides up by its own height while fading out. Because
 * startFlipping clears and rebuilds every child from the adapter, setAdapter must be called before
 * it for a new adapter to show.
 */
package com.alipay.mobile.alipassapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.alipay.mobile.alipassapp.R;

public class KbViewFlipper extends ViewFlipper {
    private int flipInterval = 2000;
    private FlipperAdapter adapter;

	/**
	 * A quarter turn in radians; both interpolators use it to map progress from 0..1 onto 0..π/2.
	 */
	public static float halfPi = (float) (Math.PI / 2.0);

    public KbViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.KbViewFlipper, 0, 0);
        flipInterval = array.getInteger(R.styleable.KbViewFlipper_vfInterval, flipInterval);
        array.recycle();
        setFlipInterval(flipInterval);

        //in dynamic
        TranslateAnimation inMove = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation inAlpha = new AlphaAnimation(0, 1);
        // True makes the set share its interpolator, so the move and the fade follow the same
        // curve.
        AnimationSet inAnimation = new AnimationSet(true);
        inAnimation.addAnimation(inMove);
        inAnimation.addAnimation(inAlpha);
        Interpolator inInterpolator = new Interpolator() {
			@Override
			public float getInterpolation(float input) {
				// 1 − cos(πx/2) starts slow and ends fast; at an input of 0.5 it gives about 0.29.
				return (float) (-1.0D * Math.cos(halfPi * input) + 1.0D);
			}
		};
		inAnimation.setInterpolator(inInterpolator);
		inAnimation.setDuration(500);

        //out dynamic
        TranslateAnimation outMove = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        AlphaAnimation outAlpha = new AlphaAnimation(1, 0);
        AnimationSet outAnimation = new AnimationSet(true);
        outAnimation.addAnimation(outMove);
        Interpolator outInterpolator = new Interpolator() {
			@Override
			public float getInterpolation(float input) {
				// sin(πx/2) starts fast and eases out; at an input of 0.5 it gives about 0.71.
				return (float) (Math.sin(halfPi * input));
			}
		};
        outAnimation.setInterpolator(outInterpolator);
        // Added after the interpolator is set, but because the set shares its interpolator the
        // fade still follows the sine curve.
        outAnimation.addAnimation(outAlpha);
        outAnimation.setDuration(500);

        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    public FlipperAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(FlipperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void startFlipping() {
        // Stopped first so the timer cannot flip while the children are being replaced.
        stopFlipping();
        removeAllViews();
        if (adapter != null) {
            // getView is called once per index on every start, so the adapter must be able to hand
            // out its views again.
            for (int index = 0; index < adapter.getCount(); index++) {
                View v = adapter.getView(index);
                addView(v);
            }
        }
        // With one view or none there is nothing to flip to, so the timer starts only when there
        // are two or more.
        if (adapter != null && adapter.getCount() > 1) {
            super.startFlipping();
        }
    }

    public static abstract class FlipperAdapter {
        public abstract int getCount();

        public abstract View getView(int index);

    }
}
