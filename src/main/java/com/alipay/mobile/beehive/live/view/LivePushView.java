/*
 * Wraps a camera view obtained from the multimedia video service in a frame layout and drives live
 * pushing through it. Orientation, resolution, focus and facing are read only when initCameraView
 * builds the view, so changes to them take effect on the next build. start builds the view if
 * needed and either pushes at once or, when the camera has not yet reported onPrepared, sets
 * startPending so the record listener starts pushing from that callback; both sides share lock.
 * Record callbacks are turned into LIVE_STATE changes for the state listener and into
 * ILiveErrorListener calls.
 */
package com.alipay.mobile.beehive.live.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoRecordParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * 视频直播推流view
 */
public class LivePushView extends FrameLayout{

    private static String logTag = LivePushView.class.getSimpleName();

    private int orientation;
    private int resolution;
    private boolean muted = false;
    private String pushUrl;
    private String liveId;
    private ILiveErrorListener errorListener;
    private IStateChangedListener stateListener;

    private boolean autoFocus = true;

    private Camera camera;
    private SightCameraView cameraView;
    private Context context;
    private boolean initialized = false;
    private boolean prepared = false;  //从prepared回调才认为摄像头初始化完成。
    private boolean startPending = false; //start时摄像头尚未prepared，等到prepared回调后再开始推流
    private Object owner;
    /**
     * Guards prepared and startPending between start and the onPrepared callback, so a start
     * request is not lost whichever of the two runs first.
     */
    private Object lock = new Object();

    /**
     * Requested facing before the view is built; onPrepared replaces it with the facing of the
     * camera actually opened, and switchCamera flips it.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * 1 means torch on and 0 off; toggleTorch keeps it matching the last flash mode that was
     * applied without an exception.
     */
    private int torchMode = 0;
    /**
     * Kept so a rebuilt camera view gets the last value passed to setBeautyValue; it is applied
     * only on API levels that supportsBeauty accepts.
     */
    private int beautyValue = 60;

    public enum LIVE_STATE{
        STATE_RETRY_START(0),
        STATE_RETRY_END(1),
        STATE_NET_CONGESTION_START(2),
        STATE_NET_CONGESTION_END(3),
        STATE_START(4), //===推流开始 ===
        STATE_FINISH(5), //===推流结束===
        STATE_CANCEL(6), //===取消推流
        STATE_CAMERA_OPEN(7),
        STATE_MIC_OPEN(8),
        STATE_PREPARED(9),
        Unknown(Integer.MAX_VALUE);

        private int code;
        private LIVE_STATE(int c){
            this.code  = c;

        }
    }

    public interface ILiveErrorListener {

        void onRecordFailed();

        void onDeviceError();

        void onStorageError();

        void onNetworkError();

        void onTimeout();

        void onUnknownError();
    }

    public interface IStateChangedListener {

        void onStateChanged(LIVE_STATE liveState);
    }

    public interface INetStatusListener {

        // no op currently, hook for net status callback
    }


    /**
     * Shared by every camera view this class builds; forwards record events to the state and error
     * listeners and does nothing for a listener that is null.
     */
    private SightCameraView.OnRecordListener recordListener = new SightCameraView.OnRecordListener() {
        @Override
        public void onStart() {
            if(stateListener != null) {
                stateListener.onStateChanged(LIVE_STATE.STATE_START);
            }
        }

        @Override
        public void onFinish(APVideoRecordRsp response) {
            if(stateListener != null) {
                stateListener.onStateChanged(LIVE_STATE.STATE_FINISH);
            }
        }

        @Override
        public void onCancel() {
            if(stateListener != null) {
                stateListener.onStateChanged(LIVE_STATE.STATE_CANCEL);
            }
        }

        @Override
        public void onError(APVideoRecordRsp response) {
            LogUtils.error(logTag, "onError, code=" + response.mRspCode);
            // Response codes map to errors: 200 storage, 300 network, 1 to 6 device, 8 timeout,
            // 100 record failure; any other code, for example 7, reports an unknown error.
            switch (response.mRspCode) {
                case 200:
                {
                    if (errorListener != null) {
                        errorListener.onStorageError();
                    }
                    break;
                }
                case 300:
                {
                    if (errorListener != null) {
                        errorListener.onNetworkError();
                    }
                    break;
                }
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                {
                    if (errorListener != null) {
                        errorListener.onDeviceError();
                    }
                    break;
                }
                case 8:
                {
                    if (errorListener != null) {
                        errorListener.onTimeout();
                    }
                    break;
                }
                case 100:
                {
                    if (errorListener != null) {
                        errorListener.onRecordFailed();
                    }
                    break;
                }
                default:{
                    if (errorListener != null) {
                        errorListener.onUnknownError();
                    }
                }

            }
        }

        @Override
        public void onInfo(int code, Bundle extra) {
            LogUtils.info(logTag, "owner，onInfo code " + code + " extra " + extra);
            // Only info codes 7001, 7002, 7101, 7102, 7201 and 7202 become state changes; every
            // other code is only logged.
            if (code == 7001) {
                if(stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_RETRY_START);
                }
            }
            else if (code == 7002) {
                if(stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_RETRY_END);
                }
            }
            else if (code == 7101) {
                LogUtils.error(logTag, "network congestion start~~~~~~~~~~");
                if(stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_NET_CONGESTION_START);
                }
            }
            else if (code == 7102) {
                LogUtils.error(logTag, "network congestion end~~~~~~~~~~");
                if(stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_NET_CONGESTION_END);
                }
            } else if (code == 7201) {
                LogUtils.error(logTag, "network congestion end~~~~~~~~~~");
                if(stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_CAMERA_OPEN);
                }
            } else if (code == 7202) {
                LogUtils.error(logTag, "network congestion end~~~~~~~~~~");
                if(stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_MIC_OPEN);
                }
            }
        }

        @Override
        public void onPrepared(APVideoRecordRsp apVideoRecordRsp) {
            LogUtils.info(logTag, "Camera onPrepared");
            // Keeps the opened camera so toggleTorch can change its flash mode.
            camera = apVideoRecordRsp.mCamera;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraView.getCameraId(), cameraInfo);

            // Facing is read from the camera id the view opened, so later toggleTorch and
            // switchCamera decisions follow the camera in use rather than the requested value.
            facing = cameraInfo.facing;
            synchronized (lock) {
                prepared = true;
                // Finishes a start call that arrived before the camera was prepared; running under
                // lock keeps start from checking prepared between these two steps.
                if (startPending) {
                    startLiveRecord();
                }
            }
            if (stateListener != null) {
                stateListener.onStateChanged(LIVE_STATE.STATE_PREPARED);
            }
        }
    };

    public LivePushView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public LivePushView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LivePushView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public LivePushView(Context context, Object owner) {
        super(context);
        this.context = context;
        this.owner = owner;
    }

    /**
     * Sets the current liveId and pushUrl on the view before recording, so setPushUrl must run
     * before pushing starts; does nothing when no view exists.
     */
    private void startLiveRecord() {
        if (cameraView != null) {
            cameraView.setLive(liveId, pushUrl);
            cameraView.startRecord();
        }
    }

    private void initCameraView() {
        // A fresh view has not reported onPrepared yet, so start must wait for the callback again.
        prepared = false;
        // A new camera view starts unmuted.
        muted = false;
        LogUtils.debug(logTag, "init");
        MultimediaVideoService mediaVideoService = (MultimediaVideoService)H5Utils.getExtServiceByInterface(MultimediaVideoService.class.getName());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        CameraParams cameraParams = new CameraParams();
        cameraParams.bZoomEnable = false;
        // Any facing other than back, including the front default, asks for the front camera.
        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraParams.setDefaultCameraFront(false);
        } else {
            cameraParams.setDefaultCameraFront(true);
        }

        cameraParams.recordType = 1;
        // orientation 0 为横屏
        if (orientation == 0) {
            cameraParams.mLandscapeVideo = true;
        } else {
            cameraParams.mLandscapeVideo = false;
        }

        if (!supportsBeauty()) {
            cameraParams.enableBeauty(false);
        } else {
            cameraParams.enableBeauty(true);
        }
        cameraParams.autoFucus = autoFocus;
        // owner stays null unless the (Context, Object) constructor was used.
        cameraView = mediaVideoService.createCameraView(owner, context, cameraParams);

        VideoRecordParams recordParams = new VideoRecordParams();
        recordParams.recordResolution = resolution;
        cameraView.setRecordParamas(recordParams);
        // 重试相关的
        cameraView.setRetryParam(2000, 2);


        // Beauty is passed to the view only on supported API levels; -1 is sent otherwise.
        if (supportsBeauty()) {
            LogUtils.debug(logTag, "init, set beauty, peautyPercent="+beautyValue);
            cameraView.setBeautyValue(beautyValue);
        } else {
            cameraView.setBeautyValue(-1);
        }

        cameraView.setOnRecordListener(recordListener);
        cameraView.setLayoutParams(layoutParams);
        // Removes any view from an earlier build so only the new camera view is shown, at index 0.
        removeAllViews();
        addView(cameraView, 0, layoutParams);

        // start and startPreview skip rebuilding until stop clears this flag.
        initialized = true;
        LogUtils.debug(logTag, "init finished");
    }

    private static boolean supportsBeauty() {
        // True above API level 17, so Android 4.2 and older run without beauty.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return true;
        }
        return false;
    }


    /**
     * 暂停推流
     */
    public void pause() {
        if (cameraView != null) {
            cameraView.pauseLiveRecord();
        }
    }

    public void resume() {
        if (cameraView != null) {
            // Reapplies liveId and pushUrl, then asks the view to retry pushing rather than start
            // a new record.
            cameraView.setLive(liveId, pushUrl);
            cameraView.retryLiveRecord();
        }
    }

    /**
     * 设置自动对焦
     * @param autoFocus true ,false
     */
    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    /**
     * 设置美颜值
     * @param beauty 美颜值
     */
    public void setBeautyValue(int beauty) {
        LogUtils.debug(logTag, "setBeautyValue, beauty="+beauty);
        // Applied to an existing view only when it reports live beauty support, but stored either
        // way for the next build.
        if (cameraView != null && cameraView.isSupportLiveBeauty()) {
            cameraView.setBeautyValue(beauty);
        }
        beautyValue = beauty;
    }

    public void setCameraEnable(boolean set) {
    }

    public void setCameraFacing(int facing) {
        // 0 selects front and 1 back; other values leave facing unchanged. The choice only affects
        // the next build of the view.
        if (facing == 0) {
            this.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        else if (facing == 1) {
            this.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

    }

    public void setLiveOrientation(int orientation) {
        LogUtils.debug(logTag, "setLiveOrientation, orientation="+orientation);
        // Read only in initCameraView, where 0 gives landscape video and any other value portrait.
        this.orientation = orientation;
    }


    /**
     * 设置推流分辨率
     * @param resolution 分辨率
     */
    public void setLiveResolution(int resolution){
        this.resolution = resolution;
    }

    /**
     * 设置是否静音
     * @param mute 是否静音
     */
    public void setMute(boolean mute) {
        // switchMute toggles, so it is called only when the request differs from the current
        // state: with muted false, setMute(true) switches once and a second setMute(true) does
        // nothing. The view must already exist.
        if (muted ^ mute) {
            cameraView.switchMute();
            muted = mute;
        }
    }

    public void setOnLiveErrorListener(ILiveErrorListener listener){
        this.errorListener = listener;
    }

    public void setOnNetStatusListener(INetStatusListener listener) {
    }

    public void setOnStateChangedListener(IStateChangedListener listener){
        this.stateListener = listener;
    }

    public void setPushUrl(String url){
        // 以当前时间作为直播id
        this.liveId = "" + System.currentTimeMillis();
        this.pushUrl = url;
    }

    public void start() {
        if (!initialized) {
            initCameraView();
        }

        // Either this block sees prepared and pushes below, or it leaves startPending set for
        // onPrepared to act on.
        synchronized (lock) {
            if (prepared) {
                startPending = false;
            } else {
                startPending = true;
            }
        }

        if (!startPending) {
            startLiveRecord();
        }
    }


    public void startPreview() {
        if (!initialized) {
            initCameraView();
        }
        // Only shows the camera; clearing startPending keeps onPrepared from pushing.
        startPending = false;
    }

    public void stop() {
        if (cameraView != null) {
            cameraView.stopRecord();
            // Clearing initialized makes the next start or startPreview build a new camera view
            // that replaces this one.
            initialized = false;
        }

    }

    public void switchCamera() {
        if (cameraView != null) {
            // The returned camera replaces the stored one so toggleTorch acts on the camera now in
            // use; facing is flipped locally to match.
            camera = cameraView.switchCamera();
            if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else {
                facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
        }
    }

    public void toggleTorch() {

        // The torch is never changed on the front camera.
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return;
        }
        // The mode is flipped first and flipped back in the catch if getting or setting parameters
        // throws, so torchMode tracks the last applied setting.
        torchMode = torchMode == 1 ? 0 : 1;
        try {
            Camera.Parameters cameraPara = camera.getParameters();
            cameraPara.setFlashMode(torchMode == 1 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraPara);

        } catch (Exception ex) {
            torchMode = torchMode == 1 ? 0 : 1;
            LogUtils.errorWithThrowable(logTag, "switch flash fail", ex);
        }

    }


}
