/*
 * Logs a permission-usage ID before BluetoothAdapter.getAddress runs. The advice lives in the
 * abstract base and keys the ID on the target class and getMethodName(), so GetAddress only has to
 * supply the method name. afterMethod is empty and no parameter list is given.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.bluetooth.BluetoothAdapter;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * 蓝牙Adapter Hook器
 *
 */
public abstract class BluetoothAdapterAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return BluetoothAdapter.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object thisObject) {
        try {
            // Arguments are not read. A Throwable from building or logging the ID is traced and
            // swallowed.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("BluetoothAdapterAJProcessor", e);
        }
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object thisObject, Object target) {
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class GetAddress extends BluetoothAdapterAJProcessor {

        @Override
        public final String getMethodName() {
            return "getAddress";
        }

    }

}
