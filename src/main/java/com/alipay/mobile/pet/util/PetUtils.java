/*
 * Static helpers for the pet feature: summing resource sizes in megabytes, turning a camera frame
 * in YUV layout into ARGB pixels and a rotated bitmap, mapping a rectangle drawn on a view onto a
 * rotated picture, resizing, rotating and saving bitmaps, reading and writing strings in one
 * preferences group, loading images through the multimedia service, and checking nicknames. Every
 * method except decodeYuv2Rgb and lerp first offers the call to PatchProxy and returns the patched
 * result when it is supported. decodeYuv2Rgb writes ARGB ints in the row-major form that
 * createBitmapFromRgb takes as its pixels. Several rectangle helpers share a convention where
 * right and bottom hold a width and height rather than corner coordinates.
 */
package com.alipay.mobile.pet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.distinguishprod.common.service.pet.model.ResourceModelPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.IOUtil;
import com.alipay.mobile.scan.arplatform.util.UiUtils;

import java.io.FileOutputStream;
import java.util.List;
import java.util.regex.Pattern;

public class PetUtils {
    /**
     * One group name shared by getStringFromSp and putStringToSp, so a value written by one can be
     * read by the other.
     */
    private static final String PET_GROUP_NAME = "com.alipay.mobile.pet.ui.PET";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static float calculateTotalSize(List<ResourceModelPB> resources, List<ResourceModelPB> moreResources) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resources, moreResources}, null, changeQuickRedirect, true, "calculateTotalSize(java.util.List,java.util.List)", new Class[]{List.class, List.class}, Float.TYPE);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        // A null list is skipped, so two null lists give 0.
        long totalBytes = 0;
        if (resources != null) {
            for (ResourceModelPB resource : resources) {
                totalBytes += resource.size;
            }
        }
        if (moreResources != null) {
            for (ResourceModelPB resource : moreResources) {
                totalBytes += resource.size;
            }
        }
        // Converts bytes to megabytes by dividing by 1048576 (1024 × 1024); for example, 3145728
        // bytes gives 3.0.
        return ((float) totalBytes) / 1048576.0f;
    }

    public static Bitmap createBitmapFromRgb(int[] pixels, int width, int height, int rotation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pixels, new Integer(width), new Integer(height), new Integer(rotation)}, null, changeQuickRedirect, true, "createBitmapFromRgb(int[],int,int,int)", new Class[]{int[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // Wraps the ARGB ints as a width by height ARGB_8888 bitmap and then rotates it by the
        // given number of degrees, so for 90 or 270 the result has width and height swapped.
        return rotateBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), (float) rotation);
    }

    // The interleaved VU plane follows the Y plane; rect.right and rect.bottom act as crop width and height.
    public static int[] decodeYuv2Rgb(byte[] yuvData, Rect rect, int width, int height) {
        // Size of the Y plane in bytes, which is also where the VU plane starts; for 640x480 that
        // is 307200.
        int frameSize = width * height;
        int left = rect.left;
        int top = rect.top;
        int cropWidth = rect.right;
        int cropHeight = rect.bottom;
        // Output holds only the cropped area, row by row, so its length is cropWidth × cropHeight.
        int[] rgb = new int[(cropWidth * cropHeight)];
        int rowEnd = top + cropHeight;
        int row = top;
        int outIndex = 0;
        while (row < rowEnd) {
            // Two image rows share one VU row, hence row >> 1, and the start column is rounded
            // down to even because each pair is two bytes. For example, with width 640, row 5 and
            // left 3, the result is 2 × 640 + 307200 + 2 = 308482.
            int uvIndex = (row >> 1) * width + frameSize + left / 2 * 2;
            int v = 0;
            int u = 0;
            for (int col = left; col < left + cropWidth; col++) {
                // Luma is moved down by 16 and negative values are clamped to 0 before scaling.
                int y = (yuvData[col + (width * row)] & 255) - 16;
                if (y < 0) {
                    y = 0;
                }
                // Each VU pair covers two columns, so a new pair is read on even columns and on the
                // first column of the crop.
                if ((col & 1) == 0 || col == left) {
                    v = (yuvData[uvIndex] & 255) - 128;
                    u = (yuvData[uvIndex + 1] & 255) - 128;
                    uvIndex += 2;
                }
                // The coefficients are fixed point with 10 fractional bits (for example 1192 /
                // 1024 ≈ 1.164), which matches the right shifts by 10 used when the channels are
                // packed.
                int scaledY = y * 1192;
                int red = scaledY + (v * 1634);
                int green = (scaledY - (v * 833)) - (u * 400);
                int blue = scaledY + (u * 2066);
                // 262143 is 2^18 − 1, the largest value whose top 8 of 18 bits make a full channel
                // byte after the shift by 10.
                if (red < 0) {
                    red = 0;
                } else if (red > 262143) {
                    red = 262143;
                }
                if (green < 0) {
                    green = 0;
                } else if (green > 262143) {
                    green = 262143;
                }
                if (blue < 0) {
                    blue = 0;
                } else if (blue > 262143) {
                    blue = 262143;
                }
                // Moves bits 10 to 17 of each channel into place: red << 6 into bits 16 to 23,
                // green >> 2 into bits 8 to 15, blue >> 10 into bits 0 to 7, with alpha always
                // 0xff. For Y = 235 and neutral chroma, scaledY = 219 × 1192 = 261048, and 261048
                // >> 10 = 254, which gives 0xFFFEFEFE.
                rgb[outIndex] = (((red << 6) & 0xff0000) | 0xff000000) | ((green >> 2) & 0xff00) | ((blue >> 10) & 255);
                outIndex++;
            }
            row++;
        }
        return rgb;
    }

    public static int getContentHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getContentHeight(android.content.Context)", new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Screen height comes from UiUtils index 1; the status bar height is looked up by resource
        // name and counts as 0 when the resource is missing.
        int screenHeight = UiUtils.getScreenSize(context)[1];
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
        Logger.d("PetUtils", "statusBarHeight: " + statusBarHeight + ", screenHeight: " + screenHeight);
        return screenHeight - statusBarHeight;
    }

    public static Rect getRectInPic(Rect rect, int requiredWidth, int requiredHeight, int viewWidth, int viewHeight, int bitmapWidth, int bitmapHeight, int rotation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rect, new Integer(requiredWidth), new Integer(requiredHeight), new Integer(viewWidth), new Integer(viewHeight), new Integer(bitmapWidth), new Integer(bitmapHeight), new Integer(rotation)}, null, changeQuickRedirect, true, "getRectInPic(android.graphics.Rect,int,int,int,int,int,int,int)", new Class[]{Rect.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Rect.class);
        if (proxyResult.isSupported) {
            return (Rect) proxyResult.result;
        }
        // Only the centre of the view rectangle is mapped; the picture rectangle is then built
        // around it from the required size.
        Point center = mapPointFromViewToPic(rect.left + (rect.width() / 2), rect.top + (rect.height() / 2), viewWidth, viewHeight, bitmapWidth, bitmapHeight, rotation);
        int left = Math.max(0, center.x - (requiredWidth / 2));
        int top = Math.max(0, center.y - (requiredHeight / 2));
        // Right and bottom hold a width and height capped at the bitmap size, not corners. For
        // example, centre (300,400), a required size of 200x200 and a 480x640 bitmap give
        // Rect(200, 300, 200, 200).
        return new Rect(left, top, Math.min(requiredWidth, bitmapWidth), Math.min(requiredHeight, bitmapHeight));
    }

    /**
     * Swaps the view axes to match a picture turned by 270 degrees; any other rotation uses the 90
     * degree formula. For example, with rotation 90, a 1080x1920 view, a 640x480 picture and the
     * point (540,960): x = 960 × 640 / 1920 = 320 and y = 480 − 540 × 480 / 1080 = 240.
     */
    private static Point mapPointFromViewToPic(int x, int y, int viewWidth, int viewHeight, int picWidth, int picHeight, int rotation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y), new Integer(viewWidth), new Integer(viewHeight), new Integer(picWidth), new Integer(picHeight), new Integer(rotation)}, null, changeQuickRedirect, true, "mapPointFromViewToPic(int,int,int,int,int,int,int)", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Point.class);
        if (proxyResult.isSupported) {
            return (Point) proxyResult.result;
        } else if (rotation == 270) {
            return new Point((int) (((float) picWidth) - (((((float) y) * 1.0f) * ((float) picWidth)) / ((float) viewHeight))), (int) ((((float) x) * 1.0f * ((float) picHeight)) / ((float) viewWidth)));
        } else {
            return new Point((int) ((((float) y) * 1.0f * ((float) picWidth)) / ((float) viewHeight)), (int) (((float) picHeight) - (((((float) x) * 1.0f) * ((float) picHeight)) / ((float) viewWidth))));
        }
    }

    public static String getStringFromSp(Context context, String key, String defValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, key, defValue}, null, changeQuickRedirect, true, "getStringFromSp(android.content.Context,java.lang.String,java.lang.String)", new Class[]{Context.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        APSharedPreferences instance = SharedPreferencesManager.getInstance(context, PET_GROUP_NAME, 0);
        if (instance == null) {
            // When no preferences instance is available, this returns null rather than defValue.
            return null;
        }
        return instance.getString(key, defValue);
    }

    public static boolean isChinese(char c) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Character(c)}, null, changeQuickRedirect, true, "isChinese(char)", new Class[]{Character.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Besides ideographs, this also accepts general punctuation, CJK symbols and halfwidth and
        // fullwidth forms, so for example a fullwidth comma counts as Chinese.
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.GENERAL_PUNCTUATION || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    public static boolean isRightChar(char c) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Character(c)}, null, changeQuickRedirect, true, "isRightChar(char)", new Class[]{Character.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (isChinese(c) || isWord(c)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWord(char c) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Character(c)}, null, changeQuickRedirect, true, "isWord(char)", new Class[]{Character.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The pattern is compiled on every call and tested against the single character as a whole
        // string.
        return Pattern.compile("[\\w]").matcher(String.valueOf(c)).matches();
    }

    public static float lerp(float start, float end, float fraction) {
        // Fraction 0 gives start and 1 gives end; for example, lerp(10, 20, 0.25) = 12.5. Values
        // outside 0 to 1 are not clamped and extrapolate.
        return ((1.0f - fraction) * start) + (fraction * end);
    }

    public static void loadImage(String url, ImageView imageView, Drawable drawable) {
        if (!PatchProxy.proxy(new Object[]{url, imageView, drawable}, null, changeQuickRedirect, true, "loadImage(java.lang.String,android.widget.ImageView,android.graphics.drawable.Drawable)", new Class[]{String.class, ImageView.class, Drawable.class}, Void.TYPE).isSupported) {
            // Looks up MultimediaImageService through MicroServiceUtil on each call and passes the
            // url, view and drawable through unchanged.
            MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class).loadImage(url, imageView, drawable);
        }
    }

    public static void putStringToSp(Context context, String key, String value) {
        APSharedPreferences instance;
        // The write is skipped silently when the preferences instance is null; commit follows put
        // so the value is stored before the method returns.
        if (!PatchProxy.proxy(new Object[]{context, key, value}, null, changeQuickRedirect, true, "putStringToSp(android.content.Context,java.lang.String,java.lang.String)", new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported && (instance = SharedPreferencesManager.getInstance(context, PET_GROUP_NAME, 0)) != null) {
            instance.putString(key, value);
            instance.commit();
        }
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, new Integer(targetWidth), new Integer(targetHeight)}, null, changeQuickRedirect, true, "resizeBitmap(android.graphics.Bitmap,int,int)", new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // The canvas targets a new bitmap of the requested size with the source's config; any area
        // the scaled image does not cover keeps the new bitmap's initial pixels.
        Bitmap resized = Bitmap.createBitmap(targetWidth, targetHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(resized);
        // Uses the smaller ratio so the whole source fits while keeping its aspect ratio. For
        // example, 400x200 into 100x100 gives scale 0.25, a 100x50 image and offsetY 25.
        float scale = Math.min((((float) targetWidth) * 1.0f) / ((float) bitmap.getWidth()), (((float) targetHeight) * 1.0f) / ((float) bitmap.getHeight()));
        int width = (int) (((float) bitmap.getWidth()) * scale);
        int height = (int) (((float) bitmap.getHeight()) * scale);
        int offsetX = Math.max(0, (targetWidth - width) / 2);
        int offsetY = Math.max(0, (targetHeight - height) / 2);
        canvas.drawBitmap(bitmap, null, new Rect(offsetX, offsetY, offsetX + width, offsetY + height), null);
        return resized;
    }

    public static Rect resizeRectTo(Rect rect, int width, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rect, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, "resizeRectTo(android.graphics.Rect,int,int)", new Class[]{Rect.class, Integer.TYPE, Integer.TYPE}, Rect.class);
        if (proxyResult.isSupported) {
            return (Rect) proxyResult.result;
        }
        // Treats rect.right and rect.bottom as width and height, so the centre is left + right /
        // 2. Negative starts are clamped to 0.
        int left = Math.max(0, (rect.left + (rect.right / 2)) - (width / 2));
        int top = Math.max(0, (rect.top + (rect.bottom / 2)) - (height / 2));
        // Like getRectInPic, this returns a width and height in right and bottom, each the smaller
        // of the old size and the requested one.
        return new Rect(left, top, Math.min(rect.right, width), Math.min(rect.bottom, height));
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, new Float(degrees)}, null, changeQuickRedirect, true, "rotateBitmap(android.graphics.Bitmap,float)", new Class[]{Bitmap.class, Float.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering is on for smoother results; the new bitmap has the bounding size of the
        // rotated source.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        if (!PatchProxy.proxy(new Object[]{bitmap, path}, null, changeQuickRedirect, true, "saveBitmap(android.graphics.Bitmap,java.lang.String)", new Class[]{Bitmap.class, String.class}, Void.TYPE).isSupported) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(path);
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } catch (Exception e) {
                // Failures are logged, not thrown, so callers cannot tell whether the file was
                // written.
                Logger.e("PetUtils", "Failed to saveBitmap", e);
            } finally {
                // Runs even when opening the file failed, in which case the stream is still null.
                IOUtil.closeStream(fileOutputStream);
            }
        }
    }

    /**
     * Returns 0 for a valid name, 1 for null or empty, 2 for more than 8 UTF-16 chars, and 3 at
     * the first char that fails isRightChar. For example, "小明_01" gives 0 and "a b" gives 3
     * because of the space.
     */
    public static int validateNickName(String nickName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{nickName}, null, changeQuickRedirect, true, "validateNickName(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else if (TextUtils.isEmpty(nickName)) {
            return 1;
        } else {
            if (nickName.length() > 8) {
                return 2;
            }
            for (int i = 0; i < nickName.length(); i++) {
                if (!isRightChar(nickName.charAt(i))) {
                    return 3;
                }
            }
            return 0;
        }
    }
}
