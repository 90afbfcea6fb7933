/*
 * Runs a two-party video call whose controls live in an embedded web page. The activity loads a
 * control URL into a web view and receives commands from the page as local broadcasts. Each
 * command becomes a call on the engine, and engine callbacks go back to the page as "onCallEvent"
 * JSON payloads. The local and remote video views are moved between two frame layouts by runnables
 * posted to the UI thread, and mainViewIsRemote and video2Background remember which arrangement is
 * showing. The page has a fixed number of seconds to report that it loaded, otherwise the activity
 * finishes.
 */
package com.ant.phone.ARTVC.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.artvccore.api.APCallListener;
import com.alipay.mobile.artvccore.api.APCallerInfo;
import com.alipay.mobile.artvccore.api.APRoomInfo;
import com.alipay.mobile.artvccore.api.BaseCallInfo;
import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.alipay.mobile.artvccore.api.TextMessage;
import com.alipay.mobile.artvccore.api.engine.ARTVCEngine;
import com.alipay.mobile.artvccore.api.enums.APCallType;
import com.alipay.mobile.artvccore.api.enums.APScalingType;
import com.alipay.mobile.artvccore.api.report.APStatsReport;
import com.alipay.mobile.artvccore.api.signaltransfer.MessageReceiveInfo;
import com.alipay.mobile.artvccore.api.widget.ARTVCView;
import com.alipay.mobile.artvccore.biz.rpcsync.RpcSyncProcosser;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.ant.phone.ARTVC.utils.ARTVCExceptionHandler;
import com.ant.phone.ARTVC.utils.ARTVCUtils;
import com.ant.phone.ARTVC.utils.PermissionUtils;
import com.ant.phone.ARTVC.widget.ARTVCWebView;
import com.ant.phone.ARTVC.widget.PercentFrameLayout;
import com.ant.phone.airecognize.api.R;
import com.ant.phone.airecognize.api.utils.DateUtil;
import com.ant.phone.airecognize.api.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the engine's listener in initARTVC, so every APCallListener method below receives
 * engine callbacks. View changes they trigger go through runOnUiThread with the shared runnables,
 * not straight to the layouts.
 */
public class ARTVCActivity extends BaseActivity implements APCallListener {

    private final String TAG = ARTVCActivity.class.getSimpleName();

    /**
     * The "what" code of the delayed message that closes the activity when the page has not
     * reported loading in time. The handler's case 0 removes it, so a successful load disarms it.
     */
    private static final int MSG_H5_TIMEOUT = 600;
    /**
     * Measured title bar height in pixels, set in initTitleBar only when the bar is visible at
     * that moment, and subtracted from the screen height in initPosition. Stays 0 otherwise.
     */
    private int barHeight = 0;
    private int index = 0;
    /**
     * True when launched with fullScreen == 1. The bar is then made invisible once, and the
     * connect and disconnect runnables leave its visibility alone.
     */
    private boolean titieHide = false;
    private boolean videoFullScreen = false;
    /**
     * Seconds the page has to report loading. parseParamas overwrites it with the launch timeout,
     * and initWebview multiplies it by 1000 for the delayed message.
     */
    private int H5PageTimeout = 60;
    /**
     * True while the remote view fills the area and the local view is the small tile.
     * switchCameraViewRunnable flips it, and pushVideo2BackgroundRunnable reads it to restore the
     * same arrangement after minimizing.
     */
    private boolean mainViewIsRemote = true;
    /**
     * True while both views are shrunk to tiles by pushVideo2BackgroundRunnable. Each run of that
     * runnable toggles it.
     */
    private boolean video2Background = false;
    /**
     * Status bar height cached for all instances. A value of 0 means the lookup has not succeeded
     * yet, so getStatusHeight retries on every call until it gets a positive value.
     */
    private static int statusHeight;

    /**
     * Handler on taskHandlerThread. It runs snapshot encoding and the page-load messages off the
     * UI thread, and it is also handed to the web view in initWebview.
     */
    private Handler taskHandler;
    private HandlerThread taskHandlerThread;
    /**
     * Both view references are fetched from the engine in initARTVC and fetched again in
     * handleStartFunction before a call starts.
     */
    private ARTVCView localView;
    private ARTVCView remoteView;
    /**
     * Container from the h5_layout id that hosts the web view; it is looked up only once.
     */
    private APRelativeLayout webviewLayou;
    private PercentFrameLayout remoteRenderLayout;
    private PercentFrameLayout localRenderLayout;
    private CMDReceiver cmdReceiver;
    private APTitleBar titleBar;
    private ARTVCWebView webView;
    private ARTVCEngine mARTVCEngine;
    /**
     * Launch options read by every layout runnable and several handlers. parseParamas must run
     * before any of them, or this field is still null.
     */
    private CreateParams createParams;
    private String roomId;
    private CreateRoomParams createRoomParams;
    private StartFunctionParams params;
    private Thread.UncaughtExceptionHandler previousExceptionHandler;

    /**
     * Posted when the engine reports event 205. It hides the title bar unless full screen already
     * hid it. Unless the remote side is hidden, the remote view gets the full area and the local
     * view the small tile; with the remote side hidden, the local view takes the full area. A hide
     * flag of exactly 1 skips that view, and any other value shows it.
     */
    private Runnable connectedRunnable = new Runnable() {

        @Override
        public void run() {
            if (!titieHide) {
                titleBar.setVisibility(View.GONE);
            }

            if (createParams.remoteHide != 1) {
                remoteRenderLayout.setVisibility(View.VISIBLE);
                // Clears the layout before addView, because addView throws if the view still has a
                // parent. Each view is only ever added to its own layout, so clearing that layout
                // frees it.
                remoteRenderLayout.removeAllViews();
                remoteRenderLayout.addView(remoteView);
                // The full-size placement 0,0,100,100 and the small tile 75,0,25,25 are the two
                // placements the connect and switch runnables alternate between.
                remoteRenderLayout.setPosition(0, 0, 100, 100);
                remoteView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                remoteView.requestLayout();
                mainViewIsRemote = true;
            } else {
                mainViewIsRemote = false;
            }

            if (createParams.localHide != 1) {
                localRenderLayout.setVisibility(View.VISIBLE);
                localRenderLayout.removeAllViews();
                localRenderLayout.addView(localView);

                // Called on whichever view becomes the small tile, asking its surface to draw
                // above the other video surface.
                localView.setZOrderMediaOverlay(true);
                if (createParams.remoteHide != 1) {
                    localRenderLayout.setPosition(75, 0, 25, 25);
                } else {
                    localRenderLayout.setPosition(0, 0, 100, 100);
                }

                localView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                localView.requestLayout();
            }
        }
    };
    /**
     * Undoes connectedRunnable when the engine reports event 207 or the page sends
     * endFunctionCall. It shows the title bar again unless in full screen. Shown layouts become
     * INVISIBLE, which keeps their space and their child views for the next connect.
     */
    private Runnable disconnectRunnable = new Runnable() {

        @Override
        public void run() {
            if (!titieHide) {
                titleBar.setVisibility(View.VISIBLE);
            }

            if (createParams.remoteHide != 1) {
                remoteRenderLayout.setVisibility(View.INVISIBLE);
            }
            if (createParams.localHide != 1) {
                localRenderLayout.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Swaps which view is full size and which is the small tile. It does nothing unless both views
     * are shown. Both branches re-add each view to its own layout, so only the placements, the
     * overlay flag and mainViewIsRemote change.
     */
    private Runnable switchCameraViewRunnable = new Runnable() {

        @Override
        public void run() {
            if (createParams.remoteHide != 1 && createParams.localHide != 1) {
                if (mainViewIsRemote) {
                    localRenderLayout.removeAllViews();
                    localRenderLayout.addView(localView);
                    localRenderLayout.setPosition(0, 0, 100, 100);
                    localView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                    localView.requestLayout();

                    remoteRenderLayout.removeAllViews();
                    remoteRenderLayout.addView(remoteView);
                    remoteView.setZOrderMediaOverlay(true);
                    remoteRenderLayout.setPosition(75, 0, 25, 25);
                    remoteView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                    remoteView.requestLayout();

                    mainViewIsRemote = false;
                } else {
                    remoteRenderLayout.setVisibility(View.VISIBLE);
                    remoteRenderLayout.removeAllViews();
                    remoteRenderLayout.addView(remoteView);
                    remoteRenderLayout.setPosition(0, 0, 100, 100);
                    remoteView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                    remoteView.requestLayout();

                    localRenderLayout.setVisibility(View.VISIBLE);
                    localRenderLayout.removeAllViews();
                    localRenderLayout.addView(localView);
                    localView.setZOrderMediaOverlay(true);
                    localRenderLayout.setPosition(75, 0, 25, 25);
                    localView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                    localView.requestLayout();

                    mainViewIsRemote = true;
                }
            }

        }
    };
    /**
     * Toggles a minimized arrangement. The first call puts both views into tiles side by side:
     * local at 50,0 and remote at 75,0, each 25 by 25. The next call restores whichever full-size
     * and tile arrangement mainViewIsRemote records. Unlike the other runnables it does not check
     * the hide flags.
     */
    private Runnable pushVideo2BackgroundRunnable = new Runnable() {

        @Override
        public void run() {
            if (video2Background) {
                if (mainViewIsRemote) {
                    remoteRenderLayout.setVisibility(View.VISIBLE);
                    remoteRenderLayout.removeAllViews();
                    remoteRenderLayout.addView(remoteView);
                    remoteRenderLayout.setPosition(0, 0, 100, 100);
                    remoteView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                    remoteView.requestLayout();

                    localRenderLayout.setVisibility(View.VISIBLE);
                    localRenderLayout.removeAllViews();
                    localRenderLayout.addView(localView);
                    localView.setZOrderMediaOverlay(true);
                    localRenderLayout.setPosition(75, 0, 25, 25);
                    localView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                    localView.requestLayout();
                } else {
                    localRenderLayout.removeAllViews();
                    localRenderLayout.addView(localView);
                    localRenderLayout.setPosition(0, 0, 100, 100);
                    localView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                    localView.requestLayout();

                    remoteRenderLayout.removeAllViews();
                    remoteRenderLayout.addView(remoteView);
                    remoteView.setZOrderMediaOverlay(true);
                    remoteRenderLayout.setPosition(75, 0, 25, 25);
                    remoteView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                    remoteView.requestLayout();
                }
                video2Background = false;
            } else {
                // Minimize branch. mainViewIsRemote is left unchanged here so the restore branch
                // above knows which view goes back to full size.
                localRenderLayout.removeAllViews();
                localRenderLayout.addView(localView);
                localRenderLayout.setPosition(50, 0, 25, 25);
                localView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                localView.requestLayout();

                remoteRenderLayout.removeAllViews();
                remoteRenderLayout.addView(remoteView);
                remoteRenderLayout.setPosition(75, 0, 25, 25);
                remoteView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
                remoteView.requestLayout();

                video2Background = true;
            }

        }
    };

    /**
     * Reads the status bar height through reflection on the platform's internal dimen class. The
     * field value is a resource id, which getDimensionPixelSize turns into pixels. Any failure is
     * printed and the cached value, 0 if never found, is returned, so callers must accept 0.
     */
    public static int getStatusHeight(Context paramContext) {
        if (statusHeight <= 0) {
            try {
                Class localClass = Class.forName("com.android.internal.R$dimen");
                int i = Integer.parseInt(localClass.getField("status_bar_height").get(localClass.newInstance()).toString());
                statusHeight = paramContext.getResources().getDimensionPixelSize(i);
            } catch (Exception localException) {
                localException.printStackTrace();
            }

        }
        return statusHeight;
    }

    /**
     * Handles takeSnapshot. It grabs one frame from the engine: the local side when localOrRemote
     * is 0, which is also the default, and the peer for any other value. The frame is written as a
     * JPEG at quality 70 to a file, read back, and sent Base64-encoded to the page as onSnapshot
     * with the caller's imageId. The work is posted to taskHandler so encoding and file I/O stay
     * off the UI thread.
     */
    private void handleCapture(Intent intent) {
        final CaptureParams params = new CaptureParams();
        params.localOrRemote = intent.getIntExtra("localOrRemote", 0);
        params.imageId = intent.getStringExtra("imageId");

        Runnable runnable = new Runnable() {
            public void run() {
                Rect size = new Rect();
                byte[] buffer = null;
                if (params.localOrRemote == 0) {
                    // The engine fills size. Its right and bottom are then used as width and
                    // height, so the rectangle is expected to start at 0,0.
                    buffer = mARTVCEngine.captureSelf(size);
                } else {
                    buffer = mARTVCEngine.capturePeer(size);
                }

                File file = makeTakenPicturePath();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // The buffer is treated as NV21. Passing null strides lets YuvImage derive
                    // them from the width.
                    YuvImage image = new YuvImage(buffer, ImageFormat.NV21, size.right, size.bottom, null);
                    image.compressToJpeg(
                            new Rect(0, 0, image.getWidth(), image.getHeight()),
                            70,
                            fos
                    );
                    // Closed before reading back, so the JPEG bytes written by compressToJpeg are
                    // in the file when it is reopened.
                    fos.close();
                    InputStream inputStream = new FileInputStream(file);
                    // For a file stream, available() gives the remaining byte count, which sizes
                    // the array for the whole JPEG.
                    int lengh = inputStream.available();
                    byte bytes[] = new byte[lengh];
                    inputStream.read(bytes);
                    inputStream.close();
                    String strImg = Base64.encodeToString(bytes, Base64.DEFAULT);

                    Map param = new HashMap();
                    param.put("imageId", params.imageId);
                    param.put("base64Image", strImg);
                    JSONObject json = new JSONObject();
                    json.put("onSnapshot", param);
                    webView.sendDataWarpToWeb("onCallEvent", json);

                    // Reached only when everything above succeeded. An IOException jumps to the
                    // catch and the file stays on disk.
                    file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        };
        taskHandler.post(runnable);

    }

    /**
     * Handles createRoom. It stores the room params, with defaultFunction 0 and timeout 60 when
     * the extras are absent, and builds caller info from them and the launch uid. It then asks the
     * engine for a session with a one-element function list. Camera, video profile and bitrate
     * come from the launch extras; the timeout comes from this broadcast.
     */
    private void handleCreateRoom(Intent intent) {
        createRoomParams = new CreateRoomParams();
        createRoomParams.bizName = intent.getStringExtra("bizName");
        createRoomParams.subBiz = intent.getStringExtra("subBiz");
        createRoomParams.defaultFunction = intent.getIntExtra("defaultFunction", 0);
        createRoomParams.timeout = intent.getIntExtra("timeout", 60);

        // initCallerInfoParams reads createRoomParams, so this call has to follow the assignments
        // above.
        APCallerInfo callerInfo = initCallerInfoParams();
        ArrayList<Integer> funcs = new ArrayList<Integer>();
        funcs.add(createRoomParams.defaultFunction);

        Bundle exts = new Bundle();
        exts.putInt("com.alipay.artvccore.camera", createParams.backCamera);
        exts.putInt("com.alipay.artvccore.videoProfile", createParams.videoProfile);
        exts.putInt("com.alipay.artvccore.bitrate", createParams.bitrate);
        exts.putInt("com.alipay.artvccore.timeout", createRoomParams.timeout);

        mARTVCEngine.createSession(
                callerInfo,
                funcs
                , exts);

    }

    /**
     * Handles endFunctionCall. It leaves the AV call but not the session, then restores the idle
     * layout on the UI thread.
     */
    private void handleEndFuncton(Intent intent) {
        final EndFunctionParams params = new EndFunctionParams();
        params.sessionId = intent.getStringExtra("sessionId");
        mARTVCEngine.exitAVCall();

        runOnUiThread(disconnectRunnable);
    }

    /**
     * Handles onEventData, the page's answer to a back notification. The activity finishes only
     * when event is "back" and result is "false", compared ignoring case. Both extras are
     * required, since the comparisons are called on them.
     */
    private void handleEventData(Intent intent) {
        String event = intent.getStringExtra("event");
        String result = intent.getStringExtra("result");

        if (event.equalsIgnoreCase("back") && result.equalsIgnoreCase("false")) {
            finish();
        }
    }

    /**
     * Handles invite. Only peerId and extra reach the engine, with extra passed under the
     * extraBizInfo hint key.
     */
    private void handleInvite(Intent intent) {
        InviteParams invitaParams = new InviteParams();
        invitaParams.roomId = intent.getStringExtra("roomId");
        invitaParams.rtoken = intent.getStringExtra("rtoken");
        invitaParams.peerId = intent.getStringExtra("peerId");
        invitaParams.extra = intent.getStringExtra("extra");

        Bundle hints = new Bundle();
        hints.putString("extraBizInfo", invitaParams.extra);
        mARTVCEngine.invite(
                invitaParams.peerId
                , hints);
    }

    /**
     * Handles leaveRoom by exiting the whole session, the same call onDestroy makes.
     */
    private void handleLeaveRoom(Intent intent) {
        mARTVCEngine.exitSession();
    }

    private void handlePushVideo2Background(Intent intent) {

        runOnUiThread(pushVideo2BackgroundRunnable);
    }

    /**
     * Handles sendTextOrEvent. msgId must be a decimal string, since Long.parseLong throws on null
     * or non-numeric text. A missing msg becomes the current time in milliseconds as text. type
     * defaults to 0 before it is mapped to a message type, and peerId is left null.
     */
    private void handleSendMessage(Intent intent) {
        MessageParams mParams = new MessageParams();
        mParams.msgId = Long.parseLong(intent.getStringExtra("msgId"));
        mParams.msg = intent.getStringExtra("msg");
        if (mParams.msg == null) {
            mParams.msg = System.currentTimeMillis() + "";
        }
        mParams.type = intent.getIntExtra("type", 0);
        TextMessage message = new TextMessage();
        message.peerId = null;
        message.message = mParams.msg;
        message.type = MessageReceiveInfo.MessageType.fromVal(mParams.type);
        message.msgId = mParams.msgId;
        message.timestamp = System.currentTimeMillis();
        mARTVCEngine.sendMessage(
                message);
    }

    /**
     * Handles muteMicrophone. Only the value 1 mutes, and 1 is also the default when the extra is
     * missing; any other value unmutes. For example, mute=0 unmutes and no extra mutes.
     */
    private void handleSetMute(Intent intent) {
        MuteParams muteParams = new MuteParams();
        muteParams.mute = intent.getIntExtra("mute", 1);
        boolean mute = false;
        if (muteParams.mute == 1) {
            mute = true;
        }
        mARTVCEngine.setMicphoneMute(mute);
    }

    /**
     * Handles startFunctionCall. The params are kept in the field because
     * onRequestPermissionsResult and onFunctionCallReply read them later. The view references are
     * refreshed from the engine. The AV call starts here only if call permissions are already
     * granted; otherwise they are requested and onRequestPermissionsResult starts the call.
     */
    private void handleStartFunction(Intent intent) {
        params = new StartFunctionParams();
        params.sessionId = intent.getStringExtra("sessionId");
        params.function = intent.getIntExtra("function", 0);
        params.timeout = intent.getIntExtra("timeout", 60);

        localView = mARTVCEngine.getLocalView();
        remoteView = mARTVCEngine.getRemoteView();

        // This local Bundle shadows the params field, which is why the field is reached through
        // this.params below.
        Bundle params = new Bundle();
        params.putInt("com.alipay.artvccore.timeout", this.params.timeout);
        if (PermissionUtils.checkCallPermission()) {
            mARTVCEngine.createAVCall(
                    FunctionBaseInfo.FunctionType.fromVal(this.params.function),
                    params);
        } else {
            PermissionUtils.requireCallPermission(ARTVCActivity.this);
        }
    }

    private void handleSwitchCamera(Intent intent) {
        mARTVCEngine.switchCamera();
    }

    /**
     * Only posts the swap; the view changes must run on the UI thread.
     */
    private void handleSwitchCameraView(Intent intent) {
        runOnUiThread(switchCameraViewRunnable);
    }

    /**
     * Gets the shared engine, gives it an RPC-based signal processor and registers this activity
     * as its listener. It runs before parseParamas in onCreate, so it must not read createParams.
     */
    private void initARTVC() {
        mARTVCEngine = ARTVCUtils.getARTVCEngine();
        RpcSyncProcosser rpcProcessor = new RpcSyncProcosser();
        mARTVCEngine.setOutSignalProcessor(rpcProcessor);
        mARTVCEngine.setListener(this);

        localView = mARTVCEngine.getLocalView();
        remoteView = mARTVCEngine.getRemoteView();
    }

    /**
     * Builds caller info for a two-party room. It reads createParams.uid and createRoomParams, so
     * it works only after parseParamas and after handleCreateRoom has filled the room params.
     * callMode 1 and null extInfos are passed as they are.
     */
    private APCallerInfo initCallerInfoParams() {
        APCallerInfo  callerInfo = new APCallerInfo();
        callerInfo.callType = APCallType.CALL_TYPE_STOCK_CALLER.getType();
        callerInfo.localUserId = createParams.uid;
        callerInfo.bizName = createRoomParams.bizName;
        callerInfo.subBiz = createRoomParams.subBiz;
        callerInfo.roomType = BaseCallInfo.RoomType.Double;
        callerInfo.appType = BaseCallInfo.AppType.Alipay;
        callerInfo.callMode = 1;
        callerInfo.extInfos = null;
        return callerInfo;
    }

    /**
     * Started first in onCreate because initWebview gives taskHandler to the web view and posts
     * the timeout on it. Message -1 tells the page that loading failed (success 0). Message 0
     * tells it loading succeeded (success 1) and cancels the pending timeout. MSG_H5_TIMEOUT
     * finishes the activity.
     */
    private void initHandler() {
        taskHandlerThread = new HandlerThread("ARTVCActivity_taskHandlerThread");
        taskHandlerThread.start();
        taskHandler = new Handler(taskHandlerThread.getLooper()) {

            public void handleMessage(Message paramMessage) {
                switch (paramMessage.what) {
                    case -1: {
                        JSONObject params = new JSONObject();
                        params.put("success", 0);
                        webView.sendDataWarpToWeb("onH5PageLoadFinishedEvent", params);
                        break;
                    }
                    case 0: {
                        JSONObject params = new JSONObject();
                        params.put("success", 1);
                        webView.sendDataWarpToWeb("onH5PageLoadFinishedEvent", params);

                        if (taskHandler.hasMessages(MSG_H5_TIMEOUT)) {
                            taskHandler.removeMessages(MSG_H5_TIMEOUT);
                        }

                        break;
                    }
                    case MSG_H5_TIMEOUT: {
                        // the H5 control page did not finish loading in time
                        finish();
                        break;
                    }
                }
            }
        };
    }

    /**
     * Works out a video area as integer percentages of the screen below the title bar, and also
     * below the status bar when not in full screen, and logs the result. Values from pt2px are
     * halved before the percentages are taken.
     */
    private void initPosition() {
        log("initPosition start");
        float param_w = 0;
        float param_h = 0;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screen_w = dm.widthPixels;
        int screen_h = dm.heightPixels;
        int screen_nobar_h = 0;
        // Full screen has no status bar, so only the title bar height is removed. For example, a
        // 1920 px screen with a 150 px bar leaves 1770.
        if (createParams.fullScreen == 1) {
            screen_nobar_h = screen_h - barHeight;
        } else {
            screen_nobar_h = screen_h - barHeight - ARTVCUtils.getSysStutusBarHeight();
        }
        log("initPosition  screen_w = " + screen_w + "; screen_h = " + screen_h
                + "; screen_nobar_h = " + screen_nobar_h);
        float param_l = ARTVCUtils.pt2px(0) / 2.0F;

        float param_t = ARTVCUtils.pt2px(screen_h - screen_nobar_h) / 2.0F;
        param_w = ARTVCUtils.pt2px(screen_w) / 2.0F;
        param_h = ARTVCUtils.pt2px(screen_nobar_h) / 2.0F;
        log("initPosition  param_l=" + param_l + ";param_t=" + param_t + ";param_w="
                + param_w + ";param_h=" + param_h);

        // Integer casts truncate. x and w are percentages of the width; y and h are percentages of
        // the usable height.
        int x = (int) (param_l * 100 / screen_w);
        int y = (int) (param_t * 100 / screen_nobar_h);
        int w = (int) (param_w * 100 / screen_w);
        int h = (int) (param_h * 100 / screen_nobar_h);
        // Keeps the area inside the width. For example, x=10 and w=95 become w=90.
        if (x + w > 100) {
            w = 100 - x;
        }

        // Treats the right margin as equal to the left one and widens w to fill what is left. For
        // example, x=5 and w=80 give right=10 and w=90.
        int right = x * 2;
        if (right + w < 100) {
            w = 100 - right;
        }

        if (y + h > 100) {
            h = 100 - y;
        }

        log("initPosition end x = " + x + "; y = " + y + "; w = " + w + "; h = " + h);
    }

    private void initRenderView() {
        remoteRenderLayout = (PercentFrameLayout) findViewById(R.id.remote_video_layout);
        localRenderLayout = (PercentFrameLayout) findViewById(R.id.local_video_layout);

        initPosition();
    }

    /**
     * Measures the bar with unspecified specs because nothing has been laid out yet during
     * onCreate; the measured height becomes barHeight. The bar is hidden only afterwards, so
     * barHeight still holds its height in full screen. The back button does not close the
     * activity; it notifies the page.
     */
    private void initTitleBar() {
        titleBar = (APTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(createParams.title);
        titleBar.setGravity(14);
        titleBar.setBackButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                notifyBackPressed();

            }
        });

        if (titleBar.getVisibility() == View.VISIBLE) {
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            titleBar.measure(width, height);

            barHeight = titleBar.getMeasuredHeight();
            log("initTitleBar height=" + barHeight);
        }

        if (titieHide) {
            titleBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates the web view once in the h5_layout container, loads the control URL and arms the
     * timeout. The null checks make a repeat call reuse the same container and view. The delay
     * uses H5PageTimeout: a launch timeout of 30 posts the message 30000 ms later.
     */
    private void initWebview() {
        log("initWebview start");
        if (webviewLayou == null) {
            webviewLayou = (APRelativeLayout) findViewById(R.id.h5_layout);
        }
        if (webView == null) {
            webView = new ARTVCWebView(ARTVCActivity.this, webviewLayou, null, taskHandler);
        }
        webView.loadPage(createParams.ctlrUrl);
        log("initToyMWebview end url=" + createParams.ctlrUrl + "; timeout = "
                + createParams.timeout);
        taskHandler
                .sendEmptyMessageDelayed(MSG_H5_TIMEOUT, H5PageTimeout * 1000);
    }

    private void log(String string) {
        ARTVCUtils.log(TAG, string);
    }

    /**
     * Builds a file named from the current date format in a pictures folder on external storage,
     * and creates the folder and an empty file. A creation failure is only logged and the File is
     * still returned, so the FileOutputStream in handleCapture is what throws and ends that
     * snapshot.
     */
    private File makeTakenPicturePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "alipay/pictures");

        File file = new File(dir, DateUtil.getCurrentDateFormat() + ".jpg");
        try {
            FileUtils.mkdirs(dir);
            file.createNewFile();
        } catch (IOException e) {
            log(new StringBuilder().append("makeTakenPicturePath createNewFile error, ").append(file).append(", ").append(e).toString());
        }
        return file;
    }

    /**
     * Sends an onEvent with event "back" and an empty param to the page instead of closing. The
     * page decides, and replies through an onEventData broadcast that handleEventData turns into
     * finish when the result is "false".
     */
    private void notifyBackPressed() {
        Map param = new HashMap();
        param.put("event", "back");
        param.put("param", "");
        JSONObject json = new JSONObject();
        json.put("onEvent", param);
        webView.sendDataWarpToWeb("onCallEvent", json);
    }

    /**
     * Copies the launch extras into createParams, and a missing uid falls back to
     * ARTVCUtils.getUserId(). Without any extras, the field defaults of CreateParams remain. With
     * extras, every field is overwritten: missing ints read as 0 unless a default is given here
     * (backCamera 0, videoProfile 2, bitrate 400, timeout 60). That includes videoCallFullScreen,
     * whose field default of 1 becomes 0.
     */
    private void parseParamas() {
        if (createParams == null) {
            createParams = new CreateParams();
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            createParams.uid = bundle.getString("uid");
            if (createParams.uid == null) {
                createParams.uid = ARTVCUtils.getUserId();
            }
            createParams.title = bundle.getString("title");
            createParams.ctlrUrl = bundle.getString("url4H5Control");
            createParams.fullScreen = bundle.getInt("fullScreen");
            createParams.videoCallFullScreen = bundle.getInt("videoCallFullScreen");

            createParams.localHide = bundle.getInt("localHide");
            createParams.localViewTop = bundle.getFloat("localViewTop");
            createParams.localViewLeft = bundle.getFloat("localViewLeft");
            createParams.localViewWidth = bundle.getFloat("localViewWidth");
            createParams.localViewHeight = bundle.getFloat("localViewHeight");

            createParams.remoteHide = bundle.getInt("remoteHide");
            createParams.remoteViewTop = bundle.getFloat("remoteViewTop");
            createParams.remoteViewLeft = bundle.getFloat("remoteViewLeft");
            createParams.remoteViewWidth = bundle.getFloat("remoteViewWidth");
            createParams.remoteViewHeight = bundle.getFloat("remoteViewHeight");

            createParams.appType = bundle.getInt("appType");
            createParams.backCamera = bundle.getInt("backCamera", 0);
            createParams.videoProfile = bundle.getInt("videoProfile", 2);
            createParams.bitrate = bundle.getInt("bitrate", 400);
            createParams.timeout = bundle.getInt("timeout", 60);
            createParams.enableStats = bundle.getInt("enableStats");

            // The same flag drives setThemeStyle's window flags and the title bar hiding.
            if (createParams.fullScreen == 1) {
                titieHide = true;
            }
            if (createParams.videoCallFullScreen == 1){
                videoFullScreen = true;
            }

            // Overrides the default of 60 seconds only when extras are present.
            H5PageTimeout = createParams.timeout;
        }

        log("parseParamas mParams=" + createParams.toString());
    }

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent inside this process arrive.
     * The action names here must match the strings CMDReceiver compares against.
     */
    private void registeCmdReceiver() {
        if (cmdReceiver == null) {
            cmdReceiver = new CMDReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("createRoom");
        filter.addAction("leaveRoom");
        filter.addAction("invite");
        filter.addAction("startFunctionCall");
        filter.addAction("endFunctionCall");
        filter.addAction("sendTextOrEvent");
        filter.addAction("switchCamera");
        filter.addAction("takeSnapshot");
        filter.addAction("muteMicrophone");
        filter.addAction("switchVideoView");
        filter.addAction("minimizeVideoView");
        filter.addAction("onEventData");

        LocalBroadcastManager.getInstance(this).registerReceiver(cmdReceiver, filter);
    }

    /**
     * Must run before setContentView, because requestWindowFeature throws once content is set;
     * onCreate keeps that order. The screen stays on in both modes.
     */
    private void setThemeStyle() {
        if (createParams.fullScreen == 1) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * The receiver exists only if registeCmdReceiver ran, hence the null check.
     */
    private void unregisteCmdReceiver() {
        if (cmdReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(cmdReceiver);
        }
    }

    /**
     * Forwards the room id and token to the page as onRoomInfo.
     */
    public void onCallRoomInfo(APRoomInfo apRoomInfo) {

        Map param = new HashMap();
        param.put("roomId", apRoomInfo.getRoomId());
        param.put("rtoken", apRoomInfo.getToken());
        JSONObject json = new JSONObject();
        json.put("onRoomInfo", param);
        webView.sendDataWarpToWeb("onCallEvent", json);
    }

    /**
     * Replaces the default uncaught exception handler for the activity's life, keeping the
     * previous one for onDestroy. The order matters. The handler thread must exist before the web
     * view. parseParamas must precede setThemeStyle, which must precede setContentView, and the
     * layout must be set before the view lookups. The receiver is registered last, so no command
     * runs before the engine and views exist.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new ARTVCExceptionHandler(this));
        initHandler();
        initARTVC();
        parseParamas();
        setThemeStyle();
        setContentView(R.layout.artvc_layout);
        initTitleBar();
        initRenderView();
        initWebview();
        registeCmdReceiver();
    }

    /**
     * Leaves the session and stops receiving commands. It drops pending messages and callbacks,
     * including the page timeout and any queued snapshot, and stops the thread. Last, it restores
     * the exception handler saved in onCreate.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mARTVCEngine != null) {
            mARTVCEngine.exitSession();
        }
        unregisteCmdReceiver();
        if (taskHandler != null) {
            taskHandler.removeCallbacksAndMessages(null);
        }
        if (taskHandlerThread != null) {
            taskHandlerThread.quit();
        }
        Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);
    }

    /**
     * Translates engine event codes for the page. Call states map 203→200, 205→202 (also laying
     * out the video views), 206→204, 207→205 (also restoring the idle layout) and 110→206. Errors
     * map -104→105, -105→104 and -108→108. Event 121 reports a user leaving and reads User and
     * type from extras, so extras must be non-null for it. Other codes are ignored.
     */
    public void onEvent(int event, String info, Bundle extras) {
        switch (event) {
            case 110:
            case 203:
            case 205:
            case 206:
            case 207: {
                // map engine call states to the state codes of the web page
                int state = 205;
                JSONObject json = new JSONObject();
                if (event == 203) {
                    state = 200;
                } else if (event == 205) {
                    runOnUiThread(connectedRunnable);
                    state = 202;
                } else if (event == 206) {
                    state = 204;
                } else if (event == 207) {
                    runOnUiThread(disconnectRunnable);
                    state = 205;
                } else {
                    state = 206;
                }

                json.put("onCallStateChanged", state);
                webView.sendDataWarpToWeb("onCallEvent", json);
                break;
            }

            case -108:
            case -105:
            case -104: {
                JSONObject jsonError = new JSONObject();
                int errType = 108;
                if (event == -104) {
                    errType = 105;
                } else if (event == -105) {
                    errType = 104;
                }
                jsonError.put("onError", errType);
                webView.sendDataWarpToWeb("onCallEvent", jsonError);
                break;
            }

            case 121: {
                JSONObject jsonError = new JSONObject();

                Map mapParam = new HashMap();
                mapParam.put("peerUid", extras.getString("User"));
                mapParam.put("type", extras.getInt("type", 0));

                jsonError.put("onLeaveRoom", mapParam);
                webView.sendDataWarpToWeb("onCallEvent", jsonError);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Left empty, like onFunctionCallExit, onOuterInterrupt, onSessionUsers and onStatsReport, so
     * these callbacks send nothing to the page.
     */
    @Override
    public void onFunctionCall(FunctionBaseInfo.FunctionType type, String params) {

    }

    public void onFunctionCallExit(FunctionBaseInfo.FunctionType paramFunctionType, String paramString) {

    }

    /**
     * Reports the reply state with the sessionId from the last startFunctionCall. this.params is
     * null until one has been handled.
     */
    @Override
    public void onFunctionCallReply(FunctionBaseInfo.FunctionType type, FunctionBaseInfo.CallReplyType replyType, String params) {
        Map param = new HashMap();
        param.put("state", replyType.getVal());
        param.put("callId", this.params.sessionId);
        JSONObject json = new JSONObject();
        json.put("onReplyToFunctionCall", param);
        webView.sendDataWarpToWeb("onCallEvent", json);
    }

    /**
     * Consumes the back key on key up and defers to the page, like the title bar's back button.
     * Other keys return false without calling super.
     */
    public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            notifyBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Passes the engine's network state to the page unchanged.
     */
    @Override
    public void onNetworkChanged(int state) {
        JSONObject json = new JSONObject();
        json.put("onNetworkStatusChanged", state);
        webView.sendDataWarpToWeb("onCallEvent", json);
    }

    @Override
    public void onOuterInterrupt(int state) {

    }

    /**
     * Starts the AV call that handleStartFunction deferred, using the saved params. The flag is
     * ANDed, so one denial keeps it false. The loop stops early once the flag is false at a camera
     * or audio entry. For example, camera granted and audio denied gives false, and no call
     * starts. An empty results array leaves the flag true.
     */
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        boolean isCallGranted = true;
        for (int index = 0; index < grantResults.length; index++) {
            isCallGranted &= (grantResults[index] == PackageManager.PERMISSION_GRANTED);
            if (!isCallGranted) {
                if (Manifest.permission.CAMERA.equals(permissions[index]) || Manifest.permission.RECORD_AUDIO.equals(permissions[index])) {
                    break;
                }
            }
        }
        if (isCallGranted) {
            Bundle senParams = new Bundle();
            senParams.putInt("com.alipay.artvccore.timeout", params.timeout);
            mARTVCEngine.createAVCall(
                    FunctionBaseInfo.FunctionType.fromVal(params.function),
                    senParams);

        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Forwards the invite reply state and the replying user id as onReplyToInvite.
     */
    public void onSessionInviteReply(String userId, FunctionBaseInfo.CallReplyType replyType) {
        Map param = new HashMap();
        param.put("state", replyType.getVal());
        param.put("peerUid", userId);
        JSONObject json = new JSONObject();
        json.put("onReplyToInvite", param);
        webView.sendDataWarpToWeb("onCallEvent", json);
    }

    /**
     * Forwards the new user's id as onNewUserAdded.
     */
    public void onSessionNewUser(String usrId) {
        JSONObject json = new JSONObject();
        json.put("onNewUserAdded", usrId);
        webView.sendDataWarpToWeb("onCallEvent", json);
    }

    public void onSessionUsers(List<String> users) {

    }

    @Override
    public void onStatsReport(APStatsReport[] reports) {

    }

    /**
     * Forwards the message fields as onTextOrEvent. message.type must be non-null, since getVal is
     * called on it.
     */
    public void onTextMessageReceive(TextMessage message) {
        Map param = new HashMap();
        param.put("peerUid", message.peerId);
        param.put("msg", message.message);
        param.put("type", message.type.getVal());
        param.put("msgId", message.msgId);
        param.put("timestamp", message.timestamp);
        JSONObject json = new JSONObject();
        json.put("onTextOrEvent", param);
        webView.sendDataWarpToWeb("onCallEvent", json);
    }

    /**
     * Dispatches each command broadcast by action name, compared ignoring case, to its handle
     * method; an empty or unlisted action is ignored. Local broadcasts are normally delivered on
     * the main thread, so the handlers call the engine from there. Only the snapshot moves its
     * work to taskHandler.
     */
    class CMDReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            log("onReceive action = " + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("createRoom".equalsIgnoreCase(action)) {
                handleCreateRoom(intent);
            } else if ("leaveRoom".equalsIgnoreCase(action)) {
                handleLeaveRoom(intent);
            } else if ("invite".equalsIgnoreCase(action)) {
                handleInvite(intent);
            } else if ("startFunctionCall".equalsIgnoreCase(action)) {
                handleStartFunction(intent);
            } else if ("endFunctionCall".equalsIgnoreCase(action)) {
                handleEndFuncton(intent);
            } else if ("sendTextOrEvent".equalsIgnoreCase(action)) {
                handleSendMessage(intent);
            } else if ("switchCamera".equalsIgnoreCase(action)) {
                handleSwitchCamera(intent);
            } else if ("takeSnapshot".equalsIgnoreCase(action)) {
                handleCapture(intent);
            } else if ("muteMicrophone".equalsIgnoreCase(action)) {
                handleSetMute(intent);
            } else if ("switchVideoView".equalsIgnoreCase(action)) {
                handleSwitchCameraView(intent);
            } else if ("minimizeVideoView".equalsIgnoreCase(action)) {
                handlePushVideo2Background(intent);
            }else if( "onEventData".equalsIgnoreCase(action)) {
                handleEventData(intent);
            }
        }
    }

    /**
     * Launch options filled by parseParamas. A hide flag hides its view only when it is exactly 1.
     * The initial values here survive only when the intent has no extras, because parseParamas
     * otherwise writes every field.
     */
    private class CreateParams {
        public String uid;
        public String title;
        public String ctlrUrl = "";
        public int fullScreen = 0;
        public int videoCallFullScreen = 1;

        public int localHide = 0;
        public float localViewTop = 0;
        public float localViewLeft = 0;
        public float localViewWidth = 0;
        public float localViewHeight = 0;

        public int remoteHide = 0;
        public float remoteViewTop = 0;
        public float remoteViewLeft = 0;
        public float remoteViewWidth = 0;
        public float remoteViewHeight = 0;

        public int appType;
        public int backCamera;
        public int videoProfile;
        public int bitrate;
        public int timeout = 60;
        public int enableStats;
    }

    /**
     * Replaced on each createRoom broadcast; initCallerInfoParams reads the latest one.
     */
    private class CreateRoomParams {
        public String bizName;
        public String subBiz;
        public int defaultFunction;
        public int timeout;
    }

    private class LeaveRoomParams {
    }

    private class EndFunctionParams {
        public String sessionId;
    }

    private class InviteParams {
        public String roomId;
        public String rtoken;
        public String peerId;
        public String extra;
    }

    /**
     * Kept in the params field across the permission request, so the call can start from
     * onRequestPermissionsResult.
     */
    private class StartFunctionParams {
        public String sessionId;
        public int function;
        public int timeout;
    }

    /**
     * msgId arrives as a string extra and is parsed to long.
     */
    private class MessageParams {
        public long msgId;
        public int type;
        public String msg;
    }

    /**
     * localOrRemote 0 captures the local camera; any other value captures the peer.
     */
    private class CaptureParams {
        public int localOrRemote;
        public String imageId;
    }

    /**
     * A value of 1 mutes the microphone; anything else unmutes.
     */
    private class MuteParams {
        public int mute;
    }
}
