/*
 * Drives SLAM tracking over the camera preview: start builds a SlamSession configured from the
 * host's Camera.Parameters, and each preview frame then goes through onModeProcessYUV, which hands
 * the pending click point in renderParams to SlamSession.process and forwards the returned pose
 * matrix to the GameProcessor. Screen clicks, test touches and the first valid frame all go
 * through slamClick, which hit-tests a plane and stores the hit in renderParams for the next
 * frame. The frame count and latest SlamProfile are shared with onRenderTimeCoast, which reports
 * statistics once per window of more than 15 seconds.
 */
package com.alipay.android.phone.track;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.alice.internal.Ant2DTracker;
import com.alipay.android.phone.renderer.RenderProcessor;
import com.alipay.android.phone.report.StatReporter;
import com.alipay.android.phone.slam.SlamStatistics;
import com.alipay.android.phone.util.DeviceInfo;
import com.alipay.android.phone.util.LogUtil;
import com.alipay.android.phone.monitor.PerfReporter;
import com.alipay.android.phone.video.model.HitResult;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3dSwitch;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.streammedia.cvengine.slam.ORBRenderModelParams;
import com.ant.phone.slam.SlamData;
import com.ant.phone.slam.SlamParams;
import com.ant.phone.slam.SlamProfile;
import com.ant.phone.slam.SlamSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Slam实现.
 *
 */
 public final class ARSlamTracker extends SlamTrackerBase {

    /**
     * Built lazily by configSlamParams from start; stays null when the host has no camera
     * parameters yet, and getPlaneDistance reads it directly.
     */
    private SlamParams slamParams;

    /**
     * Created on the first start and reused afterwards; until then onModeProcessYUV ignores frames
     * and getInitMatrix returns null.
     */
    private SlamSession slamSession;
    /**
     * Profile of the last valid frame from onModeProcessYUV, copied into slamStats by
     * onRenderTimeCoast.
     */
    private SlamProfile slamProfile;

    /**
     * Handle for the PatchProxy.proxy check at the top of the methods below; when the proxy
     * reports a call as supported, the method returns the proxy's result, or nothing, and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Set by slamClick and cleared after each valid non-first frame, so one click reaches
     * SlamSession.process once; a frame with an invalid result leaves the click pending for the
     * next frame.
     */
    private ORBRenderModelParams renderParams = new ORBRenderModelParams(); // click point passed to the slam session

    /**
     * Compared and set atomically, so exactly one valid frame triggers the automatic centre click.
     */
    private AtomicBoolean firstFrame = new AtomicBoolean(true);
    private PerfReporter perfReporter = new PerfReporter("slamTag", 60);
    /**
     * Derived from bit 0x100 of slamTag in configSlamParams.
     */
    private boolean asyncMode = false;
    /**
     * Once true, setRealPlaneParams does nothing more, so the real plane is initialised once per
     * tracker.
     */
    private boolean planeParamsSet = false;
    /**
     * Counts setRealPlaneParams calls made while the model is showing; the fifth such call applies
     * the plane.
     */
    private int realPlaneFrames = 0;
    private SlamStatistics slamStats = new SlamStatistics();
    /**
     * Starts at 0, so the first onRenderTimeCoast call always sees a lag far above 15000 ms and
     * opens the first window.
     */
    private long lastReportTime = 0;
    /**
     * Set only after setStatHardwareInfo completes without throwing, so a failed collection is
     * retried in the next window.
     */
    private boolean hardwareInfoReady = false;
    /**
     * Frames passed to SlamSession.process since the last window, including those with invalid
     * results; reset in onRenderTimeCoast.
     */
    private long frameCount = 0;
    /**
     * Number of elapsed 15-second windows; statistics are reported only from the third window on.
     */
    private long renderCount = 0;

    /**
     * Fed only from onTestTouch; single taps and every scroll event both place the model via
     * slamClick at the finger position.
     */
    private GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

        // Separate handle for the listener's own PatchProxy checks.
        public static ChangeQuickRedirect changeRedirect;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, this, changeRedirect, false, "onSingleTapUp(android.view.MotionEvent)",
                    new Class[]{MotionEvent.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
            // Coordinates are truncated to whole pixels, e.g. 540.8 becomes 540.
            slamClick((int) e.getX(), (int) e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, changeRedirect, false, "onScroll(android.view.MotionEvent,android.view.MotionEvent,float,float)", new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
            // Uses the current finger position e2, not the gesture start, so the point follows the
            // drag.
            slamClick((int) e2.getX(), (int) e2.getY());
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    });

    /**
     * Package-private; both arguments are kept as the shared gameProcessor and cameraHost fields.
     */
    ARSlamTracker(GameProcessor gameProcessor, RenderProcessor host) {
        super(gameProcessor, host);
    }

    @Override
    public final void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onCreate()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();

    }

    /**
     * Hit-tests the screen point against the plane at getPlaneDistance using the session's initial
     * matrix, and on a six-value hit stores its first three values as the click point for the next
     * processed frame.
     */
    private void slamClick(int clickX, int clickY) {
        if (PatchProxy.proxy(new Object[]{new Integer(clickX), new Integer(clickY)}, this, changeRedirect, false, "slamClick(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Reads slamSession without a null check, so callers reach this only after start has
        // created the session.
        float[] initMatrix = slamSession.getInitMatrix();
        LogUtil.debug("XSlamTracker", "slamClick initMatrix " + Ant2DTracker.getMatrixPrintStr(initMatrix));
        float planeDistance = getPlaneDistance();
        float[] hit = gameProcessor.aliceHitPlane(clickX, clickY, 0, 1f, gameProcessor.getAliceDefModelSize() * 5, planeDistance, initMatrix);
        LogUtil.debug("XSlamTracker", "slamClick point = " + Arrays.toString(hit));

        // A null or wrongly sized hit leaves any earlier pending click in renderParams unchanged.
        if (hit == null || hit.length != 6) {
            return;
        }
        renderParams.x = hit[0];
        renderParams.y = hit[1];
        renderParams.z = hit[2];
        renderParams.clickOn = true;
    }

    /**
     * 配置相关参数
     */
    private void configSlamParams() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "configSlamParams()", new Class[0], Void.TYPE).isSupported) {
            return;
        }


        // Without camera parameters the method returns before creating SlamParams, so slamParams
        // stays null and start passes null to setSlamParams.
        Camera.Parameters cameraParameters = cameraHost.cameraParameters;
        if (cameraParameters == null) {
            LogUtil.warn("XSlamTracker", "configSlamParams cameraParameters = "+cameraParameters);
            return;
        }

        SlamParams mSlamParams = new SlamParams();
        // Assigned to the field before being filled; the fields below are written through the same
        // object.
        slamParams = mSlamParams;
        mSlamParams.viewWidth = cameraHost.viewWidth;
        mSlamParams.viewHeight = cameraHost.viewHeight;
        mSlamParams.defCamDistance = gameProcessor.getAliceDefCamDistance();

        int[] previewFpsRange = new int[2];
        // Android fills the array as {min, max} in fps scaled by 1000, so a range of {15000,
        // 30000} gives cameraFps 30000.
        cameraParameters.getPreviewFpsRange(previewFpsRange);
        mSlamParams.cameraFps = previewFpsRange[1];

        mSlamParams.cameraFocalLength = cameraParameters.getFocalLength();
        mSlamParams.cameraHorizontalViewAngle = cameraParameters.getHorizontalViewAngle();
        mSlamParams.cameraVerticalViewAngle = cameraParameters.getVerticalViewAngle();

        Camera.Size picSize = cameraParameters.getPictureSize();
        mSlamParams.cameraPictureSizeWidth = picSize.width;
        mSlamParams.cameraPictureSizeHeight = picSize.height;
        List<Camera.Size> previewSizes = cameraParameters.getSupportedPreviewSizes();
        // Copies each Camera.Size into the SLAM library's own size type, keeping the camera's
        // order.
        List<SlamParams.PreviewSize> mPreviewSizes = new ArrayList<SlamParams.PreviewSize>();
        for (Camera.Size size : previewSizes) {
            mPreviewSizes.add(new SlamParams.PreviewSize(size.width, size.height));
        }
        mSlamParams.cameraSupportPreviewSizeList = mPreviewSizes;

        // Example: a slamTag of 0x101 has bit 0x100 set, so asyncMode becomes true; 0x001 gives
        // false.
        asyncMode = (mSlamParams.slamTag & 0x100) != 0;
        LogUtil.debug("XSlamTracker", "configSlamParams mSlamParams = " + mSlamParams + " isAsync = " + asyncMode);
    }

    /**
     * 获取当前的SLAM场景中获取现实世界渲染模型的距离
     *
     */
    private float getPlaneDistance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "getPlaneDistance()", new Class[0], Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }

        // Example: a 60 degree horizontal angle and a default camera distance of 1000 give
        // tan(30°) ≈ 0.577 times -1000, about -577.4.
        float cameraHorizontalViewAngle = slamParams.cameraHorizontalViewAngle;
        final float defCamDistance = gameProcessor.getAliceDefCamDistance();
        double tan = Math.tan(Math.toRadians(cameraHorizontalViewAngle / 2));
        // The sign is flipped, so a positive default camera distance yields a negative plane
        // distance.
        float distance = (float) (tan * (-1.0F * defCamDistance));
        return distance;
    }

    @Override
    public final void processScreenClick(float x, float y) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(x), new Float(y)}, this, changeRedirect, false, "processScreenClick(float,float)", new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Floats are truncated to int before the hit test, as in the gesture listener.
        slamClick((int) x, (int) y);
    }

    @Override
    public final void setRealPlaneParams(float x, float[] params) {
        if (PatchProxy.proxy(new Object[]{new Float(x), params}, this, changeRedirect, false, "setRealPlaneParams(float,float[])", new Class[]{Float.TYPE, float[].class}, Void.TYPE).isSupported) {
            return;
        }

        if (planeParamsSet) {
            return;
        }

        // Frames are counted only while the model is showing, so the five-frame wait restarts
        // nowhere but also does not advance while hidden.
        if (gameProcessor == null || !gameProcessor.getAliceIsShowing()) {
            return;
        }

        realPlaneFrames++;
        // Example: the first four qualifying calls return here; the fifth applies the plane and
        // sets planeParamsSet.
        if (realPlaneFrames < 5) {
            return; // 5帧后设置真实平面参数
        }

        float planeDistance = getPlaneDistance();
        // May be null if no session exists, and is passed on as is.
        float[] initMatrix = getInitMatrix();
        gameProcessor.aliceInitRealPlaneParam(planeDistance, initMatrix);
        planeParamsSet = true;
    }

    private float[] getInitMatrix() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "getInitMatrix()", new Class[0], float[].class);
        if (proxyResult.isSupported) {
            return (float[]) proxyResult.result;
        }

        if (slamSession != null) {
            return slamSession.getInitMatrix();
        }

        return null;
    }


    @Override
    public final void onRenderTimeCoast(long startTime, long endTime) {
        if (PatchProxy.proxy(new Object[]{new Long(startTime), new Long(endTime)}, this, changeRedirect, false, "onRenderTimeCoast(long,long)", new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        long current = System.currentTimeMillis();
        long timeLag = current - lastReportTime;
        // Windows are measured from the last reset; frames between calls still accumulate in
        // frameCount.
        if (timeLag > 15000) { // 15s统计一次
            renderCount++;

            setStatHardwareInfo();

            // 统计超过两次后上报
            if (renderCount > 2 && hardwareInfoReady && slamProfile != null) {
                SlamProfile profile = slamProfile;

                slamStats.result = profile.result;
                slamStats.width = profile.width;
                slamStats.height = profile.height;
                slamStats.startOrbTime = profile.startORBTime;
                slamStats.startTime = profile.startTime;
                slamStats.fastDetectedPoints = profile.fastDectedPoints;
                slamStats.fastTrackPoints = profile.fastTrackPoints;
                slamStats.totalMapPoints = profile.totalMapPoints;
                slamStats.totalKeyFrames = profile.totalKeyFrames;

                slamStats.renderStartTime = startTime;
                slamStats.renderEndTime = endTime;

                // Example: 450 frames over a 15000 ms lag gives 450 × 1000 / 15000 = 30 fps.
                slamStats.fps = frameCount * 1000f / timeLag;

                StatReporter.reportSlamStat(slamStats);
                LogUtil.info("XSlamTracker", slamStats.toString());
            }

            // Reset happens for every elapsed window, reported or not, so fps always covers one
            // window.
            lastReportTime = System.currentTimeMillis();
            frameCount = 0;
        }
    }

    private void setStatHardwareInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "setStatHardwareInfo()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Hardware data is collected once; later windows reuse the fields already stored in
        // slamStats.
        if (hardwareInfoReady) {
            return;
        }

        try {
            long ts = System.currentTimeMillis();
            Map<String, String> sGlInfo = cameraHost.glInfo;
            // GL fields are left unset when the host has no GL info map or it is empty.
            if (sGlInfo != null && !sGlInfo.isEmpty()) {
                slamStats.glRenderer = sGlInfo.get("GL_RENDERER");
                slamStats.glVendor = sGlInfo.get("GL_VENDOR");
                slamStats.glVersion = sGlInfo.get("GL_VERSION");
            }
            slamStats.hardware = Build.HARDWARE;
            slamStats.board = Build.BOARD;

            slamStats.cpuModel = DeviceInfo.getCpuModel();
            slamStats.cpuFrequency = DeviceInfo.getCpuFrequency();
            slamStats.memorySize = DeviceInfo.getMemorySize();

            // Any exception here, such as a missing context, is caught below and leaves
            // hardwareInfoReady false.
            SensorManager sensorManager = (SensorManager) cameraHost.context.getSystemService(Context.SENSOR_SERVICE);
            Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroSensor != null) {
                slamStats.gyroResolution = String.valueOf(gyroSensor.getResolution());
                slamStats.gyroMaxRange = String.valueOf(gyroSensor.getMaximumRange());
            }

            // Only a two-element result is taken, as width then height.
            int[] camSize = cameraHost.getCameraSize();
            if (camSize != null && camSize.length == 2) {
                slamStats.cameraWidth = camSize[0];
                slamStats.cameraHeight = camSize[1];
            }

            hardwareInfoReady = true;
            LogUtil.debug("XSlamTracker", "setStatHardwareInfo time = " + (System.currentTimeMillis() - ts));
        } catch (Throwable error) {
            LogUtil.error("XSlamTracker", "setStatHardwareInfo error", error);
            hardwareInfoReady = false;
        }
    }

    @Override
    public final void onTestTouch(View v, MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{v, event}, this, changeRedirect, false, "onTestTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.debug("XSlamTracker", "onTestTouch event = "+event);
        // Routes the raw event into the gesture detector, which calls back into slamClick on taps
        // and scrolls.
        gestureDetector.onTouchEvent(event);
    }

    @Override
    public final void onModeProcessYUV(byte[] data, int fmt, int w, boolean unused) {
        if (PatchProxy.proxy(new Object[]{data, new Integer(fmt), new Integer(w), new Byte(unused ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "onModeProcessYUV(byte[],int,int,boolean)", new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Frames arriving before start has created a session are dropped without counting.
        if (slamSession == null) {
            return;
        }

        long sTime = System.currentTimeMillis();

        // The current renderParams, including any pending click, goes into this frame's
        // processing.
        SlamData slamData = slamSession.process(data, fmt, w, renderParams);

        long totalTime = System.currentTimeMillis() - sTime;

        if (Ant3dSwitch.isPerfLogEnabled()) {
            perfReporter.record(0, 0, totalTime, 0, 0);
        }

        // Counted before the result is checked, so the reported fps includes frames with invalid
        // results.
        frameCount++;

        // Any missing part of the result skips the profile update, plane setup and pose update for
        // this frame.
        if (slamData == null || slamData.data == null || slamData.matrix == null || slamData.profile == null) {
            LogUtil.warn("XSlamTracker", "onCameraData result invalid : params = "+slamData);
            return;
        }

        slamProfile = slamData.profile;

        // On the first valid frame a click at the view centre, e.g. (540, 960) for a 1080×1920
        // view, is queued for the next frame and no pose is applied yet.
        if (firstFrame.compareAndSet(true, false)) {
            slamClick(cameraHost.viewWidth / 2, cameraHost.viewHeight / 2);
            return;
        }

        // Drives the five-frame plane initialisation once per valid frame after the first.
        setRealPlaneParams(0, null);

        // Clears the click so the point sent in this frame is not sent again.
        renderParams.x = 0;
        renderParams.y = 0;
        renderParams.z = 0;
        renderParams.clickOn = false;
        gameProcessor.aliceTransformSlam(slamData.matrix);
    }

    @Override
    public final List<HitResult> processPlaneHit(float screenX, float screenY) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(screenX), new Float(screenY)}, this, changeRedirect, false, "processPlaneHit(float,float)", new Class[]{Float.TYPE, Float.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        float[] initMatrix = slamSession.getInitMatrix();
        LogUtil.debug("XSlamTracker", "processPlaneHit initMatrix " + Ant2DTracker.getMatrixPrintStr(initMatrix));
        float planeDistance = getPlaneDistance();
        // Unlike slamClick, this passes 1 and a fixed 20000 instead of 0 and five times the model
        // size.
        float[] hit = gameProcessor.aliceHitPlane((int) screenX, (int) screenY, 1, 1f, 20000, planeDistance, initMatrix);
        LogUtil.debug("XSlamTracker", "processPlaneHit point = " + Arrays.toString(hit));
        // Returns null rather than an empty list when nothing is hit.
        if (hit == null || hit.length != 6) {
            return null;
        }

        List<HitResult> resultList = new ArrayList<HitResult>();
        HitResult result = new HitResult();
        result.screenX = screenX;
        result.screenY = screenY;
        // The first three hit values are the translation and the last three the camera projection,
        // as mapped here.
        result.transX = hit[0];
        result.transY = hit[1];
        result.transZ = hit[2];
        result.cameraProjX = hit[3];
        result.cameraProjY = hit[4];
        result.cameraProjZ = hit[5];

        resultList.add(result);
        return resultList;
    }

    @Override
    public final void start() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Session and parameters are created only if absent, so repeated start calls reuse them.
        if (slamSession == null) {
            slamSession = new SlamSession(cameraHost.context);
        }

        if (slamParams == null) {
            configSlamParams();
        }

        // Any exception from configuring or starting the session is logged and not rethrown.
        try {
            slamSession.setSlamParams(slamParams);

            long sTime = System.currentTimeMillis();
            boolean start = slamSession.start();
            // Reported as 0 for success and 1 for failure, together with the time start took.
            int result = (start) ? 0 : 1;
            StatReporter.reportStart(result, System.currentTimeMillis() - sTime);

            LogUtil.debug("XSlamTracker", "aliceStart slamStart = " + start);
        } catch (Exception e) {
            LogUtil.error("XSlamTracker", "start exception", e);
        }
    }

    @Override
    public final void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Base cleanup runs first, then the session is stopped.
        super.onDestroy();

        stop();
    }

    /**
     * 停止Slam.
     *
     */
    private void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "stop()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The session object is kept after stopping, so a later start reuses it.
        if (slamSession != null) {
            slamSession.stop();
        }
    }


}
