/*
 * Logs a permission-usage ID before camera2's CameraManager.openCamera runs. The abstract base
 * binds to CameraManager with no parameter list and an empty afterMethod. OpenCamera names the
 * method and builds the ID from (CameraManager.class, "openCamera") without reading arguments.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.hardware.camera2.CameraManager;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * 摄像头（新版本）hook器
 *
 */
public abstract class CameraManagerAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return CameraManager.class;
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object thisObject, Object target) {
    }

    public static final class OpenCamera extends CameraManagerAJProcessor {
        @Override
        public final String getMethodName() {
            return "openCamera";
        }

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object thisObject) {
            try {
                // Any Throwable while building or logging the ID is traced and swallowed, so the
                // camera open call proceeds regardless.
                AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("CameraManagerAJProcessor", e);
            }
        }
    }

}
