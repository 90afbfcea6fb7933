/*
 * Paints a linear gradient across the view's laid-out size, clipping it through the border manager
 * and then drawing the border on top. setShader has to run before draw, because draw uses the
 * drawable that setShader builds.
 */
package com.lorrezo.android.mist.flex.node.gradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.node.image.MistImageView;

/**
 * Gradient view.
 */
public class GradientView extends MistImageView {

    LinearGradientDrawable drawable;

    public GradientView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        Integer clip = mBorderManager.applyClip(canvas);
        drawable.draw(canvas);
        if (clip != null) {
            canvas.restoreToCount(clip);
        }
        mBorderManager.applyDraw(canvas);
    }

    /**
     * Sizes the drawable from the layout params' width and height, so the view needs layout params
     * when this is called.
     */
    public void setShader(Shader shader) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        drawable = new LinearGradientDrawable();
        drawable.mount(-1, new RectF(0, 0, layoutParams.width, layoutParams.height), null);
        drawable.setShader(shader);
    }
}
