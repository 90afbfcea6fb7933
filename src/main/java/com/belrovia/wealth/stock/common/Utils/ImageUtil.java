/*
 * Loads an image from a URL into an ImageView through SimpleImageLoaderHelper, showing the bitmap
 * on success and a default icon on failure.
 */
package com.belrovia.wealth.stock.common.Utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.stockdetail.util.SimpleImageLoaderHelper;

public class ImageUtil {

    public static void showImage(final ImageView view, String url) {
        SimpleImageLoaderHelper.loadImage(url, new SimpleImageLoaderHelper.OnSimpleLoadCallback() {
            final int errorMode = 1;

            @Override
            public final void onError() {
                // errorMode is the constant 1, so failures take the else branch and show the
                // default_icon drawable, skipping it when the view or its context is null.
                if (errorMode == 0) {
                    view.setImageBitmap(null);
                    view.setVisibility(View.GONE);
                } else {
                    if (view != null && view.getContext() != null) {
                        Drawable defaultDrawable = view.getContext().getResources().getDrawable(R.drawable.default_icon);
                        view.setImageDrawable(defaultDrawable);
                    }
                }
            }

            @Override
            public final void onSuccess(Bitmap bitmap) {
                // On success the view is also made visible, so a view hidden earlier shows again.
                view.setImageBitmap(bitmap);
                view.setVisibility(View.VISIBLE);
            }
        });
    }
}
