/*
 * Turns orientation matrices from a RotationTracker into camera transforms for the game processor,
 * using a short gravity/acceleration sampling phase to fix the starting attitude. start()
 * snapshots the game's current matrices, arms one-shot sensor readings through PreStateProcessor
 * and creates a fresh RotationTracker whose callbacks arrive in onIMUChanged. Each callback is
 * rebased on the first accepted matrix, adjusted according to trackModeSensor.sensorAttitude,
 * transposed into glMatrixLock and passed to aliceTransformGL unless stopped.
 * PreStateSensorListener fills the gravity and acceleration fields and calls initStatus, which
 * derives gravityAngle, normalVector and tiltAngle once every registered sensor has reported.
 */
package com.alipay.android.phone.track;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.alice.internal.Ant2DTracker;
import com.alipay.android.phone.logging.TrackLogger;
import com.alipay.android.phone.trace.PerfTrace;
import com.alipay.android.phone.renderer.RenderProcessor;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.ant.phone.imu.RotationTracker;
import com.ant.phone.imu.math.MathUtils;
import com.ant.phone.imu.math.Vector3f;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public final class GyroscopeTracker extends SlamTrackerBase implements RotationTracker.IMUListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 是否注册过系统传感器
     */
    private static boolean systemSensorInited = false;
    /**
     * Source of sensorAttitude, read on every IMU callback and by setSensorResetMode to choose how
     * the relative rotation is combined with the game's matrices.
     */
    private TrackModeSensor trackModeSensor;
    /**
     * Created in start and released in stop; start releases any earlier instance before creating a
     * new one.
     */
    private RotationTracker rotationTracker;
    /**
     * Filled by the PreStateProcessor constructor and used to register and unregister the
     * pre-state sensors.
     */
    SensorManager sensorManager;
    /**
     * Angle in degrees between measured down and device -y, negated; set by initStatus and used as
     * the first rotation in mode 1280.
     */
    float gravityAngle;
    /**
     * Degrees of rotation about the y axis computed by initStatus, applied after the gravity
     * rotation in mode 1280.
     */
    float tiltAngle;
    private PreStateProcessor preStateProcessor = null;
    /**
     * Set by stop, cleared by start and onCreate; when true, IMU frames are still composed but not
     * sent, and pre-state sensor events are ignored.
     */
    boolean stopped = false;

    /**
     * Working result of one IMU callback: the relative rotation, then the mode-specific
     * translation and multiplication.
     */
    private float[] rotationMatrix = new float[16];
    /**
     * Serves both as the monitor for the hand-off and as the transposed buffer passed to
     * aliceTransformGL, so the buffer is written only while its own lock is held.
     */
    private final float[] glMatrixLock = new float[16];
    /**
     * Transposed snapshot of the game's current rotation taken in start; right-multiplied in mode
     * 512 and in mode 1024 when the model is hidden. Stays identity if the game returns null.
     */
    private float[] currentRotationMatrix = new float[16];
    /**
     * Transposed snapshot of the game's current transform taken in start; right-multiplied in mode
     * 768 and in mode 1024 when the model is visible.
     */
    private float[] currentMatrix = new float[16];

    /**
     * Sampled once in start; fixes which branch of mode 1024 runs for the whole session.
     */
    private boolean modelVisible = false;

    /**
     * Scratch target for multiplyMM, since android.opengl.Matrix leaves the result undefined when
     * the output overlaps an input.
     */
    private float[] tempMatrix = new float[16];
    /**
     * Inverse of the first accepted IMU matrix; null until then and cleared by start and stop so
     * each session is measured from its own starting pose.
     */
    private float[] initMatrix = null;

    /**
     * False after start and stop, true once onIMUChanged has composed a frame.
     */
    private AtomicBoolean dataReady = new AtomicBoolean(false);
    /**
     * Distance the camera is pushed back along -z. Float.MAX_VALUE until onCreate stores the
     * game's default, and again after stop.
     */
    private float cameraDistance = Float.MAX_VALUE;
    /**
     * Time of the last start; PreStateSensorListener ignores readings arriving within 100 ms of
     * it.
     */
    long startTime = 0L;
    /**
     * Axis for the gravity rotation; null until initStatus completes, and mode 1280 drops frames
     * while it is null.
     */
    Vector3f normalVector = null;
    Sensor accelerometerSensor = null;
    Sensor gravitySensor = null;
    Sensor linearAccSensor = null;
    /**
     * Latest reading of each pre-state sensor in m/s², replaced by the event's values array when
     * that sensor reports.
     */
    float[] gravityValues = new float[3];
    float[] accelValues = new float[3];
    float[] linearAccValues = new float[3];
    /**
     * Registered pre-state sensors still to report: init counts successful registrations, each
     * first event decrements it, and initStatus proceeds only at 0.
     */
    int preSensorNum = 0;
    /**
     * Camera reset request: 2 makes the next sent frame call aliceResetCamera, after which it
     * drops to 0; chosen by setSensorResetMode.
     */
    int resetMode = 1;
    /**
     * IMU callbacks seen during warm-up; together with initDone it delays the choice of the
     * reference pose.
     */
    private int adjustNum = 0;
    private boolean initDone = false;
    /**
     * One listener instance serves all three pre-state sensors and branches on sensor type.
     */
    final SensorEventListener sensorListener = new PreStateSensorListener(this);

    /**
     * Field initializers, including sensorListener, have already run when PreStateProcessor is
     * built here, and its constructor looks up the sensors at once.
     */
    GyroscopeTracker(GameProcessor gameProcesser, RenderProcessor renderProcessor, TrackModeSensor trackModeSensor) {
        super(gameProcesser, renderProcessor);
        preStateProcessor = new PreStateProcessor(cameraHost.context);
        this.trackModeSensor = trackModeSensor;
    }

    @Override
    public final void onCreate() {
        // When PatchProxy reports the call as supported, a replacement has handled it and the body
        // is skipped; later methods repeat this guard.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onCreate()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stores the game's default camera distance; the inner guard lets this setter step be
        // replaced on its own.
        float aliceDefCamDistance = this.gameProcessor.getAliceDefCamDistance();
        if (!PatchProxy.proxy(new Object[]{new Float(aliceDefCamDistance)}, this, patchRedirect, false, "setCameraDistance(float)", new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            TrackLogger.debug("XGyroscopeTracker", "setCameraDistance:" + aliceDefCamDistance);
            this.cameraDistance = aliceDefCamDistance;
        }

        // resetMode depends on the attitude mode and, for mode 1024, on model visibility at this
        // moment.
        setSensorResetMode();

        this.stopped = false;
        // Static flag, so the gyroscope lookup is recorded once per process rather than per
        // tracker; the flag is set even when no SensorManager was returned.
        if (!systemSensorInited) {
            SensorManager sensorManager = (SensorManager) cameraHost.context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                PerfTrace.record(sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
            }
            systemSensorInited = true;
        }
    }

    @Override
    public final void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            stop();
        }
    }

    @Override
    public final synchronized void start() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
            TrackLogger.debug("XGyroscopeTracker", "startImpl");
            stopped = false;
            dataReady.set(false);
            this.startTime = System.currentTimeMillis();
            this.normalVector = null;
            initMatrix = null;
            // Identity first, so a matrix the game does not supply leaves a neutral multiplier.
            Matrix.setIdentityM(currentMatrix, 0);
            Matrix.setIdentityM(currentRotationMatrix, 0);

            // Must follow the identity reset, because updateAttitude only overwrites matrices the
            // game provides.
            updateAttitude();

            // Visibility at start fixes which branch mode 1024 uses until the next start.
            modelVisible = gameProcessor.getAliceModelVisible(0.7F);

            // Arms the one-shot readings; startTime was set above, so their 100 ms guard counts
            // from now.
            preStateProcessor.init();

            // Warm-up counters are reset here rather than in stop, so each start waits for a
            // settled pose again.
            adjustNum = 0;
            initDone = false;
            // Releases an earlier tracker so a repeated start does not leave an older one feeding
            // onIMUChanged.
            if (rotationTracker != null) {
                rotationTracker.unRegisterListener(this);
                rotationTracker.stopTracking();
                rotationTracker = null;
            }
            rotationTracker = RotationTracker.createRotationTracker(this.cameraHost.context);
            rotationTracker.startTracking();
            // Registered last, after tracking is running and every field above is reset.
            rotationTracker.registerListener(this);
        }
    }

    private void updateAttitude() {
        // Copies the game's current transform and rotation, transposed; a null result keeps
        // whatever the target matrix held.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "updateAttitude()", new Class[0], Void.TYPE).isSupported) {
            float[] aliceCurrentMatrix = gameProcessor.getAliceCurrentMatrix();
            if (aliceCurrentMatrix != null) {
                Matrix.transposeM(currentMatrix, 0, aliceCurrentMatrix, 0);
            }
            float[] aliceCurrentRotation = gameProcessor.getAliceCurrentRotation();
            if (aliceCurrentRotation != null) {
                Matrix.transposeM(currentRotationMatrix, 0, aliceCurrentRotation, 0);
            }
        }
    }

    private synchronized void stop() {
        // Sets stopped before releasing sensors so frames arriving during teardown are not sent.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "stop()", new Class[0], Void.TYPE).isSupported) {
            stopped = true;
            // Restored to the unset value; onCreate, not start, stores the game distance again.
            cameraDistance = Float.MAX_VALUE;
            preStateProcessor.uninit();
            if (rotationTracker != null) {
                rotationTracker.stopTracking();
                rotationTracker.unRegisterListener(this);
                rotationTracker = null;
            }
            dataReady.set(false);
            // The next session rebases on its own first IMU matrix.
            initMatrix = null;
        }
    }

    /**
     * Once every pre-state sensor has reported, derives the gravity angle, the rotation
     * axis and the tilt angle used by the gyro attitude.
     */
    void initStatus() {
        // Proceeds only when preSensorNum is 0, that is once every sensor that registered has
        // delivered its first value; earlier calls from the listener do nothing.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initStatus()", new Class[0], Void.TYPE).isSupported
                && preSensorNum == 0) {
            // The accelerometer should equal linear acceleration plus gravity; a residual above
            // 0.8 m/s² on any axis means the gravity reading disagrees, so raw acceleration is
            // used as gravity instead. Example: accel (0, 9.9, 0.2), linear (0, 0.1, 0.2), gravity
            // (0, 9.8, 0) give residuals 0, 0, 0 and gravity is kept.
            float absX = Math.abs(accelValues[0] - linearAccValues[0] - gravityValues[0]);
            float absY = Math.abs(accelValues[1] - linearAccValues[1] - gravityValues[1]);
            float absZ = Math.abs(accelValues[2] - linearAccValues[2] - gravityValues[2]);
            TrackLogger.info("XGyroscopeTracker", "initStatus absX = " + absX + " absY = " + absY + " absZ = " + absZ);
            float[] gravity = gravityValues;
            if (absX > 0.8F || absY > 0.8F || absZ > 0.8F) {
                TrackLogger.error("XGyroscopeTracker", "initStatus acc replace gravity");
                gravity = accelValues;
            }
            // Dividing by standard gravity gives roughly unit length; negating makes the vector
            // point down in device coordinates.
            float gravityX = gravity[0] / 9.80665F;
            float gravityY = gravity[1] / 9.80665F;
            float gravityZ = gravity[2] / 9.80665F;
            Vector3f gravityVector = new Vector3f(-gravityX, -gravityY, -gravityZ);
            Vector3f downVector = new Vector3f(0.0F, -1.0F, 0.0F);
            // Upright portrait: gravity (0, 9.8, 0) becomes (0, -1, 0), angle 0. Lying flat: (0,
            // 0, -1) is 90 degrees from down, so gravityAngle is -90.
            gravityAngle = (float) Math.toDegrees(gravityVector.angle(downVector)) * -1.0F;
            TrackLogger.info("XGyroscopeTracker", "initStatus gravity = " + Arrays.toString(new float[]{gravityX, gravityY, gravityZ, gravityAngle}));
            // Rotation axis perpendicular to both measured down and device -y.
            normalVector = new Vector3f();
            normalVector.cross(gravityVector, downVector);
            TrackLogger.info("XGyroscopeTracker", "initStatus normalVector = " + Arrays.toString(new float[]{normalVector.x, normalVector.y, normalVector.z}));
            // The gravity rotation is built and transposed, which for a pure rotation gives its
            // inverse, to find where the device z axis lands.
            float[] gravityRotation = new float[16];
            Matrix.setIdentityM(gravityRotation, 0);
            Matrix.rotateM(gravityRotation, 0, gravityAngle, normalVector.x, normalVector.y, normalVector.z);
            float[] transposedRotation = new float[16];
            Matrix.transposeM(transposedRotation, 0, gravityRotation, 0);
            Vector3f zAxis = new Vector3f(0.0F, 0.0F, 1.0F);
            Vector3f rotatedZAxis = new Vector3f(0.0F, 0.0F, 0.0F);
            MathUtils.transformPoint(zAxis, rotatedZAxis, transposedRotation);
            // With y the height of the rotated z axis, r = sqrt(1 - y²) is the length of its
            // projection on the xz plane; sqrt(x² + (r - z)²) is the chord from that projection to
            // (0, r) on +z, and chord / (2r) is the sine of half the angle, so 2·asin gives the
            // angle about y. Example: rotated axis (1, 0, 0): r = 1, chord = √2, asin(0.707) =
            // 45°, tilt 90°.
            tiltAngle = 2.0F * (float) Math.toDegrees(Math.asin(Math.sqrt(Math.pow(rotatedZAxis.x, 2.0)
                    + Math.pow(Math.sqrt(1.0 - Math.pow(rotatedZAxis.y, 2.0)) - rotatedZAxis.z, 2.0))
                    / (Math.sqrt(1.0 - Math.pow(rotatedZAxis.y, 2.0)) * 2.0)));
            // The chord formula loses the sign, so it is taken from the x component of gravity.
            if (gravityX > 0.0F) {
                tiltAngle *= -1.0F;
            }
        }
    }

    @Override
    public final void onIMUChanged(float[] data) {
        if (!PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "onIMUChanged(float[])", new Class[]{float[].class}, Void.TYPE).isSupported) {
            // Warm-up: the reference pose is not taken until four callbacks have arrived or any
            // decomposed angle exceeds 2 degrees. Example: three callbacks with angles under 2°
            // return early; the fourth sets initDone regardless.
            if (!initDone) {
                adjustNum++;
                float decomposeMatrix[] = Ant2DTracker.decomposeMatrix(data);
                double xAngle = 0;
                double yAngle = 0;
                double zAngle = 0;
                // Indices 6 to 8 of a 9-element result are treated as radians; any other result
                // leaves all three at 0, so only the callback count can end warm-up.
                if (decomposeMatrix != null && decomposeMatrix.length == 9) {
                    xAngle = Math.abs(Math.toDegrees(decomposeMatrix[6]));
                    yAngle = Math.abs(Math.toDegrees(decomposeMatrix[7]));
                    zAngle = Math.abs(Math.toDegrees(decomposeMatrix[8]));
                }

                initDone = adjustNum >= 4 || xAngle > 2f || yAngle > 2f || zAngle > 2f;
                TrackLogger.error("XGyroscopeTracker", "init mAdjustNum  = " + adjustNum + " attidtude = " + Ant2DTracker.getDecomposePrintStr(decomposeMatrix));
                if (!initDone) {
                    return;
                }
            }

            // The first accepted frame becomes the reference, so the product below is identity on
            // that frame and the rotation since then afterwards.
            if (initMatrix == null) {
                initMatrix = new float[16];
                Matrix.invertM(initMatrix, 0, data, 0);
                TrackLogger.info("XGyroscopeTracker", "onIMUChanged init matrix = " + Ant2DTracker.getMatrixPrintStr(data));
                TrackLogger.info("XGyroscopeTracker", "onIMUChanged init initMatrix = " + Ant2DTracker.getMatrixPrintStr(initMatrix));
            }

            // data times the inverse of the first frame, computed into tempMatrix so no input is
            // overwritten.
            Matrix.multiplyMM(tempMatrix, 0, data, 0, initMatrix, 0);
            System.arraycopy(tempMatrix, 0, rotationMatrix, 0, 16);

            // Mode is re-read each frame. 256 only pushes the camera back; 512 also applies the
            // start rotation; 768 applies the start transform with no push; 1024 picks one of
            // those two by model visibility at start; 1280 pushes back and applies gravity and
            // tilt rotations. Any other value leaves the relative rotation as is.
            switch (trackModeSensor.sensorAttitude) {
                case 256:
                    Matrix.translateM(rotationMatrix, 0, 0f, 0f, -1.0f * cameraDistance);
                    break;
                case 512:
                    Matrix.translateM(rotationMatrix, 0, 0f, 0f, -1.0f * cameraDistance);
                    Matrix.multiplyMM(tempMatrix, 0, rotationMatrix, 0, currentRotationMatrix, 0);
                    System.arraycopy(tempMatrix, 0, rotationMatrix, 0, tempMatrix.length);
                    break;
                case 768:
                    Matrix.multiplyMM(tempMatrix, 0, rotationMatrix, 0, currentMatrix, 0);
                    System.arraycopy(tempMatrix, 0, rotationMatrix, 0, tempMatrix.length);
                    break;
                case 1024:
                    if (modelVisible) {
                        Matrix.multiplyMM(tempMatrix, 0, rotationMatrix, 0, currentMatrix, 0);
                        System.arraycopy(tempMatrix, 0, rotationMatrix, 0, tempMatrix.length);
                    } else {
                        Matrix.translateM(rotationMatrix, 0, 0f, 0f, -1.0f * cameraDistance);
                        Matrix.multiplyMM(tempMatrix, 0, rotationMatrix, 0, currentRotationMatrix, 0);
                        System.arraycopy(tempMatrix, 0, rotationMatrix, 0, tempMatrix.length);
                    }
                    break;
                case 1280:
                    // Gravity calibration is not finished: the frame is dropped entirely and
                    // dataReady stays false.
                    if (normalVector == null) {
                        return;
                    }
                    Matrix.translateM(rotationMatrix, 0, 0f, 0f, -1.0f * cameraDistance);
                    // rotateM post-multiplies, so for a point the tilt is applied first, then the
                    // gravity rotation, then the push-back.
                    Matrix.rotateM(rotationMatrix, 0, gravityAngle, normalVector.x, normalVector.y, normalVector.z);
                    Matrix.rotateM(rotationMatrix, 0, tiltAngle, 0.0f, 1.0f, 0.0f);
                    break;
            }

            // Writing the buffer and sending it share one lock, so the buffer is not rewritten
            // while it is being handed over.
            synchronized (glMatrixLock) {
                Matrix.transposeM(glMatrixLock, 0, rotationMatrix, 0);
                if (!stopped) {
                    // One-shot reset: resetMode 2 triggers it on the first frame sent after
                    // onCreate; 0 and 1 never do. TrackProcessor.debug is read here before it is
                    // cleared below.
                    if (this.resetMode == 2) {
                        TrackLogger.info("XGyroscopeTracker", "TAG_SENSOR mFirstSensorTrack = " + resetMode);
                        gameProcessor.aliceResetCamera(!TrackProcessor.debug);
                        resetMode = 0;
                    }
                    TrackProcessor.setDebug(false);
                    gameProcessor.aliceTransformGL(glMatrixLock);
                }
            }

            // Flips once per session; it is set even when stopped kept the frame from being sent.
            dataReady.compareAndSet(false, true);
        }
    }

    /**
     * 初始化sensor状态
     */
    class PreStateProcessor {
        /**
         * Registers gravity, linear acceleration and accelerometer for one reading each.
         * PreStateSensorListener unregisters each sensor after its first accepted event.
         */
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Static descriptions of the SensorManager register and unregister calls, passed along
         * with each call routed through AliAspectCenter.
         */
        static JoinPoint.StaticPart registerGravityPart;
        static JoinPoint.StaticPart registerLinearPart;
        static JoinPoint.StaticPart registerAccelPart;
        static JoinPoint.StaticPart unregisterPart;

        static {
            // Built once when the class is initialized.
            if (!PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
                Factory factory = new Factory("XGyroscopeTracker.java", PreStateProcessor.class);
                registerGravityPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "registerListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener:android.hardware.Sensor:int", "listener:sensor:samplingPeriodUs", "", "boolean"), 360);
                registerLinearPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "registerListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener:android.hardware.Sensor:int", "listener:sensor:samplingPeriodUs", "", "boolean"), 366);
                registerAccelPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "registerListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener:android.hardware.Sensor:int", "listener:sensor:samplingPeriodUs", "", "boolean"), 372);
                unregisterPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener", "listener", "", "void"), 392);
            }
        }

        /**
         * Writes the outer tracker's sensorManager and sensor fields; a missing sensor is only
         * logged here.
         */
        PreStateProcessor(Context context) {
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            linearAccSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            if (linearAccSensor == null || accelerometerSensor == null || gravitySensor == null) {
                TrackLogger.error("XGyroscopeTracker", "PreStateProcessor mLSensor or mASensor or mGSensor failed!");
            }
            TrackLogger.info("XGyroscopeTracker", "PreStateProcessor constructed.");
        }

        /**
         * SensorManager.unregisterListener(listener) removes the listener from every sensor it is
         * registered for.
         */
        static final void unregisterSensorListener(SensorManager manager, SensorEventListener listener) {
            manager.unregisterListener(listener);
        }

        /**
         * Returns the framework's registration outcome, false when registration fails. The three
         * register helpers differ only in name.
         */
        static final boolean registerGravitySensor(SensorManager manager, SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
            return manager.registerListener(listener, sensor, samplingPeriodUs);
        }

        static final boolean registerLinearSensor(SensorManager manager, SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
            return manager.registerListener(listener, sensor, samplingPeriodUs);
        }

        static final boolean registerAccelSensor(SensorManager manager, SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
            return manager.registerListener(listener, sensor, samplingPeriodUs);
        }

        /**
         * Counts successful registrations into preSensorNum, so initStatus waits only for sensors
         * that actually registered. Example: all three succeed, count 3; if gravity fails, count 2
         * and gravityValues keeps its earlier contents, which the residual check in initStatus may
         * then reject.
         */
        final void init() {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
                preSensorNum = 0;
                TrackLogger.info("XGyroscopeTracker", "PreStateProcessor init begin");
                // Each registration runs through AliAspectCenter with a closure holding this,
                // manager, listener, sensor, rate 1 (SensorManager.SENSOR_DELAY_GAME) and the join
                // point; the boxed Boolean it returns decides whether the count grows.
                JoinPoint makeJP = Factory.makeJP(registerGravityPart, this, sensorManager, new Object[]{sensorListener, gravitySensor, Conversions.intObject(1)});
                Object[] objArr = {this, sensorManager, sensorListener, gravitySensor, Conversions.intObject(1), makeJP};
                boolean booleanValue = Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(new RegisterSensorClosure(objArr).linkClosureAndJoinPoint(4112)));
                if (!booleanValue) {
                    TrackLogger.error("XGyroscopeTracker", "PreStateProcessor registerListener mGSensor failed!");
                } else {
                    int i = preSensorNum;
                    preSensorNum = i + 1;
                }
                JoinPoint makeJP2 = Factory.makeJP(registerLinearPart, this, sensorManager, new Object[]{sensorListener, linearAccSensor, Conversions.intObject(1)});
                Object[] objArr2 = {this, sensorManager, sensorListener, linearAccSensor, Conversions.intObject(1), makeJP2};
                boolean booleanValue2 = Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(new UnregisterSensorClosure2(objArr2).linkClosureAndJoinPoint(4112)));
                if (!booleanValue2) {
                    TrackLogger.error("XGyroscopeTracker", "PreStateProcessor registerListener mLSensor failed!");
                } else {
                    int i2 = preSensorNum;
                    preSensorNum = i2 + 1;
                }
                JoinPoint makeJP3 = Factory.makeJP(registerAccelPart, this, sensorManager, new Object[]{sensorListener, accelerometerSensor, Conversions.intObject(1)});
                Object[] objArr3 = {this, sensorManager, sensorListener, accelerometerSensor, Conversions.intObject(1), makeJP3};
                boolean booleanValue3 = Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(new IsSensorActiveClosure(objArr3).linkClosureAndJoinPoint(4112)));
                if (!booleanValue3) {
                    TrackLogger.error("XGyroscopeTracker", "registerListener mASensor failed!");
                } else {
                    int i3 = preSensorNum;
                    preSensorNum = i3 + 1;
                }
                TrackLogger.info("XGyroscopeTracker", "PreStateProcessor PreStateProcessor init end , mPreSensorNum = " + preSensorNum);
            }
        }

        /**
         * Removes the shared listener from all three sensors in one call and zeroes the count for
         * the next init.
         */
        final void uninit() {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "uninit()", new Class[0], Void.TYPE).isSupported) {
                JoinPoint makeJP = Factory.makeJP(unregisterPart, this, sensorManager, sensorListener);
                Object[] objArr = {this, sensorManager, sensorListener, makeJP};
                AliAspectCenter.aspectOf().doAspect(new UnregisterListenerClosure(objArr).linkClosureAndJoinPoint(4112));
                preSensorNum = 0;
                TrackLogger.info("XGyroscopeTracker", "PreStateProcessor uninited");
            }
        }
    }


    /**
     * Maps sensorAttitude to resetMode: 512 and 1280 give 2, 768 gives 0, 1024 gives 2 when the
     * model is hidden and 0 when visible, and anything else, 256 included, gives 1. Only 2 leads
     * to aliceResetCamera in onIMUChanged.
     */
    void setSensorResetMode() {
        int i;
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "setSensorResetMode()", new Class[0], Void.TYPE).isSupported) {
            int sensorAttitude = this.trackModeSensor.sensorAttitude;
            switch (sensorAttitude) {
                case 512:
                    i = 2;
                    break;
                case 768:
                    i = 0;
                    break;
                case 1024:
                    if (!this.gameProcessor.getAliceModelVisible(0.7f)) {
                        i = 2;
                        break;
                    } else {
                        i = 0;
                        break;
                    }
                case 1280:
                    i = 2;
                    break;
                default:
                    i = 1;
                    break;
            }
            this.resetMode = i;
            TrackLogger.info("XGyroscopeTracker", "setSensorResetMode resetMode = " + this.resetMode + " attitude = " + sensorAttitude);
        }
    }
}
