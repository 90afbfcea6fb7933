package com.alipay.mobile.nebulabiz.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.alipay.mobile.nebula.util.H5Log;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A lottie animation that a page places on its screen (H5LottieViewProviderImpl): the animation's
 * json and its images come as bytes from the page, the images by their file names; the page puts
 * the view at a position and size of its own.
 */
public class H5LottieView extends LottieAnimationView {
    private static final String TAG = "H5LottieView";

    private final Map<String, byte[]> imgs = new HashMap<String, byte[]>();

    public H5LottieView(Context context) {
        super(context);
        setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                byte[] data = asset == null ? null : imgs.get(asset.getFileName());
                if (data == null) {
                    H5Log.d(TAG, "no image for " + (asset == null ? null : asset.getFileName()));
                    return null;
                }
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        });
    }

    /** The animation's json (UTF-8). */
    public void setMainJson(byte[] data) {
        if (data == null) {
            return;
        }
        try {
            setAnimationFromJson(new String(data, Charset.forName("UTF-8")), null);
        } catch (Throwable t) {
            H5Log.e(TAG, t);
        }
    }

    /** The animation's images by file name; set before the json that names them. */
    public void setImgs(Map<String, byte[]> imgs) {
        this.imgs.clear();
        if (imgs != null) {
            this.imgs.putAll(imgs);
        }
    }

    public void setLocationXY(int x, int y) {
        setX(x);
        setY(y);
    }

    public void setWidthAndHeight(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    public void stopAnimation() {
        cancelAnimation();
    }
}
