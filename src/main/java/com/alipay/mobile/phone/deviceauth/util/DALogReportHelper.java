/*
 * Sends device-auth log text to the server and keeps what could not be sent as encrypted files
 * under the app cache directory. reportLog wraps a string in a one-entry map and hands a
 * LogReportTask to AsyncTaskExecutor; getAndReportData later decrypts each saved file and
 * schedules a ScanResultsClosure with the same map shape.
 */
package com.alipay.mobile.phone.deviceauth.util;

import android.text.TextUtils;

import com.alipay.mobile.phone.deviceauth.engine.DeviceAuthContext;
import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;
import com.alipay.mobile.verifyidentity.utils.task.AsyncTaskExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: DALogReportHelper
 */
public class DALogReportHelper {
    static final String TAG = DALogReportHelper.class.getName();
    private static DALogReportHelper sInstance;
    /**
     * Map key under which every report carries its text, both for fresh logs and for ones read
     * back from files.
     */
    private static String dataKey = "logData";
    public static String logDir = "deviceAuthLog";

    /**
     * Lazily creates the single shared helper; the second null check inside the lock stops two
     * racing first callers from each building one.
     */
    public static DALogReportHelper getInstance(){
        if(sInstance == null){
            synchronized (DALogReportHelper.class){
                if(sInstance == null){
                    sInstance = new DALogReportHelper();
                }
            }
        }

        return sInstance;
    }

    /**
     * Relative path such as deviceAuthLog/<millis>.device.log, which writeFile resolves against
     * the cache directory where getAndReportData looks. Two saves in the same millisecond share a
     * name, so the later write replaces the earlier file.
     */
    public static String createLogFilePath(){
        return logDir + File.separator + System.currentTimeMillis() + ".device.log";
    }
    
    public final synchronized void reportLog(String content){
        // Null or empty text is dropped without a report or a saved file.
        if(!TextUtils.isEmpty(content)){
            Map<String,String> reportData = new HashMap<>();
            reportData.put(dataKey,content);
            reportMemoryData(reportData,content);
        }
    }

    private synchronized void reportMemoryData(Map<String,String> reportData,String content) {
        AsyncTaskExecutor.getInstance().execute(new LogReportTask(this, reportData, content), "reportMemoryData");
    }

    public final synchronized void getAndReportData(){
        try{
            File cache = new File(DeviceAuthContext.getInstance().getContext().getCacheDir().getAbsolutePath(),logDir);
            File[] cacheFiles = cache.listFiles();
            // listFiles gives null when the directory is absent or cannot be read, for example
            // before any failed report has saved a file.
            if(cacheFiles == null || cacheFiles.length <= 0){
                return;
            }

            reportDeviceLogFiles(cacheFiles);

        }catch (Throwable e){
            DeviceLogCat.errorWithCause(TAG, "getAndReportData 出现异常", e);
        }
    }

    private void reportDeviceLogFiles(File[] cacheFiles) {
        for (File cacheFile : cacheFiles) {
            try{
                // Only files named by createLogFilePath are picked up.
                if(cacheFile.getAbsolutePath().contains(".device.log")){
                    String content = EncryptFileUtils.readEncryptedFile(cacheFile);
                    // An empty file decrypts to empty text, and an unreadable or undecryptable one
                    // gives null; either way the file is deleted rather than retried.
                    if(TextUtils.isEmpty(content)){
                        FileCacheUtil.deleteFile(cacheFile);
                        continue;
                    }
                    Map<String,String> reportData = new HashMap<>();
                    reportData.put(dataKey,content);
                    AsyncTaskExecutor.getInstance().execute(
                            new ScanResultsClosure(this,reportData,cacheFile),"device-reportFileData");
                    DeviceLogCat.info(TAG, "本地有离散埋点需要上报");
                }
            }catch (Throwable e){
                DeviceLogCat.errorWithThrowable(TAG,e);
            }
        }
    }
}
