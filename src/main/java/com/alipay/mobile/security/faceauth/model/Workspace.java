/*
 * Runs a face liveness session and uploads its results. Camera preview frames go into the
 * Detector, and its success and failure callbacks step through a queue of requested actions while
 * audio prompts, a repeating prompt timer and a countdown run alongside. Each completed action
 * stores a pair of valid frames and a behavior task. After the last action passes the quality
 * check, the listener is told on the main thread, and uploadDetectFrame can then pack the frames
 * and a behavior log into a JSON request for the background upload thread. Every reported error
 * also sends a behavior-only request. The listener must be set before frames arrive, init() must
 * run before detection starts, and destroy() stops the upload thread and releases the detector.
 */
package com.alipay.mobile.security.faceauth.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavCommon;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavTask;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavToken;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisClientInfo;
import com.alipay.bis.common.service.facade.gw.model.face.BisFaceJson.BisFaceImage;
import com.alipay.bis.common.service.facade.gw.model.face.BisFaceJson.BisFaceUploadContent;
import com.alipay.mobile.security.bio.security.AESEncrypt;
import com.alipay.mobile.security.bio.security.RSAEncrypt;
import com.alipay.mobile.security.bio.security.RandomHelper;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.BitmapHelper;
import com.alipay.mobile.security.bio.utils.DateUtil;
import com.alipay.mobile.security.bio.utils.FileUtil;
import com.alipay.mobile.security.bio.utils.RotateBitmapHelper;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.InvokeType;
import com.alipay.mobile.security.faceauth.behavior.Behavior;
import com.alipay.mobile.security.faceauth.behavior.BehaviorMine;
import com.alipay.mobile.security.faceauth.behavior.BehaviorTask;
import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;
import com.alipay.mobile.security.faceauth.config.DetectionActionConfig;
import com.alipay.mobile.security.faceauth.info.FaceUploadInfo;
import com.alipay.mobile.security.faceauth.model.media.MediaService;
import com.alipay.mobile.security.faceauth.model.rpc.JsonUploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UploadRequestItem;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadService;
import com.alipay.mobile.security.faceauth.model.rpc.Uploader;
import com.alipay.mobile.security.faceauth.model.strategy.ActionStrategy;
import com.alipay.mobile.security.faceauth.model.strategy.ServerActionStrategy;
import com.alipay.mobile.security.faceauth.model.strategy.SingleActionStratgy;
import com.alipay.mobile.security.faceauth.model.thread.UploadWatchThread;
import com.alipay.mobile.security.faceauth.util.DeviceSettingUtil;
import com.alipay.mobile.security.faceauth.widget.CameraSurfaceView;
import com.alipay.mobile.security.faceauth.workspace.login.LoginConfig;
import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.Detector.DetectionFailedType;
import com.megvii.livenessdetection.Detector.DetectionType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Serves three callback roles at once: countdown ticks from DetectTimerTask, surface and preview
 * events from CameraSurfaceView, and per-frame results from the Detector. All three read and write
 * the same session fields.
 */
public class Workspace implements DetectTimerTask.TimerListener,
        CameraSurfaceView.Listener, Detector.DetectionListener {

    /**
     * Holds the progress of one session. startDetect fills actionTypes and totalActions,
     * nextAction consumes the queue from the front, and running gates whether preview frames reach
     * the detector.
     */
    final class DetectState {
        boolean running = false;
        DetectionType currentType = DetectionType.DONE;
        boolean hasFace = false;
        List<DetectionType> actionTypes;
        int totalActions = 0;
        int actionIndex = 0;
        boolean mirroring = false;

        public DetectState() {
        }

        /**
         * Pops the head of actionTypes into currentType and increments actionIndex, so actionIndex
         * counts the actions handed out so far. With [BLINK, MOUTH], calls return BLINK (index 1),
         * then MOUTH (index 2), then DONE with the index left at 2. actionTypes must be non-null
         * because size() is called without a check.
         */
        public final DetectionType nextAction

                () {
            currentType = DetectionType.DONE;
            if (actionTypes.size() > 0) {
                currentType = actionTypes.get(0);
                actionTypes.remove(0);
                actionIndex += 1;
            }
            return currentType;
        }
    }

    /**
     * Not every callback arrives on the same thread. onTime from countdown, onUploadCompleted and
     * onDetectCompleted are posted through the main-looper handler. The others are called directly
     * on whichever thread raised the event.
     */
    public interface WorkListener {

        void onDetectStart(DetectionType type, int actionIndex);

        void onDetectError(int errLevel);

        void onDetect(DetectionFrame frame);

        void onDetectStop(DetectionType type, int remain, int imageScore);

        void onDetectPaused(DetectionType currentType, int actionIndex);

        void onDetectCompleted();

        void onSurfaceChanged(double width, double height);

        void onUploadCompleted(UploadResponse response);

        void onTime(int second);

        void onStart();
    }

    /**
     * Returns the number of frame pairs that the completion check, uploadDetectFrame and
     * saveFrameImages expect to find.
     */
    public int getMotionCount() {
        return actionStrategy.getMotionCount();
    }

    @Override
    public void countdown(int second) {
        BioLog.i("countdown:" + second);
        if (workListener != null) {
            final int finalSec = second;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    workListener.onTime(finalSec);
                }
            });

        }
    }

    /**
     * Maps each prompted action to its audio asset. Only playActionAudio reads it, and any type
     * not listed here gets no prompt.
     */
    private enum AudioType {
        BLINK("face_blink.mp3"),
        MOUTH("face_mouth.mp3"),
        POS_PITCH_DOWN("face_pitch_down.mp3"),
        POS_PITCH_UP("face_pitch_up.mp3"),
        POS_YAW("face_yaw_left_right.mp3");
        String assetName;

        AudioType(String assetName) {
            this.assetName = assetName;
        }

        public final String getAsset() {
            return assetName;
        }
    }

    /**
     * Caps mirrorFrames at 10. Frames are also admitted at most once per second, so filling the
     * list takes at least about nine seconds of mirroring.
     */
    private static int MAX_MIRROR_FRAMES = 10;

    protected Context context;

    /**
     * processDetectRound takes index 0 of the valid frames as the alive frame and index 1 as the
     * action frame, so it needs at least two.
     */
    private final int minFrameCount = 2;

    protected Detector detector;

    /**
     * Incremented by every stopDetect call, including the one inside destroy, and sent as the
     * retry field of the behavior log.
     */
    protected int retryCount;
    /**
     * Cleared by startFaceDetect. The next frame callback then fires onStart and records whether
     * that first frame was too dark while a face was present.
     */
    protected boolean faceDetectedOnce;
    protected boolean firstFaceLightEnough = true;
    protected Handler handler;

    protected RecordService recordService;

    protected MediaService mediaService;

    protected UploadService uploadService;

    /**
     * Parallel lists with one entry per completed action, both added in the same round, so index i
     * in each comes from the same action. Cleared by startDetect and destroy.
     */
    protected Vector<DetectionFrame> actionFrames = new Vector<DetectionFrame>(),
            aliveFrames = new Vector<DetectionFrame>();

    protected int appId;

    private UserInfo userInfo;

    /**
     * createTime is set in the constructor and startTime on the first startDetect only.
     * buildBehavior reports their difference.
     */
    private long createTime;
    private long startTime;
    private int behaviorIndex;
    private Camera.Size previewSize;
    private List<DetectionFrame> mirrorFrames;
    private StringBuilder logBuilder;
    private boolean detectStarted;

    /**
     * Chooses the login or sample config by mode, then derives the face size, action list and
     * timeout from it. It builds the detector, timer and shake operator, binds the handler to the
     * main looper and starts the upload thread at once. mirrorPending starts true so the first
     * mirrored frame is accepted right away. Because the thread starts here, destroy() is needed
     * to stop it.
     */
    public Workspace(Context context, boolean loginMode) {
        this.context = context.getApplicationContext();
        mirrorFrames = new ArrayList<DetectionFrame>();
        mirrorPending = true;

        this.loginMode = loginMode;

        DetectionConfig.Builder builder = new DetectionConfig.Builder();
        // 3600 * 1000 is 3,600,000 ms, one hour, so the Detector's own timeout never ends a normal
        // session. The session limit comes from timerTask instead.
        builder.setDetectionTimeout(3600 * 1000);

        List<DetectionFailedType> invalidFrames = new ArrayList<DetectionFailedType>();
        if (loginMode) {
            detectionConfig = LoginConfig.getInstance(this.context);

        } else {
            detectionConfig = SampleConfig.getInstance(this.context);
        }
        // deviceSetting decides in onPreviewFrame whether rotation is computed from the camera
        // value or taken as a fixed angle.
        deviceSetting = DeviceSettingUtil.getPropertyDeviceSetting(detectionConfig.getDeviceSettings());
        final int minFaceSize = detectionConfig.getAlgorithm().getFacesize();
        final List<String> actions = detectionConfig.getModes();
        final int timeout = detectionConfig.getDetect().getTime();
        // Login mode uses SingleActionStratgy over the configured modes and sample mode uses
        // ServerActionStrategy. Both supply the action list and the motion count.
        actionStrategy = null;
        if (loginMode) {
            actionStrategy = new SingleActionStratgy(actions);

        } else {
            actionStrategy = new ServerActionStrategy(actions);
        }
        builder.setMinFaceSize(minFaceSize);
        DetectionConfig config = builder.build();
        detector = new Detector(this.context, config);
        detector.setDetectionListener(this);
        detectState = new DetectState();
        shakeOperator = new ShakeOperator(context);

        // The configured detect time is multiplied by 1000 for the timer, so a value of 20 gives
        // 20000.
        timerTask = new DetectTimerTask(timeout * 1000);
        timerTask.setTimerTaskListener(this);
        handler = new Handler(Looper.getMainLooper());

        logBuilder = new StringBuilder();
        uploadWatchThread = new UploadWatchThread();
        // uploader and uploadWatchThread are the same object. Requests are submitted through the
        // Uploader interface, while the thread reference is used for the listener, the service and
        // shutdown.
        uploader = uploadWatchThread;
        uploadWatchThread.start();

        createTime = System.currentTimeMillis();
    }

    /**
     * Hands the service to the upload thread and installs a listener. On completion the listener
     * plays a sound and forwards the response to the WorkListener through the main-looper handler.
     * destroy() sets this listener to null before killing the thread.
     */
    public void setUploadService(UploadService service) {
        this.uploadService = service;
        uploadWatchThread.setUploadService(uploadService);
        uploadWatchThread.setUploadListener(new UploadWatchThread.UploadWatchThreadListener() {
            @Override
            public void onUploadBegan(final UploadRequest request) {
                BioLog.d("onUploadBegan..");
            }

            @Override
            public void onUploadCompleted(final UploadResponse response) {
                BioLog.d("onUploadCompleted" + response);
                if (mediaService != null) {
                    mediaService.playInSync("face_very_good.mp3");
                }

                if (workListener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            workListener.onUploadCompleted(response);
                        }
                    });
                }

            }
        });
    }

    public void setRecordService(RecordService service) {
        this.recordService = service;
    }

    public void setMediaService(MediaService service) {
        this.mediaService = service;
    }

    protected WorkListener workListener;

    protected DetectTimerTask timerTask;

    protected DetectState detectState;

    /**
     * False while an action prompt is playing. processDetectRound proceeds only once this and
     * roundPending are both true.
     */
    private boolean audioFinished;

    /**
     * Counts detector failures since the last startDetect. At 5 or more, getSystemError returns
     * 1012. At the configured mine video count or more, onDetectionSuccess ignores successes.
     */
    protected int failCount;

    protected boolean loginMode;

    /**
     * Set when the last action succeeds before timeout. It enables the completion check and stops
     * per-frame system errors from being reported.
     */
    private boolean bestFrameReady;

    protected Uploader uploader = null;

    protected UploadWatchThread uploadWatchThread;

    protected ShakeOperator shakeOperator;

    protected ActionStrategy actionStrategy;

    private DetectionActionConfig detectionConfig;

    private long actionStartTime;

    private long actionEndTime;
    private BehaviorTask currentTask;
    private BehaviorMine currentMine;
    private List<BehaviorTask> behaviorTasks;
    /**
     * Set by onDetectionSuccess and cleared by processDetectRound, so each success stores frames
     * and schedules the next action once, whichever of success or playCompleted comes last.
     */
    private boolean roundPending;
    /**
     * Lets the timeout code 1003 be returned only once per startDetect, even though getSystemError
     * runs on every frame.
     */
    private boolean systemErrorReported;

    public void setListener(WorkListener workListener) {
        this.workListener = workListener;

    }

    @Override
    public void onDetectionFailed(DetectionFailedType type) {
        BioLog.i("onDetectionFailed:" + type);

        resetDetector(detectState.currentType);

        failCount++;

        int intFailtype = 3000;
        if (recordService != null) {
            switch (type) {
                case ACTIONBLEND:
                    intFailtype = 3011;
                    recordService.write(intFailtype, "ACTION");
                    break;
                case NOTVIDEO:
                    intFailtype = 3011;
                    recordService.write(intFailtype, "VEDIO");
                    break;
                default:
                    break;
            }
        }

        if (currentMine != null) {
            if (type == DetectionFailedType.ACTIONBLEND) {
                currentMine.setActcnt(currentMine.getActcnt() + 1);
            } else if (type == DetectionFailedType.NOTVIDEO) {
                currentMine.setVidcnt(currentMine.getVidcnt() + 1);
            }
        }
    }

    @Override
    public DetectionType onDetectionSuccess(DetectionFrame faceInfo) {

        int maxCount = detectionConfig.getMine().getVideo();
        if (failCount >= maxCount) {

            BioLog.i("onDetectionFailed:" + failCount);

            return detectState.currentType;
        }

        roundPending = true;

        if (workListener != null) {

            // currentTask is created in beginDetectionType under the same workListener check, so
            // it is non-null whenever this block runs.
            actionEndTime = System.currentTimeMillis();
            currentTask.setDur((int) (actionEndTime - actionStartTime));
            currentTask.setName(getActionDesc(detectState.currentType));

            currentTask.setMine(currentMine);
            // get Quality from alg
            DetectionFrame bestFrameTemp = detector.getValidFrame().get(0);
            if (bestFrameTemp != null) {
                if (bestFrameTemp.getFaceInfo() != null)
                    currentTask.setQuality(bestFrameTemp.getFaceInfo().smoothQuality);
            }
            behaviorTasks.add(currentTask);

            // cnt is the zero-based index of the action just finished: after the second action,
            // actionIndex is 2 and cnt is 1.
            int cnt = detectState.actionIndex - 1;
            workListener.onDetectStop(detectState.currentType, cnt,
                    getFaceImageScore(cnt));
        }

        // When the last action finishes in time, setting audioFinished lets processDetectRound run
        // now instead of waiting for any prompt audio still playing.
        if (detectState.actionIndex == detectState.totalActions && !timerTask.isTimeOut()) {
            bestFrameReady = true;

            audioFinished = true;
        }
        // Cancels the five-second repeat prompt, since the action it repeats has been done.
        stopAutoPlay();

        // If the prompt audio is still playing, this does nothing, and playCompleted repeats the
        // call when the audio ends.
        processDetectRound();
        // auto next...
        return DetectionType.AIMLESS;
    }

    /**
     * Runs only when both audioFinished and roundPending are set, which makes the later of
     * onDetectionSuccess and playCompleted do the work. It stores one alive/action frame pair, and
     * after the last action it checks quality and either posts onDetectCompleted after 500 ms or
     * reports 1005. In every case it schedules nextAction one second later, which returns DONE
     * once the queue is empty.
     */
    private void processDetectRound() {
        if (audioFinished && roundPending) {
            List<DetectionFrame> actionFrames = detector.getValidFrame();

            actionFrames = detector.getValidFrame();

            if (actionFrames != null && actionFrames.size() >= minFrameCount) {
                this.aliveFrames.add(actionFrames.get(0));
                this.actionFrames.add(actionFrames.get(1));
            }

            BioLog.i("mWorkspaceState cur:" + detectState.actionIndex);
            BioLog.i("mWorkspaceState count:" + detectState.totalActions);

            if (detectState.actionIndex == detectState.totalActions) {
                if (bestFrameReady) {

                    if (this.mediaService != null) {
                        this.mediaService.play("face_very_good.mp3");

                    }
                    int actionFramesSize = actionStrategy.getMotionCount();

                    boolean isQualitySafe = false;

                    float minQuality = detectionConfig.getUpload().getMinquality();

                    // Completion requires both lists to hold at least the motion count and the
                    // frame chosen by pickBestFrame to reach the configured minimum. For example,
                    // with a motion count of 2, two pairs stored and a minimum of 60, a chosen
                    // quality of 72 passes and 55 leads to error 1005.
                    isQualitySafe = aliveFrames.size() >= actionFramesSize
                            && this.actionFrames.size() >= actionFramesSize && pickBestFrame() != null
                            && pickBestFrame().getFaceInfo().smoothQuality >= minQuality;

                    if (isQualitySafe) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (workListener != null) {
                                    workListener.onDetectCompleted();
                                }
                            }
                        }, 500);
                    } else {

                        handleError(1005);
                    }
                }
            } else {
                if (this.mediaService != null) {
                    this.mediaService.play("face_good.mp3");

                }
            }
            BioLog.i("detectProcess--");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    beginDetectionType(detectState.nextAction());
                }
            }, 1000); // 停顿1s

            // Clearing roundPending here keeps a second trigger, such as a late playCompleted,
            // from storing frames again or scheduling another action.
            roundPending = false;
        }
    }

    /**
     * Copies a Behavior into the request's BisBehavLog. A null behavior, which uploadBehaveDate
     * passes for unmapped error codes, leaves mBisBehavLog unset, so the request carries no
     * behavior log.
     */
    private void fillBehaviorLog(Behavior behavior, JsonUploadRequest request) {
        if (behavior != null) {
            request.mBisBehavLog = new BisBehavLog();
            request.mBisBehavLog.behavCommon = new BisBehavCommon();
            request.mBisBehavLog.behavTask = new ArrayList<BisBehavTask>();

            request.mBisBehavLog.clientInfo = new BisClientInfo();
            request.mBisBehavLog.behavToken = new BisBehavToken();
            request.mBisBehavLog.extAttr = new HashMap<String, String>();

            request.mBisBehavLog.behavCommon.invtp = behavior.getInvtp().toString();
            // retryCount is the number of stopDetect calls so far, sent as a string.
            request.mBisBehavLog.behavCommon.retry = "" + retryCount;

            request.mBisBehavLog.behavCommon.tm = behavior.getTm();

            request.mBisBehavLog.clientInfo.os = behavior.getOs();
            request.mBisBehavLog.clientInfo.osVer = android.os.Build.VERSION.SDK;
            request.mBisBehavLog.clientInfo.model = android.os.Build.MODEL;
            request.mBisBehavLog.clientInfo.clientVer = behavior.getVer();

            request.mBisBehavLog.behavToken.apdid = behavior.getApdid();
            request.mBisBehavLog.behavToken.apdidToken = behavior.getApdid();
            request.mBisBehavLog.behavToken.appid = behavior.getAppid();
            request.mBisBehavLog.behavToken.behid = behavior.getBehid();
            // The sign of sampleMode is dropped: -1 and 1 both send 1.
            request.mBisBehavLog.behavToken.sampleMode = Math.abs(this.sampleMode);
            request.mBisBehavLog.behavToken.token = behavior.getBistoken();
            request.mBisBehavLog.behavToken.type = verifyType;
            request.mBisBehavLog.behavToken.uid = behavior.getUserid();
            request.mBisBehavLog.behavToken.verifyid = behavior.getVtoken();
            request.mBisBehavLog.behavToken.bizid = behavior.getBistoken();
            request.mBisBehavLog.behavToken.vtoken = behavior.getVtoken();

            BioLog.i("bisToken json: "
                    + (StringUtil.isNullorEmpty(request.mBisBehavLog.behavToken.token) ? "empty" : "set"));

            if (behavior != null && behavior.getTasks() != null) {
                for (int i = 0; i < behavior.getTasks().size(); i++) {
                    BehaviorTask item = behavior.getTasks().get(i);
                    BisBehavTask task = new BisBehavTask();
                    task.dur = item.getDur();
                    task.idx = "" + item.getIdx();
                    task.name = item.getName();
                    // Quality is truncated to int, so 87.6 is sent as 87.
                    task.quality = (int) item.getQuality();

                    int actcnt = 0;
                    int vidcnt = 0;
                    if (item.getMine() != null) {
                        actcnt = item.getMine().getActcnt();
                    }

                    if (item.getMine() != null) {
                        vidcnt = item.getMine().getVidcnt();
                    }
                    // With actcnt 1 and vidcnt 0 this yields {  "actcnt" : 1,  "vidcnt" : 0}. A
                    // task without a BehaviorMine sends zeros for both.
                    task.extInfo = String.format(
                            "{  \"actcnt\" : %1$d,  \"vidcnt\" : %2$d}",
                            actcnt,
                            vidcnt);

                    request.mBisBehavLog.behavTask.add(task);
                }
            }


            request.mBisBehavLog.extAttr.put("", "");
        }
    }

    private DeviceSetting deviceSetting = null;


    /**
     * Resets the detector, converts the frame chosen by pickBestFrame from NV21 to a Bitmap, then
     * rotates it horizontally and then vertically by the angles of a new FaceUploadInfo. Each
     * intermediate bitmap is recycled as soon as the next exists. Returns null when there is no
     * detector, no alive frame or decoding fails.
     */
    public Bitmap getQualityImage() {

        Bitmap bestFrame = null;
        if (detector != null) {
            detector.reset();

            Bitmap decoded = null;
            DetectionFrame pickedFrame = pickBestFrame();
            if (pickedFrame != null) {
                decoded = decodeYuvToBitmap(pickedFrame.getYUVData(),
                        pickedFrame.getImageWidth(),
                        pickedFrame.getImageHeight());
            }

            if (decoded != null) {
                FaceUploadInfo info = new FaceUploadInfo();
                Bitmap rotated = RotateBitmapHelper.getRotateBitmap(decoded,
                        info.getHorizontalAngle());
                BitmapHelper.recycle(decoded);

                bestFrame = RotateBitmapHelper.getVerticalRotateBitmap(rotated, info.getVerticalAngle());
                BitmapHelper.recycle(rotated);

            }
        }

        return bestFrame;
    }

    /**
     * Goes through JPEG because YuvImage can only compress. The NV21 data is encoded at quality 60
     * and decoded back into a Bitmap. Decode exceptions and OutOfMemoryError are swallowed, giving
     * null. On devices matched by isNeedScaleMode the result is halved, so 640x480 becomes
     * 320x240, and the full-size bitmap is recycled.
     */
    private Bitmap decodeYuvToBitmap(byte[] data, int width, int height) {

        long beginTime = System.currentTimeMillis();
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width,
                height, null);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        image.compressToJpeg(new Rect(0, 0, width, height), 60, stream);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0,
                    stream.size());
        } catch (Exception e) {
        } catch (OutOfMemoryError err) {
        }

        if (bitmap != null && isNeedScaleMode()) {
            try {
                Bitmap tmpBitmap = bitmap;
                bitmap = Bitmap.createScaledBitmap(tmpBitmap, width / 2, height / 2, true);

                BitmapHelper.recycle(tmpBitmap);
            } catch (Exception e) {

            } catch (OutOfMemoryError outOfMemoryError) {
                // do nothing;
            }

        }

        BioLog.i("raw time2:" + (System.currentTimeMillis() - beginTime));
        return bitmap;
    }

    /**
     * Compares Build.MODEL exactly, so any other spelling or case returns false.
     */
    public boolean isNeedScaleMode() {
        if (android.os.Build.MODEL.equals("MX4 Pro")) {
            return true;
        }
        return false;
    }

    // picks the alive frame with the lowest smoothQuality
    private DetectionFrame pickBestFrame() {
        DetectionFrame result = null;

        // minCourt only feeds the log line below and does not affect the result.
        float minCourt = 0.0f;
        if (aliveFrames.size() > 0) {
            result = aliveFrames.get(0);
            float tmpCourt = 0.0f;

            if (result != null) {
                tmpCourt = result.getFaceInfo().smoothQuality;
            }

            Iterator<DetectionFrame> iterator = aliveFrames.iterator();
            while (iterator.hasNext()) {
                DetectionFrame next = iterator.next();
                if (tmpCourt < next.getFaceInfo().smoothQuality) {

                } else {
                    result = next;
                    tmpCourt = next.getFaceInfo().smoothQuality;

                }
                BioLog.i("item court :" + tmpCourt);
            }
            minCourt = tmpCourt;
        }

        BioLog.i("item court min:" + minCourt);

        return result;
    }

    public void setAppID(int appID) {
        this.appId = appID;
    }

    private int verifyType;

    public void setType(int type) {
        this.verifyType = type;
    }

    protected int sampleMode;

    public void setSampleMode(int sampleMode) {
        this.sampleMode = sampleMode;
    }

    /**
     * Returns the first valid frame's face quality truncated to int, or 0 when the detector has no
     * valid frames.
     */
    public int getFaceImageScore(int index) {

        if (detector != null && detector.getValidFrame() != null
                && detector.getValidFrame().size() > 0
                && detector.getValidFrame().get(0) != null) {
            return (int) detector.getValidFrame().get(0).getFaceQuality();
        }
        return 0;
    }

    /**
     * Builds a NORMAL behavior log and then the image content. A panoramic image is taken from the
     * first alive frame, and each pair i below the motion count adds one action image and one
     * alive image. It reads pairs up to the motion count without checking list sizes, relying on
     * the completion check in processDetectRound having confirmed enough pairs. The public key is
     * attached last, before the request goes to the upload thread.
     */
    public void uploadDetectFrame() {
        Behavior bisBehavior = buildBehavior(InvokeType.NORMAL);
        JsonUploadRequest request = new JsonUploadRequest();
        // behavior log..
        fillBehaviorLog(bisBehavior, request);

        request.mBisFaceUploadContent = new BisFaceUploadContent();
        request.mBisFaceUploadContent.actionImages = new ArrayList<BisFaceImage>();
        request.mBisFaceUploadContent.aliveImages = new ArrayList<BisFaceImage>();
        request.mBisFaceUploadContent.monitorImages = new ArrayList<BisFaceImage>();
        request.mBisFaceUploadContent.panoImage = new BisFaceImage();

        int actionFramesSize = actionStrategy.getMotionCount();
        // tokenKey is derived from bistoken through StringUtil.getInt and passed to every
        // getImageData call. It stays 0 when no user info has been set.
        int tokenKey = 0;
        if (userInfo != null) {
            String str = userInfo.bistoken; // We use bizToken To GenrateKey
            tokenKey = StringUtil.getInt(str, 6);
        }

        // One Rect is reused. Each image copies whatever face box the preceding getImageData call
        // left in it, so the box must be read before the next call.
        Rect rect = new Rect();
        if (actionFrames != null && actionFrames.size() > 0) {
            DetectionFrame bestFrame = aliveFrames.get(0);
            byte[] bigOriginalFrame = bestFrame.getImageData(rect, false, 80, 640, true, true, tokenKey);
            BioLog.i("bigOriginalFrame:" + bigOriginalFrame.length);

            request.mBisFaceUploadContent.panoImage.quality = (bestFrame.getFaceInfo() != null) ? (int) bestFrame.getFaceInfo().smoothQuality : 0;

            request.mBisFaceUploadContent.panoImage.content = Base64.encodeToString(bigOriginalFrame, Base64.URL_SAFE);
            request.mBisFaceUploadContent.panoImage.taskidx = 0;
            request.mBisFaceUploadContent.panoImage.rectx = rect.left;
            request.mBisFaceUploadContent.panoImage.recty = rect.top;
            request.mBisFaceUploadContent.panoImage.width = rect.width();
            request.mBisFaceUploadContent.panoImage.height = rect.height();
        }

        for (int i = 0; i < actionFramesSize; i++) {
            DetectionFrame frame = actionFrames.get(i);
            DetectionFrame frameAlive = aliveFrames.get(i);
            int faceQuality = 0;
            if (frame == null || frameAlive == null) {
                continue;
            }

            // The alive frame's quality is stamped on both images of the pair. A pair with either
            // frame null is skipped entirely.
            if (frameAlive != null) {
                if (frameAlive.getFaceInfo() != null) {
                    faceQuality = (int) frameAlive.getFaceInfo().smoothQuality;
                }
            }

            BisFaceImage actionFrame = new BisFaceImage();
            BisFaceImage aliveFrame = new BisFaceImage();

            byte[] content = frame.getImageData(rect, true, 70, 200, true, true, tokenKey);
            if (content != null) {
                setBisFaceImage(actionFrame, i, content, faceQuality, rect);
                request.mBisFaceUploadContent.actionImages.add(actionFrame);
            }

            byte[] contentAlive = frameAlive.getImageData(rect, true, 100, 200, true, true, tokenKey);
            if (contentAlive != null) {
                setBisFaceImage(aliveFrame, i, contentAlive, faceQuality, rect);
                request.mBisFaceUploadContent.aliveImages.add(aliveFrame);
            }
        }

        attachPublicKey(request);
        uploader.uploadImage(request);

    }

    /**
     * Env 0 selects bid-log-key-public.key and any other env the _t variant. The asset bytes are
     * turned into a String with the platform charset, and a missing asset makes the String
     * constructor throw.
     */
    private void attachPublicKey(JsonUploadRequest request) {
        String publicKeyFile = "bid-log-key-public.key";
        if (detectionConfig.getEnv() != 0) {
            publicKeyFile = "bid-log-key-public_t.key";
        }
        request.publicKey = new String(FileUtil.getAssetsData(this.context, publicKeyFile));
    }

    /**
     * A null image is ignored. A null rect leaves the box fields at their defaults while quality,
     * content and task index are still set.
     */
    public void setBisFaceImage(BisFaceImage image, int taskidx, byte[] content, int quality, Rect rect) {
        if (image != null) {
            image.quality = quality;
            image.content = Base64.encodeToString(content, Base64.URL_SAFE);
            image.taskidx = taskidx;
            if (rect != null) {
                image.rectx = rect.left;
                image.recty = rect.top;
                image.width = rect.width();
                image.height = rect.height();
            }
        }
    }

    // result: AES-encrypted content followed by the RSA-encrypted AES key
    public byte[] encrypt(String plainStr, String keyStr) {
        byte[] resultData = null;
        try {
            byte[] randomData = RandomHelper.random(16);

            // encrypt by RSA
            byte[] encryptData = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(keyStr), randomData);

            // encrypt by AES
            byte[] contentData = AESEncrypt.encrypt(plainStr.getBytes(), randomData);
            resultData = new byte[encryptData.length + contentData.length];
            System.arraycopy(contentData, 0, resultData, 0, contentData.length);
            System.arraycopy(encryptData, 0, resultData, contentData.length, encryptData.length);

        } catch (Exception e) {
            BioLog.e(e.toString());
        }
        return resultData;
    }

    /**
     * Deletes and recreates the ALiveCamera directory, then writes frame0 from pickBestFrame and
     * frame1 and frame2 from the first action frames when enough exist. aliveFrames must be
     * non-empty, as a null frame reaches saveFrameToFile unchecked.
     */
    public void saveFrameImages() {

        File dirFile = new File("/sdcard/ALiveCamera");
        if (dirFile.exists() && dirFile.isDirectory()) {// 判断是否存在目录
            //delete at first.
            deleteRecursively(dirFile);
        }
        dirFile.mkdir();// 创建文件夹

        DetectionFrame item = pickBestFrame();
        // step1. best frame
        File destFile = new File(dirFile, "frame0.jpeg");

        // save the pick best frame
        // and other two small screenshot...

        saveFrameToFile(item, destFile);

        int actionFramesSize = actionStrategy.getMotionCount();
        if (actionFrames.size() >= actionFramesSize) {
            destFile = new File(dirFile, "frame" + 1 + ".jpeg");
            item = actionFrames.get(0);
            saveFrameToFile(item, destFile);
            if (actionFramesSize > 1) {
                destFile = new File(dirFile, "frame" + 2 + ".jpeg");
                item = actionFrames.get(1);
                saveFrameToFile(item, destFile);
            }

        }
    }

    /**
     * Deletes any existing file, then saves the bytes returned by getCroppedFaceImageData(200).
     */
    private static void saveFrameToFile(DetectionFrame frame,
                                        File filePath) {

        if (filePath.exists()) {
            //delete at first
            filePath.delete();
        }

        int w = 200;

        byte[] currentBytes = frame.getCroppedFaceImageData(w);
        FileUtil.save(filePath, currentBytes);
    }

    /**
     * Removes children before the directory itself because File.delete fails on a non-empty
     * directory.
     */
    private void deleteRecursively(File file) {
        if (file.exists()) {//判断是否待删除目录是否存在
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();// 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
                    deleteRecursively(files[i]);// 把每个文件用这个方法进行迭代

                }
                file.delete();// 删除文件夹
            }
        }
    }


    @Override
    public void onFrameDetected(long timestamp, final DetectionFrame frame) {
        BioLog.i("onFrameDetected++");

        detectState.hasFace = frame.hasFace();
        if (!this.faceDetectedOnce) {
            this.workListener.onStart();
            this.faceDetectedOnce = true;

            float minlight = detectionConfig.getDetect().getMinlight();
            if (frame.getBrightness() <= minlight && frame.hasFace()) {
                this.firstFaceLightEnough = false;

            }
        }
        workListener.onDetect(frame);


        // Clearing running makes onPreviewFrame stop feeding the detector, and the repeat prompt
        // is cancelled.
        if (timerTask.isTimeOut()) {
            BioLog.i("isTimeOut true");
            detectState.running = false;
            stopAutoPlay();
        }

        if (workListener != null) {
            workListener.onTime(timerTask.getLeftTime());

            int error = getSystemError(frame);

            // Once the last action has succeeded, errors such as a face leaving the frame are no
            // longer reported, so they cannot replace the pending completion.
            if (error != 0 && !bestFrameReady) {
                handleError(error);
            }
        }

        // While mirroring, at most one frame per second is kept. mirrorPending is cleared at once
        // and restored one second later by the posted runnable.
        if (this.mirrorPending && this.detectState.mirroring) {
            this.mirrorPending = false;
            // allow the next mirror frame after 1s
            this.handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mirrorPending = true;
                }
            }, 1000);
            if (this.mirrorFrames.size() < MAX_MIRROR_FRAMES)
                this.mirrorFrames.add(frame);
        }
    }

    boolean mirrorPending;

    public boolean isFirstFaceLightEnough() {
        return this.firstFaceLightEnough;
    }

    /**
     * Checks run in a fixed priority: timeout (once), too many failures, no face, low light,
     * shaking, then face too close. A frame after timeout without a face gives 1003 the first time
     * and 1002 after that. For too close, with near 0.6 and a 640-pixel-wide image the limit is
     * 384, so a face 400 wide gives 1007. Zero means no error.
     */
    public int getSystemError(final DetectionFrame frame) {
        BioLog.i("near====:getSystemError");
        if (timerTask.isTimeOut() && !systemErrorReported) {
            systemErrorReported = true;
            return 1003;
        } else if (failCount >= 5) {
            return 1012;
        } else if (!frame.hasFace()) {
            return 1002;
        } else {
            float minlight = detectionConfig.getDetect().getMinlight();
            if (frame.getBrightness() <= minlight && frame.hasFace()) {
                return 1001;
            } else if (this.shakeOperator.isShaking()) {
                return 1004;
            } else {
                float near = 0.0f;
                if (loginMode == true) {
                    near = LoginConfig.getInstance(this.context).getDetect().getNear();
                } else {
                    near = SampleConfig.getInstance(this.context).getDetect().getNear();
                }
                BioLog.i("near====:" + near);
                if (frame.getFaceSize() != null) {
                    if (frame.getFaceSize().width() > near * frame.getImageWidth()) {
                        return 1007;
                    }
                }
            }

        }
        return 0;
    }

    @Override
    public void surfaceCreated() {

    }

    @Override
    public void surfaceChanged(double scaleWidth, double scaleHeight) {
        if (workListener != null) {
            workListener.onSurfaceChanged(scaleWidth, scaleHeight);
        }
    }

    @Override
    public void surfaceDestroyed() {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera, int cameraID, int degree) {
        int rotation = cameraID;
        BioLog.i("onPreviewFrame yuv");

        if (detectState.running) {
            BioLog.i("onPreviewFrame yuv running");
            Camera.Parameters parameters = null;
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                BioLog.e("onPreviewFrame camera getParameters failure:");
                return;
            }
            if (deviceSetting.isAlgorithmAuto() == true) {
                rotation = 360 - cameraID;
            } else {
                rotation = deviceSetting.getAlgorithmAngle();
            }

            if (parameters != null) {
                previewSize = parameters.getPreviewSize();
                BioLog.i("onPreviewFrame doDetection:" + detector.doDetection(data,
                        previewSize.width,
                        previewSize.height,
                        rotation) + "  rotation:" + deviceSetting.getAlgorithmAngle());
            }
        }
    }

    @Override
    public void onSurfaceError(int errorLevel) {
        handleError(errorLevel);
    }

    /**
     * Tells the listener, plays a prompt for codes 1003 and 1005, and then always sends a
     * behavior-only upload. Because getSystemError runs per frame, each frame that reports an
     * error triggers this whole sequence.
     */
    private void handleError(int errorLevel) {
        if (workListener != null) {
            workListener.onDetectError(errorLevel);
        }

        switch (errorLevel) {
            case 1003:
            case 1005:
                if (this.mediaService != null) {
                    this.mediaService.play("face_pose_light.mp3");
                }
                break;
            default:
                break;
        }

        uploadBehaveDate(errorLevel);
    }

    /**
     * Maps 1003 to TIMEOUT, 1005 to FAIL and 1018, 1019 and 1021 to INTERRUPT. Any other code
     * leaves the behavior null, so the request is still sent but without a behavior log. The image
     * lists are created empty and isOnlyBehavior marks the request as carrying no images.
     */
    public void uploadBehaveDate(int errorLevel) {
        Behavior bisBehavior = null;
        switch (errorLevel) {
            case 1003:
                bisBehavior = buildBehavior(InvokeType.TIMEOUT);
                break;
            case 1005:
                bisBehavior = buildBehavior(InvokeType.FAIL);
                break;
            case 1018:
            case 1019:
            case 1021:
                bisBehavior = buildBehavior(InvokeType.INTERRUPT);
                break;
            default:
                break;
        }

        JsonUploadRequest request = new JsonUploadRequest();
        fillBehaviorLog(bisBehavior, request);

        request.mBisFaceUploadContent = new BisFaceUploadContent();
        request.mBisFaceUploadContent.actionImages = new ArrayList<BisFaceImage>();
        request.mBisFaceUploadContent.aliveImages = new ArrayList<BisFaceImage>();
        request.mBisFaceUploadContent.monitorImages = new ArrayList<BisFaceImage>();
        request.mBisFaceUploadContent.panoImage = new BisFaceImage();

        attachPublicKey(request);

        request.isOnlyBehavior = true;
        uploader.uploadImage(request);
    }

    /**
     * init detect algorithm
     */
    public void init() {
        long beginTime = System.currentTimeMillis();
        byte[] keyData = FileUtil.getAssetsData(this.context, "face_model");
        if (keyData == null) {
            BioLog.e("face detect error: can't find model");
        }
        final boolean isOK = detector.init(this.context, keyData, "");

        long midTime = System.currentTimeMillis();

        boolean isSuccess = isOK;
        if (!isSuccess) {
            isSuccess = detector.init(this.context, keyData, "");
        }

        if (!isSuccess && this.workListener != null) {
            handleError(1009);
            BioLog.e("face detect error: init");
        }

        BioLog.i("Detector init:" + isSuccess + " t:" + (midTime - beginTime));
    }

    /**
     * Starts the detector in AIMLESS mode, with no action and no prompt audio. It resets rather
     * than starts the timer, and clearing faceDetectedOnce makes the next frame fire onStart
     * again.
     */
    public void startFaceDetect() {
        detectState.running = true;
        timerTask.reset();
        this.faceDetectedOnce = false;
        beginDetectionType(DetectionType.AIMLESS);
    }

    /**
     * start or restart detection
     */
    public void startDetect() {
        if (!detectStarted) {
            startTime = System.currentTimeMillis();
        }
        detectStarted = true;
        BioLog.i("startDetect");
        failCount = 0;
        bestFrameReady = false;
        clearFrames();
        systemErrorReported = false;
        detectState.running = true;
        timerTask.start();
        behaviorTasks = new ArrayList<BehaviorTask>();
        {
            this.detectState.actionTypes = actionStrategy.getDetectionTypes(2);
            this.detectState.actionIndex = 0;

            if (this.detectState.actionTypes != null) {
                this.detectState.totalActions = this.detectState.actionTypes.size();
            }
        }
        beginDetectionType(detectState.nextAction());
    }

    /**
     * Only reports 1018, which sends an INTERRUPT behavior log. Detection keeps running until
     * stopDetect.
     */
    public void pause() {
        handleError(1018);
    }

    /**
     * Each stop counts as a retry in later behavior logs. The listener receives onDetectPaused
     * with a null type and -1.
     */
    public void stopDetect() {
        this.retryCount++;

        detectState.running = false;
        timerTask.stop();
        stopAutoPlay();

        if (this.mediaService != null) {
            this.mediaService.stop();
        }

        if (workListener != null) {
            workListener.onDetectPaused(null, -1);
        }

    }

    /**
     * Clears the upload listener before killing and interrupting the thread, so no completion
     * callback reaches a torn-down workspace. stopDetect clears running before the detector is
     * released.
     */
    public void destroy() {
        clearFrames();

        if (recordService != null) {
            recordService.write(3005, "ALG:" + detector.getLog());

        }

        this.uploadWatchThread.setUploadListener(null);
        this.uploadWatchThread.kill();
        this.uploadWatchThread.interrupt();

        stopDetect();
        this.detector.release();

        if (detectState.actionTypes != null) {
            this.detectState.actionTypes.clear();
        }

    }

    public void clearFrames() {
        this.aliveFrames.clear();
        this.actionFrames.clear();
    }

    /*
     * is face in screen
     * */
    public boolean isFaceInScreen() {
        return detectState.hasFace;
    }

    /**
     * Removes any pending repeat first, so only one is ever queued. The prompt then repeats every
     * five seconds until stopAutoPlay.
     */
    final void startAutoPlay() {
        BioLog.i("AutoPlayAudio:start");
        stopAutoPlay();
        handler.postDelayed(autoPlayRunnable, 5000);
    }

    private void stopAutoPlay() {
        BioLog.i("AutoPlayAudio:stop");
        handler.removeCallbacks(autoPlayRunnable);
    }

    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself before playing, so the current action's prompt repeats every five
            // seconds.
            startAutoPlay();
            playActionAudio(detectState.currentType);
        }
    };

    /**
     * Plays the prompt and arms the repeat only for real actions. It then opens a new BehaviorTask
     * and BehaviorMine with a zero-based index, so MOUTH at actionIndex 2 gets index 1, and
     * switches the detector to the type.
     */
    private void beginDetectionType(DetectionType type) {
        if (type != DetectionType.NONE && type != DetectionType.AIMLESS) {
            playActionAudio(type);//播放音频
            startAutoPlay();
        }


        // new task...
        if (workListener != null) {

            currentTask = new BehaviorTask();
            currentMine = new BehaviorMine();
            currentTask.setIdx(detectState.actionIndex - 1);
            actionStartTime = System.currentTimeMillis();
            workListener.onDetectStart(type, detectState.actionIndex - 1);
        }
        resetDetector(type);
    }

    /**
     * Runs once the prompt delay has elapsed. It is the second trigger of processDetectRound,
     * after onDetectionSuccess.
     */
    public void playCompleted() {
        this.audioFinished = true;
        processDetectRound();
    }

    /**
     * Clears audioFinished before playing, then schedules playCompleted after the duration
     * returned by play, or after 2000 ms when play returns 0. When muted, audioFinished is set
     * straight away and no playCompleted is scheduled.
     */
    final void playActionAudio(DetectionType type) {

        if (type != DetectionType.NONE) {
            if (this.mediaService != null && type != DetectionType.AIMLESS) {

                this.audioFinished = false;

                String asset = "";
                switch (type) {
                    case BLINK:
                        asset = AudioType.BLINK.getAsset();
                        break;
                    case MOUTH:
                        asset = AudioType.MOUTH.getAsset();
                        break;
                    case POS_PITCH_DOWN:
                        asset = AudioType.POS_PITCH_DOWN.getAsset();
                        break;
                    case POS_PITCH_UP:
                        asset = AudioType.POS_PITCH_UP.getAsset();
                        break;
                    case POS_YAW:
                        asset = AudioType.POS_YAW.getAsset();
                        break;
                    default:
                        break;
                }
                if (!StringUtil.isNullorEmpty(asset)) {
                    if (mediaService != null) {
                        int delay = mediaService.play(asset);

                        if (delay == 0) {
                            BioLog.i("media time cost:" + delay);
                            delay = 2000;
                        }

                        if (this.mediaService.isMute()) {
                            this.audioFinished = true;
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playCompleted();
                                }
                            }, delay);
                        }

                    }
                }
            }
        }
    }

    /**
     * Resets the detector and then switches it to the new type, in that order, for every action
     * change and for each failure retry.
     */
    private void resetDetector(DetectionType type) {
        this.detector.reset();
        this.detector.changeDetectionType(type);
    }

    /**
     * Shake samples are taken only while running. They feed the 1004 check in getSystemError.
     */
    public void onSensorChanged(SensorEvent event) {
        if (detectState.running == true) {
            shakeOperator.onSensorChanged(event);

        }
    }

    /**
     * Replaces userInfo on every call. behid is filled only if setRecordService ran before this
     * call, and a null map gives a UserInfo with no values copied in.
     */
    public void setUserInfo(Map<String, String> paramMap) {
        // Build From Param Map...
        UserInfo uInfo = new UserInfo();
        if (paramMap != null) {
            uInfo.apdid = paramMap.get("APDID");
            uInfo.sceid = paramMap.get("SCENE_ID");
            uInfo.userid = paramMap.get("userid");
            uInfo.appid = paramMap.get("appid");
            if (recordService != null) {
                uInfo.behid = recordService.getUniqueID();
            }
            uInfo.vtoken = paramMap.get("TOKEN_ID");
        }
        userInfo = uInfo;

    }

    /**
     * Has no effect before setUserInfo, since it only writes into an existing userInfo.
     */
    public void setBisToken(String bisToken) {
        if (userInfo != null) {
            userInfo.bistoken = bisToken;
        }
    }

    /**
     * Without user info it returns an empty Behavior and behaviorIndex does not advance. Otherwise
     * the idx values run 0, 1, 2 across calls. The setMirror value is the time from creation to
     * first start: created at 1000 and started at 4000 gives "3000". Before any start, startTime
     * is 0, the difference is negative, and the time elapsed since creation is used instead.
     */
    private Behavior buildBehavior(InvokeType type) {
        Behavior result = new Behavior();
        if (userInfo != null) {
            result.setActid("collect");
            result.setApdid(userInfo.apdid);
            result.setAppid(userInfo.appid);
            result.setBehid(userInfo.behid);
            int dur = (int) (startTime - createTime);
            if (dur < 0) {
                dur = (int) (System.currentTimeMillis() - createTime);

            }
            result.setMirror(String.valueOf(dur));
            result.setInvtp(type);
            result.setSceid(userInfo.sceid);
            result.setUserid(userInfo.userid);
            result.setTasks(behaviorTasks);

            result.setVtoken(userInfo.vtoken);
            result.setBistoken(userInfo.bistoken);

            result.setTm(DateUtil.getDateFormat(System.currentTimeMillis()));
            result.setIdx("" + behaviorIndex);
            behaviorIndex++;
        }
        return result;
    }

    /**
     * Types not listed, such as AIMLESS, DONE or NONE, give an empty name.
     */
    public String getActionDesc(DetectionType actionType) {
        String actionDesc = "";
        switch (actionType) {
            case BLINK:
                actionDesc = "Blink";
                break;
            case MOUTH:
                actionDesc = "OpenMouth";
                break;
            case POS_PITCH_DOWN:
                actionDesc = "RaiseHeadDown";
                break;
            case POS_PITCH_UP:
                actionDesc = "RaiseHeadUp";
                break;
            case POS_YAW:
                actionDesc = "ShakeHead";
                break;
            case POS_PITCH:
                actionDesc = "RaiseHead";
                break;
            case POS_YAW_LEFT:
                actionDesc = "ShakeHeadLeft";
                break;
            case POS_YAW_RIGHT:
                actionDesc = "ShakeHeadRight";
                break;
        }
        return actionDesc;
    }

    public void startMirrorRecord() {
        this.detectState.mirroring = true;
    }

    /**
     * Uploads the collected mirror frames only if mirroring was active, then turns it off.
     */
    public void stopMirrorRecord() {
        if (this.detectState.mirroring) {
            uploadMirrorRecord();
        }
        this.detectState.mirroring = false;
    }

    int mirrorIndex = 0;

    /**
     * Builds one UploadRequestItem per mirror frame with its face box and image data, keyed from
     * vtoken, and then clears the list so the next mirroring run starts empty. The behavior is
     * attached twice: as plain JSON, and encrypted and split into content and key. An empty vtoken
     * is sent as "0", and without user info no vtoken is set.
     */
    public void uploadMirrorRecord() {
        if (mirrorFrames != null && mirrorFrames.size() > 0) {
            UploadRequest request = new UploadRequest();
            request.setAppID(this.appId);
            int tokenKey = 0;
            if (userInfo != null) {
                String str = userInfo.vtoken;
                tokenKey = StringUtil.getInt(str, 6);

                if (StringUtil.isNullorEmpty(userInfo.vtoken)) {
                    request.setVtoken("0");

                } else {
                    request.setVtoken(userInfo.vtoken);
                }
            }
            UploadRequestItem[] items = new UploadRequestItem[mirrorFrames.size()];
            for (int mirrorIndex = 0; mirrorIndex < items.length; mirrorIndex++) {
                items[mirrorIndex] = new UploadRequestItem();
                DetectionFrame item = mirrorFrames.get(mirrorIndex);
                Rect rect = new Rect();
                byte[] content = null;
                if (item != null) {
                    content = item.getImageData(rect,
                            false,
                            80, 320, true, true, tokenKey);

                    items[mirrorIndex].setFaceQuality(-2.0f);
                }
                if (item != null && content != null) {
                    BioLog.i("mirror live size:" + content.length);
                    items[mirrorIndex].setFacePosX(rect.left);
                    items[mirrorIndex].setFacePosY(rect.top);
                    items[mirrorIndex].setFacePosHeight(rect.height());
                    items[mirrorIndex].setFacePosWidth(rect.width());
                    items[mirrorIndex].setQualityImage(Base64.encodeToString(content, Base64.URL_SAFE));
                }
            }
            mirrorFrames.clear();
            Behavior behavior = buildBehavior(InvokeType.NORMAL);

            request.setUploadRequests(items);
            request.setBehavior(JSON.toJSONString(behavior));

            String keyFile = "bid-log-key-public.key";
            if (this.detectionConfig.getEnv() != 0) {
                keyFile = "bid-log-key-public_t.key";
            }
            String keyData = new String(FileUtil.getAssetsData(this.context, keyFile));
            String keyStr = keyData;
            byte[] encryptData = null;
            // encrypt catches Exception but not Error, so a native-library link failure is caught
            // here. The request is then sent without the encoded fields.
            try {
                encryptData = encrypt(JSON.toJSONString(behavior), keyStr);
            } catch (UnsatisfiedLinkError e) {
                BioLog.e(e.toString());
            }
            if (encryptData != null) {
                // the last 256 bytes hold the RSA-encrypted key
                byte[] keyBytes = new byte[256];
                // For a 556-byte result this yields 300 behavior bytes and 256 key bytes.
                byte[] behaviorBytes = new byte[encryptData.length - 256];
                System.arraycopy(encryptData,
                        0,
                        behaviorBytes,
                        0,
                        encryptData.length - 256);
                System.arraycopy(encryptData,
                        encryptData.length - 256,
                        keyBytes,
                        0,
                        256);
                request.setEncodeBehavior(behaviorBytes);
                request.setEncodeKey(keyBytes);
            }
            uploader.uploadMirrorImage(request);
        }
    }

}
