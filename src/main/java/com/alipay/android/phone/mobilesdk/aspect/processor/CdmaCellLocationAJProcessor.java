/*
 * Logs a permission-usage ID before CdmaCellLocation.getBaseStationId runs. The advice sits in the
 * abstract base and keys the ID on the target class and getMethodName(), so GetBaseStationId only
 * supplies its method name. afterMethod does nothing and no parameter list is given.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.telephony.cdma.CdmaCellLocation;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * CDMA基站bid获取hook器
 *
 */
public abstract class CdmaCellLocationAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return CdmaCellLocation.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object thisObject) {
        try {
            // No arguments are read. The ID is (CdmaCellLocation.class, "getBaseStationId"), and
            // failures are sent to the trace logger rather than thrown.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("CdmaCellLocationAJProcessor", e);
        }
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object thisObject, Object target) {
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class GetBaseStationId extends CdmaCellLocationAJProcessor {

        @Override
        public final String getMethodName() {
            return "getBaseStationId";
        }

    }

}
