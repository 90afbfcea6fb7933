/*
 * Records use of GSM cell location data. The shared beforeMethod builds a permission ID from the
 * target class and the method name that the nested subclass returns, and logs it before the call.
 * GetCid only supplies the name "getCid".
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.telephony.gsm.GsmCellLocation;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class GsmCellLocationAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return GsmCellLocation.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object o) {
        try {
            // getMethodName is resolved on the concrete subclass, so each subclass gets its own
            // ID. The join point and its arguments are not read, so every call of the method logs
            // the same ID.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(this.getTargetClass(), this.getMethodName()));
        } catch (Throwable t) {
            // Any failure is logged to the trace logger, and the hooked call is not affected.
            LoggerFactory.getTraceLogger().error("GsmCellLocationAJProcessor", t);
        }

    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object o, Object result) {

    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class GetCid extends GsmCellLocationAJProcessor {

        @Override
        public final String getMethodName() {
            return "getCid";
        }
    }
}
