/*
 * Shrinks an image file in place: its size is read without decoding pixels, and only when the
 * target is smaller in either dimension is the full image decoded, stretched to the exact target
 * size, written as JPEG quality 80 to a sibling "_temp" file and renamed over the original. The
 * save step recycles the bitmap it is given, so callers give that bitmap up.
 */
package com.alipay.mobile.splash;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 图片工具类 */
public class BitmapTool {

    private static final String TAG = BitmapTool.class.getSimpleName();
    
    /**
     * 保存位图到文件
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, CompressFormat compressFormat, int quality, File file) {
        boolean saveOK = false;
        FileOutputStream fos = null;
        
        if (bitmap != null) {
            try {
                fos = new FileOutputStream(file);
                if(bitmap.compress(compressFormat, quality, fos)) {
                    saveOK = true;
                } else {
                    LoggerFactory.getTraceLogger().error(TAG, "the bitmap compress error");
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    }
                }
                // Recycling runs whether or not the write succeeded; a null bitmap skips it and
                // the method returns false.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } else {
            LoggerFactory.getTraceLogger().error(TAG, "the bitmap to be savefile is null");
        }
        
        return saveOK;
    }
    
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        Bitmap newBitmap = null;
        if (bitmap != null) {
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();
            
            Matrix matrix = new Matrix();
            // Each axis gets its own factor, so the aspect ratio is kept only when both ratios
            // match: 1000x500 to 500x250 gives 0.5 and 0.5, while 1000x500 to 500x500 gives 0.5
            // and 1.0 and stretches the height.
            matrix.postScale(width / bitmapWidth, height / bitmapHeight);
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) bitmapWidth, (int) bitmapHeight, matrix, true);
        } else {
            LoggerFactory.getTraceLogger().error(TAG, "the bitmap to be scaled is null");
        }
       return newBitmap; 
    }
    
    public static void scaleBitmapToFile(File bitmapFile, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight, so this first
        // pass loads no pixels.
        options.inJustDecodeBounds = true;
        Bitmap bitmapScale = null;

        BitmapFactory.decodeFile(bitmapFile.getAbsolutePath(), options);
        // 目标宽或高小于原图时，就进行缩放
        if (width < options.outWidth || height < options.outHeight) {
            options.inJustDecodeBounds = false;
            // A 1080x1920 file with a 720x2000 target is scaled because 720 < 1080, and its height
            // grows to 2000; if decoding fails, scale returns null, the save returns false and the
            // original stays untouched.
            bitmapScale = scale(BitmapFactory.decodeFile(bitmapFile.getAbsolutePath(), options), width, height);

            File tempBitmapFile = new File(bitmapFile.getAbsolutePath() + "_temp");
            // Writing to a separate file first means a failed compress never damages the original;
            // the rename then replaces it.
            if (saveBitmapToFile(bitmapScale, CompressFormat.JPEG, 80, tempBitmapFile)) {
                if (tempBitmapFile.exists() && tempBitmapFile.isFile()) {
                    if (!tempBitmapFile.renameTo(bitmapFile)) {
                        LoggerFactory.getTraceLogger().error(TAG, "tempBitmapFile rename failed");
                    }
                } else {
                    LoggerFactory.getTraceLogger().error(TAG, "tempBitmapFile is not a file or exits");
                }
            }
        }
    }
}
