package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * The displayer that shows a loaded image as a bitmap: an ImageView gets it as its image, another
 * view as its background. A caller overrides {@link #display(View, Bitmap, String)} to take the
 * bitmap itself.
 */
public class APDefaultDisplayer implements APDisplayer {
    @Override
    public void display(View view, Drawable drawable, String sourcePath) {
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        display(view, bitmap, sourcePath);
    }

    public void display(View view, Bitmap bitmap, String sourcePath) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else if (view != null && bitmap != null) {
            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
