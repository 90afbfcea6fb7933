/*
 * Collects static helpers for the AR scan screens: screen and status-bar measurement, bitmap
 * rotate, scale, crop, blur and PNG encoding, video frame extraction, a data-consumption check,
 * and coordinate mapping between camera picture and view space. The methods mostly stand alone:
 * getBlurBitmap builds on scaleImg, and getVideoThumbBytes builds on bmp2pngBytes.
 */
package com.alipay.mobile.scan.arplatform.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.distinguishprod.common.service.gw.model.route.RouteResModelPB;
import com.alipay.mobile.beehive.stackblur.StackBlur;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.util.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

import java.io.ByteArrayOutputStream;

public class UiUtils {
    public static final String TAG;

    static {
        TAG = UiUtils.class.getSimpleName();
    }

    public UiUtils() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Returns {shorter side, longer side} in pixels whatever the current rotation, e.g. a
     * 1920x1080 landscape display gives {1080, 1920}.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return new int[]{Math.min(width, height), Math.max(width, height)};
    }

    public static int getStatusBarHeight(Context context) {
        int height = 0;
        // Looks up the platform's status bar dimension by name; returns 0 when the resource id is
        // not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Returns null for a null bitmap and for any Throwable raised while creating the result,
     * including running out of memory; the source is not recycled here.
     */
    public static Bitmap rotateImg(Bitmap myBitmap, float imgaeangle) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(imgaeangle);
            if (myBitmap == null) {
                return null;
            }
            return Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Uses the same null and Throwable handling as rotateImg; e.g. a 400x300 bitmap with factors
     * 0.25 gives about 100x75.
     */
    public static Bitmap scaleImg(Bitmap myBitmap, float scale_x, float scale_y) {
        try {
            Matrix matrix = new Matrix();
            matrix.postScale(scale_x, scale_y);
            if (myBitmap == null) {
                return null;
            }
            return Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * PNG is lossless, so the quality argument has no effect on the output.
     */
    public static byte[] bmp2pngBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static void saveRawBitmap(String path, Bitmap bmp, int quality) {
        // Each call starts its own thread and returns at once without waiting for the write.
        new Thread(new BitmapFileSaver(bmp, quality, path)).start();
    }

    /**
     * Either grabs a frame near 100 microseconds into the video with MediaMetadataRetriever or
     * asks ThumbnailUtils for a thumbnail, then PNG-encodes it; returns null when no frame is
     * produced.
     */
    public static byte[] getVideoThumbBytes(boolean useRetriever, String path) {
        if (useRetriever) {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                // Exceptions from setDataSource are not caught here and reach the caller, though
                // release still runs.
                retr.setDataSource(path);
                Bitmap bitmap = retr.getFrameAtTime(100, 3);
                if (bitmap != null) {
                    return bmp2pngBytes(bitmap);
                }
            } finally {
                try {
                    retr.release();
                } catch (Exception ignored) {
                }
            }
        } else {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, 3);
            if (bitmap != null) {
                return bmp2pngBytes(bitmap);
            }
        }
        return null;
    }

    // Only bitmaps at least as large as the target are rescaled; smaller ones are returned as they are.
    public static android.graphics.Bitmap scaleBitmap(android.graphics.Bitmap bitmap, int x, int y) {
        if(bitmap == null)return null;
        if(bitmap.getWidth() < x || bitmap.getHeight() < y)
            return bitmap;
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // E.g. a 1000x500 bitmap targeted at 200x200 uses the smaller ratio, 0.2, and comes out
        // 200x100.
        matrix.setRectToRect(new RectF(0F, 0F, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, x, y), android.graphics.Matrix.ScaleToFit.CENTER);
        // The whole source is scaled to fit within x by y, keeping its aspect ratio.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    // Center-crops the source into a circle of the given radius, with an optional white ring of borderWidth.
    public static android.graphics.Bitmap createCircularBitmap(android.graphics.Bitmap bitmap, int radius, int borderWidth) {
        if(bitmap == null)
            return null;
        float scale;
        float translateX;
        float translateY = 0.0F;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if(width > height)
        {
            // The shorter side is scaled to the diameter and the longer side is shifted so that
            // its middle is centered; e.g. a 400x200 source with radius 50 gets scale 0.5 and
            // translateX -50.
            scale = radius * 2.0F / height;
            translateX = (radius * 2 - width * scale) * 0.5F;
        } else
        {
            scale = radius * 2.0F / width;
            translateX = 0.0F;
            translateY = (radius * 2 - height * scale) * 0.5F;
        }
        // The output is always a square with sides of 2·radius, transparent outside the drawn
        // circles.
        Bitmap bitmap1 = Bitmap.createBitmap(radius * 2, radius * 2, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((int)(translateX + 0.5F), (int)(translateY + 0.5F));
        // CLAMP repeats the edge pixels wherever the scaled image does not cover the square.
        BitmapShader bitmapshader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapshader.setLocalMatrix(matrix);
        Paint paint = new Paint(0);
        paint.setShader(bitmapshader);
        Canvas canvas2 = new Canvas(bitmap1);
        if(borderWidth > 0)
        {
            Paint paint1 = new Paint(0);
            paint1.setColor(-1);
            paint1.setAlpha(205);
            // The translucent white disc is drawn first at full radius; the image disc drawn over
            // it is borderWidth smaller, which leaves the ring visible.
            canvas2.drawCircle(radius, radius, radius, paint1);
        }
        canvas2.drawCircle(radius, radius, radius - borderWidth, paint);
        // Detaches the canvas from the result bitmap before it is returned.
        canvas2.setBitmap(null);
        return bitmap1;
    }

    /**
     * Blurs cheaply by shrinking to a quarter, blurring, then enlarging by four; e.g. 401x301
     * becomes 100x75 and comes back as 400x300, so rounding can lose a few pixels.
     */
    public static Bitmap getBlurBitmap(Bitmap bitmap) {
        Bitmap result;
        if (bitmap == null) {
            result = null;
        }else {
            Logger.d("BlurBmp", "begin blur");
            Bitmap scaled = scaleImg(bitmap, 0.25F, 0.25F);
            // The caller's bitmap is recycled here, so it must not be used after this call, even
            // when null is returned.
            bitmap.recycle();
            if (scaled == null) {
                return null;
            }
            Bitmap blurred = StackBlur.blurBitmap(scaled);
            scaled.recycle();
            result = scaleImg(blurred, 4.0F, 4.0F);
            Logger.d("BlurBmp", "end blur");
        }
        return result;
    }

    /**
     * Returns true only when the resource is not yet downloaded, its size exceeds the configured
     * limit and the network type code is not 3.
     */
    public static boolean alertForDataConsumption(Context context, RouteResModelPB model)
    {
        boolean downloaded = ARResourceCenter.getInstance().isRouteResDownloaded(model.resValue);
        String sizeLimit = AlipayUtils.getConfig("AR_RESOURCE_SIZE_CONFIG");
        // A missing config entry falls back to a limit of 1.0.
        if (TextUtils.isEmpty(sizeLimit))
            sizeLimit = "1.0";
        String resSize = null;
        if (model.resSize != null)
            resSize = model.resSize.replace("M", "");
        boolean exceedsLimit = false;
        if (resSize != null)
        {
            try
            {
                exceedsLimit = Double.parseDouble(resSize) > Double.parseDouble(sizeLimit);
            }catch (Exception e) {
                Logger.w("UIUtils", "compare resource size error: " + e);
                exceedsLimit = false;
            }
        }
        return NetworkUtils.getNetworkType(context) != 3 && !downloaded && exceedsLimit;
    }

    /**
     * Returns null when the frame cannot be read; any Exception from setDataSource or frame
     * extraction is logged.
     */
    public static Bitmap getVideoFirstFrame(String path) {
        try {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                retr.setDataSource(path);
                return retr.getFrameAtTime(100, 3);
            } finally {
                try {
                    retr.release();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "getVideoFirstFrame exception", e);
            return null;
        }
    }

    /**
     * The parameters put picHeight before picWidth. Each branch maps picture coordinates into view
     * space for one camera rotation, scaling by the view-to-picture ratios and truncating to int;
     * any cameraOrientation other than 90, 180 or 270 takes the unrotated branch.
     */
    public static Point mapPointFromPicToView(int x, int y, int picHeight, int picWidth, float viewWidth, float viewHeight, int orientation, int cameraOrientation) {
        float ratioX = (1.0f * viewWidth) / ((float) picWidth);
        float ratioY = (1.0f * viewHeight) / ((float) picHeight);
        int viewX;
        int viewY;
        if (cameraOrientation == 90) {
            // E.g. with cameraOrientation 90, the picture origin (0, 0) lands at (viewWidth, 0),
            // the top-right of the view.
            viewX = (int) (viewWidth - (((float) y) * ratioX));
            viewY = (int) (((float) x) * ratioY);
        } else if (cameraOrientation == 180) {
            viewX = (int) (viewWidth - (((float) x) * ratioY));
            viewY = (int) (viewHeight - (ratioX * ((float) y)));
        } else if (cameraOrientation == 270) {
            viewX = (int) (((float) y) * ratioX);
            viewY = (int) (viewHeight - (((float) x) * ratioY));
        } else {
            viewX = (int) (((float) x) * ratioY);
            viewY = (int) (ratioX * ((float) y));
        }
        // Orientation 1 mirrors horizontally; in the example above, (viewWidth, 0) becomes (0, 0).
        if (orientation == 1) {
            viewX = (int) (viewWidth - ((float) viewX));
        }
        return new Point(viewX, viewY);
    }

    /**
     * Maps a view rectangle into picture space. The ratios pair viewHeight with picWidth and
     * viewWidth with picHeight crosswise. Values are truncated to int, and any cameraOrientation
     * other than 90, 180 or 270 uses the plain scaling branch.
     */
    public static Rect mapRectFromViewToPic(Rect rect, int viewWidth, int viewHeight, int picWidth, int picHeight, int cameraOrientation) {
        int rL;
        int rT;
        int rR;
        int rB;
        Logger.d(TAG, "mapRectFromViewToPic: cameraOrientation is " + cameraOrientation);
        float ratioX = (1.0f * ((float) viewHeight)) / ((float) picWidth);
        float ratioY = (1.0f * ((float) viewWidth)) / ((float) picHeight);
        int right = rect.right;
        int bottom = rect.bottom;
        if (cameraOrientation == 90) {
            rL = (int) (((float) rect.top) * ratioY);
            rT = (int) (((float) viewHeight) - (((float) (rect.left + right)) * ratioX));
            rR = (int) (((float) bottom) * ratioY);
            rB = (int) (((float) right) * ratioX);
        } else if (cameraOrientation == 180) {
            rL = (int) (((float) viewWidth) - (((float) (rect.left + right)) * ratioY));
            rT = (int) (((float) viewHeight) - (((float) (rect.top + bottom)) * ratioX));
            rR = (int) (((float) right) * ratioY);
            rB = (int) (((float) bottom) * ratioX);
        } else if (cameraOrientation == 270) {
            rL = (int) (((float) viewWidth) - (((float) (rect.top + bottom)) * ratioY));
            rT = (int) (((float) rect.left) * ratioX);
            rR = (int) (((float) bottom) * ratioY);
            rB = (int) (((float) right) * ratioX);
        } else {
            rL = (int) (((float) rect.left) * ratioY);
            rT = (int) (((float) rect.top) * ratioX);
            rR = (int) (((float) right) * ratioY);
            rB = (int) (((float) bottom) * ratioX);
        }
        return new Rect(rL, rT, rR, rB);
    }
}
