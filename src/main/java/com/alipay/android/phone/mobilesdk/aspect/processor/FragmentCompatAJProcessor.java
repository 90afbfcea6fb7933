/*
 * Logs runtime permission requests made through the support library's static
 * FragmentCompat.requestPermissions. The outer class fixes the target class, and
 * RequestPermissions reads the permission array before the call and logs one ID per entry.
 * Failures go to the trace logger.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.support.v13.app.FragmentCompat;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class FragmentCompatAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return FragmentCompat.class;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object o, Object result) {

    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class RequestPermissions extends FragmentCompatAJProcessor {

        @Override
        public final String getMethodName() {
            return "requestPermissions";
        }

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object thisObject) {
            try {
                if (joinPoint != null) {
                    Object[] args = joinPoint.getArgs();
                    // The static helper takes the fragment first, so for a call like (fragment,
                    // permissions, requestCode) the array sits at args[1]. Fewer than two
                    // arguments, or a different type, logs nothing.
                    if (null != args && args.length >= 2 && args[1] instanceof String[]) {
                        String[] temPermissions = (String[]) args[1];
                        // Each element gets its own log entry. An empty array logs none.
                        for (String permission : temPermissions) {
                            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forRequestPermission(permission));
                        }
                    }
                }
            } catch (Throwable t) {
                // Any Throwable, including one from the logger, is recorded here and not thrown
                // into the caller.
                LoggerFactory.getTraceLogger().error("FragmentCompatAJProcessor", t);
            }
        }
    }
}
