/*
 * Records each permission requested through the support library's
 * ActivityCompat.requestPermissions, before the call runs. The base class binds the hook to
 * ActivityCompat with no parameter list and an empty afterMethod. RequestPermissions names the
 * method and logs one AJConstant.IDProducer.forRequestPermission ID per requested permission
 * through AJInvokeLogger.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.support.v4.app.ActivityCompat;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * requestPermissions hook器
 *
 */
public abstract class ActivityCompatAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return ActivityCompat.class;
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object thisObject, Object target) {
    }

    public static final class RequestPermissions extends ActivityCompatAJProcessor {

        @Override
        public final String getMethodName() {
            return "requestPermissions";
        }

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object thisObject) {
            // Errors from reading arguments or from logging are caught and sent to the trace
            // logger, so they do not reach the permission request.
            try {
                if (null == joinPoint) {
                    return;
                }
                Object[] args = joinPoint.getArgs();
                // The static ActivityCompat.requestPermissions takes the Activity first and the
                // String[] second, so at least two arguments are needed and index 1 is read. With
                // fewer arguments, or a non-array second argument, nothing is logged.
                if (null != args && args.length >= 2) {
                    if (args[1] instanceof String[]) {
                        // 申请的权限的数组
                        String[] permissions = (String[]) args[1];
                        for (String permission : permissions) {
                            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forRequestPermission(permission));
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("ActivityCompatAJProcessor", e);
            }
        }

    }
}
