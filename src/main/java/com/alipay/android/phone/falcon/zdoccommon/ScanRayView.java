/*
 * Image view that shows the scan ray drawable as its background and animates it growing vertically
 * from zero to full height, repeating without end. The animation field guards both calls: start
 * builds and starts an animation only when none exists, so repeated starts do not restart it. Stop
 * clears the field so a later start can begin again.
 */
package com.alipay.android.phone.falcon.zdoccommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.biometric.R;

public class ScanRayView extends ImageView {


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

    private void init(){
        setBackgroundResource(R.drawable.scan_ray);
    }


    private ScaleAnimation animation;

    private boolean isAnimate = false;

    public boolean isAnimate(){
        return isAnimate;
    }

    public void startScaleAnimation(){
        if(animation == null){
            // Scales Y from 0 to 1 with the default pivot at the top edge, so the ray extends
            // downward over 1.5 seconds per cycle.
            animation = new ScaleAnimation(1f, 1f, 0f, 1f);
            animation.setDuration(1500L);
            animation.setFillAfter(true);
            animation.setRepeatCount(Animation.INFINITE);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            animation.setInterpolator(interpolator);
            startAnimation(animation);
            isAnimate = true;
        }
    }

    public void stopScaleAnimation(){
        if(animation != null){
            clearAnimation();
            animation = null;
            isAnimate = false;
        }
    }
}
