/*
 * Shared image loader that hands every loadImage call to the multimedia image service. The service
 * is looked up from ServicePool once, when the instance is built. getInstance returns the instance
 * held by ImageLoaderHolder, whose static initializer calls the package-private byte constructor.
 * The service lookup therefore runs when the holder class is first initialized.
 */
package com.alipay.phone.scancode.support;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class ImageLoader2 {
    public static ChangeQuickRedirect redirectTarget;
    private MultimediaImageService imageService;

    private ImageLoader2() {
        imageService = ((MultimediaImageService) ServicePool.getInstance().getExtService(MultimediaImageService.class.getName()));
    }

    /**
     * Package-private route to the private constructor, used by ImageLoaderHolder; the byte
     * argument is ignored.
     */
    ImageLoader2(byte unused) {
        this();
    }

    public static ImageLoader2 getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getInstance()", new Class[0], ImageLoader2.class);
        if (proxyResult.isSupported) {
            return (ImageLoader2) proxyResult.result;
        }
        // The JVM initializes ImageLoaderHolder at most once, on first access, so every call that
        // the redirect declines returns the same object.
        return ImageLoaderHolder.instance;
    }

    public final void loadImage(ImageView imageView, String url, Drawable defaultImage) {

        if (!PatchProxy.proxy(new Object[]{imageView, url, defaultImage}, this, redirectTarget, false, "loadImage(android.widget.ImageView,java.lang.String,android.graphics.drawable.Drawable)", new Class[]{ImageView.class, String.class, Drawable.class}, Void.TYPE).isSupported) {

            // The service takes its arguments in a different order from this method: url first,
            // then the view, then the placeholder drawable.
            imageService.loadImage(url, imageView, defaultImage);
        }
    }
}
