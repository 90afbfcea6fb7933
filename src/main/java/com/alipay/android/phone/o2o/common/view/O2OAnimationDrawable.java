/*
 * An AnimationDrawable that reports start, repeat and end to a listener. run() keeps its own frame
 * counter beside the one in AnimationDrawable. The counter wraps for looping animations to signal
 * a repeat, and marks the end of a one-shot animation at the last index. finished keeps stop()
 * from sending a second end after a one-shot animation has already reported it, and start() clears
 * it for the next run.
 */
package com.alipay.android.phone.o2o.common.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public class O2OAnimationDrawable extends AnimationDrawable {

    public static interface AnimationListener {
        public void onAnimationStart();

        public void onAnimationEnd();

        public void onAnimationRepeat();
    }

    private int           currentFrame = 0;

    private AnimationListener listener;

    private boolean           finished     = false;

    @Override
    public Drawable getFrame(int index) {
        return super.getFrame(index);
    }

    @Override
    public void run() {
        currentFrame++;
        // For a looping 4-frame animation the counter runs 1, 2, 3, then 4 wraps to 0 and a repeat
        // is reported.
        if (currentFrame >= getNumberOfFrames() && !isOneShot()) {
            currentFrame = 0;
            if (listener != null) {
                listener.onAnimationRepeat();
            }
        }
        super.run();
        // Checked after super.run(), so a one-shot animation reports its end once the counter
        // reaches the last index.
        if (currentFrame == getNumberOfFrames() - 1 && isOneShot()) {
            finished = true;
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        finished = false;
        if (listener != null) {
            listener.onAnimationStart();
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Resetting the counter here lets the next start count from the first frame. start()
        // itself leaves it alone.
        currentFrame = 0;
        // finished keeps this from repeating an end already sent from run().
        if (!finished) {
            finished = true;
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }
    }
}
