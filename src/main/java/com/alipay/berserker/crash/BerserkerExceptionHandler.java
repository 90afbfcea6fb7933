/*
 * Wraps the previous uncaught exception handler to spot notification-related crashes before
 * passing every exception on. When the message matches a known Bad notification pattern, it
 * disables Berserker's foreground status in BerserkerConfig. It also leaves a marker file in the
 * app's files directory, then hands the exception to the wrapped handler.
 */
package com.alipay.berserker.crash;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.berserker.config.BerserkerConfig;
import com.alipay.berserker.log.BerserkerLogger;

import java.io.File;
import java.io.IOException;

/**
 * handle berserker exception
 */
final public class BerserkerExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The handler that was installed before this one. If it is null, the exception goes no further
     * than this class.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final Context context;

    public BerserkerExceptionHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable error) {
        if (error != null) {
            String errMsg = error.getMessage();
            if (!TextUtils.isEmpty(errMsg)) {
                //判断是否是 Bad notification 相关异常
                if (!TextUtils.isEmpty(errMsg) &&
                    (errMsg.contains("Bad notification") && errMsg.contains("Couldn't create icon") &&
                        errMsg.contains("StatusBarIcon"))
                        || (errMsg.contains("Bad notification") && errMsg.contains("Couldn't expand RemoteViews") &&  errMsg.contains("StatusBarNotification")
                        || (errMsg.contains("Bad notification") && errMsg.contains("for startForeground")))) {
                    //标记 berserker 前台状态为禁用
                    BerserkerConfig.getInstance(context).preferences.edit().putInt("berserker_fg_status", -1).apply();
                    //新建兜底文件
                    File lockFile = null;
                    try {
                        lockFile = new File(context.getFilesDir().getAbsolutePath() + File.separator
                                + "LauncherServiceError");
                    } catch (Throwable e) {
                        BerserkerLogger.getInstance().e("BerserkerExceptionHandler",
                                "New LauncherService Error File Failed");
                    }
                    if (lockFile != null && !lockFile.exists()) {
                        boolean result;
                        // Makes up to three attempts. createNewFile returns false without throwing
                        // if the file already exists, and an IOException ends the loop at once.
                        for (int i = 0; i < 3; i++) {
                            try {
                                result = lockFile.createNewFile();
                                if (result) {
                                    break;
                                }
                            } catch (IOException e) {
                                BerserkerLogger.getInstance().e("BerserkerExceptionHandler",
                                        "Create LauncherService Error File Failed");
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Runs for every exception, matched or not, so the crash still reaches the original
        // handler after any marker has been written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, error);
        }
    }
}
