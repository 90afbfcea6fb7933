/*
 * Drives the face-and-gesture state machine for the year-themed AR scan. Each tracked frame moves
 * the state among Scanning, FaceDetected, FaceAnimRendering and FaceLost, shows loading, bonus and
 * gesture animations through ArFaceAnimation, and drives tip and countdown UI through the render.
 * Holding the main gesture with a face in view fires one card RPC stamped with a post code.
 * checkPostCode compares results against that code, so answers for a round that was reset or
 * replaced can be dropped. Package-private methods such as handleRpcNoFuCard,
 * showFuAnimAndPopFuCard and popFuCard act on results. Animation and frame handling stay idle
 * until startRender sets firstFrameCalled. Dialogs and resource loading are posted to the
 * main-thread handler.
 */
package com.alipay.mobile.scan.arplatform.app.face;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.falcon.arplatform.face.FalconGestureInfo;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.extservice.BlessingCardService;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.animation.ArFaceAnimation;
import com.alipay.mobile.scan.arplatform.app.render.A3DArRender;
import com.alipay.mobile.scan.arplatform.app.render.GeneralArRender;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.ArFaceConfig;
import com.alipay.mobile.scan.arplatform.config.RecType;
import com.alipay.mobile.scan.arplatform.util.TimeUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class ArYearFaceTrackController {

    public static final String TAG = "ArYearFaceTrackController";

    Context context;

    // 当前识别的人脸数目
    private volatile int faceNum;

    // 当前识别的手势ID
    private volatile String gestureId;

    // 当前人脸模式
    FaceMode faceMode;

    // 状态
    private FaceState state = FaceState.Scanning;

    // rpc请求是否已发送
    private volatile boolean rpcFired = false;

    // rpc请求序号，超时请求的序号与本次调用序号对不上，将被丢弃
    private volatile long rpcPostCode;

    // 是否调用了首帧回调
    private volatile boolean firstFrameCalled = false;

    // 是否已开始渲染家底人脸动画资源
    private boolean baseFaceAnimRendered = false;

    /**
     * Taken with tryLock in onFaceTrackInfo, so overlapping frames are dropped.
     */
    private ReentrantLock lock = new ReentrantLock();

    ArFaceAnimation arFaceAnimation;

    AUProgressDialog progressDialog;

    // 连续检测不到人脸的次数
    private volatile int faceLostCount;

    // 连续检测不到手势的次数
    private volatile int gestureLostCount;

    // 是否检测不到手势
    private boolean gestureLost = true;

    Handler handler;

    private Set<String> bonusGestures;

    A3DArRender render;

    /**
     * Gesture that started the current round; only this gesture brings the gesture animation back
     * and moves its box.
     */
    private String lastTrackGestureId;

    public ArYearFaceTrackController(Context context, A3DArRender render) {
        this.context = context;
        this.render = render;
        arFaceAnimation = new ArFaceAnimation(context);
        handler = new Handler(Looper.getMainLooper());
        bonusGestures = new HashSet<>();
        // Bonus gestures come from config, skipping null entries and the main gesture.
        ArFaceConfig arFaceConfig = ArConfigManager.getInstance().getArFaceConfig();
        if (arFaceConfig != null && arFaceConfig.gestures != null) {
            ArFaceConfig.GestureInfo[] gestureInfos = arFaceConfig.gestures
                    .toArray(new ArFaceConfig.GestureInfo[arFaceConfig.gestures.size()]);
            for (ArFaceConfig.GestureInfo gestureInfo : gestureInfos) {
                if (gestureInfo == null ||
                        isMainGesture(gestureInfo.gestureId)) {
                    continue;
                }
                // matched is the negation of matchTimestamp, so a gesture is added only when
                // TimeUtils.matchTimestamp returns true for its start and stop times.
                boolean matched = !TimeUtils.matchTimestamp(gestureInfo.startTime, gestureInfo.stopTime);
                if (!matched) {
                    bonusGestures.add(gestureInfo.gestureId);
                }
            }
        }
    }

    /**
     * 通过rpc请求福卡接口
     */
    private void rpcForFuCard(long postCode) {
        // The link phase name depends on the mode, so the gesture and face-only flows are timed
        // separately.
        if (FaceMode.FACE_YEAR_WITH_GESTURE.equals(faceMode)) {
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_AR_GESTURE_SCAN", "PHASE_AR_GESTURE_SCAN_CARD_RPC");
        } else {
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_AR_FACE_SCAN", "PHASE_AR_FACE_SCAN_CARD_RPC");
        }
        RpcRunConfig rpcConfig = new RpcRunConfig();
        rpcConfig.loadingMode = LoadingMode.UNAWARE;
        rpcConfig.threadMode = "thread_new_bg";
        // The RPC runs on a new background thread and receives postCode along with this
        // controller.
        RpcRunner rpcRunner = new RpcRunner(rpcConfig, new o(this), new p(this, postCode));
        rpcRunner.start(RecType.FACE.value.toUpperCase());
    }

    /**
     * 检测rpc异步请求是否可用
     *
     * @return rpcPostCode是否和请求传入的值相等，相等则可用
     */
    final boolean checkPostCode(long postCode) {
        // Example: a request goes out with code T; reset then sets rpcPostCode to 0, so a later
        // check with T returns false.
        return rpcPostCode == postCode;
    }

    /**
     * 展示loading动画
     */
    private void showLoadingAnim() {
        if (!firstFrameCalled) {
            return;
        }
        Logger.d(TAG, "showLoadingAnim");
        render.showGestureTip(false);
        arFaceAnimation.showAnim(ArFaceAnimation.FaceAnimType.FaceAnimLoading, null);
    }

    /**
     * 无福卡时，有人脸则展示主动画，否则停止渲染并重新扫描
     */
    final void handleRpcNoFuCard(String result) {
        Logger.d(TAG, "handleRpcNoFuCard");
        // faceNum is the count from the last handled frame; with no face, animations are torn down
        // and scanning restarts.
        if (faceNum > 0) {
            // Moving to FaceAnimRendering makes later frames follow gesture loss instead of firing
            // new requests.
            setState(FaceState.FaceAnimRendering);
            showMainAnimNoFu(result);
        } else {
            stopRender();
            render.restartScan();
        }
    }

    /**
     * 展示main动画（无福卡）
     */
    private void showMainAnimNoFu(String result) {
        if (!firstFrameCalled) {
            return;
        }
        Logger.d(TAG, "showMainAnimNoFu");
        render.showGestureTip(false);
        arFaceAnimation.showAnim(ArFaceAnimation.FaceAnimType.FaceAnimMain, result);
        // The callback is attached after showAnim starts and replaces any earlier one.
        arFaceAnimation.setAnimCallback(new q(this, result));
    }

    /**
     * 展示奖励手势动画
     */
    private void showBonusAnim(String gestureId) {
        if (!firstFrameCalled) {
            return;
        }
        Logger.d(TAG, "showBonusAnim");
        render.showGestureTip(false);
        arFaceAnimation.showAnim(ArFaceAnimation.FaceAnimType.FaceAnimOther, gestureId);
        arFaceAnimation.setAnimCallback(new r(this));
    }

    /**
     * 展示主动画（有福卡）
     */
    final void showMainAnimWithFu(Bitmap fuCardBitmap, ArFaceAnimation.FaceAnimationCallback callback) {
        if (!firstFrameCalled) {
            return;
        }
        Logger.d(TAG, "showMainAnimWithFu");
        render.showGestureTip(false);
        arFaceAnimation.showAnim(ArFaceAnimation.FaceAnimType.FaceAnimMainFu, fuCardBitmap);
        arFaceAnimation.setAnimCallback(callback);
    }

    /**
     * 清理所有动画
     */
    private void clearAnim() {
        if (firstFrameCalled) {
            render.showRecordingUI(false, null);
            Logger.d(TAG, "clearAnim");
            arFaceAnimation.clearAnim();
        }
    }

    /**
     * 展示福卡
     */
    final void popFuCard(String result) {
        Logger.d(TAG, "popFuCard()");
        // Nothing is shown when the render is dead or the app is in the background; otherwise the
        // back-press state is switched before the card renders.
        if (!render.isAlive()) {
            Logger.d(TAG, "render is dead");
            return;
        }
        if (!render.isAppInForeground()) {
            Logger.d(TAG, "App is not in foreground");
            return;
        }
        render.setBackPressState(GeneralArRender.BackPressState.FuAnimShown);
        render.renderFuCard(result, "ar_face", new x(this));
    }

    /**
     * 隐藏手势动画
     */
    private void hideGestureAnim() {
        if (firstFrameCalled) {
            Logger.d(TAG, "hideGestureAnim");
            arFaceAnimation.hideGesture();
        }
    }

    /**
     * 显示手势动画
     */
    private void showGestureAnim() {
        if (firstFrameCalled) {
            Logger.d(TAG, "showGestureAnim");
            arFaceAnimation.showGesture();
        }
    }

    /**
     * 更新动画关键点
     */
    private void updateFaceAnim(float[] matrixArray, int markerSize, boolean fullScreen) {
        if (!firstFrameCalled) {
            return;
        }
        Logger.d(TAG, "updateFaceAnim");

        arFaceAnimation.updateAnim(matrixArray, markerSize, fullScreen);
    }

    /**
     * 更新手势
     */
    private void updateGestureAnim(int[][] locationRect, boolean fullScreen) {
        if (!firstFrameCalled) {
            return;
        }
        Logger.d(TAG, "updateGestureAnim");
        arFaceAnimation.updateGesture(locationRect, fullScreen);
    }

    /**
     * 展示主动画（有福卡）并弹出福卡
     */
    final void showFuAnimAndPopFuCard(String result, final long postCode) {
        Logger.d(TAG, "showFuAnimAndPopFuCard");
        if (!render.isAlive()) {
            Logger.d(TAG, "render is dead");
            return;
        }
        if (FaceMode.FACE_YEAR_WITH_GESTURE.equals(faceMode)) {
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_AR_GESTURE_SCAN", "PHASE_AR_GESTURE_FU_CARD_SHOW_TIME");
        } else {
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_AR_FACE_SCAN", "PHASE_AR_FACE_FU_CARD_SHOW_TIME");
        }
        // The bitmap path needs the config switch on and the app in the foreground. Example:
        // switch on but app in background gives false, so the animation runs without a bitmap.
        boolean createFuCardBitmapConfig = ArConfigManager.getInstance().createFuCardBitmapConfig();
        if (createFuCardBitmapConfig && render.isAppInForeground()) {
            createFuCardBitmapConfig = true;
        } else {
            createFuCardBitmapConfig = false;
        }
        Logger.d(TAG, "createFuCardBitmapConfig is " + createFuCardBitmapConfig + ", isAppForeground is " + render.isAppInForeground());
        if (createFuCardBitmapConfig) {
            // 如果开关打开，则创建福卡图片
            render.setFuCardBmpCreating(true);
            BlessingCardService cardService = (BlessingCardService) AlipayApplication
                    .getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(BlessingCardService.class.getName());
            // This branch casts context to Activity, so the controller must have been built with
            // an Activity for it to work.
            cardService.createReceiveCardBitmap((Activity) context, result,
                    new s(this, postCode, result));
        } else {
            // Without a bitmap, the main card animation is shown with null in its place.
            showMainAnimWithFu(null, new w(this, postCode, result));
        }
    }

    /**
     * 显示loading弹框，切换到主线程执行
     */
    private void showProgressDialog() {
        handler.post(new z(this));
    }

    /**
     * 关闭loading弹框
     */
    final void dismissProgressDialog() {
        handler.post(new l(this));
    }

    /**
     * 展示错误信息弹框
     */
    final void showRetryDialog(String msg) {
        // Scanning and recognition are stopped on the calling thread before the dialog is posted
        // to the main thread.
        if (render != null && render.isAlive()) {
            render.setScanEnabled(false);
            render.disableScan();
            render.stopRecognize();
        }
        handler.post(new m(this, msg));
    }

    /**
     * 生成rpcPostCode
     *
     * @return 当前时间戳
     */
    private long generatePostCode() {
        // A millisecond timestamp, so codes from successive rounds differ from each other and from
        // the reset value 0.
        return System.currentTimeMillis();
    }

    /**
     * 设置状态机的状态
     */
    final void setState(FaceState state) {
        this.state = state;
    }

    private boolean isMainGesture(String gestureId) {
        // Only "five", in any letter case, counts as the main gesture.
        return "five".equalsIgnoreCase(gestureId);
    }

    private boolean isBonusGesture(String gestureId) {
        return bonusGestures.contains(gestureId);
    }

    /**
     * 重置状态机
     */
    public void reset() {
        // Full reset: firstFrameCalled goes false, so animations stay off until startRender runs
        // again, and the base resource will load again.
        Logger.d(TAG, "reset");
        setState(FaceState.Scanning);
        rpcPostCode = 0;
        rpcFired = false;
        firstFrameCalled = false;
        baseFaceAnimRendered = false;
        faceNum = 0;
        faceLostCount = 0;
        gestureId = null;
        gestureLost = true;
        gestureLostCount = 0;
        lastTrackGestureId = null;
        dismissProgressDialog();
    }

    /**
     * Unlike reset, this keeps state, firstFrameCalled and baseFaceAnimRendered, so the FaceLost
     * state and the loaded animation survive while a new RPC round becomes possible.
     */
    public void resetOnFaceLost() {
        Logger.d(TAG, "resetOnFaceLost");
        rpcPostCode = 0;
        rpcFired = false;
        faceNum = 0;
        faceLostCount = 0;
        gestureId = null;
        gestureLost = true;
        gestureLostCount = 0;
        lastTrackGestureId = null;
        dismissProgressDialog();
    }

    /**
     * Clears only gesture tracking; rpcFired stays set, so losing the gesture does not allow a
     * second request.
     */
    public void resetOnGestureLost() {
        Logger.d(TAG, "resetOnGestureLost");
        gestureId = null;
        gestureLost = true;
        gestureLostCount = 0;
    }

    /**
     * 初始化AR过程动画
     */
    public void startRender(Ant3DView a3DView, int width, int height) {
        Logger.d(TAG, "startRender");
        // Gesture mode in the animation depends on faceMode, which stays null until onFaceRecInfo
        // sets it, making this false.
        arFaceAnimation.startRender(a3DView, height, width, FaceMode.FACE_YEAR_WITH_GESTURE.equals(faceMode));
        firstFrameCalled = true;
        render.setBackPressState(GeneralArRender.BackPressState.FaceAnimShown);
    }

    /**
     * 释放动画资源
     */
    public void stopRender() {
        Logger.d(TAG, "stopRender");
        // clearAnim must run before reset because it only acts while firstFrameCalled is true, and
        // reset clears that flag.
        clearAnim();
        reset();
        arFaceAnimation.stopRender();
        render.setBackPressState(GeneralArRender.BackPressState.Norm);
    }

    /**
     * 加载家底人脸动画资源，在onFaceRecInfo()中调用
     */
    private void renderBaseFaceParResource() {
        handler.post(new k(this));
    }

    /**
     * 更新相机预览尺寸
     *
     * @param width  相机预览的宽
     * @param height 相机预览的高
     */
    public void updateCameraPreviewSize(int width, int height) {
        arFaceAnimation.updateCameraPreviewSize(width, height);
    }

    /**
     * 接收识别到的人脸信息，触发家底人脸动画资源的加载
     */
    public void onFaceRecInfo(FaceMode faceMode, int faceNum) {
        Logger.d(TAG, "onFaceRecInfo" +
                ", faceMode is " + faceMode +
                ", faceNum is " + faceNum
        );
        // The faceNum argument is only logged; the resource load is posted once per reset cycle.
        if (!baseFaceAnimRendered) {
            baseFaceAnimRendered = true;
            renderBaseFaceParResource();
        }
        this.faceMode = faceMode;
    }

    /**
     * 接收识别到的人脸信息，并控制动画的展示
     *
     * @param success      是否返回了人脸信息
     * @param faceNum      人脸数目
     * @param faceMatrices 人脸信息
     * @param handInfo     手部识别信息
     */
    public void onFaceTrackInfo(boolean success, int faceNum, float[][] faceMatrices, FalconGestureInfo handInfo,
                                int markerSize, boolean fullScreen) {

        String gestureId;
        int[][] locationRect = null;
        // In FACE_YEAR every frame counts as the main gesture with no box, so a face alone starts
        // the request.
        if(FaceMode.FACE_YEAR.equals(faceMode)) {
            gestureId = "five";
        } else if (handInfo != null && handInfo.gestureId != null && handInfo.gestureId.length > 0) {
            // 有手部信息且能拿到手势
            gestureId = handInfo.gestureId[0];
            locationRect = handInfo.locationRect;
        } else {
            gestureId = null;
        }

        // The gesture is worked out first, but frames before startRender or during another frame
        // are dropped.
        if (!firstFrameCalled) {
            return;
        }
        if (!lock.tryLock()) {
            return;
        }
        try {


        Logger.d(TAG, "onFaceTrackInfo" +
                ", success is " + success +
                ", faceNum is " + faceNum +
                ", gestureId is " + gestureId +
                ", state is " + state.toString()
        );

        if (faceNum > 0) {
            faceLostCount = 0;
            // First face in Scanning moves to FaceDetected; the FaceDetected branch below then
            // runs in the same frame, so a face already showing "five" fires the request at once.
            if (FaceState.Scanning.equals(state)) {
                Logger.d(TAG, "Face detected, hasGesture is " + (gestureId != null));
                // 检测到人脸，切换到人脸检测状态并展示loading动画
                setState(FaceState.FaceDetected);
                showLoadingAnim();
                if (FaceMode.FACE_YEAR_WITH_GESTURE.equals(faceMode)) {
                    MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_AR_GESTURE_SCAN", "PHASE_AR_GESTURE_SCAN");
                }
            } else if (FaceState.FaceLost.equals(state)) {
                Logger.d(TAG, "Face lost and came back, hasGesture is " + (gestureId != null));
                // 停止倒计时，切换到loading动画
                setState(FaceState.FaceDetected);
                showLoadingAnim();
                faceLostCount = 0;
                render.clearFaceLostCountDown();
            }

            if (FaceState.FaceDetected.equals(state)) {
                // 有人脸，无手势时提示手势
                if (gestureId == null) {
                    render.showGestureTip(true);
                } else if (isMainGesture(gestureId)) {
                    Logger.d(TAG, "Main gesture detected, id is " + gestureId);
                    // 主手势为five
                    gestureLost = false;
                    // The request fires once per round; the gesture mode ends its scan phase,
                    // while other modes show the progress dialog.
                    if (!rpcFired) {
                        lastTrackGestureId = gestureId;
                        rpcFired = true;
                        rpcPostCode = generatePostCode();
                        Logger.d(TAG, "rpcForFuCard, postcode is " + rpcPostCode);
                        rpcForFuCard(rpcPostCode);
                        if (FaceMode.FACE_YEAR_WITH_GESTURE.equals(faceMode)) {
                            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_AR_GESTURE_SCAN", "PHASE_AR_GESTURE_SCAN");
                        } else {
                            showProgressDialog();
                        }
                    }
                } else if (isBonusGesture(gestureId)) {
                    Logger.d(TAG, "Bonus gesture detected, id is " + gestureId);
                    gestureLost = false;
                    // A bonus gesture goes straight to FaceAnimRendering with no request, which
                    // also ends main-gesture checks for this round.
                    if (!rpcFired) {
                        lastTrackGestureId = gestureId;
                        rpcFired = true;
                        setState(FaceState.FaceAnimRendering);
                        // 奖励手势
                        showBonusAnim(gestureId);
                    }
                }
            } else if (FaceState.FaceAnimRendering.equals(state)) {
                // 动画渲染中
                if (gestureId == null) {
                    gestureLostCount++;
                    Logger.d(TAG, "Gesture lost, count is " + gestureLostCount);
                    // Needs two gestureless frames in a row after a gesture was present. Example:
                    // gesture, null, null raises the count 1 then 2 and hides the animation;
                    // resetOnGestureLost then sets the count back to 0.
                    if (gestureLostCount >= 2 && !gestureLost) {
                        Logger.d(TAG, "Gesture really lost, showGestureTip");
                        gestureLost = true;
                        hideGestureAnim();
                        resetOnGestureLost();
                    }
                } else {
                    gestureLostCount = 0;
                    if (gestureLost) {
                        Logger.d(TAG, "Gesture lost and came back, id is " + gestureId +
                                ", lastTrackGestureId is " + lastTrackGestureId);
                        // Only the gesture that started the round restores the animation; any
                        // other gesture is logged and ignored.
                        if (TextUtils.equals(lastTrackGestureId, gestureId)) {
                            showGestureAnim();
                            render.showGestureTip(false);
                            gestureLost = false;
                            gestureLostCount = 0;
                        } else {
                            Logger.d(TAG, "Gesture changed, ignore new gesture " + gestureId);
                        }
                    }
                }
            }

            // 更新动画关键点
            if (faceMatrices != null && faceMatrices.length > 0) {
                // Only the first face's matrix drives the animation.
                updateFaceAnim(faceMatrices[0], markerSize, fullScreen);
            }

            // The gesture box moves only for the round's own gesture and only when hand data
            // supplied a box.
            if (gestureId != null && locationRect != null && TextUtils.equals(lastTrackGestureId, gestureId)) {
                updateGestureAnim(locationRect, fullScreen);
            }

        } else if (!FaceState.FuCardShowing.equals(state) &&
                !FaceState.FaceAnimAndFuCardShowing.equals(state)) {
            // 如果有普通福卡或者带福卡动画正在展示，不可以切换动画
            // 任何状态，人脸丢失
            faceLostCount++;
            Logger.d(TAG, "Face lost, count is " + faceLostCount);
            // Example: eight faceless frames in a row reach 8 and trigger this once; later frames
            // skip it because the state is already FaceLost.
            if (faceLostCount >= 8 && !FaceState.FaceLost.equals(state)) {
                Logger.d(TAG, "Face really lost, start count down");
                setState(FaceState.FaceLost);
                // 清理动画
                clearAnim();
                resetOnFaceLost();
                render.startFaceLostCountDown();
            }
        }
        // Saved after processing, so result handlers see this frame's face count.
        this.faceNum = faceNum;
        this.gestureId = gestureId;
        } finally {
            lock.unlock();
        }
    }

}
