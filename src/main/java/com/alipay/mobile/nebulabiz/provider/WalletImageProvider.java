/*
 * Loads images for the H5 container through the multimedia image service and hands results back
 * through listener callbacks. loadImage, loadImageWithSize and loadImageKeepSize all go through
 * loadImageInternal and differ only in the requested size: 180 by 180, the caller's size, or
 * unbounded with no scale cut. The bitmap reaches the listener from the displayer set in the
 * display options, not from the download success callback, which only logs. A load that fails for
 * lack of storage space is handed to an H5ImageLoader on the URGENT executor, and any other
 * failure gives the listener null. getImageWithByte is a separate path that wraps raw bytes from
 * NebulaBiz.getImageData in an input stream.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.h5container.api.H5ImageByteListener;
import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.h5container.api.H5ImageLoader;
import com.alipay.mobile.h5container.api.H5ResInputListen;
import com.alipay.mobile.nebula.provider.H5ImageProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.io.ByteArrayInputStream;

/**
 * 图片加载
 *
 */
public class WalletImageProvider implements H5ImageProvider {
    private static final String TAG = "WalletImageProvider";
    /**
     * Passed to the PatchProxy.proxy check at the top of each method in this class; each anonymous
     * callback declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * accept http url params
     *
     * @param url
     * @param h5ResInputListen
     */
    @Override
    public void getImageWithByte(final String url, final H5ResInputListen h5ResInputListen) {
        // The listener is answered from NebulaBiz's byte callback. Null bytes are passed on as a
        // null stream rather than an empty one, so the consumer has to handle null.
        if (PatchProxy.proxy(new Object[]{url, h5ResInputListen}, this, changeQuickRedirect, false, "getImageWithByte(java.lang.String,com.alipay.mobile.h5container.api.H5ResInputListen)", new Class[]{String.class, H5ResInputListen.class}, Void.TYPE).isSupported) {
            return;
        }
        NebulaBiz.getImageData(url, new H5ImageByteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onImageByte(byte[] imageByte) {
                if (PatchProxy.proxy(new Object[]{imageByte}, this, changeQuickRedirect, false, "onImageByte(byte[])", new Class[]{byte[].class}, Void.TYPE).isSupported) {
                    return;
                }
                if (imageByte == null) {
                    h5ResInputListen.onGetInput(null);
                } else {
                    h5ResInputListen.onGetInput(new ByteArrayInputStream(imageByte));
                }
            }
        });
    }

    @Override
    public void loadImage(String url, H5ImageListener imageListener) {
        if (PatchProxy.proxy(new Object[]{url, imageListener}, this, changeQuickRedirect, false, "loadImage(java.lang.String,com.alipay.mobile.h5container.api.H5ImageListener)", new Class[]{String.class, H5ImageListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A fixed 180 by 180 request; passing isFixWidth as true makes those values the requested
        // size.
        loadImageInternal(url, 180, 180, imageListener, true);
    }

    /**
     * load Image
     *
     * @param url
     * @param width
     * @param height
     * @param imageListener
     */
    private void loadImageInternal(final String url, final int width, final int height, final H5ImageListener imageListener, final boolean isFixWidth) {
        if (PatchProxy.proxy(new Object[]{url, new Integer(width), new Integer(height), imageListener, new Byte(isFixWidth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "loadImageInternal(java.lang.String,int,int,com.alipay.mobile.h5container.api.H5ImageListener,boolean)", new Class[]{String.class, Integer.TYPE, Integer.TYPE, H5ImageListener.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The service is looked up on each call. The whole load sits in a try that catches
        // Throwable, so an error while building the options or starting the load is only logged,
        // and the listener is not called.
        MultimediaImageService imageService = (MultimediaImageService) NebulaBiz.getExtServiceByInterface(MultimediaImageService.class.getName());
        try {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.displayer(new APDisplayer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void display(View imageView, Drawable drawable, String source) {
                    if (PatchProxy.proxy(new Object[]{imageView, drawable, source}, this, changeQuickRedirect, false, "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{View.class, Drawable.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only a BitmapDrawable yields a bitmap; any other drawable, including null,
                    // is reported to the listener as null.
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        H5Log.d(TAG, "display");
                        imageListener.onImage(bitmap);
                    } else {
                        imageListener.onImage(null);
                    }
                }
            });
            // With isFixWidth true, exactly width by height is requested. Otherwise both bounds
            // become Integer.MAX_VALUE with CutScaleType.NONE and the caller's values are ignored,
            // which is why loadImageKeepSize can pass 0 and 0.
            if (isFixWidth) {
                builder.width(width).height(height);
            } else {
                builder.width(Integer.MAX_VALUE).height(Integer.MAX_VALUE);
                builder.imageScaleType(CutScaleType.NONE);
            }
            // The image reaches the listener through the displayer above, so onSucc below only
            // logs.
            imageService.loadImage(url, null, builder.build(), new APImageDownLoadCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onProcess(String source, int percent) {
                }

                public void onSucc(APImageDownloadRsp rsp) {
                    if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, "onSucc(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp)", new Class[]{APImageDownloadRsp.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    H5Log.debug(TAG, "onSucc");
                }

                public void onError(APImageDownloadRsp rsp, Exception exception) {
                    if (PatchProxy.proxy(new Object[]{rsp, exception}, this, changeQuickRedirect, false, "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp,java.lang.Exception)", new Class[]{APImageDownloadRsp.class, Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    H5Log.d(TAG, "loadImage onError " + url);
                    // Each link of rsp.getRetmsg().getCode() is null-checked before the enum
                    // comparison. When space runs out, the same url and listener go to a new
                    // H5ImageLoader on the URGENT executor instead of being answered here. Any
                    // other error answers null at once when a listener is present.
                    if (rsp != null && rsp.getRetmsg() != null && rsp.getRetmsg().getCode() != null && rsp.getRetmsg().getCode() == APImageRetMsg.RETCODE.SPACE_NOT_ENOUGH) {
                        H5Log.d(TAG, "onError SPACE_NOT_ENOUGH");
                        H5Utils.getExecutor("URGENT").execute(new H5ImageLoader(url, imageListener));
                    } else if (imageListener != null) {
                        imageListener.onImage(null);
                    }
                }
            }, "NebulaImage");
        } catch (Throwable e) {
            H5Log.e(TAG, "catch exception ", e);
        }
    }

    /**
     * accept http url params
     *
     * @param url
     * @param width
     * @param height
     * @param imageListener
     */
    @Override
    public void loadImageWithSize(final String url, final int width, final int height, final H5ImageListener imageListener) {
        if (PatchProxy.proxy(new Object[]{url, new Integer(width), new Integer(height), imageListener}, this, changeQuickRedirect, false, "loadImageWithSize(java.lang.String,int,int,com.alipay.mobile.h5container.api.H5ImageListener)", new Class[]{String.class, Integer.TYPE, Integer.TYPE, H5ImageListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller's width and height are used as given, with isFixWidth true.
        loadImageInternal(url, width, height, imageListener, true);
    }

    @Override
    public void loadImageKeepSize(final String url, final H5ImageListener imageListener) {
        if (PatchProxy.proxy(new Object[]{url, imageListener}, this, changeQuickRedirect, false, "loadImageKeepSize(java.lang.String,com.alipay.mobile.h5container.api.H5ImageListener)", new Class[]{String.class, H5ImageListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The zero sizes are never used, because isFixWidth false replaces them with unbounded
        // bounds.
        loadImageInternal(url, 0, 0, imageListener, false);
    }
}
