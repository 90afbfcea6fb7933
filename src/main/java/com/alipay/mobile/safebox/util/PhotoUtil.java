package com.alipay.mobile.safebox.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alipay.mobile.beehive.capture.utils.OtherUtils;
import com.alipay.mobile.beehive.photo.util.PhotoLogger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

/**
 * 图片相关的工具类
 *
 */
public final class PhotoUtil {
    /**
     * asset 协议图片路径的前缀
     */
    private static final String assetPrefix = File.separator+"[asset]"+ File.separator;
    /**
     * 在 DCIM 目录下生成新照片的路径，目录不可用时返回 null
     *
     * @return 照片路径
     */
    public static String createPhotoPath() {
        String dictionary= getDcimDir();
        // If the first lookup gives an empty string, the directory is looked up once more.
        String dcimDir = TextUtils.isEmpty(dictionary)?getDcimDir():dictionary;
        File dir = new File(dcimDir);
        // The mkdirs result is ignored; the exists check below decides success, so a directory
        // that was already there also counts.
        dir.mkdirs();
        if (dir.exists()) {
        } else {
            dir = null;
        }

        String filePath = null;
        if (dir == null) {
            LoggerFactory.getTraceLogger().warn("safebox", "Create dest dir failed."); //$NON-NLS-1$
        } else {
            // The name is the current time in milliseconds, e.g. 12345 gives "12345.jpg". A file
            // already holding that name is deleted, so the returned path names no existing file.
            String timeStamp = Long.toString(System.currentTimeMillis());
            String fileName = timeStamp + ".jpg";
            File file = new File(dir, fileName);
            if (file.exists()) {
                file.delete();
            }
            filePath = dir+"/" + fileName;
        }
        return filePath;
    }

    public final static void notifyMediaScanner(String destPath) {
        PhotoLogger.d("PhotoUtil","notifyScanner:###" + destPath);
        LauncherApplicationAgent application = LauncherApplicationAgent.getInstance();
        // The null callback means the caller gets no notice when scanning finishes.
        MediaScannerConnection.scanFile(application.getApplicationContext(), new String[] { destPath }, new String[] { "image/*" },
            null);
    }

    /**
     * Returns {width, height}. It returns {0, 0} for a null context, an empty path or any thrown
     * error. The path is parsed as a Uri and opened through the content resolver.
     */
    public static int[] getImageSize(Context c, String path) {
        if (c == null) {
            LoggerFactory.getTraceLogger().warn("safebox", "get w h context null");
            return new int[]{0,0};
        }

        if (TextUtils.isEmpty(path)) {
            return new int[]{0,0};
        }

        try {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating a bitmap;
            // BitmapFactory sets them to -1 when it cannot decode the stream.
            newOpts.inJustDecodeBounds = true;
            InputStream in = c.getContentResolver().openInputStream(Uri.parse(path));
            try {
                BitmapFactory.decodeStream(in, null, newOpts);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            return new int[]{newOpts.outWidth,newOpts.outHeight};
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("safebox", "get w h e:" + e);
            return new int[]{0,0};
        }
    }

        private static String getDcimDir() {
        File dcimDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return dcimDir.getAbsolutePath();
    }

    public static boolean deleteImage(Context context, String path) {

        if (!TextUtils.isEmpty(path)) {
            switch (Scheme.ofUri(path)) {
                case FILE:
                    path=Scheme.FILE.crop(path);
                    if(!TextUtils.isEmpty(path)&&path.startsWith(assetPrefix)){//针对public/photo进行特殊处理
                        path=path.substring(assetPrefix.length());
                    }
                    break;
                default:
                    break;
            }
        }

        File f = new File(path);
        // 删除图片

        if (f.exists()) {
            try {
                ContentResolver c = context.getContentResolver();
                // Finds the MediaStore row whose DATA column equals the path and removes it by id,
                // so the gallery index drops the entry before the file itself goes.
                Cursor cursor = MediaStore.Images.Media.query(c, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                        new String[]{path}, null);
                try {
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(0);
                        Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        c.delete(deleteUri, null, null);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // True is returned only when the file delete succeeds. On failure the path is
                // rescanned so the index matches the file that is still on disk.
                if (f.delete()) {
                    LoggerFactory.getTraceLogger().debug("safebox", "Delete image success."); //$NON-NLS-1$
                    return true;
                } else {
                    LoggerFactory.getTraceLogger().debug("safebox", "Delete image failed."); //$NON-NLS-1$
                    OtherUtils.scanMediaFile(path);
                }
            } catch (Exception e) {
                // Any exception from the query or delete ends here, and the method falls through
                // to return false.
                LoggerFactory.getTraceLogger().debug("safebox", "Delete image media"); //$NON-NLS-1$
            }
        } else {
            LoggerFactory.getTraceLogger().debug("safebox", "Delete image not exist"); //$NON-NLS-1$
        }
        return false;
    }
    public static boolean isLocalPath(String imagePath) {
        // Prefix checks are case-sensitive, unlike Scheme matching, which lower-cases the input
        // first.
        if (!TextUtils.isEmpty(imagePath) && (imagePath.startsWith(File.separator) || imagePath.startsWith("file://")))
            return true;
        return false;
    }

    public enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        private String scheme;
        private String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            uriPrefix = scheme + "://";
        }

        /**
         * Defines scheme of incoming URI
         *
         * @param uri
         *            URI for scheme detection
         */
        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s.matchesUriPrefix(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        /**
         * Defines whether incoming uri matches specified scheme or not
         *
         * @param uri
         *            URI for checking
         */
        private boolean matchesUriPrefix(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        /**
         * Appends scheme to incoming path
         */
        public final String wrap(String path) {
            // No check is made for a prefix already present, so wrapping twice doubles it.
            return uriPrefix + path;
        }

        /**
         * Removes scheme part from incoming URI
         */
        public final String crop(String uri) {
            // Throws IllegalArgumentException when the prefix is missing; deleteImage calls this
            // only after ofUri has returned FILE.
            if (!matchesUriPrefix(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }
}
