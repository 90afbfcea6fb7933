/*
 * Draws its image through the parent photo view, but skips the whole draw when the drawable is a
 * BitmapDrawable whose bitmap has been recycled. After each completed draw it resets the scale
 * type to FIT_CENTER and calls the optional listener; a null listener turns the callback off.
 */
package com.lorrezo.android.component.photo.view.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoFitView extends PhotoViewExt {

    private OnDrawFinishListener onDrawFinishListener;

    public PhotoFitView(Context context) {
        super(context);
    }

    public PhotoFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoFitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PhotoFitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public OnDrawFinishListener getOnDrawFinishListener() {
        return onDrawFinishListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Canvas throws when asked to draw a recycled bitmap, so returning here avoids that; the
        // listener is also not called for such a frame.
        if (getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) getDrawable()).getBitmap().isRecycled()) {
            return;
        }
        super.onDraw(canvas);
        // This runs on every draw, so any scale type set from outside, including through
        // PhotoTagWrapView.setScaleType, is replaced by FIT_CENTER again.
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (onDrawFinishListener != null) {
            onDrawFinishListener.onDrawFinish();
        }
    }

    public void setOnDrawFinishListener(OnDrawFinishListener onDrawFinishListener) {
        this.onDrawFinishListener = onDrawFinishListener;
    }

    public interface OnDrawFinishListener {
        void onDrawFinish();
    }

}
