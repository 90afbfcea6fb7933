/*
 * Logs a permission-usage ID before the legacy Camera.open runs. Each instance resolves
 * android.hardware.Camera by name in its constructor and stores it in cameraClass, which
 * getTargetClass returns. The nested Open class names the method and logs the ID from that class
 * and "open".
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * 照相机hook器
 *
 */
public abstract class CameraAJProcessor extends AbsNormalAspectJProcessor {

    /**
     * Holds the resolved Camera class, or Object.class when Class.forName throws, so
     * getTargetClass never returns null.
     */
    private Class<?> cameraClass;

    public CameraAJProcessor() {
        try {
            cameraClass = Class.forName("android.hardware.Camera");
        } catch (Throwable e) {
            // With this fallback, the logged ID is built from Object.class instead of the Camera
            // class.
            cameraClass = Object.class;
            LoggerFactory.getTraceLogger().error("CameraAJProcessor", e);
        }
    }

    @Override
    public Class getTargetClass() {
        return cameraClass;
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object thisObject, Object target) {
    }

    public static final class Open extends CameraAJProcessor {

        @Override
        public final String getMethodName() {
            return "open";
        }

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object thisObject) {
            try {
                AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("CameraAJProcessor", e);
            }
        }
    }

}
