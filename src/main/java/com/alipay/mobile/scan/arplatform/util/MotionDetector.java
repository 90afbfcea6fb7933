/*
 * Tracks device orientation and shake gestures from the accelerometer and the magnetic field
 * sensor. The constructor looks up both sensors and calls onResume at once, so listening starts on
 * construction; onPause unregisters and onResume registers again. Both registration and
 * unregistration pass through AliAspectCenter.doAspect wrapped in the closure classes, whose run
 * methods reach the aroundBody methods here. onSensorChanged serves both sensors: accelerometer
 * events store the latest reading and drive shake counting, and magnetic events combine with that
 * stored reading into yaw, pitch and roll in degrees.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.scan.arplatform.Logger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class MotionDetector implements SensorEventListener {
    private static final String TAG = "MotionDetector";
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Sensor accelerometerSensor;
    /**
     * Latest accelerometer reading. It is replaced on each accelerometer event and read when a
     * magnetic event computes orientation, and it holds zeros until the first accelerometer event
     * arrives.
     */
    private float[] accelerometerValues = new float[3];
    private MotionDetector.OnShakeListener mListener;
    private SensorManager mSensorManager;
    /**
     * Number of shakes in the current burst. It resets to 0 when more than 3000 ms pass between
     * counted shakes.
     */
    private int mShakeCount;
    /**
     * Time of the last counted shake in System.currentTimeMillis. It starts at 0, so the first
     * strong reading always counts and starts a fresh burst.
     */
    private long mShakeTimestamp;
    private Sensor magneticSensor;
    private float pitch;
    private float roll;
    private float yaw;
    /**
     * Join-point descriptors for the two registerListener calls and the unregisterListener call.
     * ajc$preClinit fills them from the static initializer, before any instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    static {
        ajc$preClinit();
    }

    public MotionDetector(Context context) {
        this.yaw = 0.0F;
        this.pitch = 0.0F;
        this.roll = 0.0F;

        try {
            // An exception while getting the service or a sensor is logged and leaves the affected
            // fields null, and onResume skips null sensors. Android sensor type 1 is the
            // accelerometer and type 2 is the magnetic field sensor.
            this.mSensorManager = (SensorManager)context.getSystemService("sensor");
            this.accelerometerSensor = this.mSensorManager.getDefaultSensor(1);
            this.magneticSensor = this.mSensorManager.getDefaultSensor(2);
        } catch (Exception e) {
            Logger.e("MotionDetector", "Failed to get default sensor", e);
        }

        // Listening starts here, so a new detector already receives events and needs onPause to
        // stop them.
        this.onResume();
    }

    public float getPitch() {
        return this.pitch;
    }

    public float getRoll() {
        return this.roll;
    }

    public float getYaw() {
        return this.yaw;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            try {
                SensorManager sensorManager = this.mSensorManager;
                // unregisterListener(this) removes this listener from every sensor it was
                // registered with. The state array order matches the casts in
                // MotionDetector$AjcClosure5.run.
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, sensorManager, this);
                AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
                Object[] closureState = new Object[]{this, sensorManager, this, joinPoint};
                aspectCenter.doAspect((new MotionDetector$AjcClosure5(closureState)).linkClosureAndJoinPoint(4112));
            } catch (Exception e) {
                Logger.e("MotionDetector", "unregisterListener exception", e);
            }

        }
    }

    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            if (this.accelerometerSensor != null) {
                SensorManager sensorManager = this.mSensorManager;
                Sensor sensor = this.accelerometerSensor;
                // A sampling value of 3 is Android's SENSOR_DELAY_NORMAL. The state array order
                // matches MotionDetector$AjcClosure1.run, and the boolean result of
                // registerListener is unboxed and discarded.
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, sensorManager, new Object[]{this, sensor, Conversions.intObject(3)});
                AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
                Object[] closureState = new Object[]{this, sensorManager, this, sensor, Conversions.intObject(3), joinPoint};
                Conversions.booleanValue(aspectCenter.doAspect((new MotionDetector$AjcClosure1(closureState)).linkClosureAndJoinPoint(4112)));
            }

            // Same registration for the magnetic sensor, through MotionDetector$AjcClosure3.
            if (this.magneticSensor != null) {
                SensorManager sensorManager = this.mSensorManager;
                Sensor sensor = this.magneticSensor;
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, sensorManager, new Object[]{this, sensor, Conversions.intObject(3)});
                AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
                Object[] closureState = new Object[]{this, sensorManager, this, sensor, Conversions.intObject(3), joinPoint};
                Conversions.booleanValue(aspectCenter.doAspect((new MotionDetector$AjcClosure3(closureState)).linkClosureAndJoinPoint(4112)));
            }

        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "onSensorChanged(android.hardware.SensorEvent)", new Class[]{SensorEvent.class}, Void.TYPE).isSupported) {
            float elastic;
            // Events are matched by identity against the two stored Sensor objects, and events
            // from any other sensor change nothing.
            if (event.sensor == this.magneticSensor) {
                float[] magneticValues = event.values.clone();
                float[] R = new float[9];
                float[] values = new float[3];
                // Builds the rotation matrix from the stored accelerometer reading and this
                // magnetic reading; the inclination matrix is not requested.
                SensorManager.getRotationMatrix(R, (float[])null, this.accelerometerValues, magneticValues);
                SensorManager.getOrientation(R, values);
                // getOrientation yields azimuth, pitch and roll in radians, and multiplying by
                // 180/π converts them to degrees (1.5708 rad becomes 90). Pitch is stored with its
                // sign flipped.
                this.yaw = (float)(57.29577951308232D * (double)values[0]);
                this.pitch = -((float)(57.29577951308232D * (double)values[1]));
                this.roll = (float)(57.29577951308232D * (double)values[2]);
            } else if (event.sensor == this.accelerometerSensor) {
                this.accelerometerValues = event.values.clone();
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // acceleration expressed in multiples of standard gravity
                x /= 9.80665F;
                y /= 9.80665F;
                z /= 9.80665F;
                // Magnitude of acceleration in g, where a device at rest reads about 1. Example:
                // (20, 15, 10) m/s² gives about (2.04, 1.53, 1.02) g and a magnitude near 2.75,
                // which is above the 2.7 threshold.
                elastic = (float)Math.sqrt((double)(x * x + y * y + z * z));
                if (elastic > 2.7F) {
                    long now = System.currentTimeMillis();
                    // Strong readings within 500 ms of the last counted shake are ignored, so one
                    // physical shake spread over several events counts once. Example: with the
                    // last shake at 1000 ms and readings at 1300 and 1600, only 1600 counts.
                    if (this.mShakeTimestamp + 500L <= now) {
                        // A gap of more than 3000 ms restarts the burst. Example: a shake at 5000
                        // ms after one at 1600 ms resets the count, so the listener receives 1.
                        if (this.mShakeTimestamp + 3000L < now) {
                            this.mShakeCount = 0;
                        }

                        this.mShakeTimestamp = now;
                        ++this.mShakeCount;
                        // The listener is called from within onSensorChanged with the running
                        // count, and counting goes on even when no listener is set.
                        if (this.mListener != null) {
                            this.mListener.onShake(this.mShakeCount);
                        }
                    }
                }
            }

        }
    }

    /**
     * Replaces any earlier listener; null stops notifications while counting continues.
     */
    public void setOnShakeListener(MotionDetector.OnShakeListener listener) {
        this.mListener = listener;
    }

    private static void ajc$preClinit() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
            Factory factory = new Factory("MotionDetector.java", MotionDetector.class);
            ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("1", "registerListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener:android.hardware.Sensor:int", "listener:sensor:samplingPeriodUs", "", "boolean"), 50);
            ajc$tjp_1 = factory.makeSJP("method-call", factory.makeMethodSig("1", "registerListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener:android.hardware.Sensor:int", "listener:sensor:samplingPeriodUs", "", "boolean"), 54);
            ajc$tjp_2 = factory.makeSJP("method-call", factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener", "listener", "", "void"), 60);
        }
    }

    /**
     * Called from the closures' run methods, these perform the actual SensorManager calls: body0
     * for the accelerometer, body2 for the magnetic sensor and body4 for unregistration.
     */
    static final boolean registerListener_aroundBody0(MotionDetector detector, SensorManager sensorManager, SensorEventListener listener, Sensor sensor, int samplingPeriodUs, JoinPoint joinPoint) {
        return sensorManager.registerListener(listener, sensor, samplingPeriodUs);
    }

    static final boolean registerListener_aroundBody2(MotionDetector detector, SensorManager sensorManager, SensorEventListener listener, Sensor sensor, int samplingPeriodUs, JoinPoint joinPoint) {
        return sensorManager.registerListener(listener, sensor, samplingPeriodUs);
    }

    static final void unregisterListener_aroundBody4(MotionDetector detector, SensorManager sensorManager, SensorEventListener listener, JoinPoint joinPoint) {
        sensorManager.unregisterListener(listener);
    }

    public interface OnShakeListener {
        void onShake(int shakeCount);
    }
}
