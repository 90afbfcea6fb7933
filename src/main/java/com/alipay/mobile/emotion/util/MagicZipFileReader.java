/*
 * Resolves and creates the on-disk cache layout for emotion packages, and reads their files into
 * bitmaps or bytes. Most path methods start from getEmoiCacheFullPath. That method picks a root
 * under the emotion/magic subfolders of the app's external files folder or internal cache, stores
 * it with a trailing separator, and passes it to EmotionFileStruct to build per-package file and
 * folder paths. The zip, icon, info and image lookups wrap those paths. readFaceContentFromFile
 * loads a file's bytes, and readZipBImg decodes them through createBitmapByByte. The GIF frame
 * processor is fetched from the framework service registry on first use and kept in a static
 * field.
 */
package com.alipay.mobile.emotion.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.emotion.model.EmotionFileStruct;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipFile;

/**
 * @desc 表情压缩包读取工具
 */
public class MagicZipFileReader {
    private static final String TAG = MagicZipFileReader.class.getSimpleName();
    /**
     * Looked up on the first call to getBitmapFromGif and reused by every later call.
     */
    private static MultimediaImageProcessor multimediaImageProcessor;

    private static final String FOLDER_EMOTION = "emotion" ;
    private static final String FOLDER_MAGIC = "magic" ;

    private MagicZipFileReader() {
    }

    /**
     * Decodes the whole array at full size first. If that throws, for example an OutOfMemoryError,
     * which Throwable catches, it retries with inSampleSize 4, so an 800x600 image comes back as
     * 200x150. Data that BitmapFactory cannot decode returns null without throwing, so no retry
     * happens then. The result is null for null input or when both attempts fail, and the first
     * error is logged after the retry.
     */
    public static Bitmap createBitmapByByte(byte[] data) {
        Bitmap bitmap = null;
        if (data != null) {

            try {
                ByteArrayInputStream buffis = new ByteArrayInputStream(data);
                bitmap = BitmapFactory.decodeStream(buffis, null, null);
                buffis.close();
            } catch (Throwable decodeError) {

                try {
                    ByteArrayInputStream buffis = new ByteArrayInputStream(data);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeStream(buffis, null, options);
                    buffis.close();
                } catch (Throwable sampledDecodeError) {
                    LogCatLog.e(TAG, sampledDecodeError.getMessage());
                }

                LogCatLog.e(TAG, decodeError.getMessage());
            }
        }

        return bitmap;
    }

    /**
     * A frame index above zero is passed through unchanged, while zero or a negative index is sent
     * as -1. Any exception from the processor is logged and null is returned.
     */
    public static Bitmap getBitmapFromGif(File gifFile, int frameIndex) {
        if (multimediaImageProcessor == null) {
            multimediaImageProcessor = ((MultimediaImageProcessor) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageProcessor.class.getName()));
        }

        try {
            if (frameIndex > 0) {
                return multimediaImageProcessor.extractGifFrame(gifFile.getAbsolutePath(), frameIndex);
            } else {
                return multimediaImageProcessor.extractGifFrame(gifFile.getAbsolutePath(), -1);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("EMOTION_LOG", e);
        }

        return null;
    }

    /**
     * With external storage mounted, this uses <external root>/Android/data/<package>/files/;
     * otherwise it uses the context's internal cache folder. The folder is created if it is
     * missing, but the mkdirs result is not checked, so the returned folder may still not exist.
     */
    public static File getCacheDir(Context ctx) {
        File cacheDir = null;
        if (isCanUseSDCard()) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + ctx.getApplicationInfo().packageName + "/files/");
        } else {
            cacheDir = ctx.getCacheDir();
        }

        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    /**
     * Holds the result of getEmoiCacheFullPath. Once set it is not recomputed, so a later change
     * in storage state does not move the root.
     */
    private static String sEmoiRootCachePath = null;

    /**
     * Falls back to the application's internal cache folder when the root lookup yields null. The
     * result always ends with a separator so callers can append a package id directly, e.g.
     * "/data/x/cache" becomes "/data/x/cache/".
     */
    public final static String getEmoiCacheFullPath() {
        if (sEmoiRootCachePath == null) {
            File cachePath = getEmoiCacheRootFile();
            if (cachePath == null) {
                Application app = LauncherApplicationAgent.getInstance()
                        .getApplicationContext();
                File cacheFile = app.getCacheDir();
                cachePath = cacheFile;
            }

            sEmoiRootCachePath = cachePath.getAbsolutePath();

            if (sEmoiRootCachePath != null
                    && !sEmoiRootCachePath.endsWith(File.separator)) {
                sEmoiRootCachePath = sEmoiRootCachePath + File.separator;
            }
        }

        return sEmoiRootCachePath;
    }

    /**
     * Creates emotion, then emotion/magic, one level at a time under the cache folder. If either
     * mkdir fails, the plain cache folder is returned instead, so callers cannot tell which level
     * they got.
     */
    public final static File getEmoiCacheRootFile() {
        Application app = LauncherApplicationAgent.getInstance()
                .getApplicationContext();
        File cacheFile = MagicZipFileReader
                .getCacheDir(app);

        File file = new File(cacheFile, FOLDER_EMOTION);
        if (file.exists() || (file.mkdir())) {
            file = new File(file, FOLDER_MAGIC);
            if (file.exists() || (file.mkdir())) {

            } else {
                file = cacheFile;
            }
        } else {
            file = cacheFile;
        }

        return file;
    }

    /**
     * Builds the same emotion/magic path as a string without creating those two folders, though
     * getCacheDir may still create the base folder. Returns null without an application context,
     * and the result has no trailing separator.
     */
    public final static String getEmoiCacheRootFileWithoutCreate() {
        String cachePath = null;
        Application app = LauncherApplicationAgent.getInstance()
                .getApplicationContext();

        if (app != null) {
            File cacheFile = MagicZipFileReader
                    .getCacheDir(app);

            if (cacheFile != null) {
                cachePath = cacheFile.getAbsolutePath();

                if (cachePath != null
                        && !cachePath.endsWith(File.separator)) {
                    cachePath = cachePath + File.separator;
                }
                cachePath += FOLDER_EMOTION + File.separator + FOLDER_MAGIC;
            }
        }

        return cachePath;
    }

    /**
     * Read-only mounts do not count as usable here, because only MEDIA_MOUNTED matches.
     */
    public static boolean isCanUseSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getEmoiResourceFolderPath(String packageId, EmotionFileStruct.EmotionFolder emotionFolder) {
        return EmotionFileStruct.getEmotionFolderPath(getEmoiCacheFullPath(), packageId, emotionFolder);
    }

    /**
     * The preview folder path already ends in a separator, so the emotion id is appended directly;
     * the folder is created as a side effect.
     */
    public static String getTempPath(EmotionModelVO model) {
        return getEmotionPreviewFolderPath(model.packageId) + model.emotionId;
    }

    /**
     * Returns the package zip only when it exists as a regular file. Any error while building the
     * path is logged and yields null.
     */
    public static File getEmoiZipFile(String packageId) {
        try {
            String zipPath = EmotionFileStruct.getEmotionFilePath(getEmoiCacheFullPath(), packageId, null, EmotionFileStruct.EmotionSuffix.zip);
            File zipFile = new File(zipPath);
            if (zipFile != null && zipFile.exists() && zipFile.isFile()) {
                return zipFile;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(MagicZipFileReader.class.getSimpleName(), e);
        }
        return null;
    }

    /**
     * Same check as getEmoiZipFile, but it opens the archive, and the caller must close the
     * returned ZipFile. Open failures are logged and give null.
     */
    public static ZipFile getZipFile(String packageId) {
        try {
            String zipPath = EmotionFileStruct.getEmotionFilePath(getEmoiCacheFullPath(), packageId, null, EmotionFileStruct.EmotionSuffix.zip);
            File zipFile = new File(zipPath);
            if (zipFile != null && zipFile.exists() && zipFile.isFile()) {
                return new ZipFile(zipFile);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(MagicZipFileReader.class.getSimpleName(), e);
        }
        return null;
    }

    /**
     * Returns the icon path without checking that the file exists; the result is null only if
     * building the path throws.
     */
    public static String getZipIconFilePath(String packageId) {
        String iconPath = null;
        try {
            iconPath = EmotionFileStruct.getEmotionFilePath(getEmoiCacheFullPath(), packageId, null, EmotionFileStruct.EmotionSuffix.icon);
            return iconPath;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(MagicZipFileReader.class.getSimpleName(), e);
        }
        return iconPath;
    }

    /**
     * Same as getZipIconFilePath but for the info suffix; the file's existence is not checked.
     */
    public static String getZipJsonFilePath(String packageId) {
        String iconPath = null;
        try {
            iconPath = EmotionFileStruct.getEmotionFilePath(getEmoiCacheFullPath(), packageId, null, EmotionFileStruct.EmotionSuffix.info);
            return iconPath;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(MagicZipFileReader.class.getSimpleName(), e);
        }
        return iconPath;
    }

    /**
     * Builds the path with emotionZipFilePath rather than getEmotionFilePath, and exceptions from
     * it are not caught here. Returns true only for an existing regular file.
     */
    public static boolean hasZipDownloadInFile(String packageId) {
        String zipFilePath = EmotionFileStruct.emotionZipFilePath(getEmoiCacheFullPath(), packageId);
        File zipFile = new File(zipFilePath);
        if (zipFile != null && zipFile.exists() && zipFile.isFile()) {
            return true;
        }
        return false;
    }

    /**
     * Appends a "t" subfolder to the package's unzip folder and creates it if it is missing.
     * Returns null if anything throws.
     */
    public static String getEmotionPreviewFolderPath(String packageId) {
        String previewPath = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(getEmoiResourceFolderPath(packageId, EmotionFileStruct.EmotionFolder.unzip));
            builder.append("t").append(File.separator);
            File previewFile = new File(builder.toString());
            if (!previewFile.exists()) {
                previewFile.mkdirs();
            }
            previewPath = builder.toString();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(MagicZipFileReader.class.getSimpleName(), e);
        }

        return previewPath;
    }

    /**
     * 获取表情包根文件夹地址
     **/
    public static String getEmotionRootFolderPath(String packageId) {
        // Cache root plus package id plus separator, e.g. root ".../magic/" and id "p1" give
        // ".../magic/p1/". The folder is created if it is missing.
        String rootPath = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(getEmoiCacheFullPath());
            builder.append(packageId).append(File.separator);
            File rootFile = new File(builder.toString());
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            rootPath = builder.toString();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(MagicZipFileReader.class.getSimpleName(), e);
        }

        return rootPath;
    }

    /**
     * 获取表情包根文件夹地址，无法创建
     **/
    public static File getEmotionRootFolderFile(String packageId) {
        // Builds the same path as getEmotionRootFolderPath but leaves creation to the caller.
        File rootFile = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(getEmoiCacheFullPath());
            builder.append(packageId).append(File.separator);
            rootFile = new File(builder.toString());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(MagicZipFileReader.class.getSimpleName(), e);
        }

        return rootFile;
    }

    /**
     * Null when EmotionFileStruct yields an empty path; the file's existence is not checked.
     */
    public static File getImgFilePath(String packageId, String emotionId) {
        String imgPath = EmotionFileStruct.getEmotionFilePath(getEmoiCacheFullPath(), packageId, emotionId, EmotionFileStruct.EmotionSuffix.img);
        return StringUtils.isEmpty(imgPath) ? null : new File(imgPath);
    }

    /**
     * Loads the whole file into memory. Returns null when the path is empty, the file is missing
     * or not a regular file, or reading fails.
     */
    public static byte[] readFaceContentFromFile(EmotionFileStruct.EmotionSuffix emotionSuffix, String packageId, String emotionId) {
        byte[] content = null;
        String rootPath = getEmoiCacheFullPath();
        String fullPath = EmotionFileStruct.getEmotionFilePath(rootPath, packageId, emotionId, emotionSuffix);
        if (!StringUtils.isEmpty(fullPath)) {
            File fContent = new File(fullPath);
            if (rootPath != null && fContent != null && fContent.exists() && fContent.isFile()) {
                FileInputStream fileInputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                try {
                    fileInputStream = new FileInputStream(fContent);
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    // The buffer is sized to the file length, so one read usually covers it, and
                    // the loop copies until read returns 0 or -1. For an empty file the buffer has
                    // length 0, read returns 0 at once, and an empty array is returned.
                    byte[] buf = new byte[(int) fContent.length()];
                    int read;
                    while ((read = fileInputStream.read(buf)) > 0) {
                        byteArrayOutputStream.write(buf, 0, read);
                    }
                    content = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                    fileInputStream.close();
                } catch (Throwable e) {
                    LogCatLog.e(TAG, "readEntryContent error--->>", e);
                } finally {
                    // Closes the stream again in case an exception skipped the close above.
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Throwable closeError) {
                            LogCatLog.e(TAG, "readEntryContent close error--->>", closeError);
                        }
                    }
                }
            }
        }
        return content;
    }

    //读取img
    public static Bitmap readZipBImg(String packageCode, String emotionId) {
        // Null when the file cannot be read or its bytes cannot be decoded.
        return createBitmapByByte(readFaceContentFromFile(EmotionFileStruct.EmotionSuffix.img, packageCode, emotionId));
    }
}
