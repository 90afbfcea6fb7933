/*
 * Runs one face-capture session on the circle screen. init takes the config and mode from the
 * callback, starts sensor and frame collection, wires the face, RPC and record services and the
 * views, and checks the device. While collection runs, two timers gather sensor readings and pass
 * the waiting face frame, with its batch of readings, to the TaskManager; lastFrame is read and
 * swapped only under lock. Every failure or user exit goes through showAlert, which stops
 * collection, may raise the retry-limit alert instead, and records a reason. The dialog's onClick
 * then maps the alert type and the button to a restart, an upload retry, or an error response that
 * closes the activity.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.mobile.security.bio.sensor.SensorCollectors;
import com.alipay.mobile.security.bio.sensor.SensorData;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.GyroUtil;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.alipay.mobile.security.faceauth.FaceRpcService;
import com.alipay.mobile.security.faceauth.FaceService;
import com.alipay.mobile.security.faceauth.api.FaceCallback;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.api.RESULT;
import com.alipay.mobile.security.faceauth.circle.fragment.FaceCircleFragment;
import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.BioActivityEvent;
import com.alipay.mobile.security.faceauth.circle.ui.FaceCircleCallBack;
import com.alipay.mobile.security.faceauth.circle.ui.FaceCircleMode;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;
import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;
import com.alipay.mobile.security.faceauth.extservice.RecordExtService;
import com.alipay.mobile.security.faceauth.model.DetectTimerTask;
import com.alipay.mobile.security.faceauth.util.DeviceSettingUtil;
import com.alipay.mobile.security.faceauth.util.EnvCheck;
import com.alipay.mobile.security.faceauth.util.EnvErrorType;
import com.alipay.mobile.security.faceauth.widget.CameraSurfaceView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Also acts as the click listener for its own alert dialogs, and gets back-key and broadcast
 * events through BioActivityEvent.
 */
public class FaceCircleWorkspace implements DialogInterface.OnClickListener, BioActivityEvent {

    private Resources                resources;
    /**
     * Texts of the alert now shown; onClick reads its positive or negative label to record which
     * button the user chose.
     */
    AlertMessage                        alertMessage;

    /** 上下文 */
    Context                             context;

    /** 当前的动态环模式：登录|兜底操作|默认 */
    FaceCircleMode                      mode;

    // 人脸大环
    private FaceCircle                faceCircle;

    /** 传感器管理器 */
    SensorManager                       sensorManager;
    /** 加速传感器 */
    private Sensor                   accelerometerSensor;
    /** 光传感器 */
    private Sensor                   lightSensor;

    /** 陀螺仪事件listener */
    FaceSensorEventListener sensorListener = new FaceSensorEventListener();
    /**
     * Both listeners exist from construction on, so onResume can register them and onPause can
     * unregister them whether or not init got as far as looking up the sensors.
     */
    LightSensorListener lightListener = new LightSensorListener();

    /**
     * Taken from the callback in init and cleared in onDestroy; showAlert, startTimerTask and
     * handleAlertAction check it for null and fall back to fixed defaults (20 s collection, 3
     * retries, fixed error codes).
     */
    private FaceRemoteConfig remoteConfig;
    FaceService                         faceService;
    private BioServiceManager serviceManager;

    /** 是否在上传中断点之后 */
    boolean                             pausedForInterrupt;
    /**
     * Set as soon as showAlert accepts an alert and cleared only at the end of handleAlertAction,
     * so further showAlert calls are ignored while a dialog is pending.
     */
    private boolean                        alertShowing = false;

    /** 人脸算法旋转角度 */
    int algorithmAngle = 270;
    /**
     * This flag and algorithmAngle are overwritten in init from the device setting chosen for this
     * device, so their starting values hold only until init runs.
     */
    boolean algorithmAuto = false;

    private AlertMessageHelper alertMessageHelper;

    /**
     * Created in init only after the face algorithm starts; it stays null after an early return
     * from init and again after onDestroy, which is why every use checks it.
     */
    TaskManager taskManager;

    FaceCircleCallBack callBack;

    private FaceRpcService faceRpcService;
    RecordExtService recordService;

    // 当前点击弹窗类型
    private AlertType alertType = AlertType.ALERT_INVALID;
    /**
     * Tag recorded when the alert appeared; onClick reuses it to record the button choice. It
     * stays null for alert types that have no tag, and then no choice is recorded.
     */
    private String reason = null;

    private FaceCircleFragment fragment;

    /**
     * Only stores the fragment; the workspace cannot be used until init has run.
     */
    public FaceCircleWorkspace(FaceCircleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Goes through showAlert, so it also stops collection and is ignored while another alert is
     * pending; the positive button later opens the settings screen.
     */
    public void openPermissionDialog() {
        showAlert(AlertType.ALERT_NO_PERMISSION_OF_CAMERA);
    }


    /**
     * 采集传感器间隔
     */
    private static int sensorPeriod = 1000;
    /**
     * 采集帧间隔
     */
    private static int framePeriod = 100;
    /** 加速sensor Timer */
    private DetectTimerTask sensorTimerTask;
    /** 人脸帧率 Timer */
    private DetectTimerTask frameTimerTask;

    /**
     * Undoes startTimerTask: both timers lose their listeners and stop, the waiting frame and
     * sensor batch are dropped, and the collectors are destroyed. Every step checks its field for
     * null and then nulls it, so calling this twice does nothing more; showAlert, onPause and
     * onDestroy all call it.
     */
    public void stopTimerTask() {
        if (sensorTimerTask != null) {
            sensorTimerTask.setTimerTaskListener(null);
            sensorTimerTask.stop();
            sensorTimerTask = null;
        }

        if (frameTimerTask != null) {
            frameTimerTask.setTimerTaskListener(null);
            frameTimerTask.stop();
            frameTimerTask = null;
        }

        // The frame slot is shared with the frame timer's callback, so it is cleared under the
        // same lock.
        synchronized (lock) {
            if (lastFrame != null) {
                lastFrame = null;
            }
        }

        if (sensorData != null) {
            sensorData.clear();
            sensorData = null;
        }

        if (sensorCollectors != null) {
            sensorCollectors.destroy();
            sensorCollectors = null;
        }
    }

    /**
     * Readings collected since the last hand-off; null outside a start/stop cycle. The frame timer
     * replaces it with a new Vector after passing it to taskManager, so later ticks add to the new
     * batch and not to the one handed over.
     */
    Vector<SensorData> sensorData = null;
    /**
     * Face frame waiting to be paired with sensor data; read and replaced only while holding lock.
     */
    FaceFrame lastFrame = null;
    Object lock = new Object();
    SensorCollectors sensorCollectors = null;

    /**
     * Starts a collection cycle: the collectors start listening, then a sensor timer with a 1000
     * ms period and a frame timer with a 100 ms period run for the same collection time, so the
     * frame timer ticks ten times as often. It assigns the fields without stopping what they held,
     * so stopTimerTask must run between two calls; showAlert does this before any restart.
     */
    public void startTimerTask() {
        sensorCollectors = new SensorCollectors(context);
        sensorCollectors.startListening();
        sensorData = new Vector<>();

        // Collection time in seconds; the coll section of the remote config overrides the default
        // of 20.
        int collectTime = 20;
        if (remoteConfig != null && remoteConfig.getColl() != null) {
            collectTime = remoteConfig.getColl().getTime();
        }

        // Seconds become milliseconds here: the default of 20 gives 20000, a configured 15 gives
        // 15000.
        sensorTimerTask = new DetectTimerTask(collectTime * 1000, 0, sensorPeriod);
        sensorTimerTask.setTimerTaskListener(new DetectTimerTask.TimerTaskListener() {
            @Override
            public void onTimerFinish() {
            }

            @Override
            public void onTimeTicker(long timeMillis) {
                // Each sensor tick adds the collectors' environment readings to the current batch,
                // then records a slice, which happens only if a frame is waiting.
                sensorData.addAll(sensorCollectors.getEnvData());
                recordFaceSlice();
            }
        });
        sensorTimerTask.start();

        frameTimerTask = new DetectTimerTask(collectTime * 1000, 0, framePeriod);
        frameTimerTask.setTimerTaskListener(new DetectTimerTask.TimerTaskListener() {
            @Override
            public void onTimerFinish() {

            }

            @Override
            public void onTimeTicker(long timeMillis) {
                // Acts only when a frame is waiting: it adds a sensor snapshot, hands the frame
                // and the batch to taskManager, then starts a new batch and empties the slot so
                // the same frame is not passed on twice.
                synchronized (lock) {
                    if (lastFrame != null) {
                        sensorData.addAll(sensorCollectors.getSnapshot());
                        taskManager.put(lastFrame, sensorData);
                        sensorData = new Vector<>();
                        lastFrame = null;
                    }
                }
            }
        });
        frameTimerTask.start();
    }

    /**
     * 记录当前帧的人脸参数和已采集的传感器数据
     */
    private void recordFaceSlice() {
        // The frame is copied out under lock and the record writes run without holding it; with no
        // frame waiting nothing is written and readings keep building up in the batch.
        FaceFrame frame;
        synchronized (lock) {
            frame = lastFrame;
        }
        if (frame != null) {
            Map<String, String> faceParam = FaceFrameUtil.getFaceParam(frame);
            recordService.write(RecordExtAction.RECORD_FACE_SLICE, faceParam);
            // The batch is written as one string through Vector.toString, which joins each
            // element's toString; an exception is logged, and if it comes before clear the
            // readings stay in the batch for the next slice.
            try {
                Map<String, String> sensorParams = new HashMap<String, String>();
                sensorParams.put("sensor", sensorData.toString());
                recordService.write(RecordExtAction.RECORD_SENSOR_SLICE, sensorParams);
                sensorData.clear();
            } catch (Exception e) {
                BioLog.e(e.toString());
            }
        }
    }

    /**
     * Must run before the lifecycle methods. It expects callBack to supply a non-null remote
     * config, because the device settings are read from it directly. Collection starts first; when
     * a service is missing or the algorithm fails to start, showAlert stops collection again and
     * init returns, leaving taskManager, the listeners and the sensors unset.
     */
    public void init(BioServiceManager serviceManager, FaceCircle faceCircle, FaceCircleCallBack callBack) {
        context = serviceManager.getBioApplicationContext();
        remoteConfig = callBack.getRemoteConfig();
        mode = callBack.getFaceCircleMode();

        // 开始计时任务，采集传感器、环境信息
        startTimerTask();

        // Picks this device's setting from the config's device list; the same lookup runs again
        // below for the environment check.
        DeviceSetting deviceSetting = DeviceSettingUtil.getPropertyDeviceSetting(remoteConfig.getDeviceSettings());
        // 人脸算法旋转角度
        algorithmAngle = deviceSetting.getAlgorithmAngle();
        algorithmAuto = deviceSetting.isAlgorithmAuto();

        this.faceCircle = faceCircle;
        this.serviceManager = serviceManager;
        resources = this.serviceManager.getBioApplicationContext().getResources();
        // The circle view gets the workspace handler, so messages it sends are handled by
        // MyHandler.
        this.faceCircle.setWorkspaceHandler(workspaceHandler);
        this.callBack = callBack;
        this.cameraSurfaceView = faceCircle.getCameraSurfaceView();

        alertMessageHelper = new AlertMessageHelper(serviceManager, remoteConfig);

        // 人脸相关
        faceService = serviceManager.getBioService(FaceService.class);
        faceRpcService = serviceManager.getBioService(FaceRpcService.class);
        recordService = serviceManager.getBioService(RecordExtService.class);

        // A missing service is fatal: the alert stops the timers started above, and either button
        // sends code 205 or the config's system-error code, then closes.
        if (faceService == null || faceRpcService == null || recordService == null) {
            showAlert(AlertType.ALERT_SYSTEM_ERROR);
            return;
        }

        Map<String, String> algorithmParams = new HashMap<String, String>();
        // Times faceService.init in milliseconds and records it as inittime before the result is
        // checked, so starts that fail are timed too.
        long startTime = System.currentTimeMillis();
        RESULT startResult = faceService.init();

        algorithmParams.put("inittime", String.valueOf((System.currentTimeMillis() - startTime)));
        recordService.write(RecordExtAction.RECORD_FACE_ALGORITHM, algorithmParams);

        // Any result other than START_SUCCESS ends init with the same system-error alert as a
        // missing service.
        if (startResult != RESULT.START_SUCCESS) {
            if (recordService != null) {
                showAlert(AlertType.ALERT_SYSTEM_ERROR);
            }
            return;
        }

        // TaskManager gets the same service manager, circle, handler and callback; it is built
        // only once the algorithm is running.
        taskManager = new TaskManager(serviceManager, faceCircle, workspaceHandler, callBack);

        if (this.cameraSurfaceView != null) {
            this.cameraSurfaceView.setSurfaceViewListener(new FaceCircleSurfaceViewListener(this));
        }

        faceCircle.getTitleBar().setBackButtonListener(new FaceCircleBackButtonListener(this));

        faceRpcService.setRpcListener(new FaceRpcTaskListener(this));

        // Sensors are only looked up here; registration waits for onResume and needs camera
        // permission. A lookup that throws leaves that sensor null, and onResume then skips it.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            try {
                accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            } catch (Exception e) {
                BioLog.e(e.toString());
                accelerometerSensor = null;
            }

            try {
                lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            } catch (Exception e) {
                BioLog.e(e.toString());
                lightSensor = null;
            }
        }

        // 检测环境
        EnvCheck envCheck = new EnvCheck(DeviceSettingUtil.getPropertyDeviceSetting(remoteConfig.getDeviceSettings()));
        // ENV_ERROR_INVALID is the no-error value here; a missing front camera, an unsupported CPU
        // and a low OS version each map to their own alert, and any other error value shows
        // nothing.
        EnvErrorType error = envCheck.check();
        if (error != EnvErrorType.ENV_ERROR_INVALID) {
            if (error == EnvErrorType.ENV_ERROR_NO_FRONT_CAMERA) {
                showAlert(AlertType.ALERT_NO_FRONT_CAMERA);
            }
            if (error == EnvErrorType.ENV_ERROR_UNSUPPORTED_CPU) {
                showAlert(AlertType.ALERT_UNSUPPORTED_CPU);
            }
            if (error == EnvErrorType.ENV_ERROR_LOW_OS) {
                showAlert(AlertType.ALERT_ANDROID_VERSION_LOW);
            }
        }
    }


    /**
     * Maps three result codes to server codes: 4001 gives 2001, 4002 gives 2002 and 4003 gives
     * 1001; every other input returns 0.
     */
    public int getServerCode(int recode) {
        int errCode = 0;
        switch (recode) {
            case 4001:
                errCode = 2001;
                break;
            case 4002:
                errCode = 2002;
                break;
            case 4003:
                errCode = 1001;
                break;
        }
        return errCode;
    }

    public void onCreate() {
    }

    /**
     * Acts only with camera permission. It shows the preview and registers the accelerometer at
     * game rate and the light sensor at rate 3, the value of SensorManager.SENSOR_DELAY_NORMAL.
     * Registration errors are logged and the rest of the method still runs.
     */
    public void onResume() {
        if (callBack.hasCameraPermission()) {
            setCameraVisible(true);

            try {
                if (sensorManager != null && accelerometerSensor != null) {
                    // 注册事件
                    sensorManager.registerListener(sensorListener, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
                }
                if (sensorManager != null && lightSensor != null && lightListener != null) {
                    // 注册光传感器
                    sensorManager.registerListener(lightListener, lightSensor, 3);
                }
            } catch (Exception e) {
                BioLog.e(e.toString());
            }

            // Offers the resume alert only if the last pause came while no upload was running;
            // with taskManager null after an early return from init, no alert is offered.
            if (pausedForInterrupt && taskManager != null && !taskManager.isInUploadProcess()) {
                showAlert(AlertType.ALERT_INTERRUPT_RESUME);
            }

            // Cleared after the check, so one pause leads to at most one resume alert.
            pausedForInterrupt = false;
        }
    }


    /**
     * Stops collection, destroys the task manager, detaches the RPC and surface listeners, then
     * drops its references to services, config, views and callback. Since callBack is null
     * afterwards, onResume and onPause must not be called after this.
     */
    public void onDestroy() {
        stopTimerTask();

        if (taskManager != null) {
            taskManager.destroy();
        }

        if (faceRpcService != null) {
            faceRpcService.setRpcListener(null);
            faceRpcService = null;
        }

        if (this.cameraSurfaceView != null) {
            this.cameraSurfaceView.setSurfaceViewListener(null);
            this.cameraSurfaceView = null;
        }

        mFaceCallback = null;

        // 清空远程配置变量
        remoteConfig = null;
        faceService = null;
        recordService = null;

        // 清空mode
        mode = null;
        context = null;

        faceCircle = null;
        serviceManager = null;
        resources = null;
        faceCircle = null;
        callBack = null;

        alertMessageHelper = null;
        taskManager = null;
    }

    /**
     * Acts only with camera permission: it marks the pause as an interrupt for onResume,
     * unregisters both listeners, has taskManager run uploadNineShoot, and then stops collection.
     */
    public void onPause() {
        if (callBack.hasCameraPermission()) {
            pausedForInterrupt = true;

            if (sensorManager != null) {
                // 反注册事件
                sensorManager.unregisterListener(sensorListener);
                sensorManager.unregisterListener(lightListener);
            }

            if (taskManager != null) {
                taskManager.uploadNineShoot();
            }

            stopTimerTask();
        }
    }

    public void onStop() {
    }

    /**
     * The back key is consumed in every case, so the activity does not handle it itself; the exit
     * alert is offered only after init created taskManager and while no upload is running. Other
     * keys return false.
     */
    @Override
    public boolean ontActivityEvent(int keyCode, KeyEvent event) {
        // 处理关闭键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (taskManager != null && !taskManager.isInUploadProcess()) {
                showAlert(AlertType.ALERT_BACK);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onWindowFocusChanged(boolean hasFocus) {
        return false;
    }

    /**
     * Handles server result broadcasts: success closes the activity, continue is ignored, and fail
     * or retry shows the fail alert in its login or default form. Other actions are ignored.
     */
    @Override
    public void onReceiveAction(Intent intent) {
        String action = intent.getAction();
        if ("com.alipay.mobile.security.bio.server.success".equals(action)) {
            if (callBack != null) {
                callBack.finishActivity(false);
            }
        } else if ("com.alipay.mobile.security.bio.server.continue".equals(action)) {
            // 继续，无需处理
        } else if ("com.alipay.mobile.security.bio.server.fail".equals(action) || "com.alipay.mobile.security.bio.server.retry".equals(action)) {
            if (mode == FaceCircleMode.LOGIN) {
                showAlert(AlertType.ALERT_FACE_LOGIN_FAIL);
            } else {
                showAlert(AlertType.ALERT_FACE_FAIL);
            }
        }
    }


    /**
     * Handler() binds to the Looper of the thread that constructs the workspace, so its messages
     * and posted tasks run on that thread.
     */
    Handler workspaceHandler = new MyHandler(this);

    /**
     * Holds the workspace only through a WeakReference, so a queued message does not keep it
     * reachable; messages that arrive after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<FaceCircleWorkspace> mActivity;

        public MyHandler(FaceCircleWorkspace activity) {
            mActivity = new WeakReference<FaceCircleWorkspace>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FaceCircleWorkspace workspace = mActivity.get();
            if (workspace != null) {
                switch (msg.what) {
                    case What_Onlyface:

                        break;
                    case What_Selfface:

                        break;
                    case What_Fppface:

                        break;
                    case What_Detect_Complete:
                        break;
                    case WHAT_ERROR_NOT_ENOUGH:

                        break;
                    case WHAT_STOP_TIMER:

                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Message codes for workspaceHandler, numbered in sequence from 0 to 5; a new code needs a
     * value outside this range.
     */
    public static final int What_Onlyface = 0;
    public static final int What_Selfface = What_Onlyface + 1;
    public static final int What_Fppface = What_Selfface + 1;
    public static final int What_Detect_Complete = What_Fppface + 1;
    public static final int WHAT_ERROR_NOT_ENOUGH = What_Detect_Complete + 1;
    public static final int WHAT_STOP_TIMER = WHAT_ERROR_NOT_ENOUGH + 1;

    /** 人脸检测CallBack */
    public FaceCallback mFaceCallback = new FaceCallback() {

        public void takePictureComplete() {
        }

        @Override
        public void onPictureCallBack(byte[] data, Camera camera) {
            if (workspaceHandler != null) {
                workspaceHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    };

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The choice is recorded only when the alert had a reason tag. which == -2 is
        // DialogInterface.BUTTON_NEGATIVE; any other value records the positive label.
        if (reason != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("reason", reason);

            if (alertMessage != null) {
                if (which == -2) {
                    params.put("choose", alertMessage.getNegative());
                } else {
                    params.put("choose", alertMessage.getPositive());
                }
            }

            if (recordService != null) {
                recordService.write(RecordExtAction.RECORD_ALERT_CHOOSE, params);
            }
        }

        // Only the negative and positive buttons resolve the alert; any other value, such as
        // BUTTON_NEUTRAL, leaves alertShowing set, so later alerts stay blocked.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                handleAlertAction(false);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                handleAlertAction(true);
                break;
        }
    }


    /**
     * 重新采集
     */
    private void restartTask() {
        // Starts a new collection cycle before resetting the task; startTimerTask relies on
        // showAlert having already stopped the previous timers.
        startTimerTask();

        if (taskManager != null) {
            taskManager.resetTask();
        }

    }

    /**
     * 返回错误
     *
     * @param errorCode
     */
    private void sendErrorResponse(int errorCode) {
        // Builds a failure response with the given code and, when callBack has an app description,
        // its bistoken; once callBack is null after onDestroy, nothing is sent.
        BioFragmentResponse response = new BioFragmentResponse();
        response.isSucess = false;
        if (callBack != null && callBack.getAppDescription() != null) {
            response.token = callBack.getAppDescription().getBistoken();
        }
        response.errorCode = errorCode;
        if (callBack != null) {
            callBack.sendResponse(response);
        }
    }


    /**
     * Resolves the pending alert from the button. Each type restarts collection, retries the
     * upload, or sends an error response and closes the activity. The code comes from the matching
     * FaceTips alert in the remote config when present, otherwise a fixed default: with no config,
     * pressing negative on a face-fail alert sends 208 and closes.
     */
    private void handleAlertAction(boolean positive) {
        switch (alertType) {
            case ALERT_ANDROID_VERSION_LOW:
                // The version alert closes whichever button was pressed.
                if (remoteConfig == null || remoteConfig.getFaceTips() == null || remoteConfig.getFaceTips().getSystemVersionErrorAlert() == null) {
                    sendErrorResponse(105);
                } else {
                    sendErrorResponse(remoteConfig.getFaceTips().getSystemVersionErrorAlert().getReturnCode());
                }

                if(this.callBack != null) {
                    this.callBack.finishActivity(false);
                }
                break;
            case ALERT_NO_PERMISSION_OF_CAMERA:
                // Positive also opens the settings screen, but both buttons then send the
                // permission error and close.
                if (positive) {
                    if (this.callBack != null) {
                        this.callBack.gotoSettings();
                    }
                }

                if (remoteConfig == null || remoteConfig.getFaceTips() == null || remoteConfig.getFaceTips().getCameraNoPermissionAlert() == null) {
                    sendErrorResponse(100);
                } else {
                    sendErrorResponse(remoteConfig.getFaceTips().getCameraNoPermissionAlert().getReturnCode());
                }

                if(this.callBack != null) {
                    this.callBack.finishActivity(false);
                }
                break;
            // Retry-limit and server-fail types share the limit alert's code, 209 by default, and
            // always close.
            case ALERT_FACE_MAX_FAIL:
            case ALERT_REMOTE_COMMAND_FAIL:
            case ALERT_FACE_LOGIN_MAX_FAIL:
            case ALERT_REMOTE_COMMAND_LOGIN_FAIL:

                if (remoteConfig == null || remoteConfig.getFaceTips() == null || remoteConfig.getFaceTips().getLimitAlert() == null) {
                    sendErrorResponse(209);
                } else {
                    sendErrorResponse(remoteConfig.getFaceTips().getLimitAlert().getReturnCode());
                }

                if(this.callBack != null) {
                    this.callBack.finishActivity(false);
                }
                break;
            case ALERT_FACE_LOGIN_FAIL:
            case ALERT_FACE_FAIL:
                // Positive restarts collection; negative gives up with the fail alert's code, 208
                // by default.
                if (positive) {
                    restartTask();
                } else {
                    if (remoteConfig == null || remoteConfig.getFaceTips() == null || remoteConfig.getFaceTips().getFailAlert() == null) {
                        sendErrorResponse(208);
                    } else {
                        sendErrorResponse(remoteConfig.getFaceTips().getFailAlert().getReturnCode());
                    }

                    if(this.callBack != null) {
                        this.callBack.finishActivity(false);
                    }
                }
                break;
            // Server retry commands behave like a face failure and send the same fail-alert code
            // on negative.
            case ALERT_REMOTE_COMMAND_LOGIN_RETRY:
            case ALERT_REMOTE_COMMAND_RETRY:
                if (positive) {
                    restartTask();
                } else {

                    if (remoteConfig == null || remoteConfig.getFaceTips() == null || remoteConfig.getFaceTips().getFailAlert() == null) {
                        sendErrorResponse(208);
                    } else {
                        sendErrorResponse(remoteConfig.getFaceTips().getFailAlert().getReturnCode());
                    }

                    if(this.callBack != null) {
                        this.callBack.finishActivity(false);
                    }
                }
                break;
            // A missing front camera and an unsupported CPU read the same unsupported-alert code
            // but fall back to different defaults, 101 and 102.
            case ALERT_NO_FRONT_CAMERA:
                if (remoteConfig == null || remoteConfig.getFaceTips() == null || remoteConfig.getFaceTips().getUnsurpportAlert() == null) {
                    sendErrorResponse(101);
                } else {
                    sendErrorResponse(remoteConfig.getFaceTips().getUnsurpportAlert().getReturnCode());
                }

                if(this.callBack != null) {
                    this.callBack.finishActivity(false);
                }
                break;
            case ALERT_UNSUPPORTED_CPU:
                if (remoteConfig == null || remoteConfig.getFaceTips() == null || remoteConfig.getFaceTips().getUnsurpportAlert() == null) {
                    sendErrorResponse(102);
                } else {
                    sendErrorResponse(remoteConfig.getFaceTips().getUnsurpportAlert().getReturnCode());
                }

                if(this.callBack != null) {
                    this.callBack.finishActivity(false);
                }
                break;
            case ALERT_BACK:
                // The back alert is the other way round: positive confirms leaving with the exit
                // code, 202 by default, and negative goes on by restarting collection.
                if (positive) {

                    if (remoteConfig == null || remoteConfig.getFaceTips() == null || remoteConfig.getFaceTips().getExitAlert() == null) {
                        sendErrorResponse(202);
                    } else {
                        sendErrorResponse(remoteConfig.getFaceTips().getExitAlert().getReturnCode());
                    }

                    if(this.callBack != null) {
                        this.callBack.finishActivity(false);
                    }
                } else {
                    restartTask();
                }
                break;
            case ALERT_INTERRUPT_RESUME:
                // Positive restarts collection after the interrupt; negative also falls back to
                // 202 when the config has no interrupt alert.
                if (positive) {
                    restartTask();
                } else {
                    if (remoteConfig == null || remoteConfig.getFaceTips() == null || remoteConfig.getFaceTips().getInterruptAlert() == null) {
                        sendErrorResponse(202);
                    } else {
                        sendErrorResponse(remoteConfig.getFaceTips().getInterruptAlert().getReturnCode());
                    }

                    if(this.callBack != null) {
                        this.callBack.finishActivity(false);
                    }
                }
                break;
            case ALERT_TIMEOUT:
                // Positive restarts collection; negative sends the timeout code, 203 by default.
                if (positive) {
                    restartTask();
                } else {
                    if (remoteConfig == null || remoteConfig.getFaceTips() == null || remoteConfig.getFaceTips().getTimeoutAlert() == null) {
                        sendErrorResponse(203);
                    } else {
                        sendErrorResponse(remoteConfig.getFaceTips().getTimeoutAlert().getReturnCode());
                    }

                    if(this.callBack != null) {
                        this.callBack.finishActivity(false);
                    }
                }
                break;
            case ALERT_REMOTE_NETWORK_LOGIN_TIMEOUT_ERROR:
            case ALERT_REMOTE_NETWORK_LOGIN_ERROR:
            case ALERT_REMOTE_NETWORK_TIMEOUT_ERROR:
            case ALERT_REMOTE_NETWORK_ERROR:
                // Positive retries only the upload through taskManager; if taskManager is null, a
                // positive press takes the error branch and closes with the network code, 207 by
                // default.
                if (positive && taskManager != null) {
                    taskManager.retryUpload();
                } else {
                    if (remoteConfig == null || remoteConfig.getFaceTips() == null || remoteConfig.getFaceTips().getNetworkErrorAlert() == null) {
                        sendErrorResponse(207);
                    } else {
                        sendErrorResponse(remoteConfig.getFaceTips().getNetworkErrorAlert().getReturnCode());
                    }

                    if(this.callBack != null) {
                        this.callBack.finishActivity(false);
                    }
                }
                break;
            // System and camera-init errors always close, sending 205 or the config's system-error
            // code.
            case ALERT_SYSTEM_ERROR:
            case ALERT_INIT_CAMERA_ERROR:
                if (remoteConfig == null || remoteConfig.getFaceTips() == null || remoteConfig.getFaceTips().getSystemErrorAlert() == null) {
                    sendErrorResponse(205);
                } else {
                    sendErrorResponse(remoteConfig.getFaceTips().getSystemErrorAlert().getReturnCode());
                }

                if(this.callBack != null) {
                    this.callBack.finishActivity(false);
                }
                break;
            default:
                break;
        }
        // Runs for every type, restarts included, so showAlert accepts the next alert.
        alertType = AlertType.ALERT_INVALID;
        alertShowing = false;
    }


    /**
     * Switches the preview between VISIBLE and GONE; it uses faceCircle, which is set in init and
     * null again after onDestroy.
     */
    public void setCameraVisible(boolean visible) {
        if (visible) {
            faceCircle.getCameraSurfaceView().setVisibility(View.VISIBLE);
        } else {
            faceCircle.getCameraSurfaceView().setVisibility(View.GONE);
        }
    }

    /**
     * Ignored while another alert is pending. Otherwise it stops collection and the task, chooses
     * the final alert type, records its reason tag when recordService exists, and looks up the
     * dialog texts for that type and mode.
     */
    private void showAlert(AlertType alertType) {
        if (!alertShowing) {
            alertShowing = true;

            stopTimerTask();

            // 停止上传任务
            if (taskManager != null) {
                taskManager.stopTask();
            }

            int retryTime = 0;
            if (taskManager != null) {
                retryTime = taskManager.getRetryTime();
            }

            int maxRetryTime = (remoteConfig != null && remoteConfig.getColl() != null) ? remoteConfig.getColl().getRetry() : 3;
            // The limit check applies to every requested type: with the default limit of 3 and
            // three retries, even a back or network alert becomes ALERT_FACE_MAX_FAIL, or
            // ALERT_FACE_LOGIN_MAX_FAIL in login mode.
            if (retryTime >= maxRetryTime) {
                if (mode == FaceCircleMode.LOGIN) {
                    alertType = AlertType.ALERT_FACE_LOGIN_MAX_FAIL;
                } else {
                    alertType = AlertType.ALERT_FACE_MAX_FAIL;
                }
            }

            // The parameter hides the field; the check above changed the parameter, and this
            // stores the final type for handleAlertAction.
            this.alertType = alertType;

            // 记录弹窗
            if (recordService != null) {
                Map<String, String> extParams = new HashMap<String, String>();
                // Reset for each recorded alert; types with no tag below, such as the camera-init
                // error, leave it null and are recorded neither now nor on click.
                reason = null;
                switch (alertType) {
                    case ALERT_INIT_CAMERA_ERROR:
                        break;
                    case ALERT_NO_FRONT_CAMERA:
                        reason = "errorCameraFront";
                        break;
                    case ALERT_INTERRUPT_RESUME:
                        reason = "systemInterrupt";
                        break;
                    case ALERT_BACK:
                        reason = "clickXback";
                        break;
                    case ALERT_TIMEOUT:
                        reason = "timeout";
                        break;
                    case ALERT_FACE_MAX_FAIL:
                        reason = "retryLimit";
                        break;
                    case ALERT_REMOTE_NETWORK_LOGIN_ERROR:
                    case ALERT_REMOTE_NETWORK_LOGIN_TIMEOUT_ERROR:
                    case ALERT_REMOTE_NETWORK_ERROR:
                    case ALERT_REMOTE_NETWORK_TIMEOUT_ERROR:
                        reason = "networkFail";
                        break;
                    case ALERT_FACE_LOGIN_FAIL:
                    case ALERT_FACE_FAIL:
                        reason = "faceFail";
                        break;
                    case ALERT_ANDROID_VERSION_LOW:
                        reason = "errorSystemVersion";
                        break;
                    case ALERT_NO_PERMISSION_OF_CAMERA:
                        reason = "cameraPermission";
                        break;
                    case ALERT_UNSUPPORTED_CPU:
                        reason = "errorCameraCPU";
                        break;
                    case ALERT_FACE_LOGIN_MAX_FAIL:
                        reason = "retryLimit";
                        break;
                    case ALERT_REMOTE_COMMAND_LOGIN_FAIL:
                    case ALERT_REMOTE_COMMAND_LOGIN_RETRY:
                    case ALERT_REMOTE_COMMAND_FAIL:
                    case ALERT_REMOTE_COMMAND_RETRY:
                        reason = "serverFail";
                        break;
                    case ALERT_SYSTEM_ERROR:
                        reason = "loadAlgorithmErr";
                        break;
                    default:
                        break;
                }

                if (reason != null) {
                    extParams.put("reason", reason);
                    recordService.write(RecordExtAction.RECORD_ALERT_APPEAR, extParams);
                }
            }

            if (alertMessageHelper != null) {
                // Texts depend on the final type and the mode; onClick later reads the button
                // labels from this object.
                alertMessage = alertMessageHelper.getAlertMessage(alertType, mode);

                if (workspaceHandler != null) {
                    workspaceHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }
    }

    /**
     * Taken from faceCircle in init; onDestroy detaches its listener and drops it.
     */
    CameraSurfaceView cameraSurfaceView;
    /**
     * Keeps the latest light level, values[0] of a light event, in lux, and logs each reading with
     * its accuracy; mLightValue is 0 until the first event.
     */
    public class LightSensorListener implements SensorEventListener {
        public float mLightValue;

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
        @Override
        public void onSensorChanged(SensorEvent event) {
            float acc = event.accuracy;
            float lux = event.values[0];
            BioLog.i("acc:" + acc + " lux:" + lux);
            mLightValue = lux;
        }
    }

    /**
     * Registered for the accelerometer in onResume; it turns each x, y, z reading into a roll
     * angle through GyroUtil and keeps it in mGyro, which is 0.0 until the first event.
     */
    public class FaceSensorEventListener implements SensorEventListener {

        public double mGyro;

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            //Roll: x轴偏转
            double roll = GyroUtil.getDeviceAngle(y, z);
            //Pitch: y轴偏转
            double pitch = GyroUtil.getDeviceAngle(y, x);
            mGyro = roll;
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
}
