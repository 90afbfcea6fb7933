/*
 * Does the same permission-usage logging as the WifiInfo processor, but for WifiManager, covering
 * startScan and getScanResults. A nested final subclass per method supplies the name that
 * beforeMethod uses to build the ID. Logging failures are caught and traced, and afterMethod is
 * empty, so nothing is recorded after the call.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class WifiManagerAJProcessor extends AbsNormalAspectJProcessor{
    @Override
    public Class getTargetClass() {
        return android.net.wifi.WifiManager.class;
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    @Override
    public void beforeMethod(JoinPoint point, Object ret) {
        try {
            // Runs before the intercepted WifiManager method, so the usage is recorded even if
            // that call later fails.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(),getMethodName()));
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error("WifiManagerAJProcessor",e);
        }
    }

    @Override
    public void afterMethod(JoinPoint point, Object ret, Object result) {

    }

    public static final class StartScan extends WifiManagerAJProcessor {
        @Override
        public final String getMethodName() {
            return "startScan";
        }
    }



    public static final class GetScanResults extends WifiManagerAJProcessor {
        @Override
        public final String getMethodName() {
            return "getScanResults";
        }
    }


}
