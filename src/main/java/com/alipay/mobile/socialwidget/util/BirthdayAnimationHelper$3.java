/*
 * Runnable posted to the UI thread by playAnimation, carrying the parsed animation JSON into play
 * so the Lottie layout is updated on that thread.
 */
package com.alipay.mobile.socialwidget.util;

import org.json.JSONObject;

public class BirthdayAnimationHelper$3 implements Runnable {
    final BirthdayAnimationHelper helper;
    final JSONObject animationSource;

    BirthdayAnimationHelper$3(BirthdayAnimationHelper helper, JSONObject animationSource) {
        this.helper = helper;
        this.animationSource = animationSource;
    }

    @Override
    public void run() {
        this.helper.play(this.animationSource);
    }
}
