/*
 * Logs runtime permission requests made through the support v4 Fragment. RequestPermissions takes
 * the String[] from the first argument before the call and logs a permission ID for each entry.
 * The outer class supplies the target class and the empty afterMethod and parameters.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.support.v4.app.Fragment;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class FragmentV4AJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return Fragment.class;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object o, Object result) {

    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class RequestPermissions extends FragmentV4AJProcessor {

        @Override
        public final String getMethodName() {
            return "requestPermissions";
        }

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object thisObject) {
            try {
                if (joinPoint != null) {
                    Object[] args = joinPoint.getArgs();
                    // Fragment.requestPermissions(String[], int) passes the array first. Other
                    // shapes and empty argument lists are skipped.
                    if (null != args && args.length > 0 && args[0] instanceof String[]) {
                        String[] temPermissions = (String[]) args[0];
                        // Logs once per element, with duplicates logged each time.
                        for (String permission : temPermissions) {
                            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forRequestPermission(permission));
                        }
                    }
                }
            } catch (Throwable t) {
                // Errors are logged and swallowed, so the permission request itself proceeds.
                LoggerFactory.getTraceLogger().error("FragmentV4AJProcessor", t);
            }
        }
    }
}
