/*
 * Loads and uploads images through the multimedia image service, and rotates bitmaps locally. Each
 * service call fetches the service through getMultimediaImageService and does nothing when it is
 * null, so no service reference is cached. Loading either fills an ImageView or hands a bitmap to
 * an ImageLoaderCallback. Uploading first JPEG-compresses a Bitmap, then sends the bytes and
 * reports a cloud id or an error message to an ImageUploadCallback.
 */
package com.alipay.android.phone.arenvelope.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDefaultDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;

import java.io.ByteArrayOutputStream;

public class ImageTools {
    private static final String TAG = "ImageTools";
    /**
     * Passed unchanged as the app id argument of the load and upload calls below.
     */
    public static final String ARENVELOPE_APP_ID = "26888888";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static MultimediaImageService getMultimediaImageService() {
        // PatchProxy may handle the call itself: when isSupported is true, its result is cast and
        // returned instead of running the lookup below. Most methods in these files begin with
        // this check, and the void ones simply return.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getMultimediaImageService()", new Class[0], MultimediaImageService.class);
        if (result.isSupported){
            return (MultimediaImageService) result.result;
        }

        MultimediaImageService miService = ServiceFactory.getSystemService(MultimediaImageService.class);
        return miService;
    }


    /**
     * 加载图片
     */
    public static void loadImage(String imageId, ImageView imageView, Drawable defaultImage) {
        if (PatchProxy.proxy(new Object[]{imageId, imageView, defaultImage}, null, changeQuickRedirect, true, "loadImage(java.lang.String,android.widget.ImageView,android.graphics.drawable.Drawable)", new Class[]{String.class, ImageView.class, Drawable.class}, Void.TYPE).isSupported){
            return;
        }

        MultimediaImageService miService = getMultimediaImageService();
        if (miService != null) {
            // The ImageView and placeholder go straight to the service. When no service is found,
            // nothing is loaded and the view is left as it was.
            miService.loadImage(imageId, imageView, defaultImage, ARENVELOPE_APP_ID);
        }
    }

    /**
     * 加载图片
     */
    public static void loadImage(String imageId, final ImageLoaderCallback imageLoaderCallback) {
        if (PatchProxy.proxy(new Object[]{imageId, imageLoaderCallback}, null, changeQuickRedirect, true, "loadImage(java.lang.String,com.alipay.android.phone.arenvelope.widget.ImageTools$ImageLoaderCallback)", new Class[]{String.class, ImageLoaderCallback.class}, Void.TYPE).isSupported){
            return;
        }

        // The bitmap reaches the caller through the displayer, not the download callback: display
        // passes bmImage to onSuccess, and only onError of the download callback forwards
        // anything. If the service is missing, neither callback fires.
        MultimediaImageService miService = getMultimediaImageService();
        if (miService != null) {
            APDefaultDisplayer displayer = new APDefaultDisplayer() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public final void display(View vImage, Bitmap bmImage, String url) {
                    if (PatchProxy.proxy(new Object[]{vImage, bmImage, url}, this, changeQuickRedirect, false, "display(android.view.View,android.graphics.Bitmap,java.lang.String)", new Class[]{View.class, Bitmap.class, String.class}, Void.TYPE).isSupported){
                        return;
                    }

                    imageLoaderCallback.onSuccess(bmImage);
                }
            };

            // A null view is passed, so the result is delivered only through the displayer. The
            // options request a width and height of 100 and tag the business as TAG.
            miService.loadImage(imageId, null,
                    new DisplayImageOptions.Builder().width(100).height(100).business(TAG).displayer(displayer).build(),
                    new APImageDownLoadCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void onProcess(String url, int progress) {
                        }

                        // Progress and success are ignored here; success reaches the caller
                        // through the displayer above.
                        @Override
                        public void onSucc(APImageDownloadRsp result) {
                        }

                        @Override
                        public final void onError(APImageDownloadRsp result, Exception e) {
                            if (PatchProxy.proxy(new Object[]{result, e}, this, changeQuickRedirect, false, "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp,java.lang.Exception)", new Class[]{APImageDownloadRsp.class, Exception.class}, Void.TYPE).isSupported){
                                return;
                            }

                            // The exception and response are dropped, so the caller only learns
                            // that loading failed.
                            imageLoaderCallback.onError();
                        }
                    },
                    TAG);
        }
    }

    /**
     * Receives the result of the callback form of loadImage. onSuccess gets the bitmap passed to
     * the displayer, and onError carries no details.
     */
    public interface ImageLoaderCallback{
        public void onSuccess(Bitmap bitmap);
        public void onError();
    }

    /**
     * 旋转图像
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap, degrees}, null, changeQuickRedirect, true, "rotateBitmap(android.graphics.Bitmap,float)", new Class[]{Bitmap.class, float.class}, Bitmap.class);
        if (result.isSupported){
            return (Bitmap) result.result;
        }

        // Stays null if anything in the try block throws, for example a null bitmap failing on
        // getWidth, so callers must check the result.
        Bitmap rotaBitmap = null;
        try {
            Matrix matrix = new Matrix();
            // postRotate turns about the origin, and createBitmap with the full source rectangle
            // sizes the result to the rotated bounds. For example, 90 degrees on a 200x100 bitmap
            // gives 100x200. Filtering is enabled by the final true.
            matrix.postRotate(degrees);
            rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (Throwable t) {
            LogCatLog.e(TAG, "rotateBitmap error:" + t.getMessage());
        }

        return rotaBitmap;
    }

    /**
     * 图片压缩后上传
     */
    public static void uploadImage(Bitmap img, int quality,
                      ImageUploadCallback uploadCallback) {
        if (PatchProxy.proxy(new Object[]{img, quality, uploadCallback}, null, changeQuickRedirect, true, "uploadImage(android.graphics.Bitmap,int,com.alipay.android.phone.arenvelope.widget.ImageTools$ImageUploadCallback)", new Class[]{Bitmap.class, Integer.TYPE, ImageUploadCallback.class}, Void.TYPE).isSupported){
            return;
        }

        // A null or recycled bitmap is logged and dropped, and uploadCallback is not called in
        // that case.
        if (img == null || img.isRecycled()) {
            LogCatLog.e(TAG, "uploadImage error: img == null || img.isRecycled()");
            return;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // quality is handed to JPEG compression as given, and the platform takes 0 to 100. The
        // whole encoded image is buffered in memory before the byte-array upload.
        img.compress(Bitmap.CompressFormat.JPEG, quality, out);

        uploadImage(out.toByteArray(), uploadCallback);
    }

    /**
     * onSuccess gets the cloud id from the response's task status. onError gets the exception
     * message, or null when the response or task status is missing or no exception was given.
     */
    public interface ImageUploadCallback {
        void onSuccess(String cloudId);
        void onError(String bizMsg);
    }

    /**
     * 图片上传
     */
    public static void uploadImage(byte[] imgBytes,
                      final ImageUploadCallback uploadCallback) {
        if (PatchProxy.proxy(new Object[]{imgBytes, uploadCallback}, null, changeQuickRedirect, true, "uploadImage(byte[],com.alipay.android.phone.arenvelope.widget.ImageTools$ImageUploadCallback)", new Class[]{byte[].class, ImageUploadCallback.class}, Void.TYPE).isSupported){
            return;
        }

        // Without the service the upload is skipped and the callback never fires.
        MultimediaImageService miService = getMultimediaImageService();
        if (miService != null) {
            miService.uploadImage(imgBytes, new APImageUploadCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onCompressSucc(Drawable d) {
                }

                @Override
                public void onStartUpload(APMultimediaTaskModel t) {
                }

                @Override
                public void onProcess(APMultimediaTaskModel t, int progress) {
                }

                @Override
                public void onSuccess(APImageUploadRsp result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "onSuccess(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp)", new Class[]{APImageUploadRsp.class}, Void.TYPE).isSupported){
                        return;
                    }

                    // A null uploadCallback is allowed, and the result is then discarded.
                    if (uploadCallback != null) {
                        // A success response with no task status becomes onError(null), so callers
                        // see the same null message here as for an error without an exception.
                        if (result == null || result.getTaskStatus() == null) {
                            LogCatLog.e(
                                    TAG,
                                    "onSuccess error, resp == null:"
                                            + (result == null));
                            uploadCallback.onError(null);
                        } else {
                            uploadCallback.onSuccess(result.getTaskStatus()
                                    .getCloudId());
                        }
                    }
                }

                @Override
                public void onError(APImageUploadRsp result, Exception e) {
                    if (PatchProxy.proxy(new Object[]{result, e}, this, changeQuickRedirect, false, "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp,java.lang.Exception)", new Class[]{APImageUploadRsp.class, Exception.class}, Void.TYPE).isSupported){
                        return;
                    }

                    if (uploadCallback != null) {
                        uploadCallback.onError(e == null ? null : e.getMessage());
                    }
                }
            }, ARENVELOPE_APP_ID);
        }
    }
}
