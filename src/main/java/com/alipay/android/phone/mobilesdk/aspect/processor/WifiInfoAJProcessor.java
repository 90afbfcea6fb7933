/*
 * Records a permission-usage entry whenever one of five WifiInfo getters is intercepted, before
 * that getter runs. The abstract base fixes the target class to WifiInfo and leaves getMethodName
 * to its nested final subclasses, each of which names one getter. beforeMethod combines the target
 * class and method name into an ID and passes it to AJInvokeLogger, while afterMethod does
 * nothing. Any throwable raised while logging is caught and sent to the trace logger, so
 * beforeMethod itself never throws.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class WifiInfoAJProcessor extends AbsNormalAspectJProcessor{

    @Override
    public Class getTargetClass() {
        return android.net.wifi.WifiInfo.class;
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    @Override
    public void beforeMethod(JoinPoint point, Object ret) {
        try {
            // The ID depends on both getTargetClass and getMethodName, so each nested subclass
            // logs under a different ID even though they share this method.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(),getMethodName()));
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error("WifiInfoAJProcessor",e);
        }
    }

    @Override
    public void afterMethod(JoinPoint point, Object ret, Object result) {

    }

    /**
     * Each subclass only supplies the getter name; getMethodName is final, so the logged ID for a
     * subclass cannot be changed further down.
     */
    public static final class GetBSSID extends WifiInfoAJProcessor {
        @Override
        public final String getMethodName() {
            return "getBSSID";
        }
    }



    public static final class GetMacAddress extends WifiInfoAJProcessor {
        @Override
        public final String getMethodName() {
            return "getMacAddress";
        }
    }



    public static final class GetSSID extends WifiInfoAJProcessor {
        @Override
        public final String getMethodName() {
            return "getSSID";
        }
    }


    public static final class GetIpAddress extends WifiInfoAJProcessor {
        @Override
        public final String getMethodName() {
            return "getIpAddress";
        }
    }

    public static final class GetNetworkId extends WifiInfoAJProcessor {
        @Override
        public final String getMethodName() {
            return "getNetworkId";
        }
    }

}
