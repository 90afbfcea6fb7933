/*
 * Beautifies an image file and saves the result as a PNG. beautyImage validates the input and
 * output files, reads the image bounds without decoding pixels, and rejects any request whose
 * target side exceeds the cached GPU texture limit. It then decodes a power-of-two downsampled
 * bitmap, rotates it to match the EXIF orientation, runs it through PhotoBeautify, and writes the
 * beautified bitmap at quality 100. Each failure throws BeautyRuntimeException with its own
 * negative code. On success it returns an APFilterResult with the file sizes, dimensions and
 * elapsed time.
 */
package com.alipay.android.multimediaext.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.alipay.android.multimediaext.AppUtils;
import com.alipay.android.multimediaext.filter.exception.BeautyRuntimeException;
import com.alipay.android.phone.falcon.falconlooks.PhotoBeautify;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("all")
public class ImageBeautyFilter {
  /**
   * GPU 可支持的最大 texture_size
   */
  private static AtomicInteger maxTextureSize;

  /**
   * Queries AppUtils only on the first call, using double-checked locking on the class, and then
   * returns the cached value for the rest of the process.
   */
  private static int getMaxTextureSize() {
    if (null == maxTextureSize) {
      synchronized (ImageBeautyFilter.class) {
        if (null == maxTextureSize) {
          maxTextureSize = new AtomicInteger(AppUtils.getMaxTextureSize());
        }
      }
    }

    return maxTextureSize.get();
  }

  /**
   * Picks the longest side the output may have. For example, with outMaxSide 1280, LIMIT_FLOOR
   * gives 1280 and LIMIT_CEIL gives 2560. NONE keeps the image's own longest side, read from the
   * bounds decode. Any unrecognised scaleType falls back to outMaxSide.
   */
  private static int getMaxSize(BitmapFactory.Options o, APBeautyOptions options) {
    int side = Math.max(o.outWidth, o.outHeight);
    switch (options.scaleType) {
      case APBeautyOptions.SCALE_TYPE_LIMIT_FLOOR:
        side = options.outMaxSide;
        break;
      case APBeautyOptions.SCALE_TYPE_LIMIT_CEIL:
        side = options.outMaxSide << 1;
        break;
      case APBeautyOptions.SCALE_TYPE_NONE:
        break;
      default:
        side = options.outMaxSide;
    }

    LoggerFactory.getTraceLogger().debug("ImageBeautyFilter", "getMaxSize o: " + o + ", options: " + options + ", maxSize: " + side);
    return side;
  }

  /**
   * Maps the EXIF orientation tag to clockwise degrees. Normal, flipped and transposed
   * orientations, and a missing tag, all fall through and leave the value at 0.
   */
  private static int getExifRotation(File input) {
    int degree = 0;
    try {
      ExifInterface exif = new ExifInterface(input.getAbsolutePath());
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
        default:
      }
    } catch (IOException e) {
      degree = ExifInterface.ORIENTATION_NORMAL;
    }

    return degree;
  }

  /**
   * Expects o to already hold outWidth and outHeight from a bounds-only decode, and reuses that
   * same Options object for the real decode.
   */
  private static Bitmap decodeBitmap(File input, APBeautyOptions options, BitmapFactory.Options o) {
    final int side = getMaxSize(o, options);
    int dst = Math.max(o.outWidth, o.outHeight);
    int sampleSize = 1;

    // The sample size doubles until the longest side fits. For example, a 4000-pixel side with a
    // limit of 1280 tries 2 (2000, still too big) and then 4 (1000), so the result is 4. An image
    // that already fits keeps sample size 1.
    if (dst > side) {
      do {
        sampleSize <<= 1;
      } while (dst / sampleSize > side);
    }

    LoggerFactory.getTraceLogger().debug("ImageBeautyFilter", "computeSampleSize maxSide: " + side + ", sampleSize: " + sampleSize);

    // Must be reset, because o still carries the bounds-only flag from the caller, and with it set
    // decodeFile would only fill in sizes.
    o.inJustDecodeBounds = false;
    o.inDither = true;
    o.inSampleSize = sampleSize;

    try {
      Bitmap bm = BitmapFactory.decodeFile(input.getAbsolutePath(), o);
      if (null != bm && null != input) {
        int degree = getExifRotation(input);
        LoggerFactory.getTraceLogger().debug("ImageBeautyFilter", "fixBitmapOrientation input: " + input + ", orientation: " + degree);

        switch (degree) {
          case 90:
          case 180:
          case 270:
            Matrix m = new Matrix();
            m.postRotate(degree);
            Bitmap tmp = bm;
            // Builds a new, rotated bitmap, with width and height swapped for 90 and 270 degrees.
            // The unrotated original is then recycled through tmp so that two full bitmaps are not
            // kept alive.
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
            tmp.recycle();
            break;
          default:
        }
      }

      return bm;
    } catch (OutOfMemoryError e) {
      LoggerFactory.getTraceLogger().debug("ImageBeautyFilter", "decodeBitmap oom: " + input);
      throw new BeautyRuntimeException(-4);
    } catch (Exception e) {
      LoggerFactory.getTraceLogger().debug("ImageBeautyFilter", "decodeBitmap error: " + input + ", exp: " + e);
      throw new BeautyRuntimeException(-8);
    }
  }

  /**
   * Validation happens in a fixed order. Output is resolved first, then input and output are
   * null-checked, the input file is checked, the output file is recreated, then the texture limit
   * is checked, and only then does any pixel work start.
   */
  public APFilterResult beautyImage(File input, File output, APBeautyOptions options) {
    long start = System.currentTimeMillis();

    // With no output given, a temp PNG is created. If that creation fails, output stays null and
    // the null check below throws IllegalArgumentException.
    if (null == output) {
      try {
        output = File.createTempFile("mm_beauty_filter_", ".png");
      } catch (Exception e) {
        LoggerFactory.getTraceLogger().debug("ImageBeautyFilter", "create outputFile failed");
      }
    }

    if (null == input || null == output) {
      throw new IllegalArgumentException("input or output is null");
    }

    // Input that is missing, not a regular file, or zero bytes long is rejected with code -2.
    if (!input.exists() || !input.isFile() || input.length() <= 0) {
      LoggerFactory.getTraceLogger().debug("ImageBeautyFilter", "checkArgs input: " + input + ", file?: " + input.isFile() + ", length: " + input.length());
      throw new BeautyRuntimeException(-2);
    }

    // The output is deleted if present and created again empty. A failure at any step ends with
    // code -3.
    try {
      if (output.exists()) {
        if (!output.delete()) {
          LoggerFactory.getTraceLogger().debug("ImageBeautyFilter", "checkArgs ERR_CODE_OUTPUT_FILE_CREATE_FAIL");
          throw new BeautyRuntimeException(-3);
        }
      }

      if (!output.createNewFile()) {
        LoggerFactory.getTraceLogger().debug("ImageBeautyFilter", "checkArgs ERR_CODE_OUTPUT_FILE_CREATE_FAIL");
        throw new BeautyRuntimeException(-3);
      }
    } catch (Exception e) {
      LoggerFactory.getTraceLogger().debug("ImageBeautyFilter", "checkArgs 22 ERR_CODE_OUTPUT_FILE_CREATE_FAIL");
      throw new BeautyRuntimeException(-3);
    }

    if (null == options) {
      options = new APBeautyOptions();
    }

    // A bounds-only decode fills in outWidth and outHeight without allocating pixels. These values
    // feed getMaxSize, the result's original size and decodeBitmap.
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;

    BitmapFactory.decodeFile(input.getAbsolutePath(), o);
    final int textureSize = getMaxTextureSize();
    final int side = getMaxSize(o, options);
    // The target side, not the decoded size, is compared against the GPU limit. With
    // SCALE_TYPE_NONE, an image larger than the texture limit is therefore rejected with -1.
    if (side > textureSize) {
      throw new BeautyRuntimeException(-1);
    }

    APFilterResult result = new APFilterResult();
    result.inputFile = input;
    result.outputFile = output;
    result.options = options;
    // These are the sizes from the file header, taken before sampling and EXIF rotation.
    result.originalWidth = o.outWidth;
    result.originalHeight = o.outHeight;

    Bitmap src = decodeBitmap(input, options, o);
    ResponseHolder<Bitmap> response = new ResponseHolder<Bitmap>();
    PhotoBeautify photoBeautify = new PhotoBeautify();
    Bitmap bitmap = photoBeautify.getBeautifiedPhoto(src);
    // A null from the beautifier becomes code -6. Otherwise the result's width and height describe
    // the beautified bitmap that is written out.
    if (bitmap == null) {
      LoggerFactory.getTraceLogger().debug("ImageBeautyFilter", "processBeauty beauty process error: " + input);
      throw new BeautyRuntimeException(-6);
    } else {
      response.success = true;
      response.response = bitmap;
      result.width = bitmap.getWidth();
      result.height = bitmap.getHeight();
    }

    BufferedOutputStream bos = null;
    // PNG is lossless, so the quality argument of 100 passed below does not change the output.
    Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

    try {
      bos = new BufferedOutputStream(new FileOutputStream(output));
      // A false return from compress, or any exception while opening or writing the stream, ends
      // with code -7.
      if (!response.response.compress(format, 100, bos)) {
        throw new BeautyRuntimeException(-7);
      }
    } catch (Exception e) {
      LoggerFactory.getTraceLogger().debug("ImageBeautyFilter", "saveResponse error: " + output + ", exp: " + e);
      throw new BeautyRuntimeException(-7);
    } finally {
      // Closing flushes the buffered bytes to the file, so a close failure means the PNG may be
      // incomplete.
      if (bos != null) {
        try {
          bos.close();
        } catch (Exception ex) {
          // A failed close clears response.success and fails the save.
          response.success = false;
          LoggerFactory.getTraceLogger().debug("ImageBeautyFilter", "saveResponse close error: " + output + ", exp: " + ex);
          throw new BeautyRuntimeException(-7);
        }
      }
    }

    // The elapsed time covers the whole call, including file setup, decoding, beautifying and
    // encoding.
    result.costTime = (System.currentTimeMillis() - start);
    LoggerFactory.getTraceLogger().debug("ImageBeautyFilter", "beautyImage result: " + result);

    return result;
  }

  /**
   * Caller-tunable settings. A new instance limits the longest side to 1280 with
   * SCALE_TYPE_LIMIT_FLOOR. A null options argument to beautyImage is replaced by such a default.
   */
  public static class APBeautyOptions {
    /**
     * 无范围限定
     */
    public static final int SCALE_TYPE_NONE = 0;

    /**
     * 最大边限定为 outMaxSide
     */
    public static final int SCALE_TYPE_LIMIT_FLOOR = 1;

    /**
     * 最大边限定为 outMaxSide 的两倍
     */
    public static final int SCALE_TYPE_LIMIT_CEIL = 2;

    /**
     * 缺省出图大小
     */
    public static final int DEFAULT_OUT_MAX_SIDE = 1280;

    /**
     * 出图大小，左右边界最大值
     */
    public int outMaxSide = DEFAULT_OUT_MAX_SIDE;

    /**
     * 出图类型，见以上常量
     */
    public int scaleType = SCALE_TYPE_LIMIT_FLOOR;

    /**
     * 美颜强度
     */
    public int beautyProgress = DEFAULT_BEAUTY_PROGRESS;
    // 缺省美颜强度
    public static final int DEFAULT_BEAUTY_PROGRESS = 100;

    @Override
    public String toString() {
      return "APBeautyOptions{" +
          "outMaxSide=" + outMaxSide +
          ", scaleType=" + scaleType +
          ", beautyProgress=" + beautyProgress +
          '}';
    }
  }

  /**
   * Filled in by beautyImage. width and height describe the beautified bitmap, while originalWidth
   * and originalHeight come from the input file's header.
   */
  public static class APFilterResult {
    // 入图文件
    public File inputFile;
    // 出图文件
    public File outputFile;
    // 美颜选项
    public APBeautyOptions options;

    // 宽
    public int width;
    // 高
    public int height;

    // 初始图片宽度
    public int originalWidth;
    // 初始图片高度
    public int originalHeight;
    // 滤镜耗时
    public long costTime;

    @Override
    public String toString() {
      return "APFilterResult{" +
          "inputFile=" + inputFile +
          ", outputFile=" + outputFile +
          ", options=" + options +
          ", width=" + width +
          ", height=" + height +
          ", originalWidth=" + originalWidth +
          ", originalHeight=" + originalHeight +
          ", costTime=" + costTime +
          '}';
    }
  }

  /**
   * Holds the beautified bitmap for saving. success becomes true once the beautifier returns a
   * bitmap.
   */
  private class ResponseHolder<T> {
    public boolean success;
    public T response;

    public ResponseHolder() {
      success = false;
    }
  }

}
