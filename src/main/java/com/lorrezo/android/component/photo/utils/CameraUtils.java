/*
 * Static helpers for camera photos, built around savePicture, which scales, rotates and crops a
 * captured Bitmap, compresses it to JPEG in a new public picture file and then writes the EXIF map
 * from CameraParams through addExif. savePicture may add an Orientation entry to params.exif, so
 * the caller's params object is changed as a side effect. The other helpers copy GPS EXIF tags
 * between files, register a saved file with the media store on a background thread, request
 * storage permission, check the device model and measure the visible window height.
 */
package com.lorrezo.android.component.photo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CameraUtils {
    private static final String TAG = CameraUtils.class.getSimpleName();


    /**
     * Request code passed to requestPermissions; the permission result comes back to the activity
     * tagged with this value.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Sets every key/value of the map as an EXIF attribute, then saves once; does nothing when the
     * map is null or empty or checkFile rejects the path, and failures are only logged, so callers
     * cannot tell whether the tags were written.
     */
    private static void addExif(String picPath, Map<String, String> exif) {
        O2OLog.getInstance().debug(TAG, "addExif path: " + picPath + ", exif: " + exif);
        if (exif != null && !exif.isEmpty() && PathUtils.checkFile(picPath)) {
            try {
                ExifInterface exifInterface = new ExifInterface(picPath);
                Iterator<Entry<String, String>> entries = exif.entrySet().iterator();
                while (entries.hasNext()) {
                    Entry<String, String> entry = entries.next();
                    exifInterface.setAttribute(entry.getKey(), entry.getValue());
                }
                exifInterface.saveAttributes();
            } catch (Exception e) {
                O2OLog.getInstance().error(TAG, "addExif error, path: " + picPath + ", exif: " + exif);
            }
        }
    }

    /**
     * Copies just the four GPS latitude/longitude tags; both files must already pass checkFile,
     * and errors are logged, not thrown.
     */
    public static void copyExif(String srcPath, String dstPath) {
        if (PathUtils.checkFile(srcPath) && PathUtils.checkFile(dstPath)) {
            try {
                ExifInterface srcExifInterface = new ExifInterface(srcPath);
                ExifInterface dstExifInterface = new ExifInterface(dstPath);
                dstExifInterface.setAttribute("GPSLatitudeRef", srcExifInterface.getAttribute("GPSLatitudeRef"));
                dstExifInterface.setAttribute("GPSLongitudeRef", srcExifInterface.getAttribute("GPSLongitudeRef"));
                dstExifInterface.setAttribute("GPSLatitude", srcExifInterface.getAttribute("GPSLatitude"));
                dstExifInterface.setAttribute("GPSLongitude", srcExifInterface.getAttribute("GPSLongitude"));
                dstExifInterface.saveAttributes();
            } catch (Exception e) {
                O2OLog.getInstance().error(TAG, "addExif error, srcPath: " + srcPath + ", dstPath: " + dstPath);
            }
        }
    }

    /**
     * The context is cast to Activity, so any other Context type throws ClassCastException.
     */
    public static int getRealDisplayHeight(Context context) {
        int height = CommonUtils.getScreenHeight();
        int statusBar = 0;
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Returns the height of the window's visible display frame, falling back to
        // CommonUtils.getScreenHeight only when that frame has zero height.
        if (rect.height() > 0) {
            statusBar = rect.height();
        } else {
            statusBar = height;
        }

        return statusBar;
    }

    public static boolean isSupportCaptureFlush() {
        String model = android.os.Build.MODEL;
        String manufacturer = android.os.Build.MANUFACTURER;

        O2OLog.getInstance().info("CameraUtils", "model: " + model);
        O2OLog.getInstance().info("CameraUtils", "manufacturer: " + manufacturer);

        // flush capture is not supported on the Xiaomi MI 3
        boolean isHongMi = "Xiaomi".equalsIgnoreCase(manufacturer) && "MI 3".equalsIgnoreCase(model);

        // Returns false only for the one manufacturer/model pair matched above, compared
        // case-insensitively; every other device returns true.
        return !(isHongMi);
    }

    public static void notifySystemMediaScan(final String path) {
        // Runs on AsyncTask's shared pool, so the call returns before the media store is updated.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String filePath = path;
                    if (filePath.startsWith("file://")) {
                        filePath = filePath.substring("file://".length());
                    }

                    Context context = LauncherApplicationAgent.getInstance().getApplicationContext();

                    ContentValues localContentValues = new ContentValues(2);
                    localContentValues.put("mime_type", "image/jpeg");
                    localContentValues.put("_data", filePath);
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(new File(filePath)));
                    context.sendBroadcast(intent);

                } catch (Exception e) {
                    // Any failure, including a null path throwing on startsWith, is only logged as
                    // a warning.
                    O2OLog.getInstance().warn("CameraUtil", e);
                }
            }
        });
    }

    /**
     * Returns the saved file's absolute path, or null when compression fails or any step throws,
     * since all exceptions are caught below.
     */
    public static String savePicture(Bitmap src, int rotateAngle, CameraParams params, int quality) {
        String path = null;
        File outFile = PathUtils.makePublicPictureFile();
        O2OLog.getInstance().debug(TAG, "savePicture path: " + outFile + ", checkBitmap: " + ImageHelper.checkBitmap(src));
        try {
            int srcWidth = src.getWidth();
            int srcHeight = src.getHeight();

            O2OLog.getInstance().debug(TAG, "picture w,h:" + srcWidth + ',' + srcHeight);

            // no picture size requested: scale the long side down to at most 1280
            if (params.getPictureSize() == null) {
                // Both branches divide 1280 by the long side: 4000x3000 gives scale 0.32 and a
                // 1280x960 bitmap; images already within 1280 are left untouched.
                int longSide = srcWidth > srcHeight ? srcWidth : srcHeight;
                int maxSize = 1280;
                if (longSide > maxSize) {
                    Matrix matrix = new Matrix();
                    float scale;
                    if (longSide == srcHeight) {
                        scale = (float) maxSize / srcHeight;
                    } else {
                        scale = (float) maxSize / srcWidth;
                    }
                    matrix.postScale(scale, scale);
                    src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
                }
            }

            // A non-negative activity rotation takes precedence; rotateAngle is applied to pixels
            // only when mActivityRotation is negative and autoRotateTakenPicture is set.
            if (params.mActivityRotation >= 0) {
                Matrix m = new Matrix();
                m.postRotate(params.mActivityRotation);
                src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
            }
            else if (rotateAngle != 0 && params.autoRotateTakenPicture && ImageHelper.checkBitmap(src)) {
                Matrix m = new Matrix();
                m.postRotate(rotateAngle);
                src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
            }

            if (params.mCropRect != null && params.mSrcRect != null && ImageHelper.checkBitmap(src)) {
                int imageWidth = src.getWidth();
                int imageHeight = src.getHeight();
                int previewWidth = params.mSrcRect.right - params.mSrcRect.left;
                int previewHeight = params.mSrcRect.bottom - params.mSrcRect.top;
                // The crop rectangle is in preview coordinates, so it is scaled by the ratio of
                // the current, already scaled and rotated, image to mSrcRect; e.g. a 960x1280
                // image over a 720x960 preview gives about 1.333, turning crop (60,100)-(660,700)
                // into left 80, top 133, size 800x800.
                float scaleWidth = 1.0f * imageWidth / previewWidth;
                float scaleHeight = 1.0f * imageHeight / previewHeight;
                //重新计算图片中crop
                int cropWidth = (int) ((params.mCropRect.right - params.mCropRect.left) * scaleWidth);
                int cropHeight = (int) ((params.mCropRect.bottom - params.mCropRect.top) * scaleHeight);
                int cropLeft = (int) (params.mCropRect.left * scaleWidth);
                int cropTop = (int) (params.mCropRect.top * scaleHeight);

                O2OLog.getInstance().info(TAG, "bitmap crop rect: left:" + cropLeft + ", top:" + cropTop + ", w:" + cropWidth + "h:" + cropHeight);

                // The int casts truncate; a rectangle reaching past the bitmap makes createBitmap
                // throw, which ends in the catch below and a null result.
                src = Bitmap.createBitmap(src, cropLeft, cropTop, cropWidth, cropHeight);
            }



            //  update exif info
            if (rotateAngle != 0 && !params.autoRotateTakenPicture) {
                if (params.exif == null) {
                    // Creating the map here writes it back into the caller's params object.
                    params.exif = new HashMap<String, String>();
                }

                switch (rotateAngle) {
                    case 90:
                        params.exif.put("Orientation", "6");
                        break;
                    case 180:
                        params.exif.put("Orientation", "3");
                        break;
                    case 270:
                        params.exif.put("Orientation", "8");
                        break;
                }
            }

            // EXIF is written only after compressJpg succeeds, since addExif needs the output file
            // to exist.
            if (ImageHelper.compressJpg(src, outFile.getAbsolutePath(), quality)) {
                path = outFile.getAbsolutePath();
                addExif(path, params.exif);
                O2OLog.getInstance().error(TAG, "double check picture, outPath.exists(): " + outFile.exists() + ", length: " + outFile.length() + ", modifyTime: " + outFile.lastModified());
            }
        } catch (Exception e) {
            O2OLog.getInstance().error(TAG, "savePicture error");
        }
        return path;
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE but requests both permissions; returns true when a request
     * was issued, with the answer arriving later, and false when access is already granted.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        boolean verify = true;

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        } else {
            verify = false;
        }
        return verify;
    }


}
