/*
 * Tracks sensor listener registration on SensorManager. RegisterListener and UnregisterListener
 * each read the call arguments before the call and log the listener's hash code with the Sensor
 * involved. That pairing lets a registration be matched to its later unregistration by hash code.
 * Each hook catches any Throwable and sends it to the trace logger.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class SensorManagerAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return SensorManager.class;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object o, Object result) {

    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    public static final class RegisterListener extends SensorManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "registerListener";
        }

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object thisObject) {
            try {
                if (joinPoint != null) {
                    Object[] args = joinPoint.getArgs();
                    // Needs at least the listener and sensor, with a Sensor at index 1. For
                    // example, registerListener(listener, sensor, rate) qualifies, while other
                    // shapes log nothing.
                    if (null != args && args.length >= 2 && args[1] instanceof Sensor) {
                        // The listener's hashCode is the key that ties this entry to the matching
                        // unregister entry.
                        int hashCode = args[0].hashCode();
                        Sensor sensor = (Sensor) args[1];
                        AJInvokeLogger.get().logSensorUsage("RegisterSensor", hashCode, sensor);
                    }
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("SensorManagerAJProcessor", t);
            }
        }
    }

    public static final class UnregisterListener extends SensorManagerAJProcessor {

        @Override
        public final String getMethodName() {
            return "unregisterListener";
        }

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object thisObject) {
            try {

                if (joinPoint != null) {
                    Object[] args = joinPoint.getArgs();
                    // Both unregisterListener(listener) and unregisterListener(listener, sensor)
                    // pass a SensorEventListener first, which qualifies them here.
                    if (null != args && args.length > 0 && args[0] instanceof SensorEventListener) {
                        int hashCode = args[0].hashCode();
                        // Stays null for the one-argument form, which unregisters the listener
                        // from every sensor.
                        Sensor sensor = null;
                        if (args.length > 1) {
                            // Present only in the two-argument overload. Any Throwable from this
                            // step is caught below.
                            sensor = (Sensor) args[1];
                        }
                        AJInvokeLogger.get().logSensorUsage("UnregisterSensor", hashCode, sensor);
                    }
                }
            } catch (Throwable t) {
                // Errors are traced and swallowed, so unregistration itself still happens.
                LoggerFactory.getTraceLogger().error("SensorManagerAJProcessor", t);
            }
        }
    }
}
