package com.alipay.android.phone.o2o.o2ocommon.util.puti.util;

import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

/**
 * Plays a GIF file in an image view. The render keeps itself on the view (tag TAG_KEY), so a
 * recycled view is played again by the same render.
 */
public class APMGifRender {
    public static final int TAG_KEY = 33554432;

    private final ImageView imageView;
    private Drawable drawable;

    public APMGifRender(ImageView imageView) {
        this.imageView = imageView;
        imageView.setTag(TAG_KEY, this);
    }

    /** Decodes the file and shows its first frame. */
    public void init(String filePath) throws IOException {
        stopAnimation();
        drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(filePath)));
        imageView.setImageDrawable(drawable);
    }

    /** Plays the frames, over and over when loop is set, else once. */
    public void startAnimation(boolean loop) {
        if (drawable instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable animated = (AnimatedImageDrawable) drawable;
            animated.setRepeatCount(loop ? AnimatedImageDrawable.REPEAT_INFINITE : 0);
            animated.start();
        }
    }

    public void stopAnimation() {
        if (drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).stop();
        }
    }
}
