package com.alipay.android.phone.mobilecommon.multimedia.graphics.load;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;

/**
 * A displayer of {@link DisplayImageOptions} that hears the loaded drawable with its image view;
 * the image service's view form is handed on to it.
 */
public interface ImageDisplayer extends APDisplayer {
    default void display(Drawable image, ImageView imageView, LoadFrom fromType) {
        displayImage(image, imageView, false);
    }

    default void displayImage(Drawable drawable, ImageView imageView, boolean fromFile) {
    }

    @Override
    default void display(View view, Drawable drawable, String sourcePath) {
        display(drawable, view instanceof ImageView ? (ImageView) view : null, null);
    }
}
