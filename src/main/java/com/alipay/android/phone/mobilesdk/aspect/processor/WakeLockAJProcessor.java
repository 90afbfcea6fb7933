/*
 * Records WakeLock acquire and release calls. The shared beforeMethod logs a permission ID built
 * from PowerManager.WakeLock and the subclass's method name before each call. Acquire and Release
 * differ only in the name they return, so pairs of entries show how a lock was held and released.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.os.PowerManager;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class WakeLockAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return PowerManager.WakeLock.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object thisObject) {
        try {
            // The lock instance and any timeout argument are not read, so two different locks
            // produce identical entries.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(this.getTargetClass(), this.getMethodName()));
        } catch (Throwable e) {
            // Errors are caught and traced, so acquiring or releasing the lock is never blocked by
            // logging.
            LoggerFactory.getTraceLogger().error("WakeLockAJProcessor", e);
        }
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object o, Object result) {

    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class Acquire extends WakeLockAJProcessor {

        @Override
        public final String getMethodName() {
            return "acquire";
        }
    }

    public static final class Release extends WakeLockAJProcessor {

        @Override
        public final String getMethodName() {
            return "release";
        }
    }
}
