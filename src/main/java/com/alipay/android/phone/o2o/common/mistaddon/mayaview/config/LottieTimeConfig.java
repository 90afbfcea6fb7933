/*
 * Plays the animation on a time basis. After the base download setup, it applies the drawing-cache
 * flag, speed and looping to the view, or stops if the view has already detached. The setters must
 * run before onAttributeApplied, which reads the fields once.
 */
package com.alipay.android.phone.o2o.common.mistaddon.mayaview.config;

import com.alipay.android.phone.o2o.common.mistaddon.lottie.O2OMistLottieView;
import com.alipay.android.phone.o2o.common.mistaddon.mayaview.OnAttributeApplied;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class LottieTimeConfig extends LottieBasicConfig implements OnAttributeApplied {
    public static final String TAG = "lottieImpl";
    private final boolean defaultCacheEnable = true;
    private final int defaultAnimationSpeed = 1;
    private final boolean defaultLoopAnimation = true;
    private final boolean defaultAutoReverseAnimation = false;

    private boolean cacheEnable = true;
    private int animationSpeed = 1;
    private boolean loopAnimation = true;
    private boolean autoReverseAnimation = false;

    private O2OMistLottieView timeView;

    public static LottieTimeConfig buildTimeConfig() {
        return new LottieTimeConfig();
    }

    @Override
    public void onAttributeApplied(OnLottieDownLoadCallback callback) {
        super.onAttributeApplied(callback);

        timeView = lottieView;
        if (timeView == null) {
            return;
        }

        // These settings apply to the view at once, while the composition is still being loaded in
        // the background.
        timeView.setDrawingCacheEnabled(cacheEnable);
        timeView.setSpeed(animationSpeed);
        timeView.loop(loopAnimation);

        // Logs the base configuration's fields together with the view.
        O2OLog.getInstance().info(TAG, this.toString() + " "+lottieView.toString());
    }

    public LottieTimeConfig() {
    }

    public LottieTimeConfig setCacheEnable(boolean cacheEnable) {
        this.cacheEnable = cacheEnable;
        return this;
    }

    public LottieTimeConfig setAnimationSpeed(int animationSpeed) {
        this.animationSpeed = animationSpeed;
        return this;
    }

    public LottieTimeConfig setLoopAnimation(boolean loopAnimation) {
        this.loopAnimation = loopAnimation;
        return this;
    }

    public LottieTimeConfig setAutoReverseAnimation(boolean autoReverseAnimation) {
        this.autoReverseAnimation = autoReverseAnimation;
        return this;
    }
}
