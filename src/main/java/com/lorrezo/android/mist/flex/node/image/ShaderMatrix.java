package com.lorrezo.android.mist.flex.node.image;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Where an image view draws its drawable, as a matrix for a bitmap shader (rounded corners draw
 * the image through a shader): the view's image matrix, or the stretch to the view for
 * fit-xy, moved by the padding.
 */
public class ShaderMatrix extends Matrix {

    public void update(ImageView view, Drawable drawable) {
        reset();
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        if (view.getScaleType() == ImageView.ScaleType.FIT_XY && drawable != null
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, view.getWidth() - left - view.getPaddingRight(),
                            view.getHeight() - top - view.getPaddingBottom()), ScaleToFit.FILL);
        } else {
            set(view.getImageMatrix());
        }
        postTranslate(left, top);
    }
}
