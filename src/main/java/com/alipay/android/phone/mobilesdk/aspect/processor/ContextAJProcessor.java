/*
 * Hooks three Context calls. bindService and startService record the target Intent through
 * AJInvokeLogger.logService, and startActivity logs a permission-usage ID only for call intents.
 * The abstract base binds to Context with no parameter list and an empty afterMethod. Each nested
 * final class supplies its method name and its own before-advice, reading the Intent from argument
 * 0.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * 上下文hook器
 *
 */
public abstract class ContextAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return Context.class;
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object thisObject, Object target) {
    }

    public static final class BindService extends ContextAJProcessor {

        @Override
        public final String getMethodName() {
            return "bindService";
        }

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object thisObject) {
            // No try/catch wraps this path, unlike StartActivity, so a Throwable from getArgs or
            // logService is not handled inside this advice.
            if (null != joinPoint) {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 0) {
                    if (args[0] instanceof Intent) {
                        // 记录service
                        Intent intent = (Intent) args[0];
                        // The label passed here, "BindService", differs from StartService's
                        // "StartService" and is the only thing that separates the two records at
                        // this call.
                        AJInvokeLogger.get().logService("BindService", intent);
                    }
                }
            }
        }

    }

    public static final class StartService extends ContextAJProcessor {

        @Override
        public final String getMethodName() {
            return "startService";
        }

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object thisObject) {
            // These are the same checks as BindService: a null join point, missing arguments or a
            // non-Intent first argument skip logging, and nothing here catches exceptions.
            if (null != joinPoint) {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 0) {
                    if (args[0] instanceof Intent) {
                        // 记录service
                        Intent intent = (Intent) args[0];
                        AJInvokeLogger.get().logService("StartService", intent);
                    }
                }
            }
        }

    }

    public static final class StartActivity extends ContextAJProcessor {

        @Override
        public final String getMethodName() {
            return "startActivity";
        }

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object thisObject) {
            try {
                if (null == joinPoint) {
                    return;
                }
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 0) {
                    if (args[0] instanceof Intent) {
                        Intent intent = (Intent) args[0];
                        // Only Intent.ACTION_CALL is logged, with the action as the third ID part.
                        // A dial intent or a null action matches nothing, since equals is called
                        // on the constant.
                        if (Intent.ACTION_CALL.equals(intent.getAction())) {
                            AJInvokeLogger.get()
                                .logPermissionUsage(
                                    AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(), Intent.ACTION_CALL));
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("ContextAJProcessor", e);
            }
        }

    }

}
