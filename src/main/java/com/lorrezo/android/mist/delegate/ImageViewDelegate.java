package com.lorrezo.android.mist.delegate;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lorrezo.android.mist.R;

/**
 * The delegate of an image view (or an image node). As with a background, the url of the image
 * being loaded is kept on the view, so only the answer for the latest url is shown.
 */
public class ImageViewDelegate extends ViewDelegate {

    public ImageViewDelegate(Object target) {
        super(target);
    }

    public void setImageDrawable(Drawable drawable) {
        if (mTarget instanceof ImageView) {
            ((ImageView) mTarget).setImageDrawable(drawable);
        } else {
            invokeMethod(getMethod(this.getRawClass(), "setImageDrawable", Drawable.class), null, drawable);
        }
    }

    /** Must be called before the load starts. */
    public void onStartLoadImageDrawable(String url) {
        setTag(R.id.mist_bind_img_url, url);
    }

    /** Shows the drawable if the url is still the one last started (on the UI thread). */
    public void onImageDrawableLoaded(final String url, final Drawable drawable) {
        post(new Runnable() {
            @Override
            public void run() {
                if (url == null || url.equals(getTag(R.id.mist_bind_img_url))) {
                    setImageDrawable(drawable);
                }
            }
        });
    }
}
