/*
 * Finds and loads Lottie animation JSON files. getAnimationPath joins the animation folder with a
 * file name, and isExist checks that path on disk. The folder is "alipay/<package>/lottie" on
 * external storage when it is mounted, otherwise the app cache dir, and it is created if missing.
 * getAnimationJSONObject reads a whole file into a string and parses it, returning null when the
 * file can't be read, is empty or is not valid JSON. Each method first lets PatchProxy supply the
 * result.
 */
package com.alipay.mobile.socialwidget.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

public class LottieUtil {
    // Hot-patch hook: when a patch is installed, PatchProxy runs it instead of the method body
    public static ChangeQuickRedirect changeQuickRedirect;

    public static JSONObject getAnimationJSONObject(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true,
                "getAnimationJSONObject(java.lang.String)", new Class[]{String.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            // The patched result is cast to the declared return type.
            return (JSONObject) proxyResult.result;
        }
        JSONObject jsonObject = null;
        // A null or empty string skips parsing, so the method returns null.
        String animationStr = getStringFromFile(filePath);
        if (!TextUtils.isEmpty(animationStr)) {
            try {
                // Any parse failure is logged at debug level and swallowed, leaving jsonObject
                // null.
                jsonObject = new JSONObject(animationStr);
            } catch (Exception e) {
                SocialLogger.debug("LottieUtil", "animationStr to JSONObject Exception");
            }
        }
        return jsonObject;
    }

    public static boolean isExist(Context context, String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, fileName}, null, changeQuickRedirect, true,
                "isExist(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class},
                boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // With a null context the folder is "", so the path becomes the separator plus fileName,
        // and the check looks at the filesystem root.
        return new File(getAnimationPath(context, fileName)).exists();
    }

    public static String getAnimationPath(Context context, String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, fileName}, null, changeQuickRedirect, true,
                "getAnimationPath(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder stringBuilder = new StringBuilder();
        String lottieAnimalFolderPath = LottieUtil.getLottieAnimalFilePath(context);
        // The folder path already ends with a separator, so an extra one is added; for example
        // ".../lottie/" with "a.json" gives ".../lottie//a.json", which java.io.File collapses to
        // a single separator.
        stringBuilder.append(lottieAnimalFolderPath).append(File.separator).append(fileName);
        return stringBuilder.toString();
    }

    // Animation folder on external storage when mounted, otherwise the app cache dir; ends with a separator
    private static String getLottieAnimalFilePath(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "getLottieAnimalFilePath(android.content.Context)", new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (context == null) {
            return "";
        }
        File folder;
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            folder = new File(Environment.getExternalStorageDirectory() + File.separator + "alipay"
                    + File.separator + context.getApplicationInfo().packageName + File.separator + "lottie");
        } else {
            folder = context.getCacheDir();
        }
        // mkdirs runs only when the folder is missing; its return value is not checked, so the
        // path is returned whether or not creation worked.
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        // A null folder yields an empty string, the same result as a null context.
        if (folder == null) {
            return "";
        }
        String folderPath = folder.getAbsolutePath();
        // This ensures the returned path ends with exactly one trailing separator.
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return folderPath;
    }

    private static String getStringFromFile(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true,
                "getStringFromFile(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        File file = new File(filePath);
        String content = null;
        // The file is read while external storage is mounted, or when it lies outside external
        // storage (such as in the cache dir); otherwise null is returned.
        if ("mounted".equals(Environment.getExternalStorageState())
                || !file.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read; the bytes are
                // decoded with the platform default charset.
                byte[] buffer = new byte[fileInputStream.available()];
                fileInputStream.read(buffer);
                content = new String(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the stream on both success and failure.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }
}
