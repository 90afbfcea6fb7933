/*
 * Saves a bitmap as a JPEG in the Camera folder under the public DCIM directory. saveFile makes
 * sure the folder exists, asks generateCameraName for a name, writes the image at quality 100 and
 * returns the file. generateCameraName builds a timestamped IMG name for a blank prefix. Otherwise
 * it uses the prefix, adding the current millis when that name is already taken.
 */
package com.alipay.android.phone.arenvelope.widget;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraImageSaveHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved once at class load, so DCIM and DIRECTORY stay fixed for the life of the process.
     */
    public static final String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
    public static final String DIRECTORY = (DCIM + "/Camera");
    private static final String POSTFIX_JPG = ".jpg";
    private static final String PREFIX_IMG = "IMG";
    private static final String TIME_STAMP_NAME = "_yyyyMMdd_HHmmss";

    public static File saveFile(Bitmap bmp, String fileName) throws IOException {
        try {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bmp, fileName}, null, changeQuickRedirect, true, "saveFile(android.graphics.Bitmap,java.lang.String)", new Class[]{Bitmap.class, String.class}, File.class);
            if (proxy.isSupported) {
                return (File) proxy.result;
            }
            File file = new File(DIRECTORY);
            if (!file.exists()) {
                // If the folder still does not exist after this, opening the stream below fails
                // with an exception.
                file.mkdirs();
            }
            String path = generateCameraName(fileName);
            LoggerFactory.getTraceLogger().debug("CameraImageSaveHelper", "savefileName:" + path);
            file = new File(DIRECTORY + "/" + path);
            BufferedOutputStream fileOut = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // Closing in finally releases the file even when compress throws. The File is
                // returned only after the stream is closed.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
                fileOut.flush();
            } finally {
                fileOut.close();
            }
            return file;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves unchanged through sneakyThrow. The throw
            // keyword here only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    public static String generateCameraName(String prefix) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{prefix}, null, changeQuickRedirect, true, "generateCameraName(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String fileName;
        // A null, empty or whitespace-only prefix counts as blank. A non-blank prefix is used as
        // given, without trimming.
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(prefix.trim())) {
            // Example: a blank prefix gives IMG_, then the date and time in the default time zone,
            // then .jpg.
            fileName = PREFIX_IMG + new SimpleDateFormat(TIME_STAMP_NAME).format(new Date(System.currentTimeMillis())) + POSTFIX_JPG;
        } else {
            // Example: the prefix card gives card.jpg when DIRECTORY has no card.jpg, and
            // otherwise card followed by the current millis and .jpg.
            if (new File(DIRECTORY + "/" + prefix + POSTFIX_JPG).exists()) {
                fileName = prefix + System.currentTimeMillis() + POSTFIX_JPG;
            } else {
                fileName = prefix + POSTFIX_JPG;
            }
            LoggerFactory.getTraceLogger().debug("CameraImageSaveHelper", "filename:" + fileName);
        }
        return fileName;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable propagates as is.
        throw (T) thrown;
    }
}
