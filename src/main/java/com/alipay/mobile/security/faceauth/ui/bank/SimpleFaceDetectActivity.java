/*
 * Runs a face liveness check on screen and reports the outcome to its caller as a local broadcast.
 * parseIntent turns the launch intent into detectParameter, appDescription, recordService and a
 * config string, so onCreate calls it first. onCreate then builds a Workspace with upload, record
 * and media services, and registers the sound, screen-off, auto-close and accelerometer listeners.
 * handleDetectFrame moves frameState from waiting for a face inside the border to running the
 * action. Error codes go either to a short tip (showTip) or to a dialog (showAlertDialog). Each
 * dialog button is handled in pressAlertButton, which retries, re-uploads, or broadcasts a result
 * code and finishes.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.mobile.security.bio.api.BioResponse;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.impl.BioServiceManagerImpl;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.GyroUtil;
import com.alipay.mobile.security.bio.utils.ScreenUtil;
import com.alipay.mobile.security.bio.utils.SignHelper;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.FaceServiceType;
import com.alipay.mobile.security.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.faceauth.model.CommonInspector;
import com.alipay.mobile.security.faceauth.biz.RecordFactory;
import com.alipay.mobile.security.faceauth.biz.UploadFactory;
import com.alipay.mobile.security.faceauth.config.DetectionActionConfig;
import com.alipay.mobile.security.faceauth.model.Inspector;
import com.alipay.mobile.security.faceauth.model.RecordService;
import com.alipay.mobile.security.faceauth.model.SampleConfig;
import com.alipay.mobile.security.faceauth.model.Workspace;
import com.alipay.mobile.security.faceauth.model.media.MediaOperator;
import com.alipay.mobile.security.faceauth.model.media.MediaService;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadService;
import com.alipay.mobile.security.faceauth.ui.bank.component.SimpleFaceDetectPattern;
import com.alipay.mobile.security.faceauth.util.DeviceSettingUtil;
import com.alipay.mobile.security.faceauth.workspace.login.LoginConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

import java.util.HashMap;
import java.util.Map;

public class SimpleFaceDetectActivity extends BaseActivity implements DialogInterface.OnClickListener {

    /**
     * Used to read the STREAM_MUSIC volume; muted is true when that volume is 0 and is refreshed
     * by logSoundState and SoundBroadCastReceiver.
     */
    AudioManager audioManager;
    boolean muted;

    private SoundBroadCastReceiver soundReceiver;
    private SampleBroadCastReceiver sampleReceiver;
    public SimpleFaceDetectPattern mSimpleFaceDetectPattern;

    private SensorManager sensorManager;
    private Sensor sensor;

    public Workspace mFaceDetectWorkspace;

    LocalBroadcastManager mLocalBroadcastManager;

    private long detectTime;
    private long startTime;
    public DetectionActionConfig mDetectionActionConfig;

    /**
     * Raw token from the intent, passed unchanged to the workspace; the ext property map gets only
     * its MD5. Stays "" if parseIntent fails before setting it.
     */
    private String bisToken = "";

    MediaService mediaService;
    RecordService recordService;

    private BioServiceManager bioService;


    private String tag;

    /**
     * Stops showAlertDialog from building a second dialog while one is up; cleared again when a
     * dialog button is handled.
     */
    public boolean alertDialogIsOn = false;

    /**
     * Set by onPause and never cleared there; onResume reads it to tell a return from the
     * background during an action from a first start.
     */
    private boolean wasPaused = false;

    private Inspector inspector;
    AntDetectParameter detectParameter;

    /**
     * Handed to the workspace through setListener in onCreate.
     */
    Workspace.WorkListener mWorkListener = new FaceDetectWorkListener(this);
    private SensorEventListener sensorListener = new GyroSensorListener(this);
    /**
     * Cleared whenever a dialog opens. showTip uses it to decide whether code 1002 shows a
     * message, onPause uses it to decide whether to pause the workspace, and handleDetectFrame
     * uses it to detect a lost face.
     */
    boolean faceInRegion = false;
    boolean responseSent = false;
    /**
     * Starts true so frames are not rejected for angle before the first sensor reading; afterwards
     * only onSensor changes it.
     */
    boolean angleOk = true;

    /**
     * Throttles tips: showTip sets it and posts TipResetRunnable 2000 ms later, and drops every
     * tip that arrives while it is set.
     */
    boolean tipShowing = false;
    Handler mMainHandler = new FaceDetectHandler(this);

    // 是否为提示类错误码
    static boolean isTipCode(SimpleFaceDetectActivity activity, int code) {
        boolean tip = true;
        switch (code) {
            case 1001:
            case 1004:
            case 1006:
            case 1007:
            case 1008:
                break;
            default:
                tip = false;
                break;
        }
        return tip;
    }

    // 是否为弹框类错误码
    static boolean isAlertCode(SimpleFaceDetectActivity activity, int code) {
        boolean alert = false;
        switch (code) {
            case 1003:
            case 1005:
            case 1009:
            case 1014:
            case 10004:
            case 10007:
            case 10020:
                alert = true;
                break;
            default:
                break;
        }
        return alert;
    }

    /**
     * Gives static callers access to the private getActionKey mapping.
     */
    static String getActionKeyFor(SimpleFaceDetectActivity activity, Detector.DetectionType type) {
        return getActionKey(type);
    }

    static void finishIfAutoClose(SimpleFaceDetectActivity activity) {
        // The condition reduces to "no parameters, or auto-close requested"; when parameters exist
        // and auto-close is off, the activity stays open.
        if (activity.detectParameter == null || activity.detectParameter != null && activity.detectParameter.isAutoClose()) {
            activity.finish();
        }
    }

    /**
     * 根据不同的错误码显示不同的提示
     *
     * @param code
     */
    protected void showTip(int code) {
        // The flag is set even when the code has no message. For example, an unmapped code shows
        // nothing but still blocks all tips for 2 s.
        if (tipShowing) {
            return;
        }
        tipShowing = true;
        mMainHandler.postDelayed(new TipResetRunnable(this), 2000);
        String msg = "";
        boolean gotoSetting = false;

        // Only 1001 (too dark) passes 1 to showActionTip, which marks it as a settings-related
        // tip. The other mapped codes pass 0.
        switch (code) {
            case 1001:
                gotoSetting = true;
                msg = getResources().getString(R.string.face_detect_toast_too_dark);
                break;
            case 1008:
                msg = getResources().getString(R.string.face_detect_toast_too_far);
                break;
            case 1007:
                msg = getResources().getString(R.string.face_detect_toast_too_close);
                break;
            case 1002:
                // Shown only when a face was already counted as in the region, so the "not in
                // screen" tip is not shown while still waiting for a first face.
                if (faceInRegion) {
                    msg = getResources().getString(R.string.face_detect_toast_not_in_screen);
                }
                break;
            case 1013:
                msg = getResources().getString(R.string.face_detect_toast_pitch_angle_not_suitable);
                break;
            case 1006:
                gotoSetting = false;
                msg = getResources().getString(R.string.face_detect_toast_no_dectect_action);
                break;
            case 1004:
                gotoSetting = false;
                msg = getResources().getString(R.string.face_detect_toast_too_shake);
                break;
            default:
                break;
        }

        BioLog.i("near===" + msg);
        // Codes with no case, and 1002 while faceInRegion is false, leave msg empty, so nothing is
        // shown.
        if (!StringUtil.isNullorEmpty(msg)) {
            mSimpleFaceDetectPattern.showActionTip(gotoSetting ? 1 : 0, msg);
        }
    }

    public void showAlertDialog(int dialogCode) {
        BioLog.d("showAlertDialog:" + dialogCode);
        // Both camera codes are also logged as event 3009 "kErrorCameraPermission" before the
        // dialog is built.
        if(dialogCode== 1014
                || dialogCode== 1015) {
            recordService.write(3009, "kErrorCameraPermission" );
        }
        // Detection is stopped on every call, even when a dialog is already open and no new one is
        // built.
        mFaceDetectWorkspace.stopDetect();
        if (!alertDialogIsOn) {
            faceInRegion = false;
            mSimpleFaceDetectPattern.stopPeopleThin();
            alertDialogIsOn = true;

            String title = "";
            String text = "";
            String rightBtn = null;
            String leftBtn = null;
            boolean twoStyle = false;
            int code = 0;


            // Every dialog except a network error counts toward the retry limit.
            if (dialogCode != 10007) {
                mOverTopCount++;
            }
            int retryType = mDetectionActionConfig.getDetect().getRetry();

            // Once the count reaches the configured retry value, the requested dialog is replaced
            // by 1024, which only allows quitting. For example, with retry 3, the third counted
            // dialog becomes 1024. A 10007 request is also replaced once the count has already
            // reached the limit.
            if (mOverTopCount >= retryType) {
                dialogCode = 1024;
            }

            // Each dialog code is turned into the type code given to alert or iconAlert, and
            // pressAlertButton switches on that type. Codes 1016 and 1017 share 10013; 1003
            // becomes 10002; 1005 becomes 10009.
            switch (dialogCode) {
                case 10004:
                    code = 10004;
                    text = getResources().getString(R.string.face_detect_dialog_interrupt_error_default);
                    leftBtn = getResources().getString(R.string.face_detect_dialog_btn_cancle_default);
                    rightBtn = getResources().getString(R.string.face_detect_dialog_btn_sure_default);
                    break;
                case 1003:
                    twoStyle = true;
                    code = 10002;
                    title = getResources().getString(R.string.face_detect_dialog_timeout_error_title_bak);
                    text = getResources().getString(R.string.face_detect_dialog_timeout_error_default);
                    rightBtn = getResources().getString(R.string.face_detect_dialog_btn_cancle_default);
                    leftBtn = getResources().getString(R.string.face_detect_dialog_btn_retry_oncemore);
                    break;
                case 10007:
                    code = 10007;
                    text = getResources().getString(R.string.face_detect_dialog_network_error_default);
                    rightBtn = getResources().getString(R.string.face_detect_dialog_btn_cancle_default);
                    leftBtn = getResources().getString(R.string.face_detect_dialog_btn_reupload);
                    break;
                case 1009:
                    code = 10010;
                    text = getResources().getString(R.string.face_detect_dialog_algorithm_init_error_default);
                    leftBtn = getResources().getString(R.string.face_detect_dialog_btn_ok_default);
                    break;
                case 1014:
                    code = 10011;
                    text = getResources().getString(R.string.face_detect_camera_unconnect_title_default);
                    // App IDs 0 to 3 pick an app name; any other ID, or missing parameters, leaves
                    // it empty in the formatted title.
                    String appName = "";
                    if (detectParameter != null) {
                        if (detectParameter.getAppID() == 0) {
                            appName = getResources().getString(R.string.app_bank_name);
                        } else if (detectParameter.getAppID() == 1) {
                            appName = getResources().getString(R.string.app_alipay_name);
                        } else if (detectParameter.getAppID() == 2) {
                            appName = getResources().getString(R.string.app_praise_name);
                        } else if (detectParameter.getAppID() == 3) {
                            appName = getResources().getString(R.string.app_other_name);
                        }
                    }

                    String format = String.format(getResources().getString(R.string.face_detect_camera_unconnect_text_default), appName);
                    title = format;
                    rightBtn = getResources().getString(R.string.face_detect_camera_unconnect_cancle_text);
                    leftBtn = getResources().getString(R.string.face_detect_camera_unconnect_ok_text_default);
                    break;
                case 1016:
                    code = 10013;
                    text = getResources().getString(R.string.face_detect_camera_configuration_nofront_title);
                    title = getResources().getString(R.string.face_detect_camera_configuration_nofront_text);
                    rightBtn = getResources().getString(R.string.face_detect_dialog_btn_ok_default);
                    break;
                case 1015:
                    code = 10012;
                    text = getResources().getString(R.string.face_detect_camera_no_permission_title);
                    title = getResources().getString(R.string.face_detect_camera_no_permission_text);
                    rightBtn = getResources().getString(R.string.face_detect_dialog_btn_sure_default);
                    leftBtn = getResources().getString(R.string.face_detect_camera_open_permission_text);
                    break;
                case 1017:
                    code = 10013;
                    text = getResources().getString(R.string.face_detect_camera_configuration_cpu_low_title);
                    rightBtn = getResources().getString(R.string.face_detect_dialog_btn_ok_default);
                    break;
                case 1023:
                    code = 10025;
                    text = getResources().getString(R.string.face_detect_dialog_error_unsurpport_os);
                    leftBtn = getResources().getString(R.string.face_detect_dialog_btn_ok_default);
                    break;
                case 1005:
                    twoStyle = true;
                    code = 10009;
                    title = getResources().getString(R.string.face_detect_dialog_quality_not_enough_error_title);
                    text = getResources().getString(R.string.face_detect_dialog_timeout_error_default);
                    rightBtn = getResources().getString(R.string.face_detect_dialog_btn_cancle_default);
                    leftBtn = getResources().getString(R.string.face_detect_dialog_btn_retry_oncemore);
                    break;
                case 1024:
                    code = 10022;
                    text = getResources().getString(R.string.face_detect_retry_overtop_text);
                    rightBtn = getResources().getString(R.string.face_detect_dialog_btn_sure_default);
                    break;
                case 10020:
                    code = 10020;
                    text = getResources().getString(R.string.face_detect_windows_close);
                    rightBtn = getResources().getString(R.string.face_detect_dialog_btn_cancle_default);
                    leftBtn = getResources().getString(R.string.face_detect_dialog_btn_sure_default);
                    break;
                default:
                    break;
            }
            // A code with no case leaves text empty, so no dialog appears even though
            // alertDialogIsOn is already true and detection is stopped.
            if (!StringUtil.isNullorEmpty(text)) {
                // For app ID 0, the "sample" wording in the message is replaced with the
                // "identify" string.
                if (detectParameter.getAppID() == 0) {
                    text = text.replace(getResources().getString(R.string.face_detect_sample), getResources().getString(R.string.face_detect_identify));
                }
                // 1003 and 1005 use the icon layout, which takes title before text; the plain
                // alert takes text before title.
                if (!twoStyle) {
                    alert(code , text, title, leftBtn,
                            this, rightBtn, this, false);
                } else {
                    iconAlert(code, title, text, leftBtn,
                            this, rightBtn, this, false);
                }

            }
        }
    }

    /**
     * The type comes from getDialogTypeIndex(), and pressAlertButton expects it to be one of the
     * codes used in showAlertDialog. BUTTON_POSITIVE maps to positive=true, BUTTON_NEGATIVE to
     * false, and any other button does nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        int type = getDialogTypeIndex();
        alertDialogIsOn = false;
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                pressAlertButton(type, false);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                pressAlertButton(type, true);
                break;
        }
    }

    public void pressAlertButton(int type, boolean positive) {
        // Result codes sent on quit: 203 after a timeout or network failure, 202 for the other
        // user cancels, 100 for the camera-unconnected dialog, and the inspector's code for the
        // camera-configuration dialogs.
        alertDialogIsOn = false;
        switch (type) {
            case 10002:
                if (positive) {
                    startDetect();
                } else {
                    sendResponse(203);
                    finish();
                }
                break;
            case 10004:
                if (positive) {
                    startDetect();
                } else {
                    sendResponse(202);
                    finish();
                }
                break;
            case 10007:
                if (positive) {
                    // Retrying a failed upload restarts only the progress UI and sends the
                    // captured frames again; detection is not rerun.
                    mSimpleFaceDetectPattern.startProcess();
                    mFaceDetectWorkspace.uploadDetectFrame();
                } else {
                    sendResponse(203);
                    finish();
                }
                break;
            case 10009:
                if (positive) {
                    startDetect();
                } else {
                    sendResponse(202);
                    finish();
                }
                break;
            case 10010:
            case 10025:
                sendResponse(202);
                finish();
                break;
            case 10011:
                // Whatever the button, this dialog ends with result 100 and finish; the positive
                // button also opens system settings first.
                if (positive) {
                    gotoSetting();
                }
                sendResponse(100);
                finish();
                break;
            case 10012:
                if (positive) {
                    gotoSetting();
                }
                sendResponse(inspector.getErrorCode());
                finish();
                break;
            case 10013:
            case 10014:
                sendResponse(inspector.getErrorCode());
                finish();
                break;
            case 10020:
                // The buttons here are reversed compared with the retry dialogs: positive confirms
                // closing with 202, and negative resumes detection.
                if (positive) {
                    sendResponse(202);
                    finish();
                } else {
                    startDetect();
                }
                break;
            case 10021:
                sendResponse(202);
                finish();
                break;
            case 10022:
                sendResponse(202);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 重新开始人脸识别
     */
    public void startDetect() {
        // Resets the per-attempt flags before the restart runnable fires 500 ms later: firstPass
        // gives the new attempt its own 3 s face-lost grace, and frameCount starts again from 0.
        responseSent = false;
        firstPass = true;
        frameCount = 0;
        mMainHandler.postDelayed(new StartDetectRunnable(this), 500);
    }

    private String config = "";
    private BioAppDescription appDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: it creates detectParameter, appDescription and recordService, which the
        // rest of onCreate reads.
        config = parseIntent();
        bioService = new BioServiceManagerImpl(getApplicationContext());
        // recordService is null when the intent held no app description, so this first event is
        // written only when parsing succeeded.
        if(recordService!=null) {
            recordService.write(3034);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.simple_pattern_component);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

        mSimpleFaceDetectPattern = (SimpleFaceDetectPattern) findViewById(R.id.facedectect_pattern);


        String cfg = config;
        // mIsLoginMode selects which config singleton loads the config string; the same choice
        // later supplies the DRM version.
        if(mIsLoginMode) {
            LoginConfig.getInstance(getApplicationContext()).loadConfig(cfg);
            mDetectionActionConfig =  LoginConfig.getInstance(getApplicationContext());
        } else {
            SampleConfig.getInstance(getApplicationContext()).loadConfig(cfg);
            mDetectionActionConfig =  SampleConfig.getInstance(getApplicationContext());
        }

        BioLog.i("BorderScale:"+mDetectionActionConfig.getDetect().getBorderScale());
        mSimpleFaceDetectPattern.setPeopleThinScale(mDetectionActionConfig.getDetect().getBorderScale());

        UploadService uploadService = null;

        // A remote URL in the parameters gives an independent upload service that posts to that
        // URL. Without one, the upload goes through the bio service manager.
        if(detectParameter!=null && !StringUtil.isNullorEmpty(detectParameter.getRemoteUrl())) {
            uploadService = (new UploadFactory.Builder(getApplicationContext())
                    .setServiceType(FaceServiceType.INDEPEND)
                    .setUrl(detectParameter.getRemoteUrl()))
                    .create();
        } else {
            uploadService = (new UploadFactory.Builder(bioService)).create();
        }


        mediaService = new MediaOperator(this);

        if(detectParameter !=null) {
            if (!StringUtil.isNullorEmpty(detectParameter.getApdid())) {
                detectParameter.addExtProperty("apdid", detectParameter.getApdid());
            } else {
                detectParameter.getScene();
            }

            BioLog.i("paramOne: init "+detectParameter.getExtProperty().toString());

            String drm = "";
            if(mIsLoginMode) {
                drm = LoginConfig.getInstance(getApplicationContext()).getDrmVersion();
            } else {
                drm = SampleConfig.getInstance(getApplicationContext()).getDrmVersion();
            }

            // Added to the ext property map before setUserInfo below, so the workspace receives
            // DRM_VERSION with the user info.
            detectParameter.getExtProperty().put("DRM_VERSION", drm);
        }
        mFaceDetectWorkspace = new Workspace(this, mIsLoginMode);
        mFaceDetectWorkspace.setListener(mWorkListener);
        mFaceDetectWorkspace.setUploadService(uploadService);
        mFaceDetectWorkspace.setRecordService(recordService);
        mFaceDetectWorkspace.setMediaService(mediaService);
        // appDescription is read here; it is the parsed launch description stored by parseIntent.
        if(detectParameter !=null) {
            mFaceDetectWorkspace.setUserInfo(detectParameter.getExtProperty());
            mFaceDetectWorkspace.setAppID(detectParameter.getAppID());
            mFaceDetectWorkspace.setBisToken(bisToken);
            mFaceDetectWorkspace.setSampleMode(appDescription.getBioAction());
            mFaceDetectWorkspace.setType(appDescription.getBioType());
        }

        mFaceDetectWorkspace.init();

        //初始化显示组件
        mSimpleFaceDetectPattern.initStars(mFaceDetectWorkspace.getMotionCount());
        //设置surfaceview回调
        mSimpleFaceDetectPattern.setSurfaceListener(mFaceDetectWorkspace);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Initial mute state comes from the current music volume; the music stream is also bound
        // to the hardware volume keys.
        muted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The four broadcast registrations below are undone in onDestroy; the two auto-close
        // actions share one receiver on the local broadcast manager.
        soundReceiver = new SoundBroadCastReceiver();
        IntentFilter filter =
                new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(soundReceiver, filter);

        IntentFilter filter1 =
                new IntentFilter("android.intent.action.SCREEN_OFF");
        registerReceiver(screenOffReceiver, filter1);

        sampleReceiver = new SampleBroadCastReceiver();
        IntentFilter filter2 =
                new IntentFilter("com.alipay.mobile.security.bio.autoclose");
        IntentFilter filter3 =
                new IntentFilter("android.broad.autoclose");

        mLocalBroadcastManager.registerReceiver(sampleReceiver, filter2);
        mLocalBroadcastManager.registerReceiver(sampleReceiver, filter3);


        startTime = System.currentTimeMillis();
        detectionType = Detector.DetectionType.NONE;

        sensorManager = (SensorManager) getApplication().getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            try {
                // The accelerometer is looked up defensively. Listener registration is skipped
                // when the device has none, and angleOk then keeps its default of true.
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            } catch (Exception e) {
                BioLog.i(e.toString());
            }
        }

        if (sensor != null) {
            sensorManager.registerListener(sensorListener, sensor,  SensorManager.SENSOR_DELAY_GAME);
        }

        // The stored "key_sound_state" value written by SoundBroadCastReceiver mutes the page even
        // when the volume is up.
        if (muted || "false".equals(mBioStoreService.getValue("key_sound_state"))) {
            mSimpleFaceDetectPattern.setSoundEnable(false);
            mediaService.setMute(true);
        } else {
            mSimpleFaceDetectPattern.setSoundEnable(true);
            mediaService.setMute(false);
        }

        mSimpleFaceDetectPattern.setOnClickListener(new PatternClickListener(this));

        // The inspector is built from the config's device settings; onResume uses it for the
        // camera environment check.
        inspector = new CommonInspector(getApplicationContext(), DeviceSettingUtil.getPropertyDeviceSetting(mDetectionActionConfig.getDeviceSettings()));

        mSimpleFaceDetectPattern.initCameraView(mDetectionActionConfig.getDeviceSettings());

        if(recordService!=null) {
            Map<String, String> extProp = new HashMap<String, String>();
            extProp.put("brightness", ScreenUtil.getScreenBrightness(getApplicationContext())+"");
            // Event 3001 records the screen brightness at launch as an ext property.
            recordService.write(3001, "", "", extProp);
        }

        // Created only after recordService exists, so the recorder holds the service built by
        // parseIntent.
        frameRecorder = new FrameRecorder(recordService);

        logSoundState(true);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private String parseIntent() {

        // Returns the config string from the app description, or "" on any failure.
        String cfg = "";
        // A missing extra throws on toString(), and a null parse result throws at setAutoClose.
        // Both are caught and logged, which leaves detectParameter only partly filled and cfg
        // empty.
        try {
            detectParameter = new AntDetectParameter();
            String bioJsonData = getIntent().getCharSequenceExtra(
                    "com.alipay.mobile.security.bio.action.intent.app").toString();
            BioAppDescription mBioApp = JSON.parseObject(bioJsonData,
                    BioAppDescription.class);

            if (mBioApp != null) {
                // All ext properties from the caller are copied first, so the bis_token and
                // verifyid set below overwrite any keys with the same names.
                for (String key : mBioApp.getExtProperty().keySet()) {
                    detectParameter.addExtProperty(key, mBioApp.getExtProperty().get(key));
                }

                tag = mBioApp.getTag();
                detectParameter.addExtProperty("bis_token", SignHelper.MD5(
                        mBioApp.getBistoken()));
                bisToken = mBioApp.getBistoken();
                BioLog.i("BisToken: " + (StringUtil.isNullorEmpty(bisToken) ? "empty" : "received"));
                detectParameter.addExtProperty("verifyid", mBioApp.getExtProperty().get("verifyid"));
                // The record service is built from the collected properties and keyed by the
                // caller's tag, so logged events carry that tag.
                recordService = new RecordFactory.Builder().setParam(detectParameter.getExtProperty()).create();
                recordService.setUniqueID(tag);
            }

            detectParameter.setTag(tag);
            detectParameter.setAutoClose(mBioApp.isAutoClose());
            detectParameter.setRemoteUrl(mBioApp.getRemoteURL());
            if (mBioApp != null) {
                cfg = mBioApp.getCfg();
            }
            appDescription = mBioApp;
        } catch (Exception e) {
            BioLog.e(e.toString());
        }
        return cfg;
    }

    private double gyroAngle = 0;

    final void onActionStart() {
        // Time from onCreate to action start is logged as event 3008. For example, startTime 1000
        // and detectTime 4200 are written as "3200".
        detectTime = System.currentTimeMillis();
        actionStarted = true;
        mSimpleFaceDetectPattern.startAction();
        mediaService.play("face_ding.ogg");
        // The action start sound plays now, and ActionStartRunnable is posted to run 500 ms later.
        mMainHandler.postDelayed(new ActionStartRunnable(this), 500);

        recordService.write(3008, "" + (detectTime - startTime));
    }

    private void logSoundState(boolean in) {
        // Re-reads the volume on each call, so the "in" entry from onCreate and the "out" entry
        // from onDestroy can differ.
        String inOrOut = in ? "in" : "out";
        muted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        if (muted) {
            recordService.write(3000, inOrOut, "close");
        } else {
            recordService.write(3000, inOrOut, "open");
        }
    }

    boolean actionStarted = false;

    @Override
    protected void onResume() {
        super.onResume();
        recordService.write(3031);
        boolean environment = false;
        // Without launch parameters the environment check is skipped and treated as passed.
        if (detectParameter != null) {
            environment = inspector.checkEnvironment();
        } else {
            environment = true;
        }
        if (!environment) {
            int cameraCheck = inspector.getErrorCode();

            // Inspector code 100 opens the permission dialog, 101 and 102 open the configuration
            // dialog, and 103 opens no dialog but is still logged.
            switch (cameraCheck) {
                case 100:
                    showAlertDialog(1015);
                    break;
                case 101:
                case 102:
                    showAlertDialog(1016);
                    break;
            }
            String code = "";
            switch (cameraCheck) {
                case 100:
                    code = "kErrorCameraPermission";
                    break;
                case 101://camera not front
                    code = "kErrorCameraFront";
                    break;
                case 102:
                    code = "kErrorCameraCPU";
                    break;
                case 103:
                    code = "kErrorCameraRatio";
                    break;
            }

            if (recordService != null) {
                recordService.write(3009, code);
            }
        } else if (wasPaused && !responseSent && actionStarted) {
            wasPaused = false;
            showAlertDialog(10004);
        } else {
            // On the M040 model the camera surface is restarted by hand on resume, matching the
            // stop in onPause.
            if (!responseSent && "M040".equals(android.os.Build.MODEL)) {
                mSimpleFaceDetectPattern.startSurfaceView();
            }
            mFaceDetectWorkspace.startFaceDetect();
            // The accelerometer listener is registered again here because onPause unregisters it.
            sensorManager = (SensorManager) getApplication().getSystemService(Context.SENSOR_SERVICE);

            if (sensorManager != null) {
                try {
                    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                } catch (Exception e) {
                    BioLog.i(e.toString());
                }
            }

            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor,  SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BioLog.i("KEYCODE" + keyCode);
        boolean result = true;
        boolean resign = false;
        switch (keyCode) {
            // BACK has no break and falls through into the HOME case, so pressing back also stops
            // detection after it stops mirror recording and sends 202.
            case KeyEvent.KEYCODE_BACK:
                BioLog.i("KeyEvent.KEYCODE_BACK");
                if (mFaceDetectWorkspace != null) {
                    mFaceDetectWorkspace.stopMirrorRecord();
                }
                resign = true;
                result = true;
                if(!responseSent){
                    sendResponse(202);
                }
            case KeyEvent.KEYCODE_HOME:
                if (mFaceDetectWorkspace != null) {
                    mFaceDetectWorkspace.stopDetect();
                }
                // After back, the event is consumed if a response has already been sent; otherwise
                // the default back handling runs. HOME always uses the default handling.
                if (resign) {
                    if (responseSent) {
                        result = true;
                    } else {
                        result = super.onKeyDown(keyCode, event);
                    }
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The workspace is paused only after a face entered the region; detection is stopped in
        // every case.
        if ((mFaceDetectWorkspace != null) && faceInRegion) {
            mFaceDetectWorkspace.pause();

        }
        wasPaused = true;

        mFaceDetectWorkspace.stopDetect();

        if (!responseSent && "M040".equals(android.os.Build.MODEL)) {
            mSimpleFaceDetectPattern.stoptSurfaceView();
        }

        if (sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters everything registered in onCreate, then nulls the sensor fields so no
        // further sensor callback reaches this activity.
        unregisterReceiver(screenOffReceiver);
        unregisterReceiver(soundReceiver);
        mLocalBroadcastManager.unregisterReceiver(sampleReceiver);
        sensorManager.unregisterListener(sensorListener);
        sensorManager = null;
        sensorListener = null;
        mFaceDetectWorkspace.destroy();
        mediaService.destroy();
        // Action duration is 0 when onActionStart never ran, because detectTime is then still 0.
        long duration = detectTime == 0 ? 0 : System.currentTimeMillis() - detectTime;
        recordService.write(3007, String.valueOf(duration));
        recordService.write(3005);
        // Event 3004 is written only for a concrete action type; NONE and AIMLESS are skipped. A
        // second 3004 "kBrightness" is added if the first face frame was too dark.
        if (!(detectionType == Detector.DetectionType.NONE || detectionType == Detector.DetectionType.AIMLESS)) {
            recordService.write(3004, getActionKey(detectionType));
            if (!mFaceDetectWorkspace.isFirstFaceLightEnough()) {
                recordService.write(3004, "kBrightness");
            }
        }
        logSoundState(false);
        super.onDestroy();
    }

    /**
     * Returns "" for null and for any type without a case, such as NONE or AIMLESS.
     */
    private static String getActionKey(Detector.DetectionType type) {
        String key = "";
        if (type != null) {
            switch (type) {
                case BLINK:
                    key = "kBlink";
                    break;
                case MOUTH:
                    key = "kOpenMouth";
                    break;
                case POS_PITCH:
                    key = "kRaiseHead";
                    break;
                case POS_PITCH_DOWN:
                    key = "kRaiseHeadDown";
                    break;
                case POS_PITCH_UP:
                    key = "kRaiseHeadUp";
                    break;
                case POS_YAW:
                    key = "kShakeHead";
                    break;
                case POS_YAW_RIGHT:
                    key = "kShakeHeadRight";
                    break;
                case POS_YAW_LEFT:
                    key = "kShakeHeadLeft";
                    break;
            }
        }
        return key;
    }


    /**
     * Success, result code, message and picture token are copied from the upload response, and the
     * tag from the launch parameters. The JSON-encoded BioResponse is broadcast on the callback
     * action.
     */
    public void sendResponse(UploadResponse response) {
        Intent intent = null;

        intent = new Intent("com.alipay.mobile.security.bio.action.callback");

        BioResponse result = new BioResponse();

        result.setSuccess(response.isSuccess());
        result.setResult(response.getErrorCode());
        result.setResultMessage(response.getErrorMessage());
        result.setToken(response.getPicToken());

        if(detectParameter !=null) {
            result.setTag(detectParameter.getTag());
        }
        Bundle bundle = new Bundle();
        bundle.putString("com.alipay.mobile.security.bio.action.intent.rev", JSON.toJSONString(result));
        intent.putExtras(bundle);

        recordService.write(3032);
        // LocalBroadcastManager delivers only to receivers registered in this app's process.
        mLocalBroadcastManager.sendBroadcast(intent);
        BioLog.i("upspendtime1:" + System.currentTimeMillis());
    }

    public void sendResponse() {

        // Sends result 0 with success false; nothing is sent when there are no launch parameters.
        if(detectParameter!=null) {
            sendResponse(detectParameter.getTag(), 0, "");
        }
    }

    public void sendResponse(int result) {
        if(detectParameter!=null) {
            sendResponse(detectParameter.getTag(), result, "");
        }
    }

    /**
     * Always reports failure; only the result code, message and tag vary. Event 3032 is logged
     * before each send, just as in the upload variant.
     */
    public void sendResponse(String tag, int result, String failMsg) {

        Intent intent = null;
        intent = new Intent("com.alipay.mobile.security.bio.action.callback");

        BioResponse bioResponse = new BioResponse();

        bioResponse.setSuccess(false);
        bioResponse.setResult(result);
        bioResponse.setResultMessage(failMsg);
        bioResponse.setTag(tag);
        Bundle bundle = new Bundle();
        bundle.putString("com.alipay.mobile.security.bio.action.intent.rev", JSON.toJSONString(bioResponse));
        intent.putExtras(bundle);
        recordService.write(3032);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    public void onSensor(SensorEvent event) {

        // values[0..2] are the x, y and z readings. The z-angle comes from the y and z axes, and
        // the x-angle from the y and x axes.
        float z = event.values[2];
        float x = event.values[0];
        float y = event.values[1];
        double zangle = GyroUtil.getDeviceAngle(y, z);
        double xangle = GyroUtil.getDeviceAngle(y, x);
        BioLog.i("zAngle:" + zangle + " xAngle:" + xangle);
        // The z-angle is kept for the frame records written by FrameRecorder.
        gyroAngle = zangle;
        // The device counts as held correctly only when both angles are in range.
        if (isAngleInRange(zangle) && isAngleInRange(xangle)) {
            angleOk = true;
        } else {
            angleOk = false;
        }
    }

    boolean mirrorStarted = false;

    private boolean isAngleInRange(double angle) {
        // Config limits are multiplied by 180 and truncated to whole degrees. For example,
        // maxangle 0.25 gives 45 and minangle -0.1 gives -18. The accepted angles are then the
        // open ranges (342, 360) and (0, 45), so exactly 0 is rejected.
        int upAngle = (int) (mDetectionActionConfig.getDetect().getMaxangle() * 180.0F);
        int downAngle = (int) (mDetectionActionConfig.getDetect().getMinangle() * 180.0F);

        if (angle < 360) {
            if (angle > (360 + downAngle)) {
                return true;
            }
        }

        if (angle < upAngle) {
            if (angle > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Like getActionKey but without the "k" prefix; types without a case return "".
     */
    public String getActionDesc(Detector.DetectionType type) {
        String key = "";
        switch (type) {
            case BLINK:
                key = "Blink";
                break;
            case MOUTH:
                key = "OpenMouth";
                break;
            case POS_PITCH:
                key = "RaiseHead";
                break;
            case POS_PITCH_DOWN:
                key = "RaiseHeadDown";
                break;
            case POS_PITCH_UP:
                key = "RaiseHeadUp";
                break;
            case POS_YAW:
                key = "ShakeHead";
                break;
            case POS_YAW_RIGHT:
                key = "ShakeHeadRight";
                break;
            case POS_YAW_LEFT:
                key = "ShakeHeadLeft";
                break;
        }

        return key;
    }


    public void gotoSetting() {
        // Opens the top-level system settings screen in a new task.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * 声音监听广播
     */
    public class SoundBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on every system volume change. It updates the UI and media mute state and
            // stores the result, which onCreate reads next time.
            muted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
            mSimpleFaceDetectPattern.setSoundEnable(!muted);
            mediaService.setMute(muted);
            if (muted) {
                mBioStoreService.store("key_sound_state", "false");
            } else {
                mBioStoreService.store("key_sound_state", "true");
            }
        }
    }

    public class SampleBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BioLog.i("rev close action" + intent.getAction());
            // Finishes only when auto-close is off, the opposite of finishIfAutoClose; without
            // parameters the broadcast is ignored.
            if (detectParameter!=null) {
                if (!detectParameter.isAutoClose()) {
                    finish();
                }
            }
        }
    }


    /**
     * Samples frame statistics for logging: at most 30 frames per instance, with a frame accepted
     * only when none is pending, and each logged 1000 ms after it arrives.
     */
    private final class FrameRecorder implements Runnable {
        private DetectionFrame frame;
        private boolean busy = false;
        private int intervalMs = 1000;
        /**
         * Never reset after construction, so the 30-frame cap covers the whole activity, not each
         * attempt; startDetect resets frameCount, not this.
         */
        int count = 0;
        private Handler handler = new Handler(Looper.getMainLooper());
        private RecordService recordService;

        public FrameRecorder(RecordService rService) {
            this.recordService = rService;
        }

        @Override
        public final void run() {
            if (frame != null) {
                // Copied to a local so the values below all come from the same frame object.
                DetectionFrame frame = this.frame;
                if (frame != null) {
                    Map<String, String> extProp = new HashMap<String, String>();
                    extProp.put("fquality", "" + frame.getFaceQuality());
                    extProp.put("flight", "" + frame.getBrightness());
                    // Face width as a fraction of image width. For example, a 240-pixel face in a
                    // 480-pixel image gives 0.5, and a missing face size gives 0.0.
                    extProp.put("fwidthscale", String.valueOf(frame.getFaceSize() != null ?
                            frame.getFaceSize().width() * 1.0f / frame.getImageWidth() : 0.0f));
                    extProp.put("fgyroangle", "" + gyroAngle);
                    if (frame.getFacePos() != null) {
                        extProp.put("frectx", frame.getFacePos().left + "");
                        extProp.put("frecty", frame.getFacePos().top + "");
                        extProp.put("frectwidth", frame.getFacePos().width() + "");
                        extProp.put("frectheight", frame.getFacePos().height() + "");
                    }
                    if (recordService != null) {
                        recordService.write(3025, "", "", extProp);
                    }
                    BioLog.i("writeProperty:" + extProp.toString());
                }
                // Clearing busy here lets recordFrame accept the next frame.
                busy = false;
            }
        }

        public final void recordFrame(DetectionFrame frame) {
            // Frames arriving while one is pending are dropped, not queued.
            if (!busy && count < 30) {
                busy = true;
                count++;
                this.frame = frame;
                handler.postDelayed(this, intervalMs);
            }
        }
    }

    /**
     * Counts the dialogs shown, excluding network errors, toward the configured retry limit in
     * showAlertDialog.
     */
    public int mOverTopCount = 0;


    public boolean mIsLoginMode = false;

    /**
     * Registered in onCreate for SCREEN_OFF and unregistered in onDestroy.
     */
    private final BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

    /**
     * firstPass allows one 3 s delay before recovering when the face is lost during an action;
     * startDetect sets it back to true.
     */
    boolean firstPass = true;
    int frameCount = 0;
    int frameState = 0;

    /**
     * Posted by handleDetectFrame when detection must recover; removeCallbacks is always called
     * first, so at most one copy is pending.
     */
    Runnable frameCheckTask = new FrameCheckRunnable(this);

    // 处理每一帧检测结果：0 等待人脸入框，1 动作进行中
    static void handleDetectFrame(SimpleFaceDetectActivity activity, DetectionFrame frame) {
        boolean delayRestart = false;
        boolean restart;
        switch (activity.frameState) {
            case 0: {
                // When the face-border check is disabled in config (0), every detected face counts
                // as inside the region.
                boolean inRegion = activity.mDetectionActionConfig.getEnable().getFaceBorder() == 0 ? true
                        : activity.mSimpleFaceDetectPattern.isInFaceRegion(frame.getFacePos());
                BioLog.i("frame angle " + frame.getPitchAngle());
                int systemError = activity.mFaceDetectWorkspace.getSystemError(frame);
                if (systemError != 0) {
                    activity.showTip(systemError);
                }
                // A face in the region clears restart even when the angle is wrong, so only the
                // tip 1013 is shown and no recovery task is posted.
                if (frame.hasFace() && inRegion) {
                    if (activity.angleOk) {
                        activity.mSimpleFaceDetectPattern.showFlashSquare();
                        activity.onActionStart();
                        // Switches to state 1, after which the frames are used for the action
                        // rather than for waiting for a face.
                        activity.frameState = 1;
                    } else {
                        activity.showTip(1013);
                    }
                    restart = false;
                } else {
                    restart = true;
                }
                // While waiting, frames are sampled only if recording is enabled in config; in
                // state 1 they are sampled always.
                if (activity.mDetectionActionConfig.getEnable().getRecord() == 1) {
                    activity.frameRecorder.recordFrame(frame);
                }
                // Mirror recording starts at most once per activity because mirrorStarted is never
                // cleared; state 1 stops it on every frame.
                if (!activity.mirrorStarted && activity.mDetectionActionConfig.getEnable().getUploadMonitorPic() == 1) {
                    activity.mirrorStarted = true;
                    activity.mFaceDetectWorkspace.startMirrorRecord();
                }
                break;
            }
            case 1:
                activity.frameRecorder.recordFrame(frame);
                activity.mFaceDetectWorkspace.stopMirrorRecord();
                // Losing the face after it was in the region triggers recovery: the first time it
                // is delayed 3000 ms, later times are immediate.
                if (!frame.hasFace() && activity.faceInRegion) {
                    if (activity.firstPass) {
                        activity.firstPass = false;
                        delayRestart = true;
                    }
                    restart = true;
                    break;
                }
                // fall through
            default:
                restart = false;
                break;
        }
        // Every path that does not post the recovery task calls stopPeopleThin instead.
        if (restart) {
            activity.mMainHandler.removeCallbacks(activity.frameCheckTask);
            if (delayRestart) {
                activity.mSimpleFaceDetectPattern.stopPeopleThin();
                activity.mMainHandler.postDelayed(activity.frameCheckTask, 3000);
            } else {
                activity.mMainHandler.post(activity.frameCheckTask);
            }
        } else {
            activity.mSimpleFaceDetectPattern.stopPeopleThin();
        }
    }

    /**
     * Built in onCreate from recordService; handleDetectFrame feeds it frames.
     */
    FrameRecorder frameRecorder;

    /**
     * Set to NONE in onCreate; onDestroy logs it only when it holds a concrete action.
     */
    Detector.DetectionType detectionType;

}
