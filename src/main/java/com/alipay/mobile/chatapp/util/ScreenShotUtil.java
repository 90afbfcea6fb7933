/*
 * Saves a bitmap as a JPEG file under a fixed "chatQrLbs" folder in the app's cache storage, and
 * reports whether external storage has more than 100 KB free. saveBitmapToSdCard finds its target
 * folder through the two getCacheDir overloads. Those prefer the external cache directory, fall
 * back to the internal one, and create folders as needed. Every method first asks PatchProxy for a
 * replacement result and returns it when one is supported.
 */
package com.alipay.mobile.chatapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShotUtil {
	/**
	 * Handed to every PatchProxy.proxy call in this class, together with that method's signature
	 * string and return type.
	 */
	public static ChangeQuickRedirect patchRedirect;

    /**
     * 将给定的图片保存到本地
     * @param bitmap 给定的图片
     * @param folderPath 缓存目录下的子文件夹名
     * @param fileName 文件名
     * @return 保存的文件，图片为空时返回null
     */
    public static File saveBitmapToSdCard(Bitmap bitmap, String folderPath, String fileName) {
        // When the proxy reports a supported result, that value is returned as-is and the rest of
        // the method does not run.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, folderPath, fileName}, null, patchRedirect, true, "saveBitmapToSdCard(android.graphics.Bitmap,java.lang.String,java.lang.String)", new Class[]{Bitmap.class, String.class, String.class}, File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        if (bitmap == null) {
            return null;
        }
        File filefolder = getCacheDir(folderPath);
        File file = new File(filefolder, fileName);

        FileOutputStream fos = null;
        try {
            // createNewFile just returns false if the file already exists, and the stream opened
            // next truncates it, so a file with the same name is overwritten.
            file.createNewFile();
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel, so transparent
            // pixels lose their transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // Any failure while creating, writing, flushing or closing makes the method return
            // null.
            LoggerFactory.getTraceLogger().error("", e);
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("", e);
                }
            }
        }
        // Null is returned if the write threw, so a non-null result means the image was written.
        return file;
    }
   
    /**
     * 检查是否有足够SD空间
     * @return true: SD空间足够
     */
    public static boolean checkAvailableSize() {//只检查外存
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "checkAvailableSize()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // The value is in KB; if StatFs cannot be read it comes back as 0, which makes this check
        // false.
        long availaleSize = getAvailaleSize();

        // Example: 25 free blocks of 4096 bytes give 102400 bytes, which is 100 KB and not over
        // 100, so false; 26 blocks give 104 KB and true.
        return availaleSize > 100;
    }

    /**
     * 外存可用空间大小
     * @return 空间大小(kb)
     */
    private static long getAvailaleSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "getAvailaleSize()", new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        File externalStorageDirectory;
        long result = 0;
        try {
            externalStorageDirectory = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(externalStorageDirectory.getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            // Both factors are longs, so the byte count is multiplied in 64-bit before the
            // division rounds down to whole KB.
            return (blockSize * availableBlocks) / 1024;//byte转成kb
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取缓存目录下的子文件夹，并创建
     * @param folderPath 子文件夹名
     * @return 子文件夹，缓存目录不可用时返回null
     */
    private static File getCacheDir(String folderPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{folderPath}, null, patchRedirect, true, "getCacheDir(java.lang.String)", new Class[]{String.class}, File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        File folder = null;
        File rootDir = getCacheDir();
        if (rootDir != null) {
            folder = new File(rootDir, folderPath);
            // The result of mkdirs is not checked, so the folder is returned even if it could not
            // be created.
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * 获取缓存文件夹
     * @return 缓存文件夹，不可用时返回null
     */
    private static File getCacheDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "getCacheDir()", new Class[0], File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        File rootDir = null;
        File cacheDir = null;
        try {
            Context context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
            if (context != null) {
                rootDir = context.getExternalCacheDir();
                // The internal cache is used when the external cache is null, does not exist, or
                // is not a directory.
                if (rootDir == null || !rootDir.exists() || !rootDir.isDirectory()) {
                	rootDir = context.getCacheDir();
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("", e);
        }
        if (rootDir != null) {
            // Every subfolder that getCacheDir(String) asks for sits inside this fixed folder.
            cacheDir = new File(rootDir, "chatQrLbs");
            cacheDir.mkdirs();
        }
        return cacheDir;
    }
}
