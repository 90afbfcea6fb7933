/*
 * Static helpers for the AR scan screens: bitmap encoding, cropping, blurring, rotating and
 * scaling, video thumbnails, screen metrics, camera-to-view coordinate mapping and a data-usage
 * check. Every public method first passes its arguments and signature string to PatchProxy.proxy
 * with the shared changeQuickRedirect field. When the returned result's isSupported is true, the
 * method returns that result and skips its own body. The bitmap helpers chain together:
 * getBlurBitmap wraps StackBlur between two scaleImg calls, and getVideoThumbBytes encodes its
 * frame through bmp2pngBytes. The two map methods convert coordinates by cameraOrientation, and
 * shouldShowDataUsageNotice combines download state, a configured size limit and the network type.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alipay.distinguishprod.common.service.gw.model.route.RouteResModelPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.stackblur.StackBlur;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;

import java.io.ByteArrayOutputStream;

public class UiUtils {
    /**
     * Passed to every PatchProxy.proxy call below; each method runs its own body only when the
     * proxy result is not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = UiUtils.class.getSimpleName();

    /**
     * Encodes the whole bitmap as PNG into memory; PNG is lossless, so the quality argument 100
     * has no effect, and a null bmp throws NullPointerException.
     */
    public static byte[] bmp2pngBytes(Bitmap bmp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bmp}, null, changeQuickRedirect,
            true, "bmp2pngBytes(android.graphics.Bitmap)", new Class[]{Bitmap.class},
            byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


    /**
     * Scales the source so its shorter side exactly fills the 2*radius diameter, shifts the longer
     * side so it is centred, and paints it as a circle on a transparent square ARGB_8888 bitmap of
     * side 2*radius.
     */
    public static Bitmap createCircularBitmap(Bitmap source, int radius, int borderWidth) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source, new Integer(radius), new Integer(borderWidth)},
            null, changeQuickRedirect, true,
            "createCircularBitmap(android.graphics.Bitmap,int,int)", new Class[]{Bitmap.class,
                int.class, int.class}, Bitmap.class);
        if (proxyResult.isSupported) { return (Bitmap) proxyResult.result; }
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float scale;
        float widthTranslate = 0;
        float heightTranslate = 0;
        // Example: width 400, height 200, radius 50 gives scale 100/200 = 0.5, a scaled width of
        // 200 and widthTranslate (100 - 200) * 0.5 = -50, so 50 px are cropped from each side.
        if (width > height) {
            scale = 2.0F * radius / height;
            widthTranslate = (2 * radius - width * scale) * 0.5f;
        } else {
            scale = 2.0F * radius / width;
            heightTranslate = (2 * radius - height * scale) * 0.5f;
        }

        Bitmap target = Bitmap.createBitmap(2 * radius, 2 * radius, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Adding 0.5 before the int cast rounds a positive offset to the nearest pixel; a negative
        // one such as -50 becomes (int)(-49.5) = -49, because the cast truncates toward zero.
        matrix.postTranslate((int) (widthTranslate + 0.5f), (int) (heightTranslate + 0.5f));

        // CLAMP repeats the edge pixels for any part of the circle that the scaled source does not
        // cover.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(target);
        // The border circle is drawn first so that the image circle drawn afterwards covers its
        // centre, leaving only a ring borderWidth wide; alpha 205 of 255 keeps the ring partly
        // transparent.
        if (borderWidth>0) {
            // semi-transparent white border behind the image circle
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.WHITE);
            p.setAlpha(205);
            canvas.drawCircle(radius,radius,radius,p);
        }
        canvas.drawCircle(radius, radius,radius-borderWidth, paint);
        // Detaches the canvas from target before target is returned.
        canvas.setBitmap(null);
        return target;
    }

    /**
     * Blurs at quarter size and scales back up by 4, giving roughly the original size: 800x600
     * becomes 200x150, is blurred, then becomes 800x600 again. Returns null for a null source or
     * when any step throws. The source is recycled inside, so callers must not use it afterwards,
     * even when null is returned.
     */
    public static Bitmap getBlurBitmap(Bitmap source) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, null, changeQuickRedirect, true,
            "getBlurBitmap(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Bitmap.class);
        if (proxyResult.isSupported) { return (Bitmap) proxyResult.result; }
        if (null == source) return null;
        Bitmap roundedCornerBitmap = null;
        try {
            // downscale, blur, then scale back up
            Logger.d("BlurBmp", "begin blur");
            Bitmap input = UiUtils.scaleImg(source, 0.25f, 0.25f);
            // From here on only the downscaled copy is valid; source can no longer be drawn.
            source.recycle();
            Bitmap output = StackBlur.blurBitmap(input);
            if (input != null) {
                input.recycle();
            }
            // Factor 4 undoes the 0.25 downscale; rounding in scaleImg can make the result differ
            // from the original size by a pixel.
            roundedCornerBitmap = UiUtils.scaleImg(output, 4f, 4f);
            Logger.d("BlurBmp", "end blur");
        } catch (Exception e) {
            Logger.e(TAG, "getBlurBitmap exception", e);
        }
        return roundedCornerBitmap;
    }

    /**
     * Returns {shorter side, longer side} of the default display in pixels, so the result is the
     * same in both orientations: 1920x1080 and 1080x1920 both give {1080, 1920}.
     */
    public static int[] getScreenSize(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
            "getScreenSize(android.content.Context)", new Class[]{Context.class}, int[].class);
        if (proxyResult.isSupported) { return (int[]) proxyResult.result; }
        DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        return new int[]{Math.min(metrics.widthPixels, metrics.heightPixels), Math.max(metrics.widthPixels, metrics.heightPixels)};
    }

    /**
     * Reads the platform dimen "status_bar_height"; getIdentifier returns 0 when no such resource
     * exists, and the method then returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
            "getStatusBarHeight(android.content.Context)", new Class[]{Context.class},
            int.class);
        if (proxyResult.isSupported) { return ((Integer) proxyResult.result).intValue(); }
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * getFrameAtTime takes microseconds, so this asks for the frame nearest 100 µs, and
     * OPTION_CLOSEST allows frames that are not sync frames. Returns null on any exception. The
     * retriever is always released in finally, and errors from release are swallowed.
     */
    public static Bitmap getVideoFirstFrame(String videoPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoPath}, null, changeQuickRedirect, true,
            "getVideoFirstFrame(java.lang.String)", new Class[]{String.class}, Bitmap.class);
        if (proxyResult.isSupported) { return (Bitmap) proxyResult.result; }
        Bitmap result = null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            result = media.getFrameAtTime(100, MediaMetadataRetriever.OPTION_CLOSEST);

        } catch (Exception e) {
            Logger.e(TAG, "getVideoFirstFrame exception", e);
        } finally {
            try {
                media.release();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * With retriever true, takes the same 100 µs frame as getVideoFirstFrame and catches any
     * exception; with false, asks ThumbnailUtils for a MICRO_KIND thumbnail. In both branches the
     * method returns PNG bytes, or null when no frame is produced.
     */
    public static byte[] getVideoThumbBytes(boolean retriever, String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(retriever ? (byte) 1 : (byte) 0), filePath}, null,
            changeQuickRedirect, true, "getVideoThumbBytes(boolean,java.lang.String)",
            new Class[]{Boolean.TYPE, String.class}, byte[].class);
        if (proxyResult.isSupported) { return (byte[]) proxyResult.result; }
        byte[] content = null;
        Bitmap bitmap = null;
        if (retriever) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(filePath);
                Bitmap result = media.getFrameAtTime(100, MediaMetadataRetriever.OPTION_CLOSEST);
                if (result != null) {
                    content = bmp2pngBytes(result);
                }
            } catch (Exception e) {
                Logger.e(TAG, "getVideoThumbBytes exception", e);
            } finally {
                try {
                    media.release();
                } catch (Exception ignored) {
                }
            }
        } else {
            bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
            if (bitmap != null) {
                content = bmp2pngBytes(bitmap);
            }
        }

        return content;
    }

    /**
     * Scales a point from a picture of screenWidth x screenHeight into view space, rotated
     * according to cameraOrientation. Any value other than 90, 180 or 270 takes the unrotated
     * branch. For the front camera the result is then mirrored horizontally.
     */
    public static Point mapPointFromPicToView(int x, int y, int screenHeight, int screenWidth,
                                              float viewWidth, float viewHeight, int facing, int cameraOrientation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y), new Integer(screenHeight),
            new Integer(screenWidth), new Float(viewWidth), new Float(viewHeight),
            new Integer(facing), new Integer(cameraOrientation)}, null, changeQuickRedirect, true,
            "mapPointFromPicToView(int,int,int,int,float,float,int,int)", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE,
                Integer.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE},
            Point.class);
        if (proxyResult.isSupported) { return (Point) proxyResult.result; }
        float widthRatio = 1.0f * viewWidth / screenWidth;
        float heightRatio = 1.0f * viewHeight / screenHeight;
        int newX;
        int newY;
        // Example for 90: view 1080x1920, screen 540x960 gives both ratios 2, and point (100, 50)
        // maps to newX = 1080 - 50*2 = 980, newY = 100*2 = 200.
        if (cameraOrientation == 90) {
            newX = (int) (viewWidth - y * widthRatio);
            newY = (int) (x * heightRatio);
        } else if (cameraOrientation == 180) {
            newX = (int) (viewWidth - x * heightRatio);
            newY = (int) (viewHeight - y * widthRatio);
        } else if (cameraOrientation == 270) {
            newX = (int) (y * widthRatio);
            newY = (int) (viewHeight - x * heightRatio);
        } else {
            newX = (int) (x * heightRatio);
            newY = (int) (y * widthRatio);
        }
        // Mirroring runs after rotation, so it flips the already rotated x across the view width.
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) { // mirror(镜像)
            newX = (int) (viewWidth - newX);
        }
        return new Point(newX, newY);
    }

    /**
     * Reads faceRect.right and faceRect.bottom as the rect's width and height rather than as
     * edges, and the returned Rect likewise carries the scaled width and height in right and
     * bottom. Scaling uses the view/screen ratios, the same direction as mapPointFromPicToView.
     */
    public static Rect mapRectFromViewToPic(Rect faceRect, int viewWidth, int viewHeight,
                                            int screenHeight, int screenWidth, int cameraOrientation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{faceRect, new Integer(viewWidth), new Integer(viewHeight),
            new Integer(screenHeight), new Integer(screenWidth), new Integer(cameraOrientation)},
            null, changeQuickRedirect, true,
            "mapRectFromViewToPic(android.graphics.Rect,int,int,int,int,int)", new Class[]{Rect.class,
                Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
            Rect.class);
        if (proxyResult.isSupported) { return (Rect) proxyResult.result; }
        Logger.d(TAG, "mapRectFromViewToPic: cameraOrientation is " + cameraOrientation);
        int left;
        int top;
        int right;
        int bottom;
        float heightRatio = viewHeight * 1.0f / screenHeight;
        float widthRatio = viewWidth * 1.0f / screenWidth;
        int rectW = faceRect.right;
        int rectH = faceRect.bottom;
        // Example for 90: faceRect (10, 20, 30, 40), both ratios 2 and viewHeight 1920 give left
        // 20*2 = 40, top 1920 - (10+30)*2 = 1840, right 40*2 = 80 and bottom 30*2 = 60. Width and
        // height swap under 90 and 270.
        if (cameraOrientation == 90) {
            left = (int) (faceRect.top * widthRatio);
            top = (int) (viewHeight - (faceRect.left + rectW) * heightRatio);
            right = (int) (rectH * widthRatio);
            bottom = (int) (rectW * heightRatio);
        } else if (cameraOrientation == 180) {
            left = (int) (viewWidth - (faceRect.left + rectW) * widthRatio);
            top = (int) (viewHeight - (faceRect.top + rectH) * heightRatio);
            right = (int) (rectW * widthRatio);
            bottom = (int) (rectH * heightRatio);
        } else if (cameraOrientation == 270) {
            left = (int) (viewWidth - (faceRect.top + rectH) * widthRatio);
            top = (int) (faceRect.left * heightRatio);
            right = (int) (rectH * widthRatio);
            bottom = (int) (rectW * heightRatio);
        } else {
            left = (int) (faceRect.left * widthRatio);
            top = (int) (faceRect.top * heightRatio);
            right = (int) (rectW * widthRatio);
            bottom = (int) (rectH * heightRatio);
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * Rotates about the origin; createBitmap with a matrix sizes the result to the rotated bounds,
     * and filter true smooths the pixels. Returns null for a null bmp or any Throwable, including
     * OutOfMemoryError. bmp is not recycled.
     */
    public static Bitmap rotateImg(Bitmap bmp, float angle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bmp, new Float(angle)}, null, changeQuickRedirect, true,
            "rotateImg(android.graphics.Bitmap,float)", new Class[]{Bitmap.class, Float.TYPE},
            Bitmap.class);
        if (proxyResult.isSupported) { return (Bitmap) proxyResult.result; }
        Bitmap result = null;
        try{
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            if (bmp != null) {
                result = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            }
        }catch (Throwable t){
            //ignore
        }
        return result;
    }

    /**
     * Only shrinks: returns the same instance unchanged when either side is already smaller than
     * the target. CENTER keeps the aspect ratio and fits inside the target. Example: 1000x500 to
     * 200x200 uses min(0.2, 0.4) = 0.2, giving 200x100.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, new Integer(targetWidth),
            new Integer(targetHeight)}, null, changeQuickRedirect, true,
            "scaleBitmap(android.graphics.Bitmap,int,int)", new Class[]{Bitmap.class,
                Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) { return (Bitmap) proxyResult.result; }

        if (bitmap == null) {
            return null;
        }

        if (bitmap.getWidth() < targetWidth || bitmap.getHeight() < targetHeight) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.setRectToRect(
                   new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                   new RectF(0, 0, targetWidth, targetHeight),
                   Matrix.ScaleToFit.CENTER);
        // filter false samples pixels without bilinear smoothing.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     *
     * @param src 原bitmap
     * @param scaleX x轴方向的缩放系数
     * @param scaleY y轴方向的缩放系数
     * @return 缩放后的bitmap对象
     */
    public static Bitmap scaleImg(Bitmap src, float scaleX, float scaleY) {
        // Multiplies each dimension by its factor (0.25 on 800 px gives 200 px) with filtering on.
        // Returns null for a null src or any Throwable.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src, new Float(scaleX), new Float(scaleY)}, null,
            changeQuickRedirect, true, "scaleImg(android.graphics.Bitmap,float,float)",
            new Class[]{Bitmap.class, Float.TYPE, Float.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) { return (Bitmap) proxyResult.result; }
        Bitmap result = null;
        try{
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            if(src != null){
                result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            }
        }catch (Throwable t){
            //ignore
        }
        return result;
    }

    /**
     * Returns true only when the network type is not 3, the resource is not yet downloaded and its
     * size exceeds the limit. A null routeResModel throws NullPointerException.
     */
    public static boolean shouldShowDataUsageNotice(Context context, RouteResModelPB routeResModel){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, routeResModel}, null, changeQuickRedirect,
            true,
            "shouldShowDataUsageNotice(android.content.Context,com.alipay.distinguishprod.common.service.gw.model.route.RouteResModelPB)",
            new Class[]{Context.class, RouteResModelPB.class}, Boolean.TYPE);
        if (proxyResult.isSupported) { return ((Boolean) proxyResult.result).booleanValue(); }
        boolean isDownloaded = ARResourceCenter.getInstance().isRouteResDownloaded(routeResModel.resValue);
        
        boolean isOverSizeLimit = false;
        // The configured limit is compared as a plain number of the same unit as resSize with "M"
        // removed; an empty or missing config falls back to "1.0".
        String sizeLimit = AlipayUtils.getConfig("AR_RESOURCE_SIZE_CONFIG");
        if(TextUtils.isEmpty(sizeLimit)){
            sizeLimit = "1.0";
        }
        String targetSize = null;
        if(routeResModel.resSize != null){
            // Removes every "M", so "2.5M" becomes "2.5", which exceeds the default 1.0.
            targetSize = routeResModel.resSize.replace("M", "");
        }
        // A null resSize, or a value that fails to parse, leaves isOverSizeLimit false, so no
        // notice is shown.
        if(targetSize != null){
            try{
                isOverSizeLimit = Double.parseDouble(targetSize) > Double.parseDouble(sizeLimit);
            }catch(Exception e){
                Logger.w("UIUtils", "compare resource size error: "+e);
            }
        }
        
        int netType = NetworkUtils.getNetworkType(context);
        // network type 3 is wifi
        if(netType == 3
                || isDownloaded
                || !isOverSizeLimit){
            return false;
        }else{
            return true;
        }
    }
}
