/*
 * Shows the scan_ray drawable as this view's background and animates it as a sweeping ray.
 * startScaleAnimation builds and starts a vertical scale that repeats forever, and
 * stopScaleAnimation clears it. The animation field doubles as the running marker, and isAnimate
 * mirrors it for callers.
 */
package com.alipay.android.phone.falcon.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.alipay.android.phone.falcon.img.R;

public class ScanRayView extends ImageView {

    private ScaleAnimation animation;
    private boolean isAnimate = false; 
    public ScanRayView(Context context) {
        super(context);
        init();
    }
    public ScanRayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public ScanRayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        setBackgroundResource(R.drawable.scan_ray);
    }
    
    public boolean isAnimate() {
        return isAnimate;
    }
    
    public void startScaleAnimation() {
      // A non-null animation means one is already running, so repeated calls neither restart nor
      // reset the sweep.
      if (animation == null) {
        // Width stays at 1 while height grows from 0 to 1 about the default top-left pivot, so the
        // ray stretches downward to full height every 1500 ms and then snaps back to zero.
        animation = new ScaleAnimation(1f, 1f, 0f, 1f);
        animation.setDuration(1500);
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        startAnimation(animation);
        isAnimate = true;
      }
    } 
    
    public void stopScaleAnimation() {
      if (animation != null) {
        clearAnimation();
        animation = null;
        isAnimate = false;
      }
    }
    
}
