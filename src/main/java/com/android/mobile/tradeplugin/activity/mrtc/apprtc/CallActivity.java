/*
 * Runs a queued video call and reports its outcome to a web page through the static bridge context
 * held by VideoOpenAccountPlugin. onCreate reads the call parameters from the intent, builds a
 * loading screen and the two video views, then places the call once camera and microphone
 * permissions are granted. When the call service delivers room info, a scheduled task polls a
 * queue URL, parses the JSON reply and posts it on the event bus. onEvent, which runs on the UI
 * thread, then shows the queue position or finishes. The call listener turns service event codes
 * into UI changes or bridge error codes. The video layout appears either at once on event 110 or
 * on a 3000 ms timer after event 202.
 */
package com.android.mobile.tradeplugin.activity.mrtc.apprtc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.h5.H5NetworkManager;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.toast.APSuperToast;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.mrtc.api.APCallListener;
import com.alipay.mobile.mrtc.api.APCallerInfo;
import com.alipay.mobile.mrtc.api.APRoomInfo;
import com.alipay.mobile.mrtc.api.enums.APCallType;
import com.alipay.mobile.mrtc.api.enums.APScalingType;
import com.alipay.mobile.mrtc.api.report.APStatsReport;
import com.alipay.mobile.mrtc.api.service.APMultimediaARTVCService;
import com.alipay.mobile.mrtc.api.widget.ARTVCView;
import com.android.mobile.tradeplugin.R;
import com.android.mobile.tradeplugin.h5plugin.VideoOpenAccountPlugin;
import com.android.mobile.tradeplugin.model.RemoteVideoQueueResult;
import com.android.mobile.tradeplugin.model.VideoRemoteParam;
import com.android.mobile.tradeplugin.utils.ARTCUtils;
import com.android.mobile.tradeplugin.utils.ImageUtil;
import com.android.mobile.tradeplugin.utils.MobileUtil;
import com.android.mobile.tradeplugin.utils.PermissionUtils;
import com.android.mobile.tradeplugin.utils.ScheduleTaskUtil;
import com.android.mobile.tradeplugin.utils.ValueUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

public class CallActivity extends BaseActivity implements IEventSubscriber, CallFragment.OnCallEvents {

    /**
     * Keys of the extInfos map built in initCallerInfoParams; they carry mVideoParam.uuid, instId
     * and agreementNo to the call service.
     */
    private static final String EXTRA_STOCK_UUID = "certifyUUID";
    private static final String EXTRA_STOCK_FLOWID = "requestId";
    private static final String EXTRA_STOCK_INSTID = "brokerId";

    private static final String TAG = "VideoOpenAccountPlugin";
    /**
     * Queue texts for the loading screen: the first is shown before any reply, AF_DV_LINEUP_IN
     * gets the queue number through %1$s in onEvent, and the last is shown when the number is
     * empty or not above zero.
     */
    private static String AF_DV_LINEUP_BEFORE = "排队信息急速加载中...";
    private static String AF_DV_LINEUP_IN = "当前排在第%1$s位，请稍等...";
    private static String AF_DV_LINEUP_AFTER = "正在连接中,请不要走开";
    /**
     * Milliseconds between event 202 and the timer task that reveals the video layout.
     */
    private static int delayTime = 3000;

    /**
     * 视频开户视频通话，参数不全
     */
    private static final int kARTVCErrorTypeParamsError = 0x03;
    /**
     * 视频开户错误
     */
    private static final int kARTVCErrorTypeUnknownError = 0x01;
    /**
     * 视频开户取消
     */
    private static final int kARTVCErrorTypeCancel = 0x02;
    /**
     * 视频开户android上相机权限确认
     */
    private static final int kARTVCErrorTypeCameraPermissionNotAllowed = 0x04;
    /**
     * 视频开户android上音频权限确认
     */
    private static final int kARTVCErrorTypeMicPermissionNotAllowed = 0x05;
    /**
     * 视频开户失败--摄像头打开失败
     */
    private static final int kARTVCErrorTypeOpenCameraError = 0x06;
    /**
     * 视频开户失败--音频打开失败
     */
    private static final int kARTVCErrorTypeOpenMicError = 0x07;
    /**
     * 视频开户失败--超时
     */
    private static final int kARTVCErrorTypeTimeout = 0x08;
    /**
     * 协议错误
     */
    private static final int kARTVCErrorTypeProtocolError = 0x09;
    /**
     * 视频开户  网络不可用
     */
    private static final int kARTVCErrorTypeNoNetwork = 0x11;

    /**
     * 用户点击返回
     */
    private static final int kUserTouchBack = 0x10;

    /**
     * Positions handed to PercentFrameLayout.setPosition in updateVideoView. Local starts at y 55
     * and remote spans y 5 to 50 (5 + 45), so the two boxes do not overlap vertically.
     */
    private static final int LOCAL_X = 5;
    private static final int LOCAL_Y = 55;
    private static final int LOCAL_WIDTH = 90;
    private static final int LOCAL_HEIGHT = 45;

    private static final int REMOTE_X = 5;
    private static final int REMOTE_Y = 5;
    private static final int REMOTE_WIDTH = 90;
    private static final int REMOTE_HEIGHT = 45;

    /**
     * Obtained in initVideoView. Lifecycle methods null-check it because onCreate returns before
     * initVideoView when the intent has no parameters.
     */
    private APMultimediaARTVCService mARTCService = null;
    /**
     * Set by onCallRoomInfo; initRequestQueue builds no request until this and mVideoParam are
     * present.
     */
    private APRoomInfo mRoomInfo = null;

    private ARTVCView localRender;
    private ARTVCView remoteRender;


    /**
     * Applied to both renderers by updateVideoView; set in initData and replaced by
     * onVideoScalingSwitch.
     */
    private APScalingType scalingType;
    /**
     * Starts true; both toggle callbacks flip it and pass the new value to switchSpeaker.
     */
    private boolean micEnabled = true;
    private ImageView mLoadingImage;
    private APRoundAngleImageView mAvatarImage;

    /**
     * Set only when startLoading_2 actually starts the animation, so showVideoLayout and onDestroy
     * stop the spinner only if it runs.
     */
    private boolean isShowLoading = false;
    private Animation mOperatingAnim;
    private TextView mQueueText;

    /**
     * Checked by mScheduleTask and getQueueNum before a queue request is sent.
     */
    private boolean isQueueRequesting = false;

    /**
     * Set when the user confirms leaving. handDisconnect then sends nothing, so the exit result
     * from the back dialog is not followed by a success result.
     */
    private boolean isUserBack = false;

    /**
     * Built in connectToService and kept so onRequestPermissionsResult can place the same call
     * after the permissions are granted.
     */
    private APCallerInfo callerInfo = null;
    /**
     * Call options from initCallExtraParams, passed to every makeCall.
     */
    private Bundle extra = null;
    private PercentFrameLayout localRenderLayout;
    private PercentFrameLayout remoteRenderLayout;
    private RelativeLayout mVideoLayout;
    private LinearLayout mLoadingLayout;
    private APTitleBar mTitleBar;
    private VideoRemoteParam mVideoParam;

    /**
     * Rebuilt by initRequestQueue on each poll. It keeps its previous value when room info or
     * parameters are missing.
     */
    private H5HttpUrlRequest h5HttpUrlRequest = null;

    /**
     * Set by showVideoView; events 110 and 202 read it so the loading screen is swapped for video
     * only once.
     */
    private boolean isVideoViewShow = false;

    /**
     * A single TimerTask that can be scheduled only once. Scheduling it again, or scheduling on
     * the cancelled timer, throws IllegalStateException, which event 202 catches. run executes on
     * the timer thread; showVideoLayout moves the view changes onto the UI thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            showVideoView();
        }
    };

    /**
     * Cancelled by event 110 so a pending reveal does not fire again, and in onDestroy.
     */
    Timer timer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the process-wide default handler, so uncaught exceptions on any thread go to
        // UnhandledExceptionHandler with this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UnhandledExceptionHandler(this));

        // Keeps the screen on and lets the call show over the lock screen while the user waits in
        // the queue.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_call);

        // getIntentParam finishes the activity and leaves mVideoParam null when the extra is
        // missing; the early return keeps the setup steps below, which dereference it, from
        // running.
        getIntentParam();
        if (mVideoParam == null) {
            return;
        }

        // Order matters: the bus subscription exists before any queue result is posted, and
        // initView fetches mARTCService before connectToService uses it.
        initListener();

        initView();

        initData();

        connectToService();
    }

    private void getIntentParam() {

        // The whole parameter object comes in as one Serializable extra under
        // "start_remote_video_param".
        mVideoParam = (VideoRemoteParam) getIntent().getSerializableExtra("start_remote_video_param");
        if (mVideoParam == null) {
            APSuperToast.create(CallActivity.this, "视频开户视频,参数不全,稍后再试!", 1).show();
            finish();
            return;
        }
        if (VideoOpenAccountPlugin.mH5BridgeContext == null) {
            finish();
        }
        // Replaces uid with the signed-in user's id; initRequestQueue puts it in the queue URL
        // query.
        mVideoParam.uid = ARTCUtils.getUserId();

    }

    private void initListener() {
        // ThreadMode.UI makes onEvent run on the UI thread, where it can set mQueueText even
        // though getQueueNum posts from the scheduled task.
        EventBusManager.getInstance().register(this, ThreadMode.UI, "remote_video_result");
    }

    private void initView() {
        mVideoLayout = ((RelativeLayout) findViewById(R.id.video_layout));
        mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        initTitleView();
        initLoadingView();
        initVideoView();
    }


    private void initLoadingView() {
        mOperatingAnim = AnimationUtils.loadAnimation(CallActivity.this, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        mOperatingAnim.setInterpolator(lin);
        mLoadingImage = (ImageView) findViewById(R.id.loading_img);
        mAvatarImage = (APRoundAngleImageView) findViewById(R.id.user_avatar);
        mQueueText = (TextView) findViewById(R.id.queue_main_text);
        mQueueText.setText(AF_DV_LINEUP_BEFORE);
        if (mVideoParam.announcement != null && !TextUtils.isEmpty(mVideoParam.announcement)) {
            ((TextView) findViewById(R.id.bottom_text)).setText(mVideoParam.announcement);
        }

        loadingAvatar();
        // The spinner runs until showVideoLayout or onDestroy stops it.
        startLoading_2();


    }

    private void loadingAvatar() {
        String imageUrl = ARTCUtils.getUserAvatar();
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
            // Loads the avatar into a 70 dp square only when the URL is non-empty; otherwise the
            // layout's default image stays.
            ImageUtil.showImageNotGone(mAvatarImage, imageUrl, ValueUtil.dpToPx(70), ValueUtil.dpToPx(70));
        }
    }

    private void initTitleView() {
        mTitleBar = (APTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitleText("视频验证");
        mTitleBar.setImageBackButtonIcon(R.drawable.previous);
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm dialog for leaving. The exit button sets isUserBack before hanging up,
                // sends kUserTouchBack (code "U_AE001" with an empty message) and finishes. The
                // other button only closes the dialog.
                new AlertDialog.Builder(CallActivity.this).setMessage("视频开户流程为必要环节。如果退出当前页面，需要重新排队").setNegativeButton("确定退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        isUserBack = true;
                        if (mARTCService != null) mARTCService.hangup();
                        sendErrorResultToWeb(kUserTouchBack);
                        finish();
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
            }
        });

    }

    private void initVideoView() {

        // Create video renderers.
        localRenderLayout = (PercentFrameLayout) findViewById(R.id.local_video_layout);
        remoteRenderLayout = (PercentFrameLayout) findViewById(R.id.remote_video_layout);

        // The two renderers come from the service and are added to their percent layouts;
        // updateVideoView then places and scales them.
        mARTCService = ARTCUtils.getARTVCService();

        localRender = mARTCService.getLocalView();
        remoteRender = mARTCService.getRemoteView();

        localRenderLayout.addView(localRender);
        remoteRenderLayout.addView(remoteRender);

        localRender.setZOrderMediaOverlay(true);

        updateVideoView();

    }

    private void initData() {
        // Aspect fill is the scaling until onVideoScalingSwitch changes it; extra must exist
        // before connectToService calls makeCall.
        scalingType = APScalingType.SCALE_ASPECT_FILL;
        extra = initCallExtraParams();

    }

    /**
     * Non-cancelable, so the user must press the button. That hangs up, reports
     * kARTVCErrorTypeMicPermissionNotAllowed (code "-105") and finishes.
     */
    private void notifyMicError() {
        new AlertDialog.Builder(this).setTitle("连接错误").setMessage("麦克风错误，请检查麦克风权限").setCancelable(false).setNeutralButton(
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        mARTCService.hangup();
                        sendErrorResultToWeb(kARTVCErrorTypeMicPermissionNotAllowed);
                        CallActivity.this.finish();
                    }
                }).create().show();
    }


    /**
     * Same flow as notifyMicError for a denied camera, reporting code "-104".
     */
    private void notifyCameraError() {
        new AlertDialog.Builder(this).setTitle("连接错误").setMessage("相机错误，请检查相机权限").setCancelable(false).setNeutralButton(
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        mARTCService.hangup();
                        sendErrorResultToWeb(kARTVCErrorTypeCameraPermissionNotAllowed);
                        CallActivity.this.finish();
                    }
                }).create().show();
    }

    private void connectToService() {
        callerInfo = initCallerInfoParams();
        // With both permissions held the call starts now; otherwise the system request is shown
        // and onRequestPermissionsResult starts the call.
        if (PermissionUtils.checkCallPermission()) {
            mARTCService.makeCall(callerInfo, mCallListener, extra);
        } else {
            PermissionUtils.requireCallPermission(CallActivity.this);
        }
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // isAllGrant ANDs each result. The loop stops at the first denied camera or audio
        // permission and shows its dialog. A different denied permission keeps looping but still
        // blocks the call. An empty grantResults array leaves isAllGrant true, and the call is
        // placed.
        boolean isAllGrant = true;
        for (int i = 0; i < grantResults.length; i++) {
            boolean ret = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
            isAllGrant &= ret;
            if (!ret) {
                if (TextUtils.equals(Manifest.permission.CAMERA, permissions[i])) {
                    notifyCameraError();
                    break;
                } else if (TextUtils.equals(Manifest.permission.RECORD_AUDIO, permissions[i])) {
                    notifyMicError();
                    break;
                }
            }
        }

        if (isAllGrant) {
            mARTCService.makeCall(callerInfo, mCallListener, extra);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onDestroy() {
        // Releases in order: stop the spinner, hang up, leave the event bus, remove polling tasks,
        // cancel the timer, so no queue reply or timer reveal reaches the closing activity.
        if (isShowLoading) stopLoading_2();
        if (mARTCService != null) mARTCService.hangup();
        EventBusManager.getInstance().unregister(this);
        removeScheduleTask();
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onEvent(String eventName, Object eventData) {
        // Filters on event name and type. For a success with queue "3", the text becomes
        // AF_DV_LINEUP_IN with 3 filled in; "0" or empty shows AF_DV_LINEUP_AFTER. Integer.valueOf
        // throws NumberFormatException on a non-numeric queue. A failure flagged isSDKExit stops
        // polling, forwards the server's errorCode and errorMsg, and finishes; other failures
        // change nothing.
        if (TextUtils.equals(eventName, "remote_video_result") && eventData instanceof RemoteVideoQueueResult) {
            RemoteVideoQueueResult result = (RemoteVideoQueueResult) eventData;
            if (result != null) {
                if (result.isSuccess) {
                    if (!TextUtils.isEmpty(result.queue) && Integer.valueOf(result.queue) > 0) {
                        mQueueText.setText(String.format(AF_DV_LINEUP_IN, result.queue));
                    } else {
                        mQueueText.setText(AF_DV_LINEUP_AFTER);
                    }
                } else if (result.isSDKExit) {
                    removeScheduleTask();
                    sendRecordResultToWeb(false, result.errorCode, result.errorMsg);
                    finish();
                }
            }
        }
    }

    /**
     * Builds the extra parameters passed along with the call.
     *
     * @return the call parameters
     */
    private Bundle initCallExtraParams() {
        Bundle params = new Bundle();

        // Options for the call: video enabled, width and height 0, and a timeout of 3 * 60 * 1000
        // = 180000 ms.
        params.putBoolean("com.alipay.mrtvc.VIDEO_CALL", true);
        params.putInt("com.alipay.mrtvc.VIDEO_WIDTH", 0);
        params.putInt("com.alipay.mrtvc.VIDEO_HEIGHT", 0);
        params.putInt("com.alipay.mrtvc.TIMEOUT", 3 * 60 * 1000); // milliseconds
        return params;
    }

    private APCallerInfo initCallerInfoParams() {
        APCallerInfo call = new APCallerInfo();
        // Caller identity: the stock caller type, the current user id and biz name "stock", plus
        // the three ids from mVideoParam in extInfos.
        call.callType = APCallType.CALL_TYPE_STOCK_CALLER.getType();
        call.localUserId = ARTCUtils.getUserId();
        call.bizName = "stock";

        Map<String, String> extInfos = new HashMap<>();
        extInfos.put(EXTRA_STOCK_UUID, mVideoParam.uuid);
        extInfos.put(EXTRA_STOCK_INSTID, mVideoParam.instId);
        extInfos.put(EXTRA_STOCK_FLOWID, mVideoParam.agreementNo);
        call.extInfos = extInfos;

        return call;
    }

    private APCallListener mCallListener = new APCallListener() {


        @Override
        public void onEvent(final int event, final String msg, final Bundle extra) {

            // Maps service event codes to actions. Codes 101 and 200 are ignored, 100 re-applies
            // the layout, and the positive codes drive the reveal and disconnect. Negative codes
            // report an error and finish.
            switch (event) {
                case 101: {
                    break;
                }
                case 100: {
                    updateVideoView();
                    break;
                }

                // Reveals the video at once and cancels the timer, so a task queued by event 202
                // cannot fire a second reveal.
                case 110: {
                    if (!isVideoViewShow) {
                        timer.cancel();
                        showVideoView();
                    }
                    break;
                }
                case 200: {
                    break;
                }
                case 201: {
                    // Stops queue polling; from here the text shows only event messages.
                    removeScheduleTask();
                    showEventMessage("坐席已加入,请稍等");
                    break;
                }

                // Delays the reveal by delayTime (3000 ms). A repeated 202, or one after 110
                // cancelled the timer, throws IllegalStateException, which is only logged.
                case 202: {
                    if (!isVideoViewShow) {
                        try {
                            timer.schedule(task, delayTime);
                        } catch (IllegalStateException e) {
                            LoggerFactory.getTraceLogger().info(TAG, "video task already scheduled or timer cancelled");
                        }
                    }
                    break;
                }

                case 203: {
                    // Normal end of call: handDisconnect(false) sends success unless the user
                    // already left.
                    handDisconnect(false);
                    break;
                }

                // Uses the String overload: code "-101" with the event number in the message, for
                // example "系统异常，请稍候再试(-101)".
                case -101: {
                    sendErrorResultToWeb(event + "");
                    finish();
                    break;
                }
                // The remaining negative codes go through the int overload, which maps each back
                // to the same code string, for example -108 to kARTVCErrorTypeTimeout to "-108".
                case -102: {
                    sendErrorResultToWeb(kARTVCErrorTypeCancel);
                    finish();
                    break;
                }
                case -103: {
                    sendErrorResultToWeb(kARTVCErrorTypeParamsError);
                    finish();
                    break;
                }
                case -104: {
                    sendErrorResultToWeb(kARTVCErrorTypeCameraPermissionNotAllowed);
                    finish();
                    break;
                }
                case -105: {
                    sendErrorResultToWeb(kARTVCErrorTypeMicPermissionNotAllowed);
                    finish();
                    break;
                }
                case -106: {
                    sendErrorResultToWeb(kARTVCErrorTypeOpenCameraError);
                    finish();
                    break;
                }
                case -107: {
                    sendErrorResultToWeb(kARTVCErrorTypeOpenMicError);
                    finish();
                    break;
                }
                case -108: {
                    sendErrorResultToWeb(kARTVCErrorTypeTimeout);
                    finish();
                    break;
                }
                case -109: {
                    sendErrorResultToWeb(kARTVCErrorTypeProtocolError);
                    finish();
                    break;
                }

                case -110: {
                    sendErrorResultToWeb(kARTVCErrorTypeNoNetwork);
                    finish();
                    break;
                }

                // Unlisted events report code "-101" with the event number in the message but do
                // not finish the activity.
                default:
                    sendErrorResultToWeb(event + "");
                    break;
            }
        }

        @Override
        public void onNetworkChanged(int newState) {

            // Only state 0 prompts, on the UI thread. The confirm button keeps the call; the
            // cancel button reports kUserTouchBack and hangs up.
            if (newState == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(CallActivity.this)
                                .setTitle("网络提示")
                                .setMessage("当前网络为移动网络，是否继续？")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();


                                    }
                                })
                                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        sendErrorResultToWeb(kUserTouchBack);
                                        mARTCService.hangup();
                                    }
                                }).create().show();
                    }
                });
            }
        }


        @Override
        public void onCallRoomInfo(APRoomInfo info) {
            // Room id and token are needed for the queue URL, so polling starts only once they
            // arrive.
            mRoomInfo = info;
            addScheduleTask();
        }

        @Override
        public void onStatsReport(APStatsReport[] reports) {

        }


        @Override
        public void onOuterInterrupt(int reason) {
            // Hangs up on an outside interruption; any bridge result comes from later listener
            // events.
            if (mARTCService != null) mARTCService.hangup();
        }
    };

    /**
     * Builds the request, enqueues it and blocks on future.get() until the response arrives, so it
     * has to run off the UI thread, as it does from mScheduleTask. Any exception is logged with
     * its message only, and nothing is posted for that poll.
     */
    private void getQueueNum() {
        if (!isQueueRequesting) {
            isQueueRequesting = false;
            initRequestQueue();
            H5NetworkManager networkManager = new H5NetworkManager(TransportEnvUtil.getContext());
            Future<?> future = networkManager.enqueue(h5HttpUrlRequest);
            try {
                H5HttpUrlResponse response = (H5HttpUrlResponse) future.get();
                InputStream input = response.getInputStream();

                // Uses unCompress only when Content-Encoding equals "gzip"; any other or missing
                // encoding is read as plain text.
                String inputString = response.getHeader().getHead("Content-Encoding") != null && "gzip".equals(response.getHeader().getHead("Content-Encoding")) ? MobileUtil.unCompress(input) : MobileUtil.convertStreamToString(input);
                if (inputString != null && !TextUtils.isEmpty(inputString)) {
                    LoggerFactory.getTraceLogger().info(TAG, inputString);
                    JSONObject destObject = JSON.parseObject(inputString);
                    JSONObject realDestObject = new JSONObject();
                    if (destObject != null && !destObject.isEmpty()) {
                        // Normalize keys to lower case before reading the result fields.
                        Set<String> keys = destObject.keySet();
                        for (String key : keys) {
                            Object value = destObject.get(key);
                            // Keys are copied in lower case, so "queueNo" and "QUEUENO" are both
                            // read as "queueno" below.
                            realDestObject.put(key.toLowerCase(), value);
                        }

                        RemoteVideoQueueResult result = new RemoteVideoQueueResult();
                        result.isSuccess = realDestObject.getBoolean("success");

                        if (realDestObject.containsKey("queueno"))
                            result.queue = realDestObject.getString("queueno");

                        result.errorCode = realDestObject.getString("errorcode");
                        result.errorMsg = realDestObject.getString("errormsg");
                        // When both flags are present, "isvideoexit" wins because it is read
                        // second.
                        if (realDestObject.containsKey("videoexit")) {
                            result.isSDKExit = realDestObject.getBoolean("videoexit");
                        }
                        if (realDestObject.containsKey("isvideoexit")) {
                            result.isSDKExit = realDestObject.getBoolean("isvideoexit");
                        }


                        // Delivered to onEvent on the UI thread through the subscription made in
                        // initListener.
                        EventBusManager.getInstance().post(result, "remote_video_result");
                    }
                }
            } catch (Exception e) {
                if (e.getMessage() != null && !TextUtils.isEmpty(e.getMessage())) {
                    LoggerFactory.getTraceLogger().error("CallActivity", "getQueueError:" + e.getMessage());
                }
            }
        }
    }

    /**
     * The only path that reports success. An error reports kARTVCErrorTypeUnknownError ("-101").
     * After the user has left it sends nothing and does not finish, because the back dialog
     * already did.
     */
    private void handDisconnect(boolean isError) {
        if (!isUserBack) {
            if (isError) {
                sendErrorResultToWeb(kARTVCErrorTypeUnknownError);
            } else {
                sendSuccessResultToWeb();
            }
            finish();

        }
    }


    /**
     * Needs both the animation and the image view; isShowLoading is set only when the animation
     * starts.
     */
    private void startLoading_2() {
        if (mOperatingAnim != null && mLoadingImage != null) {
            mLoadingImage.startAnimation(mOperatingAnim);
            isShowLoading = true;
        }
    }

    private void stopLoading_2() {
        if (mLoadingImage != null) {
            mLoadingImage.clearAnimation();
            isShowLoading = false;
        }
    }

    /**
     * Runs the view changes on the UI thread because the timer task calls this from the timer
     * thread.
     */
    private void showVideoLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) stopLoading_2();
                mVideoLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Always sends code "-101" and puts the given code in the message text.
     */
    private void sendErrorResultToWeb(String errorCode) {
        String errorMsg = "系统异常，请稍候再试(" + errorCode + ")";
        sendRecordResultToWeb(false, "-101", errorMsg);
    }

    /**
     * Turns each known error type into a code and message, for example kARTVCErrorTypeOpenMicError
     * to "-107". kUserTouchBack gives "U_AE001" with an empty message. Unknown types return
     * without sending anything.
     */
    private void sendErrorResultToWeb(int errorType) {
        String errorMsg = "";
        String errorCode = "";
        switch (errorType) {
            case kARTVCErrorTypeParamsError:
                errorMsg = "参数错误，请稍候再试";
                errorCode = "-103";
                break;
            case kARTVCErrorTypeUnknownError:
                errorMsg = "系统异常，请稍候再试";
                errorCode = "-101";
                break;
            case kARTVCErrorTypeCancel:
                errorMsg = "通讯中断，请稍候再试";
                errorCode = "-102";
                break;
            case kARTVCErrorTypeCameraPermissionNotAllowed:
                errorMsg = "视频调用失败，请稍候再试";
                errorCode = "-104";
                break;
            case kARTVCErrorTypeMicPermissionNotAllowed:
                errorMsg = "音频调用失败，请稍候再试";
                errorCode = "-105";
                break;
            case kARTVCErrorTypeOpenCameraError:
                errorMsg = "摄像头调用失败，请稍候再试";
                errorCode = "-106";
                break;
            case kARTVCErrorTypeOpenMicError:
                errorMsg = "麦克风调用失败，请稍候再试";
                errorCode = "-107";
                break;
            case kARTVCErrorTypeTimeout:
                errorMsg = "服务器反应超时，请稍候再试";
                errorCode = "-108";
                break;
            case kARTVCErrorTypeProtocolError:
                errorMsg = "系统异常，请稍候再试";
                errorCode = "-109";
                break;
            case kARTVCErrorTypeNoNetwork:
                errorMsg = "当前无网络，请检查网络设置";
                errorCode = "-110";
                break;
            case kUserTouchBack:
                errorMsg = "";
                errorCode = "U_AE001";
                break;
            default:
                return;
        }
        sendRecordResultToWeb(false, errorCode, errorMsg);
    }

    private void sendSuccessResultToWeb() {
        // Success carries null errorCode and errorMsg.
        sendRecordResultToWeb(true, null, null);
    }

    /**
     * Sends a JSON object with success, errorCode and errorMsg to the bridge. Nothing is sent when
     * the bridge context is null.
     */
    private void sendRecordResultToWeb(boolean isSuccess, String errorCode, String errorMsg) {

        if (VideoOpenAccountPlugin.mH5BridgeContext != null) {
            JSONObject obj = new JSONObject();
            obj.put("success", isSuccess);
            obj.put("errorCode", errorCode);
            obj.put("errorMsg", errorMsg);

            if (VideoOpenAccountPlugin.mH5BridgeContext != null) {
                VideoOpenAccountPlugin.mH5BridgeContext.sendBridgeResult(obj);
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the call with the activity; the null checks cover an activity
        // finished before initVideoView.
        if (mARTCService != null) mARTCService.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mARTCService != null) mARTCService.resume();
    }

    /**
     * Called from the call fragment. Hanging up only ends the call; the result is reported by the
     * listener's later events.
     */
    @Override
    public void onCallHangUp() {
        if (mARTCService != null) mARTCService.hangup();
    }


    @Override
    public void onCameraSwitch() {

        if (mARTCService != null) mARTCService.switchCamera();

    }

    @Override
    public void onVideoScalingSwitch(APScalingType scalingType) {
        // Stores the new scaling and re-applies it to both renderers.
        this.scalingType = scalingType;
        updateVideoView();
    }

    private void updateVideoView() {
        // Remote fills y 5 to 50 and local y 55 to 100, both from x 5 with width 90. requestLayout
        // makes both views measure again with the new scaling.
        remoteRenderLayout.setPosition(REMOTE_X, REMOTE_Y, REMOTE_WIDTH, REMOTE_HEIGHT);
        remoteRender.setAPScalingType(scalingType);

        localRenderLayout.setPosition(LOCAL_X, LOCAL_Y, LOCAL_WIDTH, LOCAL_HEIGHT);
        localRender.setAPScalingType(scalingType);
        localRender.requestLayout();
        remoteRender.requestLayout();
    }

    @Override
    public void onCaptureFormatChange(int width, int height, int framerate) {

    }

    @Override
    public boolean onToggleMic() {
        // Flips the shared micEnabled flag and passes it to switchSpeaker. Without the service,
        // the flag is returned unchanged.
        if (mARTCService != null) {
            micEnabled = !micEnabled;
            mARTCService.switchSpeaker(micEnabled);
        }
        return micEnabled;
    }

    @Override
    public boolean onToggleSpeaker() {
        // Shares micEnabled with onToggleMic, so either toggle flips the same state.
        if (mARTCService != null) {
            micEnabled = !micEnabled;
            mARTCService.switchSpeaker(micEnabled);
        }
        return micEnabled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Volume keys change the voice-call stream, not the media stream, with the
        // focus-navigation sound flag.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                AudioManager amUp = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                amUp.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        AudioManager.ADJUST_RAISE, AudioManager.FX_FOCUS_NAVIGATION_UP);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AudioManager amDown = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                amDown.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        AudioManager.ADJUST_LOWER, AudioManager.FX_FOCUS_NAVIGATION_UP);
                break;
        }
        // Returns true for every key, so Activity's default onKeyDown handling never runs here.
        return true;
    }

    private void showVideoView() {
        // The flag is set first so a later 110 or 202 sees the video as already shown.
        isVideoViewShow = true;
        showEventMessage("坐席视频连接已建立");
        showVideoLayout();
    }

    public void addScheduleTask() {
        // Schedules mScheduleTask with ScheduleTaskUtil using the value 5; each run may call
        // getQueueNum.
        ScheduleTaskUtil.getInstance().add(mScheduleTask, 5);
    }

    public void removeScheduleTask() {
        // Clears every task in the ScheduleTaskUtil instance through removeAll. It is used on
        // agent join, SDK exit and destroy.
        ScheduleTaskUtil.getInstance().removeAll();
    }

    private ScheduleTaskUtil.ScheduleTask mScheduleTask = new ScheduleTaskUtil.ScheduleTask() {

        @Override
        public void run() {
            // Skips a poll while isQueueRequesting is true.
            if (!isQueueRequesting)
                getQueueNum();
        }
    };

    private void initRequestQueue() {

        // Adds uid, roomId and roomToken to the query, with "&" when the URL already has "?" and
        // with "?" otherwise. For example "q?a=1" becomes "q?a=1&uid=U&roomId=R&roomToken=T" and
        // "q" becomes "q?uid=U&roomId=R&roomToken=T".
        if (mVideoParam != null && mRoomInfo != null) {
            String queueUrl = "";
            if (mVideoParam.queueUrl.contains("?")) {
                queueUrl = mVideoParam.queueUrl + "&uid=" + mVideoParam.uid + "&roomId=" + mRoomInfo.getRoomId() + "&roomToken=" + mRoomInfo.getToken();
            } else {
                queueUrl = mVideoParam.queueUrl + "?uid=" + mVideoParam.uid + "&roomId=" + mRoomInfo.getRoomId() + "&roomToken=" + mRoomInfo.getToken();
            }

            h5HttpUrlRequest = new H5HttpUrlRequest(queueUrl);
            h5HttpUrlRequest.setRequestMethod("GET");
            h5HttpUrlRequest.addTags("bizId", "stockTrade_getQueue");
            // Asks for compressed bodies; getQueueNum decodes a body through unCompress only when
            // the response says "gzip".
            h5HttpUrlRequest.addHeader("accept-encoding", "gzip, deflate");
        }

    }

    private void showEventMessage(final String message) {
        // Posts to the UI thread because listener events call this; the null check covers calls
        // before initLoadingView finds the view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mQueueText != null)
                    mQueueText.setText(message);
            }
        });
    }
}
