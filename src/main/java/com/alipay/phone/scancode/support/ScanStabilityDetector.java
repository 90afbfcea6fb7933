package com.alipay.phone.scancode.support;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * Detect scan stability by comparing sensors' data.
 * If data keep same in some time, we think it is stable.
 *
 */
public class ScanStabilityDetector implements SensorEventListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    // stability judgement threshold
    private static final float STABILITY_THRESHOLD = 0.7f;

    // flag is stability started
    private boolean stabilityStarted = false;
    // sensor manager
    private SensorManager sensorManager;
    // sensor's old data
    private float[] lastValues = new float[3];
    // timestamp when stability started
    private long stableSince = 0;
    // stable count
    private int stableCount = 0;
    // handler for timeout task
    private Handler handler;
    // timeout task
    private Runnable timeoutTask;

    // logger
    TraceLogger logger = LoggerFactory.getTraceLogger();

    /**
     * Start detect scan stability.
     *
     * @param context context used to get the sensor manager
     * @return StabilityDetector wrapper for stability detect process
     */
    public static ScanStabilityDetector start(Context context){
        // When PatchProxy reports the call as handled, its result is returned and the body below
        // is skipped. The same check opens each method that has one. The 60000 passed here is the
        // same timeout the constructor schedules.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Integer.valueOf(60000)}, (Object)null, changeQuickRedirect, true, "start(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, ScanStabilityDetector.class);
        if(result.isSupported) {
            return (ScanStabilityDetector)result.result;
        }

        // This always returns an object, even when detection could not start, so callers need
        // isStarted() to tell the two apart.
        return new ScanStabilityDetector(context);
    }

    /**
     * If the context, the sensor service or the accelerometer is missing, this returns early.
     * stabilityStarted then stays false, sensorManager stays null and no timeout is posted, so
     * stop() does nothing.
     */
    private ScanStabilityDetector(Context context) {

        // no context given
        if (context == null) {
            logger.debug("ScanStabilityDetector", "Start detect scan stability error, empty context");
            return;
        }

        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) {
            logger.debug("ScanStabilityDetector", "Start detect scan stability error, empty sensor manager");
            return;
        }

        Sensor s = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (s == null) {
            logger.warn("ScanStabilityDetector", "Start detect scan stability error, absent of accelerometer sensor");
            return;
        }

        // for accelerometer, 50000us is fast enough
        sm.registerListener(this, s, 50000);
        logger.debug("ScanStabilityDetector", "Start detect scan stability, timeoutMs: 60000");

        // These are set only after the listener is registered, because stop() needs both
        // sensorManager and stabilityStarted before it will unregister.
        this.sensorManager = sm;
        this.stabilityStarted = true;

        this.timeoutTask = new StabilityTimeoutTask(this);

        // run this timeout task after 60 seconds
        Handler h2 = new Handler(Looper.getMainLooper());
        // The timeout runs on the main looper whatever thread called start(). After 60000 ms (60
        // s), StabilityTimeoutTask calls stop().
        h2.postDelayed(this.timeoutTask, 60000);

        // The handler is kept so stop() can cancel the pending timeout on the same Handler it was
        // posted to.
        this.handler = h2;
    }

    /**
     * Whether scan stability detection is started
     *
     * @return true if stability detection lasts, otherwise false
     */
    public final boolean isStarted() {
        // This is set only in the constructor and stop() clears it, so it is false after
        // stopping.
        return this.stabilityStarted;
    }

    /**
     * Get stable since timestamp
     *
     * @return timestamp milliseconds in monotonic time when stability started
     */
    public final long getStableSince() {
        // 0 means there is no current still run: no still comparison yet, the last sample moved,
        // or stop() was called. Any other value is SystemClock.elapsedRealtime() in ms, which also
        // counts time spent in deep sleep.
        return this.stableSince;
    }

    /**
     * Stop detect scan stability
     */
    public final void stop() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stop()", new Class[0], Void.TYPE);
        if(result.isSupported) {
            return;
        }

        // After one stop() sensorManager is null, so a second call does nothing. So does a call on
        // a detector that never started.
        if (this.stabilityStarted && this.sensorManager != null) {
            // remove timeout task
            Handler handler = this.handler;
            Runnable timeoutTask = this.timeoutTask;
            if (handler != null && timeoutTask != null) {
                // Removing the callback keeps a later timeout from calling stop() a second time.
                handler.removeCallbacks(timeoutTask);
            }
            this.handler = null;
            this.timeoutTask = null;

            // unregister sensor listener
            this.sensorManager.unregisterListener(this);
            this.sensorManager = null;
            this.stabilityStarted = false;
            // Cleared so getStableSince() reports no still run once detection is stopped.
            this.stableSince = 0;

            logger.debug("ScanStabilityDetector", "Stop detect scan stability");
        }
    }

    public void onAccuracyChanged(Sensor event, int paramInt) {

    }

    public void onSensorChanged(SensorEvent sensorEvent) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "onSensorChanged(android.hardware.SensorEvent)", new Class[]{SensorEvent.class}, Void.TYPE);
        if(result.isSupported) {
            return;
        }

        // Only accelerometer readings are compared, and that is the only sensor registered.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // An all-zero lastValues means there is no previous sample yet. The first reading is
            // only stored and not compared.
            if (this.lastValues[0] == 0 && this.lastValues[1] == 0 && this.lastValues[2] == 0) {
                // first time, update last value and that's all
                this.lastValues[0] = sensorEvent.values[0];
                this.lastValues[1] = sensorEvent.values[1];
                this.lastValues[2] = sensorEvent.values[2];

                return;
            }

            // check if phone keeps still
            boolean stabled = true;
            // A sample counts as still only when every axis differs from the previous sample by at
            // most 0.7 m/s². Example: previous (0.1, 9.7, 0.3) and current (0.5, 9.9, 1.1) give a
            // z difference of 0.8, so the run resets.
            if (Math.abs(sensorEvent.values[0] - this.lastValues[0]) > STABILITY_THRESHOLD) {
                stabled = false;
            } else if (Math.abs(sensorEvent.values[1] - this.lastValues[1]) > STABILITY_THRESHOLD) {
                stabled = false;
            } else if (Math.abs(sensorEvent.values[2] - this.lastValues[2]) > STABILITY_THRESHOLD) {
                stabled = false;
            }

            // Each sample is compared with the one before it, not with the start of the run. A
            // slow drift that stays within 0.7 per sample (about every 50 ms) still counts as
            // still.
            if (stabled) {
                // stability detect
                if (this.stableCount == 0) {
                    // record monotonic time for current stabled start
                    this.stableSince = SystemClock.elapsedRealtime();
                }

                // update stable count
                ++this.stableCount;
            } else {
                // phone moved, reset stability state
                this.stableSince = 0;
                // Any movement ends the run, and the next still sample starts a new one with a
                // fresh stableSince.
                this.stableCount = 0;
            }

            // update last sensor data
            this.lastValues[0] = sensorEvent.values[0];
            // The reading is stored whether or not it was still, so the next comparison is always
            // against the latest sample.
            this.lastValues[1] = sensorEvent.values[1];
            this.lastValues[2] = sensorEvent.values[2];
        }
    }
}
