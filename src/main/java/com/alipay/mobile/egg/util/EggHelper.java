/*
 * Provides shared storage and file helpers for the egg feature. String values go to one
 * APSharedPreferences store, with every key prefixed by a fixed cache user id, so all accounts
 * share one set of entries. Image files live under a cache folder resolved once and kept in
 * sEggRootCachePath. That folder is on external storage when it is mounted and in the app cache
 * directory otherwise, with an eggconfig/eggconfig subfolder. isAtTime checks an EggEffectGroup's
 * time window against the current clock.
 */
package com.alipay.mobile.egg.util;

import android.content.Context;
import android.os.Environment;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.egg.EggEffectGroup;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.util.Date;

public class EggHelper {

    public static final String TAG = "EggMgr";
    /**
     * Used as the name of both the folder and its nested subfolder in getEggCacheRootFile.
     */
    public static final String EGG_CONFIG_FLODER = "eggconfig";
    /**
     * Each of these preference keys is stored with the getUserIdForCache prefix in front.
     */
    public static final String EGG_CONFIG_LIST = "egg_config_list_pb";
    public static final String EGG_CONFIG_VERSION = "egg_config_version_pb";
    public static final String EGG_CONFIG_NEXT_VERSION = "egg_config_next_version_pb";
    public static int DEFAULT_YEAR = 70;

    public static final int EGG_DEFAULT_DURATION = 5000;

    /**
     * Resolved root path with a trailing separator; nothing in this class resets it once set.
     */
    public static String sEggRootCachePath = null;

    /**
     * Returns false both when the file is absent and when the check throws, so callers cannot tell
     * the two apart.
     */
    public static boolean fileIsExists(String strFile) {
        boolean result = false;
        try{
            File f=new File(strFile);
            if(f.exists()) {
                result = true;
            }
        }
        catch(Exception e) {
        }
        return result;
    }

    private static APSharedPreferences getAPSharedPreferences() {
        final String bizName = "com.alipay.mobile.egg";
        final Context context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        return SharedPreferencesManager.getInstance(context, bizName);
    }

    /**
     * A missing key reads as the empty-string default.
     */
    public static String getString(String key) {
        String userId = getUserIdForCache();
        // For example, EGG_CONFIG_VERSION is stored under CACHE-USERID followed by
        // egg_config_version_pb.
        String storeKey = userId + key;
        return getAPSharedPreferences().getString(storeKey, "");
    }

    public static void setString(String key, String value) {
        String userId = getUserIdForCache();
        String storeKey = userId + key;
        getAPSharedPreferences().putString(storeKey, value);
        // Each put is followed by its own commit.
        getAPSharedPreferences().commit();
    }

    public static void remove(String key) {
        String userId = getUserIdForCache();
        String storeKey = userId + key;
        getAPSharedPreferences().remove(storeKey);
        getAPSharedPreferences().commit();
    }

    /**
     * Always the same constant, so the key prefix never varies by account.
     */
    public static String getUserIdForCache() {
        return "CACHE-USERID";
    }

    /**
     * 判断时间是否合法
     */
    public static boolean isAtTime(EggEffectGroup eggEffectGroup) {
        Date start = eggEffectGroup.getStartTime();
        Date end = eggEffectGroup.getEndTime();
        long now = System.currentTimeMillis();
        // A group missing either its start or its end counts as always active. Otherwise both
        // bounds are inclusive: with start 1000 and end 2000, a now of 1000 or 2000 passes, but
        // 2001 does not.
        if (start == null || end == null || (start.getTime() <= now && now <= end.getTime())) {
            return true;
        }
        return false;
    }

    public static String getEggImagePath(String md5) {
        // Images are named by the given md5 plus .png, placed directly in the root folder, which
        // already ends in a separator.
        return getEggRootFolderPath()+md5+".png";
    }

    /**
     * Creates the root folder if needed before returning its path; any throwable is logged and the
     * result is null.
     */
    public static String getEggRootFolderPath(){
        String path = null;
        try{
            StringBuilder sb = new StringBuilder();
            sb.append(EggHelper.getEmoiCacheFullPath());
            File file = new File(sb.toString());
            if(!file.exists()) {
                file.mkdirs();
            }
            path = sb.toString();
        }catch(Throwable e){
            LoggerFactory.getTraceLogger().error("egg", e);
        }

        return path;
    }

    public static String getEmoiCacheFullPath() {
        // Resolved only on the first call; later calls return the cached string even if storage
        // state changes.
        if(sEggRootCachePath == null) {
            File rootFile = getEggCacheRootFile();
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            // Falls back to the app's internal cache directory when no egg folder was resolved.
            if(rootFile == null){
                rootFile = context.getCacheDir();
            }
            sEggRootCachePath = rootFile.getAbsolutePath();
            // A trailing separator is added so file names can be appended directly; for example,
            // …/eggconfig/eggconfig becomes …/eggconfig/eggconfig/.
            if (sEggRootCachePath != null && !sEggRootCachePath.endsWith(File.separator)) {
                sEggRootCachePath = sEggRootCachePath + File.separator;
            }
        }
        return sEggRootCachePath;
    }

    public static File getEggCacheRootFile(){
        File rootcatch = getCacheDir(LauncherApplicationAgent.getInstance().getApplicationContext());
        File emoiRootcatch = new File(rootcatch,EGG_CONFIG_FLODER );
        // If either level of the eggconfig folder cannot be created, the base cache directory is
        // returned instead.
        if(!emoiRootcatch.exists() && !emoiRootcatch.mkdir())    return rootcatch;
        File emoiCache = new File(emoiRootcatch, EGG_CONFIG_FLODER);
        if(!emoiCache.exists() && !emoiCache.mkdir())  return rootcatch;
        return emoiCache;
    }

    public static File getCacheDir(Context context){
        File cacheDir;
        if (isCanUseSDCard()) {
            // With mounted external storage, the base is a fixed subfolder path that includes the
            // app's package name.
            cacheDir = new File(Environment.getExternalStorageDirectory(), "/alipay/"+context.getApplicationInfo().packageName+"/");
        } else {
            cacheDir = context.getCacheDir();
        }
        // The mkdirs result is ignored; the directory is returned whether or not creation
        // succeeded.
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static boolean isCanUseSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
