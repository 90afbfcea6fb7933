/*
 * Watches java.io.File calls through the aspect processor base class. The outer class fixes the
 * target to File, leaves afterMethod empty and returns null for parameters. Delete replaces the
 * delete call in whenIntercepted: it checks the path against the application context and logs the
 * usage. A flag read from shared preferences when the processor is built then decides whether a
 * path outside the valid area is still deleted. DeleteOnExit only logs the target file before the
 * call runs. Each hook catches every Throwable and sends it to the trace logger instead of
 * throwing it.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.monitor.util.FileUtils;

import java.io.File;
import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class FileAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return File.class;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object o, Object result) {
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class Delete extends FileAJProcessor {

        /**
         * Read once in the constructor, so a later change to the "intercept" preference does not
         * reach an instance that already exists.
         */
        private boolean interceptEnabled;

        public Delete() {
            // Defaults to false when the key is absent. With no configuration, paths outside the
            // valid area are still deleted.
            interceptEnabled = LauncherApplicationAgent.getInstance().getSharedPreferences("apm-configurations", Context.MODE_PRIVATE).getBoolean("intercept", false);
        }

        @Override
        public final String getMethodName() {
            return "delete";
        }

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object o) {

        }

        @Override
        public final Object whenIntercepted(JoinPoint joinPoint, Object o) {
            // Stays false when the target is not a File, when deletion is blocked, or when
            // anything throws. The caller of delete then sees the same value as a failed deletion.
            boolean result = false;
            try {
                Object object = joinPoint.getTarget();
                if (object instanceof File) {
                    File file = (File) object;

                    // For a path in the valid area, the usage is logged as allowed with the
                    // intercept flag false, and the real delete result is returned.
                    if (FileUtils.PathType.checkPathValid(LauncherApplicationAgent.getInstance().getApplicationContext(), file, FileUtils.PathType.PATH_TYPE_ANY).success) {
                        AJInvokeLogger.get().logFileUsage("DeleteFile", file, true, false);
                        result = file.delete();
                    } else {
                        // Paths outside the valid area are only deleted when interception is off
                        AJInvokeLogger.get().logFileUsage("DeleteFile", file, false, interceptEnabled);
                        if (!interceptEnabled) {
                            result = file.delete();
                        }
                    }
                }
            } catch (Throwable t) {
                // Catching Throwable means a failing path check or logger makes delete return
                // false instead of propagating the error to the caller.
                LoggerFactory.getTraceLogger().error("FileAJProcessor", t);
            }

            return result;
        }

        @Override
        public final int getFlags() {
            return 4;
        }
    }

    public static final class DeleteOnExit extends FileAJProcessor {

        @Override
        public final String getMethodName() {
            return "deleteOnExit";
        }

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object o) {
            // A null join point logs nothing.
            if (joinPoint != null) {
                try {
                    Object object = joinPoint.getTarget();
                    if (object instanceof File) {
                        File file = (File) object;
                        // Only records the file as allowed and not intercepted. The deleteOnExit
                        // call itself goes ahead unchanged, because this hook only observes.
                        AJInvokeLogger.get().logFileUsage("DeleteOnExitFile", file, true, false);
                    }

                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error("FileAJProcessor", t);
                }
            }
        }

    }
}
