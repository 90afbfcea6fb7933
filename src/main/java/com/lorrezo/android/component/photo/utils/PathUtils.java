/*
 * Path helpers for photos. They classify URIs as local or http and turn a path or file URI into an
 * existing File. They also create timestamped JPEG files in a private cache folder or the public
 * DCIM/Camera folder, and create directories even when a plain file stands in the way. The
 * file-creating methods go through mkdirs and name files with getCurrentDateFormat.
 */
package com.lorrezo.android.component.photo.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.safebox.util.PhotoUtil.Scheme;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PathUtils {

    /**
     * Marker prefix "/[asset]/", built with the platform separator, that extractPath removes from
     * cropped file paths.
     */
    private static final String assetPathSegment = File.separator + "[asset]" + File.separator;

    /**
     * True only for a non-empty path naming an existing regular file of at least one byte. Any
     * exception while checking gives false.
     */
    public static boolean checkFile(String path) {
        boolean suc = false;

        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                suc = file.exists() && file.isFile() && file.length() > 0;
            } catch (Exception e) {

            }
        }
        return suc;
    }


    /**
     * A file URI without a host is cropped by extractPath, an http or https URI with a host gives
     * no file, and anything else is used as a raw path. That includes text that fails to parse. A
     * File is returned only when it exists and is a regular file, so directories and missing paths
     * give null.
     */
    public static File extractFile(String filePath) {
        File file = null;

        if (!TextUtils.isEmpty(filePath)) {
            try {
                Uri uri = Uri.parse(filePath);
                if (isLocalFile(uri)) {
                    file = new File(extractPath(filePath));
                } else if (!isHttp(uri)) {
                    file = new File(filePath);
                }
            } catch (Exception e) {
                file = new File(filePath);
            }
        }

        return (file == null || (file.exists() && file.isFile())) ? file : null;
    }

    /**
     * Only FILE scheme strings are changed; every other input, including null or empty, comes back
     * as given. Example: if cropping yields "/[asset]/img/a.png", the marker is removed and
     * "img/a.png" is returned.
     */
    public static String extractPath(String uri) {
        String filePath = uri;
        if (!TextUtils.isEmpty(filePath)) {
            Scheme scheme = Scheme.ofUri(filePath);
            switch (scheme) {
                case FILE:
                    filePath = scheme.crop(filePath);

                    // strip the asset marker prefix
                    if (!TextUtils.isEmpty(filePath) && filePath.startsWith(assetPathSegment)) {
                        filePath = filePath.substring(assetPathSegment.length());
                    }
                    break;
            }
        }

        return filePath;
    }

    /**
     * Gives a 17-digit local timestamp down to milliseconds, used as the file name stem, so two
     * calls in the same millisecond give the same name.
     */
    public static String getCurrentDateFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return sdf.format(new Date());
    }

    public static final String getDefaultPhotoFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
    }

    /**
     * Null and empty hosts both count as no host.
     */
    public static boolean hasHost(Uri uri) {
        String host = uri.getHost();
        return host != null && !"".equals(host);
    }

    public static boolean isHttp(Uri uri) {
        if (uri != null) {
            String scheme = uri.getScheme();
            return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) && hasHost(uri);
        } else {
            return false;
        }
    }

    public static boolean isLocalFile(Uri uri) {
        return uri != null && "file".equalsIgnoreCase(uri.getScheme()) && !hasHost(uri);
    }

    /**
     * Builds the file under the external cache dir in mm/pictures. The File is returned even if
     * creating the directory or the file failed; IO errors are only logged.
     */
    public static File makePrivatePictureFile() {
        Context context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        File targetDir = new File(context.getExternalCacheDir() + File.separator + "mm/pictures");
        File targetFile = new File(targetDir, getCurrentDateFormat() + ".jpg");
        try {
            mkdirs(targetDir);
            // keeps the media scanner out of this folder
            File noNeedScane = new File(targetDir, ".nomedia");
            if (!noNeedScane.exists()) {
                noNeedScane.createNewFile();
            }

            targetFile.createNewFile();
        } catch (IOException e) {
            O2OLog.getInstance().error("FileUtils", "makePrivatePictureFile createNewFile error, " + targetFile);
        }
        return targetFile;
    }

    public static String makePrivateturePath() {
        return makePrivatePictureFile().getAbsolutePath();
    }

    /**
     * Follows the same steps as makePrivatePictureFile in DCIM/Camera, but writes no .nomedia
     * marker.
     */
    public static File makePublicPictureFile() {
        File targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File targetFile = new File(targetDir, getCurrentDateFormat() + ".jpg");
        try {
            mkdirs(targetDir);
            targetFile.createNewFile();
        } catch (IOException e) {
            O2OLog.getInstance().error("FileUtils", "makePublicPictureFile createNewFile error, " + targetFile);
        }
        return targetFile;
    }

    public static String makePublicPicturePath() {
        return makePublicPictureFile().getAbsolutePath();
    }

    /**
     * Returns true for an existing directory and false for null; otherwise it returns whether
     * mkdirs eventually succeeded.
     */
    public static boolean mkdirs(File file) {
        boolean result = false;

        if (file != null) {
            if (!file.exists() || !file.isDirectory()) {
                boolean renameDir = false;
                File checkFile = file;
                // walk up the path; a plain file blocking a directory is renamed aside and creation retried
                while (!renameDir && checkFile != null) {
                    result = file.mkdirs();
                    if (result) {
                        break;
                    } else if (checkFile.exists() && checkFile.isFile()) {
                        File containDir = new File(checkFile.getParent(), checkFile.getName() + "_" + System.currentTimeMillis());
                        if (checkFile.renameTo(containDir)) {
                            // checkFile keeps pointing at the freed path, so the retry starts from
                            // the same level.
                            checkFile = new File(checkFile.getPath());
                        } else {
                            renameDir = true;
                        }
                    } else {
                        checkFile = checkFile.getParentFile();
                    }
                }
            } else {
                result = true;
            }
        }

        return result;
    }
}
