/*
 * Records reads of telephony identity and network data on TelephonyManager. The shared
 * beforeMethod logs a permission ID built from TelephonyManager and the method name returned by
 * the nested subclass. Each subclass only supplies one name: device IDs, SIM details, subscriber
 * and line number, operators, network type, and cell location or neighbouring cells. Adding
 * another hooked getter needs only another subclass returning its name.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.telephony.TelephonyManager;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class TelephonyManagerAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return TelephonyManager.class;
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object thisObject) {
        try {
            // Arguments are not read, so overloads such as getImei() and getImei(slot) share one
            // ID.
            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(this.getTargetClass(), this.getMethodName()));
        } catch (Throwable t) {
            // Any Throwable is logged to the trace logger, and the telephony call returns
            // normally.
            LoggerFactory.getTraceLogger().error("TelephonyManagerAJProcessor", t);
        }
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object o, Object result) {

    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    /**
     * Neighbouring cell list.
     */
    public static final class GetNeighboringCellInfo extends TelephonyManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getNeighboringCellInfo";
        }
    }

    /**
     * Current cell location.
     */
    public static final class GetCellLocation extends TelephonyManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getCellLocation";
        }
    }

    /**
     * Device IMEI.
     */
    public static final class GetImei extends TelephonyManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getImei";
        }

    }

    /**
     * Device identifier.
     */
    public static final class GetDeviceId extends TelephonyManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getDeviceId";
        }
    }

    /**
     * SIM serial.
     */
    public static final class GetSimSerialNumber extends TelephonyManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getSimSerialNumber";
        }
    }

    /**
     * Subscriber identity.
     */
    public static final class GetSubscriberId extends TelephonyManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getSubscriberId";
        }
    }

    public static final class GetLine1Number extends TelephonyManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getLine1Number";
        }
    }

    /**
     * SIM country code.
     */
    public static final class GetSimCountryIso extends TelephonyManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getSimCountryIso";
        }
    }

    /**
     * SIM operator code.
     */
    public static final class GetSimOperator extends TelephonyManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getSimOperator";
        }
    }

    /**
     * SIM operator display name.
     */
    public static final class GetSimOperatorName extends TelephonyManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getSimOperatorName";
        }
    }

    /**
     * Network operator code.
     */
    public static final class GetNetworkOperator extends TelephonyManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getNetworkOperator";
        }
    }

    /**
     * Network operator display name.
     */
    public static final class GetNetworkOperatorName extends TelephonyManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getNetworkOperatorName";
        }
    }

    /**
     * Current network type.
     */
    public static final class GetNetworkType extends TelephonyManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "getNetworkType";
        }
    }
}
