/*
 * Records each permission an Activity asks for, just before Activity.requestPermissions runs. The
 * abstract base fixes the target class to Activity, gives no parameter list and leaves afterMethod
 * empty. The nested RequestPermissions class names the method and carries the before-advice, which
 * turns every string in the call's first argument into an ID via
 * AJConstant.IDProducer.forRequestPermission and hands it to the shared AJInvokeLogger.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.app.Activity;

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
public abstract class ActivityAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return Activity.class;
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object thisObject, Object target) {
    }

    public static final class RequestPermissions extends ActivityAJProcessor {

        @Override
        public final String getMethodName() {
            return "requestPermissions";
        }

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object thisObject) {
            try {
                if (null == joinPoint) {
                    return;
                }
                Object[] args = joinPoint.getArgs();
                // Activity.requestPermissions takes the String[] first, so argument 0 is read. A
                // missing or non-array first argument logs nothing, and an array such as {CAMERA,
                // RECORD_AUDIO} gives two log calls.
                if (null != args && args.length > 0) {
                    if (args[0] instanceof String[]) {
                        // 申请的权限的数组
                        String[] permissions = (String[]) args[0];
                        for (String permission : permissions) {
                            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forRequestPermission(permission));
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("ActivityAJProcessor", e);
            }
        }

    }
}
