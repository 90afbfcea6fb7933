package com.ant.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Stand-in for the native image filter engine (its shader/native library is not in the tree) that
 * the photo editor runs a picked filter through. Filters 1 to 8 are drawn here as plain colour
 * matrices (a new bitmap of the same size); any other id gives the source back unchanged.
 */
public class ImageFilter {

    public ImageFilter(Context context) {
    }

    public Bitmap process(Bitmap src, int filterId) {
        if (src == null || src.isRecycled()) {
            return src;
        }
        ColorMatrix matrix = matrixFor(filterId);
        if (matrix == null) {
            return src;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    private static ColorMatrix matrixFor(int filterId) {
        ColorMatrix m = new ColorMatrix();
        switch (filterId) {
            case 1: // warm
                m.setScale(1.1f, 1.0f, 0.85f, 1f);
                return m;
            case 2: // cool
                m.setScale(0.9f, 1.0f, 1.15f, 1f);
                return m;
            case 3: // black and white
                m.setSaturation(0f);
                return m;
            case 4: // vivid
                m.setSaturation(1.5f);
                return m;
            case 5: // faded
                m.setSaturation(0.6f);
                m.postConcat(brightness(20f));
                return m;
            case 6: // sepia
                m.setSaturation(0f);
                m.postConcat(scale(1.07f, 0.74f, 0.43f));
                return m;
            case 7: // bright
                m.set(brightness(30f));
                return m;
            case 8: // contrast
                m.set(contrast(1.3f));
                return m;
            default:
                return null;
        }
    }

    private static ColorMatrix scale(float r, float g, float b) {
        ColorMatrix m = new ColorMatrix();
        m.setScale(r, g, b, 1f);
        return m;
    }

    private static ColorMatrix brightness(float add) {
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, add,
                0, 1, 0, 0, add,
                0, 0, 1, 0, add,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix contrast(float c) {
        float t = 128f * (1f - c);
        return new ColorMatrix(new float[]{
                c, 0, 0, 0, t,
                0, c, 0, 0, t,
                0, 0, c, 0, t,
                0, 0, 0, 1, 0});
    }
}
