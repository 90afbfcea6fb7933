/*
 * Logs a permission-usage ID each time one of five AlarmManager methods is about to run. All logic
 * sits in the abstract base: beforeMethod builds the ID from the target class and getMethodName(),
 * which each nested final class overrides with a single method name, so the subclasses differ only
 * in that string. Arguments are never inspected, and afterMethod does nothing.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.app.AlarmManager;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * 闹钟使用Hook器
 *
 */
public abstract class AlarmManagerAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return AlarmManager.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object thisObject) {
        try {
            // getMethodName() dispatches to the concrete subclass, so SetExact logs an ID built
            // from (AlarmManager.class, "setExact"). Any Throwable from building or logging the ID
            // goes to the trace logger instead of into the alarm call.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("AlarmManagerAJProcessor", e);
        }
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object thisObject, Object target) {
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class Cancel extends AlarmManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "cancel";
        }

    }

    public static final class Set extends AlarmManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "set";
        }

    }

    public static final class SetExact extends AlarmManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "setExact";
        }

    }

    public static final class SetRepeating extends AlarmManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "setRepeating";
        }

    }

    public static final class SetInexactRepeating extends AlarmManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "setInexactRepeating";
        }

    }

}
