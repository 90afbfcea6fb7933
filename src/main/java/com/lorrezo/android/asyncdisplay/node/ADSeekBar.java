package com.lorrezo.android.asyncdisplay.node;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * SeekBar variant that forwards progress and touch-tracking events from ADAbsSeekBar to a single
 * optional listener.
 */
public class ADSeekBar extends ADAbsSeekBar {
    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    public ADSeekBar(final Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public ADSeekBar(final Context context, final AttributeSet attrs) {
        // Falls back to the platform seekBarStyle attribute so the bar picks up the theme's
        // default seek bar look.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public ADSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    void onProgressRefresh(final float scale, final boolean fromUser) {
        // The superclass runs first, so the progress passed on is the value after the refresh.
        super.onProgressRefresh(scale, fromUser);
        
        // With no listener set, the events are dropped; passing null to the setter turns the
        // callbacks off.
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
        }
    }
    
    /**
     * Only one listener is kept; a new one replaces the old one.
     */
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener onSeekBarChangeListener) {
        mOnSeekBarChangeListener = onSeekBarChangeListener;
    }

    @Override
    void onStartTrackingTouch() {
        // The superclass handles the touch state before the listener is told the gesture began.
        super.onStartTrackingTouch();
        
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }
    
    @Override
    void onStopTrackingTouch() {
        super.onStopTrackingTouch();
        
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    public interface OnSeekBarChangeListener {
        Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

        /**
         * Notification that the progress level has changed.
         *
         * @param seekBar The SeekBar whose progress has changed
         * @param progress The current progress level.
         * @param fromUser True if the progress change was initiated by the user.
         */
        void onProgressChanged(ADSeekBar seekBar, int progress, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStartTrackingTouch(ADSeekBar seekBar);

        /**
         * Notification that the user has finished a touch gesture.
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStopTrackingTouch(ADSeekBar seekBar);
    }
}
