/*
 * Turns the zoomed and panned photo shown in this view into a bitmap of just the visible region.
 * computeClipSize maps the view's bounds into bitmap pixels through the drawable's display
 * rectangle, and clampToBitmap keeps that region inside the bitmap. getClippedBitmap then cuts the
 * region out at full resolution. getScaleClippedBitmap also rotates it and shrinks it to the width
 * from ImageHelper.getPhotoMinWidth. Both cast the drawable to BitmapDrawable.
 */
package com.lorrezo.android.component.photo.view.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.lorrezo.android.component.photo.utils.ImageHelper;

public class ClipPhotoView extends PhotoViewExt {

    public ClipPhotoView(Context context) {
        super(context);
    }

    public ClipPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ClipPhotoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Crops the visible area, applies the view's rotation and scales down when the crop is wider
     * than maxWidth. The ratio comes from the crop width: maxWidth 720 with a 1440-wide
     * crop gives 0.5. The origin, width and height are clamped to the bitmap edges before createBitmap. If
     * it still throws IllegalArgumentException, the uncropped bitmap is returned.
     */
    private Bitmap clipBitmapScaled(int maxWidth) {
        Bitmap bitmap = ((BitmapDrawable)getDrawable()).getBitmap();
        Bitmap clipedBitmap = null;
        if (bitmap != null) {
            ClipSize clipSize = computeClipSize(bitmap);
            Matrix matrix = new Matrix();
            matrix.postScale(1, 1);
            // Uses the view's own rotation, so a rotated view gives a rotated crop.
            matrix.postRotate(getRotation());
            if (maxWidth < clipSize.width) {
                float ratio = maxWidth / ((float)clipSize.width);
                matrix.postScale(ratio, ratio);
            }
            try {
                clampToBitmap(clipSize, bitmap);
                clipedBitmap = Bitmap.createBitmap(bitmap, clipSize.x,
                    clipSize.y, clipSize.width, clipSize.height, matrix, true);
            } catch (IllegalArgumentException e) {
                // fall back to the unclipped bitmap
                clipedBitmap = bitmap;
            }
        }
        return clipedBitmap;
    }

    /**
     * Converts view coordinates to bitmap pixels using the ratio of bitmap size to displayed size.
     * For example, a 1000px-wide bitmap shown 2000px wide at left -500 inside a 1000px view gives
     * x 250 and width 500.
     */
    private ClipSize computeClipSize(Bitmap bitmap) {
        ClipSize clipSize = new ClipSize();
        RectF displayRect = getDisplayRect();
        float displayWidth = displayRect.width();
        float displayHeight = displayRect.height();
        float l = 0 - displayRect.left;
        float t = 0 - displayRect.top;
        clipSize.x = (int) (l * bitmap.getWidth() / displayWidth);
        clipSize.y = (int) (t * bitmap.getHeight() / displayHeight);
        clipSize.width = (int) (bitmap.getWidth() * getWidth() / displayWidth);
        clipSize.height = (int) (bitmap.getHeight() * getHeight() / displayHeight);

        // When the photo is shown smaller than the view, the region would be larger than the
        // bitmap. Both sides then shrink by the same ratio to keep the view's aspect: a 2000x1000
        // clip of a 1000x1000 bitmap gets ratio 0.5 and becomes 1000x500. The compound multiply
        // truncates the result to int.
        if (clipSize.width > bitmap.getWidth() || clipSize.height > bitmap.getHeight()) {
            float scaleW = bitmap.getWidth() / ((float) clipSize.width);
            float scaleH = bitmap.getHeight() / ((float) clipSize.height);
            float ratio = Math.min(scaleW, scaleH);
            clipSize.width *= ratio;
            clipSize.height *= ratio;
        }
        return clipSize;
    }

    /**
     * Gives an unrotated crop at the bitmap's own resolution. When the photo exactly fills the
     * view, it returns an immutable ARGB_8888 copy instead.
     */
    public Bitmap getClippedBitmap() {
        Bitmap bitmap = ((BitmapDrawable)getDrawable()).getBitmap();
        Bitmap clipedBitmap = null;
        if (bitmap != null) {
            if (needClip()) {
                ClipSize clipSize = computeClipSize(bitmap);
                clampToBitmap(clipSize, bitmap);
                clipedBitmap = Bitmap.createBitmap(bitmap, clipSize.x, clipSize.y,
                    clipSize.width, clipSize.height);
            } else {
                clipedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
        }
        return clipedBitmap;
    }

    public Bitmap getScaleClippedBitmap() {
        return clipBitmapScaled(ImageHelper.getPhotoMinWidth());
    }

    /**
     * Uses exact float comparisons, so any pan or zoom offset, even a fraction of a pixel, counts
     * as needing a crop.
     */
    public boolean needClip() {
        RectF displayRect = getDisplayRect();
        boolean needClip = !(displayRect.top == 0
                && displayRect.left == 0
                && displayRect.height() == getHeight()
                && displayRect.width() == getWidth());
        return needClip;
    }

    /** Moves a negative origin to the edge and cuts the width and height at the bitmap's edges. */
    private static void clampToBitmap(ClipSize clipSize, Bitmap bitmap) {
        clipSize.x = Math.max(0, clipSize.x);
        clipSize.y = Math.max(0, clipSize.y);
        clipSize.width = Math.min(clipSize.width, bitmap.getWidth() - clipSize.x);
        clipSize.height = Math.min(clipSize.height, bitmap.getHeight() - clipSize.y);
    }

    /**
     * Region in bitmap pixels: origin x and y plus width and height.
     */
    private class ClipSize {
        public int x;
        public int y;
        public int width;
        public int height;
    }

}
