package com.alibaba.ais.vrplayer.ui.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** A texture of an Android view, drawn at its measured size when first uploaded. */
public class ViewTexture extends ATexture {
    private final View view;

    public ViewTexture(View view) {
        this.view = view;
    }

    @Override
    protected Bitmap createBitmap() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
