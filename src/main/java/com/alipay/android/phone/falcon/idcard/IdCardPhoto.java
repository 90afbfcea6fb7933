/*
 * Runs a full-screen landscape camera screen that captures one side of an identity card and
 * returns the shot through IdCardRecognizeService.doCallBack. onCreate checks the camera
 * permission, processAfterperssion registers the surface and calls myStartActivity to build the
 * detector, and surfaceCreated opens the camera and starts the frame loop. Each frame arrives on
 * myHandler and goes to processDistribute, which either runs automatic detection in
 * PostProcessRecog or, in manual mode, turns the frame into a bitmap for the result page.
 * startNextTurn measures elapsed time against configured timeouts, raises retry dialogs and
 * unlocks manual capture, then schedules the next frame through startNextTurnNow and VideoState.
 * Much of the flow depends on shared fields such as IDCardSide, pageNum, manulTakePiture,
 * dialoging, hasClicked and the timer flags, so the order of these calls matters.
 */
package com.alipay.android.phone.falcon.idcard;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.PermissionChecker;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.camera.CameraManager;
import com.alipay.android.phone.falcon.zdoccommon.ImageOperate;
import com.alipay.android.phone.falcon.common.ScanRayView;
import com.alipay.android.phone.falcon.idcard.IdCardRecognizeService.IdCardConstants;
import com.alipay.android.phone.falcon.zdoc.algorithm.FalconAlgorithmParams;
import com.alipay.android.phone.falcon.zdoc.algorithm.FalconIdCardDetectResponse;
import com.alipay.android.phone.falcon.idcard.algorithm.FalconIdcardDetectionImpl;
import com.alipay.android.phone.falcon.zdoc.algorithm.YUVFrameRequest;
import com.alipay.android.phone.falcon.idcard.detector.record.RecordService;
import com.alipay.android.phone.falcon.idcard.detector.record.RecordServiceImpl;
import com.alipay.android.phone.falcon.idcard.util.falconLog;
import com.alipay.android.phone.falcon.manager.ui.ResultSurfaceIdCard;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.commonui.widget.APNormalPopDialog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.security.faceauth.api.FaceAuthService;
import com.alipay.mobile.security.faceauth.api.RESULT;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that also acts as the SurfaceHolder callback, so the preview surface's lifecycle opens
 * and closes the camera.
 */
public class IdCardPhoto extends BaseActivity implements
        android.view.SurfaceHolder.Callback {
    ResultSurfaceIdCard mResultSurface;
    private ImageButton mImageButton3;
    CameraManager mCameraManager;
    private SurfaceHolder mHolder;
    private SurfaceView mSurface;
    FalconAlgorithmParams algorithmParams;
    Timer timer;
    private ScanRayView scanView;
    View preview_bg;
    ImageView preview_image;
    View preview_image_container;
    View preview_image_country;
    View preview_image_person;
    /**
     * Options from the inputBizParam JSON (see parseInputBizPara). Timeouts are in seconds, and
     * out-of-range values fall back to the defaults shown here.
     */
    public boolean enable_manual = true;
    public int face_detect_round_threshold = 0;
    public int face_score_threshold = 0;
    public int first_step_timeout_face = 15;
    public int first_step_timeout_verso = 15;
    public String idcard_algorithm_params = "";
    /**
     * Current step code. The code assigns the numeric values of the CANCEL_STATUS_* constants
     * below directly, e.g. 3 for face-side manual capture and 12 for temp-card manual capture.
     */
    int cancel_status;
    public boolean low_phone_enable_cam = true;
    public int sec_step_timeout_face = 30;
    public int sec_step_timeout_verso = 30;
    public int step_num_of_manual_face = 3;
    public int step_num_of_manual_verso = 3;
    public int step_timeout_face = 30;
    public int step_timeout_verso = 30;
    private ImageButton mImageButton4;
    ImageButton mTakepicButton;
    RecordService mRecordService;

    /**
     * Counts how many times the second timer has expired since the last resetCalcTime. The first
     * expiry switches standardTime2 to the sec_step timeout and the second to the step timeout;
     * once the count reaches step_num_of_manual_* - 1, manual fallback unlocks.
     */
    public int heguiFailNum = 0;
    ImageButton mImageButton1;
    String wrongText;
    /**
     * Set by startNextTurn once manual fallback is unlocked. Later capture and done handlers then
     * log the manual status code with "T".
     */
    public boolean mayStartLastCalc = false;

    /**
     * costTime1 is the elapsed ms since timeBegin1. costTime2 holds the elapsed ms of whichever of
     * the second or third timer startNextTurn measured last.
     */
    long costTime1, costTime2, curTime;
    long currentAlgorithmTime;

    /**
     * Step codes stored in cancel_status; the side comes from IDCardSide (1 face, 2 emblem) and
     * inputCardType 3 selects the TEMPCARD codes.
     */
    private final int CANCEL_STATUS_FACE_AUTO_CAPTURE = 0;
    private final int CANCEL_STATUS_FACE_AUTO_SUCCESS = 1;
    private final int CANCEL_STATUS_FACE_MANUAL_CAPTURE = 3;
    private final int CANCEL_STATUS_FACE_MANUAL_SUCCESS = 4;
    private final int CANCEL_STATUS_EMBLEM_AUTO_CAPTURE = 5;
    private final int CANCEL_STATUS_EMBLEM_AUTO_SUCCESS = 6;
    private final int CANCEL_STATUS_EMBLEM_MANUAL_CAPTURE = 8;
    private final int CANCEL_STATUS_EMBLEM_MANUAL_SUCCESS = 9;
    private final int CANCEL_STATUS_TEMPCARD_AUTO_CAPTURE = 10;
    private final int CANCEL_STATUS_TEMPCARD_AUTO_SUCCESS = 11;
    private final int CANCEL_STATUS_TEMPCARD_MANUAL_CAPTURE = 12;
    private final int CANCEL_STATUS_TEMPCARD_MANUAL_SUCCESS = 13;

    public IdCardPhoto() {
        // class verification hook, never executed
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Set in myStartActivity from the result of initFaceService, which is only attempted when
     * face_detect_round_threshold > 0.
     */
    boolean faceDectAvilable = false;
    int faceNotPassNum = 0;
    /**
     * Set by FaceDetCalcTask when a detected face scores above face_score_threshold; cleared by
     * resetCalcTime.
     */
    boolean facePass = false;
    boolean hasOverNum = false;
    float faceScore = -1;
    boolean inFaceDect = false;
    /**
     * When non-null, doCallBack reports it as "left,top,width,height" inside the front-side biz
     * param JSON.
     */
    Rect faceRect;

    FaceAuthService mFaceService;

    Performance performance;

    /**
     * TimerTask that crops the face area from the result overlay, checks it with the face service
     * and scores its quality. isFaceDone tells a poller that a run has finished, whether it
     * succeeded or not.
     */
    class FaceDetCalcTask extends TimerTask {
        float score;
        boolean isFaceDone;

        @Override
        public void run() {
            // -1 means "no score" and survives when there is no bitmap, no face is found or an
            // exception is thrown.
            score = -1.0f;
            try {
                Bitmap bitmap = mResultSurface.getFaceOfIdCard(false);
                if (bitmap != null) {

                    if (mFaceService == null) {

                        IdCardSeedUtils.pushLogWithType("faceException",
                                "mFaceService == null");
                    }

                    IdCardSeedUtils.pushLogWithType("faceDetectorInvoked");
                    if (mFaceService.faceDetector(bitmap)) {
                        IdCardSeedUtils.pushLogWithType("faceDetectorSucc");
                        score = mFaceService.getQuality(bitmap);
                        // Strictly greater than: with threshold 0 any positive score passes, but a
                        // score of exactly 0 does not.
                        if (score > face_score_threshold) {
                            facePass = true;
                        }
                        IdCardSeedUtils.pushLogWithType("getQuality",
                                score + "");
                    }

                }

            } catch (Exception e) {
                IdCardSeedUtils.pushLogWithType("faceException", e.toString());
                falconLog.i("facedet task:" + e.toString());
            } finally {
                // Set in finally so a failing detector still marks the round as finished.
                isFaceDone = true;
            }
        }
    }

    FaceDetCalcTask faceCalcTask;

    /**
     * True only while the result-page buttons are shown (set by showButton, cleared by
     * DisableButton). The close, done and retake handlers ignore taps while it is false.
     */
    boolean IsButtonWork = false;
    /**
     * Manual shutter mode. It makes processDistribute convert frames to a bitmap instead of
     * running detection, and it picks the manual variants of every log and status code.
     */
    boolean manulTakePiture = false;

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Camera frame callback. A frame that is handled without error clears all error
            // counters.
            if (msg.what == mCameraManager.PREVIEWSUCCMSG) {
                try {
                    // Null frame data: the first two in a row retry (PreNullNum 1 and 2), and the
                    // third calls existCauseErr.
                    if (msg.obj == null) {
                        PreNullNum++;
                        falconLog.i("rawData null");
                        if (PreNullNum < 3) {
                            startNextTurn();
                            return;
                        }
                        existCauseErr();
                    } else {
                        processDistribute(msg);
                        // Reached only after processDistribute returns normally, so a good frame
                        // zeroes every error counter.
                        resetCount();
                    }
                } catch (Exception e) {
                    // An exception while handling a frame retries up to three times in a row; the
                    // fourth consecutive failure (count 4 > 3) quits.
                    JustPreFailNum++;
                    if (JustPreFailNum > 3) {
                        existCauseErr();
                        return;
                    }
                    startNextTurn();
                }
            } else if (msg.what == mCameraManager.PREVIEWFAIL) {
                // Preview callback failures: counts 1 and 2 retry, and the third quits.
                previewCBErrNum++;
                falconLog.i("preview cb error:" + previewCBErrNum);
                if (previewCBErrNum < 3) {
                    startNextTurn();
                    return;
                }
                existCauseErr();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        falconLog.i("onKeyDown()");
        IdCardSeedUtils.processLog("点击物理返回按钮");
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            dialogQuit();
        }
        return false;
    }

    /**
     * Fatal camera path. It logs error 2001 for the ID card or 2004 otherwise, then sends a quit
     * callback and closes the screen.
     */
    public void existCauseErr() {
        IdCardSeedUtils.cameraLog("existCauseErr");
        toast("相机拍照异常，请重新尝试");
        if (inputCardType == 1) {
            mRecordService.write(2001, "error_camera_data");
        } else {
            mRecordService.write(2004, "error_camera_data");
        }

        // quitFlag must be set before doCallBack so the bundle carries "quit". doCallBack clears
        // it again.
        quitFlag = true;
        doCallBack();
        // Set before Quit so that onStop, reached through finish, does not send a second quit
        // callback.
        midWayQuit = true;
        Quit();

    }

    /**
     * Runs card detection on one YUV preview frame in an AsyncTask, then decides on the main
     * thread whether to capture a still, request another frame or stop this turn.
     */
    private void PostProcessRecog(byte[] frameData) {
        falconLog.i("处理视频帧");
        // The overlay box is mapped into preview coordinates only once per activity, using the
        // screen size and the preview resolution, and is then handed to the response.
        if (!iscomputeRect) {
            ImageOperate.computeRect(rect, mResultSurface.x1,
                    mResultSurface.x2, mResultSurface.y1, mResultSurface.y2,
                    mResultSurface.ScreenWidth, mResultSurface.ScreenHeight,
                    mCameraManager.preivewResolution.x,
                    mCameraManager.preivewResolution.y);
            iscomputeRect = true;
            if (mResponse == null) {
                return;
            }
            mResponse.setRect(rect);
            falconLog.i("set rect");

        }

        // A fresh request is built for every frame and stored in a field, which the background
        // task reads.
        yuvFrameRequest = new YUVFrameRequest();
        yuvFrameRequest.setWidth(mCameraManager.preivewResolution.x);
        yuvFrameRequest.setHeight(mCameraManager.preivewResolution.y);
        yuvFrameRequest.setScreenWidth(mCameraManager.screenResolution.x);
        yuvFrameRequest.setScreenHeight(mCameraManager.screenResolution.y);
        yuvFrameRequest.setInputYUVFrame(frameData);

        // At most one detection runs at a time; a newer frame cancels the previous task.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }

        asyncTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {

                // -100 is returned when there is no frame or detection throws; it matches none of
                // the codes handled specially in onPostExecute.
                int iRet = -100;
                try {
                    if (yuvFrameRequest == null
                            || yuvFrameRequest.getInputYUVFrame() == null) {
                        falconLog.i("yuvFrameRequest is null");
                        return iRet;
                    }
                    iRet = (Integer) (idcardDetectionImpl
                            .doIdcardDetect(yuvFrameRequest, mResponse));
                } catch (Exception e) {
                    IdCardSeedUtils.pushLogWithType("PostProcException",
                            e.toString());
                    iRet = -100;
                }
                return Integer.valueOf(iRet);

            }

            @Override
            protected void onPostExecute(Integer ret) {
                super.onPostExecute(ret);

                try {

                    // Failure codes end this turn and return without requesting another frame.
                    if (ret.intValue() == Constant.PROC_FAIL_CODE
                            || ret.intValue() == Constant.SCORE_FAIL_CODE
                            || ret.intValue() == Constant.PARA_FAIL_CODE) {
                        return;
                    }

                    if (ret.intValue() == Constant.COREFAILURE_CODE) {
                        return;
                    }
                    if (ret.intValue() == Constant.NULLPOINTER_CODE) {
                        return;
                    }

                    // When the detector reports an init failure, only the guide overlay for the
                    // current side is redrawn.
                    if (ret.intValue() == Constant.INIT_FAIL_CODE) {
                        IdCardSeedUtils
                                .processLog("idcardDetectionImpl failure");
                        DrawResult(mResponse.getinputCardSide());
                        return;
                    }

                    // The detected flag is cleared as it is read, so each detection redraws the
                    // overlay once and copies its rectangle to the result surface.
                    if (mResponse.isdetected()) {
                        mResponse.setdetected(false);
                        if (mResultSurface != null) {
                            DrawResult(mResponse.getinputCardSide());
                        }

                        mResultSurface.detectedRect = mResponse
                                .getdetectedrect();
                    }
                    // A stabilized card triggers capture. The emblem side (IDCardSide 2) is
                    // captured automatically only for a single-page flow, or a two-page flow whose
                    // captureType is "expiredDate"; in other emblem-side cases the method returns
                    // with nothing requested.
                    if (mResponse.isstabilized()) {
                        if (IDCardSide == 2) {
                            if (pageNum == 1
                                    || (pageNum == 2 && captureType
                                            .equals("expiredDate"))) {
                                mResultSurface.detectedRect = mResponse
                                        .getdetectedrect();
                                // Log choice: manual with temp card gives 13/3056, manual
                                // otherwise 9/1006, automatic with temp card 11/3032, and
                                // automatic otherwise 6/1018.
                                if (manulTakePiture) {
                                    if (startCardType == 3) {
                                        cancel_status = 13;
                                        mRecordService.write(3056);
                                    } else {
                                        cancel_status = 9;
                                        mRecordService.write(1006);
                                    }
                                } else {
                                    if (startCardType == 3) {
                                        cancel_status = 11;
                                        mRecordService.write(3032);
                                    } else {
                                        cancel_status = 6;
                                        mRecordService.write(1018);
                                    }
                                }
                                if (costTime2 < standardTime2 / 2) {
                                    if (startCardType == 3) {
                                        mRecordService.write(3034,
                                                costTime2 + "");
                                    } else {
                                        mRecordService.write(1020,
                                                costTime2 + "");
                                    }
                                }

                                IdCardSeedUtils.recognizeLog("backStabilized");
                                if (IDCardSide == 2) {
                                    // If manual fallback had already been unlocked, the manual
                                    // status code is logged with "T".
                                    if (mayStartLastCalc) {
                                        if (startCardType == 3) {
                                            cancel_status = 12;
                                            mRecordService.write(3055, "T");
                                        } else {
                                            cancel_status = 3;
                                            mRecordService.write(1001, "T");
                                        }
                                    }
                                }
                                // The permission can be revoked while the screen is open. A result
                                // other than 0 (PERMISSION_GRANTED) sends the deny callback and
                                // closes the screen instead of touching the camera.
                                if (PermissionChecker.checkSelfPermission(
                                        IdCardPhoto.this,
                                        "android.permission.CAMERA") != 0) {
                                    toast("您已关闭相机权限，如需拍摄请开启相机权限");
                                    isPermissionDeny = true;
                                    doDenyPermissionCallBack();
                                    finish();
                                    return;
                                }
                                // Emblem-side capture requests raw YUV data rather than a preview
                                // image.
                                mCameraManager.justGetYuvData();
                            }

                            return;
                        }

                        if (PermissionChecker.checkSelfPermission(
                                IdCardPhoto.this, "android.permission.CAMERA") != 0) {
                            toast("您已关闭相机权限，如需拍摄请开启相机权限");
                            isPermissionDeny = true;
                            doDenyPermissionCallBack();
                            finish();
                            return;
                        }
                        // Every other side requests the preview image for the captured card.
                        mCameraManager.justGetPreviewImg();
                        return;
                    }
                    // Nothing stabilized yet, so the loop asks for the next frame.
                    startNextTurn();
                } catch (Exception e) {
                }
            }
        };
        asyncTask.execute(new Void[0]);
    }

    String fileOcrPathString = "";
    boolean takePic = false;

    /**
     * Hides the done and retake buttons and makes their handlers ignore taps until showButton runs
     * again.
     */
    final void DisableButton() {
        IsButtonWork = false;
        mImageButton3.setVisibility(View.GONE);
        mImageButton4.setVisibility(View.GONE);
    }

    /**
     * Sends the outcome to IdCardRecognizeService in a Bundle that always carries the record
     * token. A quit bundle carries only the token and "quit". A result bundle carries the image
     * bytes, the photo type and side-specific fields, so imgOutputStream must be set before a
     * non-quit call.
     */
    final void doCallBack() {
        IdCardRecognizeService idCardRecognizeService = (IdCardRecognizeService) mMicroApplicationContext
                .getExtServiceByInterface(IdCardRecognizeService.class
                        .getName());
        Bundle bundle;
        bundle = new Bundle();
        // The reported type is the current side, except that a temp card is always reported as 3.
        int cardType = IDCardSide;
        if (inputCardType == 3)
            cardType = 3;

        falconLog.i("docallback cardType:" + cardType);
        falconLog.i("tokenid:" + mRecordService.getUniqueID());
        bundle.putString(IdCardConstants.uniqueTokenId, mRecordService.getUniqueID());
        if (quitFlag == true) {
            falconLog.i("do call back show quit");
            bundle.putString(IdCardConstants.ResultQuitFlag, "quit");
            // Reset here so that a later call on the same screen sends a result rather than
            // another quit.
            quitFlag = false;

            idCardRecognizeService.doCallBack(bundle);
        } else {
            falconLog.i("do call back not quit,go on");
            bundle.putString(IdCardConstants.ResultQuitFlag, "notquit");
            bundle.putByteArray(IdCardConstants.ResultImgByte,
                    imgOutputStream.toByteArray());
            bundle.putInt(IdCardConstants.ResultPhotoType, cardType);
            if (cardType == 2) {
                IdCardSeedUtils.interactLog("数据回传");
                // Only the emblem side reports a validity period. A value that fails
                // JudgeStringFormat.isRight is replaced by a single space.
                String validPeriod = mResponse.getValidPeriod();
                if (!JudgeStringFormat.isRight(validPeriod)) {
                    bundle.putString(IdCardConstants.ResultValidPeriod, " ");
                } else {
                    bundle.putString(IdCardConstants.ResultValidPeriod,
                            validPeriod);
                }
            }
            if (cardType == 1) {
                // Face-side biz params are written as JSON with fastjson: recTag "1" for manual or
                // "0" for automatic, plus faceRect; e.g. a Rect(10,20,110,220) becomes
                // "10,20,100,200".
                Map<String, String> paramMap = new HashMap<String, String>();
                if (manulTakePiture) {
                    paramMap.put("recTag", "1");
                } else {
                    paramMap.put("recTag", "0");
                }
                if (faceRect != null) {
                    paramMap.put("faceRect", faceRect.left + ","
                            + faceRect.top + "," + faceRect.width() + ","
                            + faceRect.height());
                }
                bundle.putString(IdCardConstants.outputBizParam,
                        JSON.toJSONString(paramMap));

                // pageNum 2 uses the two-argument doCallBack with false, pageNum 1 uses the
                // one-argument form, and any other pageNum sends nothing for the face side.
                if (pageNum == 2) {
                    bundle.putString("captureType", captureType);
                    idCardRecognizeService.doCallBack(bundle, false);
                } else if (pageNum == 1) {
                    bundle.putString("captureType", captureType);
                    idCardRecognizeService.doCallBack(bundle);
                }
            } else {
                bundle.putString("captureType", captureType);
                idCardRecognizeService.doCallBack(bundle);
            }
        }

    }

    /**
     * Permission-failure exit: logs error 2001 or 2004 with the permission reason and sends a quit
     * bundle that carries no token.
     */
    private void doDenyPermissionCallBack() {
        falconLog.i("doDenyPermissionCallBack()");
        IdCardRecognizeService idCardRecognizeService = (IdCardRecognizeService) mMicroApplicationContext
                .getExtServiceByInterface(IdCardRecognizeService.class
                        .getName());
        Bundle bundle;
        bundle = new Bundle();
        if (inputCardType == 1) {
            mRecordService.write(2001, "error_camera_jurisdiction");
        } else {
            mRecordService.write(2004, "error_camera_jurisdiction");
        }
        bundle.putString(IdCardConstants.ResultQuitFlag, "quit");
        idCardRecognizeService.doCallBack(bundle);
    }

    /**
     * Intentionally empty; finish calls it on every non-denied close.
     */
    private void doEmptyCallBack() {

    }

    /**
     * While dialoging is true, toasts and tips are suppressed and processDistribute skips frames.
     * "Continue" clears dialoging and hasClicked and restarts the scan animation. "Quit" logs 3007
     * for the ID card or 3026 otherwise, then follows the same quit sequence as existCauseErr.
     */
    final void dialogQuit() {
        dialoging = true;
        stopScan();
        mMicroApplicationContext.Alert(null, TextTips.quitTipString, "我还要继续拍",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialoging = false;
                        hasClicked = false;
                        startScan();
                    }
                }, "不拍了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (inputCardType == 1) {
                            mRecordService.write(3007);
                        } else {
                            mRecordService.write(3026);
                        }
                        quitFlag = true;
                        doCallBack();
                        midWayQuit = true;
                        Quit();
                    }
                });

    }

    /**
     * Guards setConfigParameters so camera parameters are applied once per opened camera;
     * shutCamera clears it.
     */
    private boolean hasCameraConfiged = false;
    /**
     * Manual-capture frame shown on the result page. Any previous bitmap is recycled before it is
     * replaced.
     */
    Bitmap bitmap = null;
    private boolean iscomputeRect = false;
    /**
     * Overlay box in preview coordinates, filled once by ImageOperate.computeRect.
     */
    private int[] rect = new int[4];
    ByteArrayOutputStream imgOutputStream = null;
    boolean wrongflag = false;

    /**
     * Start times in ms for the three timers. A value of zero means that timer is off;
     * startNextTurn measures the second and third timers only while their start is non-zero, and
     * the first only until a card is found.
     */
    long timeBegin1 = 0, timeBegin2 = 0, timeBegin3 = 0;

    boolean firstTimecardFound = false;

    long lasttime = 0;

    /**
     * overTime1 records that the first alert has fired, so it is logged once. overTime2 and
     * overTime3 make processDistribute show the retry dialogs and skip detection.
     */
    boolean overTime1 = false, overTime2 = false, overTime3 = false;
    public String inputBizParam = "inputBizParam";
    public String outputBizParam = "outputBizParam";

    boolean faceSideDetected = false;
    boolean versoSideDetected = false;

    /**
     * Draws the guide overlay for a side. Side 2 shows preview_image_country and any other side
     * shows preview_image_person.
     */
    public void DrawResult(int side) {

        mResultSurface.DrawResult(side);
        if (side == 2) {
            preview_image_person.setVisibility(View.GONE);
            preview_image_country.setVisibility(View.VISIBLE);
        } else {
            preview_image_person.setVisibility(View.VISIBLE);
            preview_image_country.setVisibility(View.GONE);
        }
    }

    /**
     * Hint text is ignored while a dialog is open. Once the first timer has expired with no card
     * found, the caller's text is replaced by the generic card tip (the temp-card tip for type 3).
     */
    public void ShowWrongTips(String tips) {
        if (dialoging) {
            return;
        }
        if (overTime1 && firstTimecardFound == false) {
            if (inputCardType == 3) {
                tips = TextTips.tCardTip;
            } else {
                tips = TextTips.cardTip;
            }
        }
        wrongText = tips;
        wrongflag = true;
        // The text is cleared now and set 400 ms later by show_card_tips_Runnable, which applies
        // it only if wrongflag is still set.
        card_bottom_tips.setText("");
        mSurface.postDelayed(show_card_tips_Runnable, 400);
    }

    boolean firstTimeResponse = true;
    long lastAlgorithmTime = 0;
    boolean timeEnoughGap;

    /**
     * Set before Quit on explicit quit paths; onStop sends its own quit callback only when this is
     * false.
     */
    boolean midWayQuit = false;

    /**
     * Called after a manual frame has been turned into a bitmap. It opens the result page with the
     * guide for side 1 (face and temp card) or side 2.
     */
    private void justSaveJpegProcess() {
        falconLog.i("justSaveJpegProcess()");
        IdCardSeedUtils.recognizeLog("justSaveImage");
        falconLog.i("justSaveJpegProcess1");

        if (IDCardSide == 1 || IDCardSide == 3) {
            falconLog.i("justSaveJpegProcess2");
            switchPage(true, 1);
            showButton();
        }
        if (IDCardSide == 2) {
            falconLog.i("justSaveJpegProcess1");
            switchPage(true, 2);
            showButton();
        }

    }

    ImageView card_success;
    TextView card_top_tips, card_bottom_tips, card_bottom_tips1;
    /**
     * 1 is the face side, 2 the emblem side and 3 the temp card, matching the CANCEL_STATUS
     * groups. The done button changes it during a two-page flow.
     */
    int IDCardSide = 1;
    /**
     * Read from the intent, default 2. With 2, the face side of an ID card shows a Next button
     * that moves on to side 2 in the same session.
     */
    int pageNum = 2;
    /**
     * Read from the intent and echoed in the result bundle. "expiredDate" also enables automatic
     * emblem capture in a two-page flow.
     */
    private String captureType = "Both";

    /**
     * isShot true shows the captured bitmap, the success mark and the side guide, then posts the
     * result-page overlay. false hides all of these and restores the live guide. tempSide only
     * chooses which guide image is shown.
     */
    final void switchPage(boolean isShot, int tempSide) {
        if (isShot) {
            showShotView = true;
            showImage();
            card_success.setVisibility(View.VISIBLE);
            if (tempSide == 2) {
                preview_image_country.setVisibility(View.VISIBLE);
            } else {
                preview_image_person.setVisibility(View.VISIBLE);
            }
            DrawResultShowPage(IDCardSide);
        } else {
            preview_bg.setVisibility(View.GONE);
            preview_image.setVisibility(View.GONE);
            card_success.setVisibility(View.GONE);
            preview_image_person.setVisibility(View.GONE);
            preview_image_country.setVisibility(View.GONE);
            DrawResult(IDCardSide);
        }
        falconLog.i("switchPage done");
    }

    public void DrawResultShowPage(final int side) {
        // Posted through a view so that the redraw runs on the UI thread after the current layout
        // work.
        card_top_tips.post(new Runnable() {
            public void run() {
                mResultSurface.DrawResultShowPage(side);
            }
        });
    }

    boolean showShotView = false;

    protected void showImage() {

        falconLog.i("show image");
        try {
            // A null bitmap simply clears the image. Failures are logged and the result page still
            // opens.
            preview_image.setImageBitmap(bitmap);
            preview_image.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            falconLog.i("展示图失败");
        }
    }

    /**
     * The shutter works only in manual mode. hasClicked blocks repeat taps until a result-page
     * button or the quit dialog's continue choice clears it.
     */
    private void addListenerOnButton() {
        mTakepicButton = (ImageButton) findViewById(R.id.takepicture);
        mTakepicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (manulTakePiture && !hasClicked) {
                    hasClicked = true;
                    // Only this tap and the stabilized path in PostProcessRecog ask CameraManager
                    // for a still image.
                    mCameraManager.tokenStablePicture();
                    mRecordService.write(3023);
                    IdCardSeedUtils.interactLog("点击拍照");
                }

            }

        });

        mImageButton1 = (ImageButton) findViewById(R.id.imageButton1);
        mImageButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close works only on the result page and blocks repeat taps. The dialog's
                // continue choice clears hasClicked again.
                if ((!IsButtonWork) || hasClicked) {
                    return;
                }
                hasClicked = true;
                dialogQuit();

            }

        });

        mImageButton3 = (ImageButton) findViewById(R.id.imageButton3);
        mImageButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Done or Next. For the face side of a two-page ID card it advances to the emblem
                // side; otherwise it finalizes the current side. It ends by releasing hasClicked
                // and stopping the preview through restartCamera.
                if (!IsButtonWork || hasClicked)
                    return;
                hasClicked = true;
                falconLog.i("点击done");
                IdCardSeedUtils.interactLog("点击完成");
                falconLog.i("tokenid:" + mRecordService.getUniqueID());
                if (IDCardSide == 1) {
                    // Status 3 marks a manual shot and 0 an automatic one.
                    if (pageNum == 2 && inputCardType == 1) {
                        if (manulTakePiture) {
                            cancel_status = 3;
                        } else {
                            cancel_status = 0;
                        }

                        if (startCardType == 3) {
                            if (mayStartLastCalc) {
                                mRecordService.write(3055, "T");
                            }
                            IDCardSide = 3;
                            switchPage(false, 3);
                            DisableButton();
                            if (mayStartLastCalc) {
                                toast("对照不一致，请继续操作");
                                mayStartLastCalc = false;
                                resetCalcTime();
                            }
                            doCallBack();
                            return;
                        }
                        // Moving on to the emblem side: clear the result page, switch IDCardSide
                        // to 2, restart the second timer limit with first_step_timeout_verso and
                        // reset the detector response.
                        switchPage(false, 3);
                        DisableButton();
                        if (costTime1 < standardTime1) {
                            mRecordService.write(1013, costTime1 + "");
                        }
                        IDCardSide = 2;
                        standardTime2 = first_step_timeout_verso;
                        mResponse.resetResponse();

                    } else {
                        // Single-page or non-ID flow: the result is sent here.
                        mResponse.resetResponse();
                        doCallBack();
                    }
                } else if (IDCardSide == 2) {
                    switchPage(false, 2);
                    DisableButton();

                    // Emblem side done: the manual status is logged if fallback had been unlocked,
                    // then IDCardSide returns to 1.
                    if (mayStartLastCalc) {
                        if (startCardType == 3) {
                            cancel_status = 12;
                            mRecordService.write(3055, "T");
                        } else {
                            cancel_status = 3;
                            mRecordService.write(1001, "T");
                        }
                    }

                    IDCardSide = 1;
                    mResponse.resetResponse();

                } else if (IDCardSide == 3) {
                    switchPage(false, 3);
                    DisableButton();
                    IDCardSide = 1;
                    mResponse.resetResponse();

                }

                // IDCardSide is 2 here only when the face-side branch just advanced, so this logs
                // the manual status for the new side if fallback is still unlocked.
                if (IDCardSide == 2) {
                    if (mayStartLastCalc) {
                        DisableButton();
                        cancel_status = 3;
                        mRecordService.write(1001, "T");
                    }
                }
                hasClicked = false;
                // restartCamera cancels autofocus and force-stops the preview, and it quits via
                // existCauseErr if either throws.
                restartCamera();

            }

        });

        mImageButton4 = (ImageButton) findViewById(R.id.imageButton4);
        mImageButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retake logs a "F" outcome. Codes: type 1 gives 3/1001 for manual and 0/3004 for
                // automatic; type 2 gives 8/1003 and 5/1016; type 3 gives 12/3055 and 10/3030, the
                // same on both sides.
                if ((!IsButtonWork) || hasClicked) {
                    return;
                }
                hasClicked = true;
                falconLog.i("点击retake");
                IdCardSeedUtils.interactLog("点击重拍");
                if (IDCardSide == 1) {
                    if (inputCardType == 1) {
                        if (manulTakePiture) {
                            cancel_status = 3;
                            mRecordService.write(1001, "F");
                        } else {
                            cancel_status = 0;
                            mRecordService.write(3004, "F");
                        }
                    } else if (inputCardType == 2) {
                        if (manulTakePiture) {
                            cancel_status = 8;
                            mRecordService.write(1003, "F");
                        } else {
                            cancel_status = 5;
                            mRecordService.write(1016, "F");
                        }

                    } else if (inputCardType == 3) {
                        if (manulTakePiture) {
                            cancel_status = 12;
                            mRecordService.write(3055, "F");
                        } else {
                            cancel_status = 10;
                            mRecordService.write(3030, "F");
                        }
                    }

                } else {
                    if (inputCardType == 1) {
                        if (manulTakePiture) {
                            cancel_status = 3;
                            mRecordService.write(1001, "F");
                        } else {
                            cancel_status = 0;
                            mRecordService.write(3004, "F");
                        }
                    } else if (inputCardType == 2) {
                        if (manulTakePiture) {
                            cancel_status = 8;
                            mRecordService.write(1003, "F");
                        } else {
                            cancel_status = 5;
                            mRecordService.write(1016, "F");
                        }
                    } else if (inputCardType == 3) {
                        if (manulTakePiture) {
                            cancel_status = 12;
                            mRecordService.write(3055, "F");
                        } else {
                            cancel_status = 10;
                            mRecordService.write(3030, "F");
                        }
                    }
                }

                if (IDCardSide == 1 && costTime1 < standardTime1) {
                    if (inputCardType == 1) {
                        mRecordService.write(1022, costTime1 + "", "F");
                    } else {
                        mRecordService.write(3042, costTime1 + "", "F");
                    }
                }

                // Returns to live preview for the same side with fresh timers and error counters,
                // then restarts the frame loop.
                switchPage(false, IDCardSide);

                DisableButton();
                hasClicked = false;
                resetCalcTime();
                resetCount();
                startNextTurn();

            }

        });
    }

    /**
     * Synchronized because it is called from the handler, the AsyncTask callback, dialogs and
     * buttons. Timers are checked only after myStartActivity has run. Every call ends by redrawing
     * the guide and scheduling exactly one startNextTurnNow.
     */
    final synchronized void startNextTurn() {
        if (isSurfaceBegin) {
            if (!firstTimecardFound) {
                falconLog.i("开始第一种计时");
                curTime = System.currentTimeMillis();
                if (timeBegin1 != 0)
                    costTime1 = curTime - timeBegin1;

                falconLog.e("costTime1:" + costTime1);
                if (!overTime1) {
                    // standardTime1 is in seconds, e.g. 30 fires after 30000 ms. overTime1 makes
                    // the alert log (3006, 3016 or 3058) fire once per reset.
                    if (costTime1 > standardTime1 * 1000) {
                        overTime1 = true;
                        if (inputCardType == 1) {
                            if (IDCardSide == 1) {
                                mRecordService.write(3006);
                            } else {
                                mRecordService.write(3016);
                            }
                        } else {
                            mRecordService.write(3058);
                        }

                    }
                }
            }
            if (timeBegin2 != 0) {
                falconLog.i("开始第二种计时");
                curTime = System.currentTimeMillis();
                costTime2 = curTime - timeBegin2;
                falconLog.e("costTime2:" + costTime2);
                // On expiry the limit escalates: the first expiry uses sec_step_timeout, the
                // second step_timeout. With step_num_of_manual_face 3, heguiFailNum 2 satisfies 2
                // >= 3-1, which stops this timer and unlocks manual fallback when enable_manual is
                // true.
                if (costTime2 > standardTime2 * 1000) {
                    overTime2 = true;
                    Map<String, String> extInfo = new HashMap<String, String>();
                    extInfo.put("first-box-time", String.valueOf(standardTime2));
                    if (inputCardType == 1) {
                        if (IDCardSide == 1) {

                            mRecordService.write(3003, "T", extInfo);

                        } else {

                            mRecordService.write(3014, "T", extInfo);

                        }

                    } else {

                        mRecordService.write(3054, "T", extInfo);

                    }

                    heguiFailNum++;
                    if (heguiFailNum == 1) {
                        if (IDCardSide == 1) {
                            standardTime2 = sec_step_timeout_face;
                        } else {
                            standardTime2 = sec_step_timeout_verso;
                        }
                    }
                    if (heguiFailNum == 2) {
                        if (IDCardSide == 1) {
                            standardTime2 = step_timeout_face;
                        } else {
                            standardTime2 = step_timeout_verso;
                        }
                    }
                    if (enable_manual) {
                        // This check groups every side other than 2 with the face limit, while the
                        // shortcut below tests side 1 only.
                        if ((IDCardSide != 2
                                && heguiFailNum >= step_num_of_manual_face - 1)
                                || (IDCardSide == 2 && heguiFailNum >= step_num_of_manual_verso - 1)) {
                            timeBegin2 = 0;
                            mayStartLastCalc = true;
                        }
                    }

                    // 0 则第一次弹窗就能手动拍照
                    if ((IDCardSide == 1 && step_num_of_manual_face <= 1)
                            || (IDCardSide == 2 && step_num_of_manual_verso <= 1)) {
                        timeBegin2 = 0;
                        overTime2 = false;
                        overTime3 = true;
                    }

                }
            }
            if (timeBegin3 != 0) {
                falconLog.i("开始第3种计时");
                // A running third timer stops the second one. It reuses costTime2 and is compared
                // against the same standardTime2 limit.
                timeBegin2 = 0;
                curTime = System.currentTimeMillis();
                costTime2 = curTime - timeBegin3;

                falconLog.e("costTime3:" + costTime2);
                if (costTime2 > standardTime2 * 1000) {
                    overTime3 = true;

                    Map<String, String> extInfo = new HashMap<String, String>();
                    extInfo.put("second-box-time", String.valueOf(standardTime2));
                    if (inputCardType == 1) {
                        if (IDCardSide == 1) {
                            mRecordService.write(3047, "T", extInfo);

                        } else {
                            mRecordService.write(3050, "T", extInfo);
                        }

                    } else {
                        mRecordService.write(3064, "T", extInfo);

                    }
                }
            }

        }
        // Removing any pending run first keeps at most one startNextTurnNow queued.
        card_success.removeCallbacks(startNextTurnNowRunnable);
        DrawResult(IDCardSide);
        // Devices whose model contains "R819T" wait 680 ms before the next frame; all others post
        // it immediately.
        if (Build.MODEL.contains("R819T")) {
            card_success.postDelayed(startNextTurnNowRunnable, 680);
        } else {
            card_success.post(startNextTurnNowRunnable);
        }
    }

    private Runnable show_card_tips_Runnable = new Runnable() {
        @Override
        public void run() {
            // Applies the deferred hint only if it is non-empty and still flagged, then clears
            // both, so a hint shows once.
            if (!wrongText.equals("") && wrongflag) {
                card_bottom_tips.setText(wrongText);
            }
            wrongText = "";
            wrongflag = false;
        }
    };

    boolean isInShowResult = false;

    private Runnable startNextTurnNowRunnable = new Runnable() {
        @Override
        public void run() {
            startNextTurnNow();
        }

    };

    /**
     * Performs the next frame step unless the camera is closed or a result is shown. A VideoState
     * failure is counted: the first two consecutive errors retry through startNextTurn, and the
     * third logs a camera error and quits.
     */
    final void startNextTurnNow() {
        if (mCameraManager.isCameraOpen()) {
            falconLog.i("startNextTurnNow");
            if (!isInShowResult) {
                try {

                    DrawResult(IDCardSide);
                    VideoState();
                    // A successful step resets the consecutive error count.
                    previewErrorTimes = 0;
                } catch (Exception e) {
                    previewErrorTimes += 1;
                    falconLog.i("EnterPriseCard PreviewError "
                            + e.getMessage());
                    if (previewErrorTimes >= 3) {
                        toast("相机预览异常，请检查是否开通相机权限哦");
                        if (inputCardType == 1) {
                            mRecordService.write(2001,
                                    "error_camera_ jurisdiction");
                        } else {
                            mRecordService.write(2004,
                                    "error_camera_ jurisdiction");
                        }
                        quitFlag = true;
                        doCallBack();
                        midWayQuit = true;
                        Quit();
                    } else {
                        startNextTurn();
                    }
                }
            }
        }
    }

    private boolean isSurfaceBegin = false;
    private int previewErrorTimes = 0;
    long CheckStartTime = 0;

    /**
     * One-shot setup guarded by isSurfaceBegin, which also makes startNextTurn and
     * processDistribute start working. It copies the remote config into algorithmParams, creates
     * and initializes the detector and response, sets the timer limits and optionally starts the
     * face service. It must run after algorithmParams exists and the biz params have been parsed.
     */
    public void myStartActivity() {
        if (!isSurfaceBegin) {
            isSurfaceBegin = true;

            falconLog.i("myStartActivity");
            if (mGetConfigPara != null) {
                algorithmParams.setmBlur(mGetConfigPara.GetBlurPara());
                algorithmParams.setmExpose(mGetConfigPara.GetExposePara());
                algorithmParams.setDataPath(mGetConfigPara.getFilepath());
                algorithmParams.setmUseZJBFlag(mGetConfigPara.GetUseZJB());
                algorithmParams
                        .setAutoScanPeriod1(mGetConfigPara.getAutoscanperiod1());
                algorithmParams
                        .setAutoScanPeriod2(mGetConfigPara.getAutoscanperiod2());
                algorithmParams
                        .setFacesidealertperiod(mGetConfigPara
                                .getFacesidealertperiod());
                algorithmParams
                        .setFacesidemanualperiod(mGetConfigPara
                                .getFacesidemanualperiod());
                algorithmParams
                        .setFacesidesharpness(mGetConfigPara
                                .getFacesidesharpness());
                algorithmParams
                        .setFacesidestability(mGetConfigPara
                                .getFacesidestability());
                algorithmParams
                        .setVersosidemanualperiod(mGetConfigPara
                                .getVersosidemanualperiod());
                algorithmParams
                        .setVersosidealertperiod(mGetConfigPara
                                .getVersosidealertperiod());
                algorithmParams
                        .setVersosidesharpness(mGetConfigPara
                                .getVersosidesharpness());
                algorithmParams
                        .setVersosidestability(mGetConfigPara
                                .getVersosidestability());
                algorithmParams.settcalertperiod(mGetConfigPara
                        .gettcalertperiod());
                algorithmParams.settcmanualperiod(mGetConfigPara
                        .gettcmanualperiod());
                algorithmParams.settcautoscanperiod(mGetConfigPara
                        .gettcaautoscanperiod());

            } else {
                falconLog.i("mGetConfigPara = null");
            }

            algorithmParams.setBizConfigParams(idcard_algorithm_params);

            idcardDetectionImpl = new FalconIdcardDetectionImpl(this,
                    algorithmParams);
            falconLog.i("If use ZJB: " + algorithmParams.ismUseZJBFlag());
            // The model name is lower-cased and its spaces removed before matching, e.g. "Nexus
            // 5X" becomes "nexus5x".
            if (Build.MODEL.toLowerCase(Locale.US).replace(" ", "")
                    .contains("nexus5x")) {
                falconLog.i("nexus5x");
                algorithmParams.setmUseZJBFlag(false);
            }

            falconLog.i("cardtype:" + inputCardType);
            // The temp card always runs without the ZJB flag; 4063 records the final flag as "Z"
            // or "F".
            if (inputCardType == 3) {
                algorithmParams.setmUseZJBFlag(false);
            }

            if (algorithmParams.ismUseZJBFlag()) {
                mRecordService.write(4063, "Z");
            } else {
                mRecordService.write(4063, "F");
            }

            mResponse = new FalconIdCardDetectResponse();
            // engineDataStatus is -1 unless a config failure or timeout path set it earlier, and
            // it becomes 1 after a successful init below.
            mResponse.setengineDataStatus(engineDataStatus); /* 设置算法包的加载情况 */
            // A single-page emblem-side flow tells the response to expect side 2; otherwise the
            // card type (1 or 3) is passed.
            if (IDCardSide == 2 && pageNum == 1) {
                mResponse.resetResponse();
                mResponse.setinputCardSide(2);
            } else {
                mResponse.setinputCardSide(inputCardType);
            }

            if (idcardDetectionImpl.init()) {
                falconLog.i("initSucc 成功");
                IdCardSeedUtils.pushLog("推包成功");
                engineDataStatus = 1;
                mResponse.setengineDataStatus(engineDataStatus);
            } else {
                falconLog.i("初始化失败");
            }

            if (inputCardType == 1) {
                // The ID card uses a 30 s alert limit and the first-step limit for the current
                // side; the temp card keeps the values set in parseInputBizPara.
                standardTime1 = 30;
                standardTime2 = IDCardSide == 2 ? first_step_timeout_verso
                        : first_step_timeout_face;
            }

            // The face service is started only when face checks are configured; Quit closes it
            // under the same condition.
            if (face_detect_round_threshold > 0) {
                falconLog.i("人脸初始化");
                try {

                    if (mFaceService.initFaceService().equals(
                            RESULT.START_SUCCESS)) {
                        faceDectAvilable = true;
                    } else {
                        faceDectAvilable = false;
                    }
                } catch (Exception e) {
                    falconLog.i("人脸：mFAceCallback new 失败");
                }
            }
            falconLog.e("faceinit:" + faceDectAvilable + "计时阈值： " + "alert-"
                    + standardTime1 + ", " + "First Popup-" + standardTime2+ ", " + "Second Popup-" + standardTime2);
        }
    }
    
    GetConfigPara mGetConfigPara;

    /**
     * Lays out the overlay widgets from the result surface's box (x1,y1)-(x2,y2). Guide images
     * scale against a 684 by 432 reference, e.g. a 1368 by 864 box gives a person guide 448 wide
     * and 536 high. Buttons scale with the left margin x1: with x1 = 200 the done button is 140
     * wide and 82 high, with a 30 px right margin. It requires the button fields to be bound
     * first.
     */
    private void updateImageLocation() {
        // image
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) preview_image_container
                .getLayoutParams();
        imageParams.topMargin = mResultSurface.y1;
        imageParams.leftMargin = mResultSurface.x1;
        imageParams.height = mResultSurface.y2 - mResultSurface.y1;
        imageParams.width = mResultSurface.x2 - mResultSurface.x1;
        preview_image_container.setLayoutParams(imageParams);

        FrameLayout.LayoutParams imageParamsPerson = (FrameLayout.LayoutParams) preview_image_person
                .getLayoutParams();
        imageParamsPerson.topMargin = (int) (imageParams.height * 58 / 432f);
        imageParamsPerson.rightMargin = (int) (imageParams.width * 50 / 684f);
        imageParamsPerson.width = (int) (imageParams.width * 224 / 684f);
        imageParamsPerson.height = (int) (imageParams.height * 268 / 432f);
        preview_image_person.setLayoutParams(imageParamsPerson);

        FrameLayout.LayoutParams imageParamsCountry = (FrameLayout.LayoutParams) preview_image_country
                .getLayoutParams();
        imageParamsCountry.topMargin = (int) (imageParams.height * 30 / 432f);
        imageParamsCountry.leftMargin = (int) (imageParams.width * 35 / 684f);
        imageParamsCountry.width = (int) (imageParams.width * 138 / 684f);
        imageParamsCountry.height = (int) (imageParams.height * 147 / 432f);
        preview_image_country.setLayoutParams(imageParamsCountry);

        FrameLayout.LayoutParams success_params_track = (FrameLayout.LayoutParams) card_success
                .getLayoutParams();
        success_params_track.width = (int) (imageParams.width * 130 / 684f);
        success_params_track.height = (int) (imageParams.height * 130 / 432f);
        card_success.setLayoutParams(success_params_track);

        // imageButton3
        FrameLayout.LayoutParams button3Params = (FrameLayout.LayoutParams) mImageButton3
                .getLayoutParams();
        button3Params.width = (int) (mResultSurface.x1 * 0.7f);
        button3Params.height = (int) (button3Params.width / 1.69);
        button3Params.rightMargin = (int) (mResultSurface.x1 * 0.15f);
        button3Params.topMargin = (int) (mResultSurface.y1 * 0.5f);
        mImageButton3.setLayoutParams(button3Params);

        // imageButton4
        FrameLayout.LayoutParams button4Params = (FrameLayout.LayoutParams) mImageButton4
                .getLayoutParams();
        button4Params.width = (int) (mResultSurface.x1 * 0.7f);
        button4Params.height = (int) (button4Params.width / 1.69);
        button4Params.rightMargin = (int) (mResultSurface.x1 * 0.15f);
        // Retake sits below done, offset by the full box height.
        button4Params.topMargin = (int) (imageParams.height + mResultSurface.y1 * 0.5f);
        mImageButton4.setLayoutParams(button4Params);

        // imageButton1
        FrameLayout.LayoutParams button1Params = (FrameLayout.LayoutParams) mImageButton1
                .getLayoutParams();
        button1Params.width = (int) (mResultSurface.x1 * 0.4f);
        button1Params.height = button1Params.width;
        // The close button takes 40% of the left margin and is centred in it, e.g. x1 = 200 gives
        // width 80 and left margin 60.
        button1Params.leftMargin = (int) ((mResultSurface.x1 - button1Params.width) / 2.0);
        button1Params.topMargin = (int) (mResultSurface.y1 * 0.5f);
        mImageButton1.setLayoutParams(button1Params);

        // takepicture
        FrameLayout.LayoutParams takepicturePara = (FrameLayout.LayoutParams) mTakepicButton
                .getLayoutParams();
        takepicturePara.width = (int) (mResultSurface.x1 * 0.7f);
        takepicturePara.height = takepicturePara.width;
        takepicturePara.rightMargin = (int) (mResultSurface.x1 * 0.15f);
        mTakepicButton.setLayoutParams(takepicturePara);

        // scanView
        FrameLayout.LayoutParams scanViewParams = (FrameLayout.LayoutParams) scanView
                .getLayoutParams();
        // Equal margins make the scan animation cover exactly the box area.
        scanViewParams.leftMargin = mResultSurface.x1;
        scanViewParams.topMargin = mResultSurface.y1;
        scanViewParams.rightMargin = mResultSurface.x1;
        scanViewParams.bottomMargin = mResultSurface.y1;
        scanView.setLayoutParams(scanViewParams);
    }

    YUVFrameRequest yuvFrameRequest;
    FalconIdCardDetectResponse mResponse;
    FalconIdcardDetectionImpl idcardDetectionImpl;

    /**
     * Holds only the latest detection task, so it can be cancelled by a new frame or by
     * shutCamera.
     */
    AsyncTask asyncTask = null;
    int rot = 0;

    /**
     * Limits in seconds; startNextTurn multiplies them by 1000 before comparing with elapsed ms.
     */
    int standardTime1 = 30;
    int standardTime2 = 30;
    /**
     * When true, processDistribute switches to manual shutter mode and stops running detection.
     */
    boolean chooseTakePic = false;

    /**
     * Restarts the first timer from now, turns the second and third off and clears every
     * escalation and face-check flag.
     */
    public void resetCalcTime() {
        firstTimecardFound = false;
        overTime1 = false;
        overTime2 = false;
        overTime3 = false;
        timeBegin1 = System.currentTimeMillis();
        timeBegin2 = 0;
        timeBegin3 = 0;
        chooseTakePic = false;

        heguiFailNum = 0;
        mayStartLastCalc = false;
        faceNotPassNum = 0;
        facePass = false;
        hasOverNum = false;
        faceScore = -1;
    }

    public boolean isPermissionDeny = false;

    @Override
    protected void onResume() {

        falconLog.i("onResume()");
        // Set before super.onResume so the result surface knows preview is active.
        mResultSurface.b_InPreview = true;
        super.onResume();
    }

    /**
     * Only requests with code 0 are handled. Any PERMISSION_DENIED (-1) result counts as a
     * refusal. When everything is granted, the activity restarts itself with the same intent and
     * no transition animation, and a failed restart falls back to the deny callback.
     */
    @Override
    public void onRequestPermissionsResult(int code, String[] permission,
            int[] grantResults) {
        boolean getPermission = true;
        falconLog.i("onRequestPermissionsResult in");
        if (sREQUEST_CODE == code) {
            falconLog.i("onRequestPermissionsResult 1");
            int ln = permission.length;
            falconLog.i("sREQUEST_CODE == code:" + ln);
            for (int i = 0; i < ln; i++) {
                falconLog.i("onRequestPermissionsResult 2:" + ln);
                if (-1 == grantResults[i]) {
                    falconLog.i("onRequestPermissionsResult 3");
                    getPermission = false;
                }
            }
            falconLog.i("onRequestPermissionsResult 4");
            if (getPermission) {
                falconLog.i("onRequestPermissionsResult 5");
                try {
                    falconLog.i("onRequestPermissionsResult 6");
                    IdCardSeedUtils.permissionLog("用户允许权限，重启activity");
                    Intent intent = getIntent();
                    overridePendingTransition(0, 0);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                } catch (Exception e) {
                    falconLog.i("restart failed isPermissionDeny true");
                    IdCardSeedUtils.permissionLog("用户允许权限，重启activity失败");
                    isPermissionDeny = true;
                    doDenyPermissionCallBack();
                    finish();
                }
            } else {
                falconLog.i("onRequestPermissionsResult 6");

                toast("您已关闭相机权限，如需拍摄请开启相机权限");
                isPermissionDeny = true;
                doDenyPermissionCallBack();
                finish();
            }
        }
    }

    /**
     * Closing sequence: log 3043, close the face service if it was used, release the detector,
     * close the camera and finish. Callers send their own callback first.
     */
    public void Quit() {
        falconLog.i("Quit()");
        mRecordService.write(3043);
        try {

            if (face_detect_round_threshold > 0) {
                falconLog.i("人脸释放：mFaceService.closeFaceService()");
                if (null != mFaceService) /* 确保SDK已被初始化 */
                {
                    mFaceService.closeFaceService(); /* 释放SDK */
                }
            }
        } catch (Exception e) {
            falconLog.i("人脸：释放失败" + e.toString());
        }

        if (idcardDetectionImpl != null) {
            idcardDetectionImpl.release();
        }

        shutCamera();
        // Dropping the field leaves the handler reachable only from objects that already hold it.
        myHandler = null;
        finish();
    }

    public void restartCamera() {
        try {
            IdCardSeedUtils.cameraLog("restartCamera");
            mCameraManager.cancelAutoFocus();
            mCameraManager.forceStopPreview();

        } catch (Exception e) {
            falconLog.i("restartCamera Error");
            existCauseErr();
        }
    }

    /**
     * Freezes the preview and turns on the result-page buttons. cancel_status becomes 4 or 1 for
     * ID face, 9 or 6 for ID emblem and 13 or 11 for anything else (manual first). Only the face
     * side of a two-page ID flow gets Next; everything else gets Finish.
     */
    private void showButton() {
        mCameraManager.StopPreview();
        IsButtonWork = true;
        if (inputCardType == 1) {
            if (IDCardSide == 1) {
                if (manulTakePiture) {
                    cancel_status = 4;
                } else {
                    cancel_status = 1;
                }
            } else {
                if (manulTakePiture) {
                    cancel_status = 9;
                } else {
                    cancel_status = 6;
                }
            }
        } else {
            if (manulTakePiture) {
                cancel_status = 13;
            } else {
                cancel_status = 11;
            }
        }
        if (manulTakePiture) {
            mTakepicButton.setVisibility(View.GONE);
        }
        stopScan();
        falconLog.i("拍照button gone");

        falconLog.i("cardtype:" + inputCardType);
        if (IDCardSide == 1 && inputCardType == 1 && pageNum == 2) {
            mImageButton4.setBackgroundResource(R.drawable.retake_btn);
            mImageButton3.setBackgroundResource(R.drawable.next_btn);
            falconLog.i("show button  done: 重拍");
        } else {
            mImageButton4.setBackgroundResource(R.drawable.retake_btn);
            mImageButton3.setBackgroundResource(R.drawable.finish_btn);
        }
        mImageButton3.setVisibility(View.VISIBLE);
        mImageButton4.setVisibility(View.VISIBLE);
        falconLog.i("mImageButton3: 显示");
    }

    boolean hasClicked = false;
    /**
     * onCreate sets inputCardType to 3 when the screen starts with side 3 and to 1 otherwise; it
     * stays 0 only if reading the extras failed before that point. startCardType keeps the
     * starting side while IDCardSide changes.
     */
    int inputCardType, startCardType = 0;

    public void startScan() {
        scanView.setVisibility(View.VISIBLE);
        scanView.startScaleAnimation();
    }

    public void showResultPrepare(int tempSide) {
        card_bottom_tips.setText("");
        switchPage(true, tempSide);
        showButton();
    }

    public void stopScan() {
        scanView.stopScaleAnimation();
        scanView.setVisibility(View.GONE);
    }

    /**
     * Toasts are dropped while a dialog is open, so they do not stack on it.
     */
    private void toast(String notice) {
        if (!dialoging) {
            toast(notice, Toast.LENGTH_SHORT);
        }
    }

    boolean dialoging = false;

    /**
     * Retry-only dialog shown after the second timer expires. Its button clears dialoging,
     * restarts all timers and resumes the loop and scan.
     */
    public void dioalogShow1(String notice) {
        dialoging = true;
        stopScan();
        APNormalPopDialog alert = new APNormalPopDialog(this, TextTips.scanFailed,
                "", "");
        alert.show();
        alert.getImageInfo().setBackgroundResource(R.drawable.tippic);
        alert.setCancelable(false);
        alert.setCancelBtnGone();
        alert.getEnsureBtn().setText(TextTips.scanAgain);
        alert.setPositiveListener(new APNormalPopDialog.OnClickPositiveListener() {
            public void onClick() {
                dialoging = false;
                resetCalcTime();
                startNextTurn();
                startScan();

            }
        });
    }

    /**
     * Dialog with retry and a second button. Retry works like dioalogShow1. The other button sets
     * overTime2 and resumes without resetting timers, so frames keep bypassing detection.
     */
    public void dioalogShow2(String notice) {
        dialoging = true;
        stopScan();
        APNormalPopDialog alert = new APNormalPopDialog(this, TextTips.scanFailed,
                "", "");
        alert.show();
        alert.getImageInfo().setBackgroundResource(R.drawable.tippic);
        alert.setCancelable(false);
        alert.getEnsureBtn().setText(TextTips.scanAgain);
        alert.getCancelBtn().setText(TextTips.myselfTakePic);
        alert.setPositiveListener(new APNormalPopDialog.OnClickPositiveListener() {
            public void onClick() {
                dialoging = false;
                resetCalcTime();
                startNextTurn();
                startScan();

            }
        });
        alert.setNegativeListener(new APNormalPopDialog.OnClickNegativeListener() {
            public void onClick() {
                dialoging = false;
                overTime2 = true;
                startScan();
                startNextTurn();

            }
        });
    }

    /**
     * Every close path except a permission denial closes the camera before the activity finishes.
     */
    @Override
    public void finish() {
        falconLog.i("finish()");
        if (!isPermissionDeny) {
            shutCamera();
            doEmptyCallBack();
        }
        super.finish();
    }

    /**
     * Only the exact string "true" is true, so a missing key, null or "TRUE" all give false.
     */
    private boolean mParseBool(String str) {
        return "true".equals(str);
    }

    /**
     * Returns defValue for null or non-numeric input, e.g. "45" gives 45 and "abc" gives defValue.
     */
    private int mParseInt(String str, int defValue) {
        falconLog.i("mParseIntstr:" + str);
        int ret = defValue;
        if (str != null) {
            try {
                ret = Integer.parseInt(str);
            } catch (Exception e) {
                ret = defValue;
            }
        }

        return ret;
    }

    /**
     * Reads options from the JSON path papers.real_name_authentication. Each value is cast to
     * String, so a non-string value throws; the catch then leaves the fields already assigned and
     * skips the rest, including the temp-card override. Null or empty input changes nothing.
     */
    private void parseInputBizPara(String bizParam) {
        if (bizParam != null && bizParam.length() > 0) {
            String tmpbp;
            tmpbp = bizParam;
            try {
                JSONObject jsonObject = JSONObject.parseObject(tmpbp);
                falconLog.d(jsonObject.toJSONString());

                jsonObject = jsonObject.getJSONObject("papers");
                falconLog.d(jsonObject.toJSONString());

                jsonObject = jsonObject.getJSONObject("real_name_authentication");
                falconLog.d(jsonObject.toJSONString());

                String str = (String) jsonObject.get("enable_manual");

                // A missing enable_manual key turns manual fallback off, because mParseBool(null)
                // is false.
                enable_manual = mParseBool(str);

                str = (String) jsonObject.get("face_detect_round_threshold");
                face_detect_round_threshold = mParseInt(str,
                        face_detect_round_threshold);

                // Face thresholds outside 0..100 become 0.
                if (face_detect_round_threshold > 100
                        || face_detect_round_threshold < 0) {
                    face_detect_round_threshold = 0;
                }

                str = (String) jsonObject.get("face_score_threshold");
                face_score_threshold = mParseInt(str, face_score_threshold);

                if (face_score_threshold > 100 || face_score_threshold < 0) {
                    face_score_threshold = 0;
                }

                str = (String) jsonObject.get("first_step_timeout_face");
                first_step_timeout_face = mParseInt(str,
                        first_step_timeout_face);
                // Timeouts and step counts outside 0..180 fall back to their defaults, e.g. "200"
                // for first_step_timeout_face gives 15.
                if (first_step_timeout_face > 180 || first_step_timeout_face < 0) {
                    first_step_timeout_face = 15;
                }

                str = (String) jsonObject.get("first_step_timeout_verso");
                first_step_timeout_verso = mParseInt(str,
                        first_step_timeout_verso);
                if (first_step_timeout_verso > 180
                        || first_step_timeout_verso < 0) {
                    first_step_timeout_verso = 15;
                }

                str = (String) jsonObject.get("idcard_algorithm_params");
                // Stored as is and may be null when the key is absent; myStartActivity passes it
                // on unchanged.
                idcard_algorithm_params = str;

                str = (String) jsonObject.get("low_phone_enable_cam");
                low_phone_enable_cam = mParseBool(str);

                str = (String) jsonObject.get("sec_step_timeout_face");
                sec_step_timeout_face = mParseInt(str, sec_step_timeout_face);

                if (sec_step_timeout_face > 180 || sec_step_timeout_face < 0) {
                    sec_step_timeout_face = 30;
                }

                str = (String) jsonObject.get("sec_step_timeout_verso");
                sec_step_timeout_verso = mParseInt(str, sec_step_timeout_verso);

                if (sec_step_timeout_verso > 180 || sec_step_timeout_verso < 0) {
                    sec_step_timeout_verso = 30;
                }

                str = (String) jsonObject.get("step_num_of_manual_face");
                step_num_of_manual_face = mParseInt(str,
                        step_num_of_manual_face);
                if (step_num_of_manual_face > 180
                        || step_num_of_manual_face < 0) {
                    step_num_of_manual_face = 3;
                }

                str = (String) jsonObject.get("step_num_of_manual_verso");
                step_num_of_manual_verso = mParseInt(str,
                        step_num_of_manual_verso);
                if (step_num_of_manual_verso > 180
                        || step_num_of_manual_verso < 0) {
                    step_num_of_manual_verso = 3;
                }

                str = (String) jsonObject.get("step_timeout_face");
                step_timeout_face = mParseInt(str, step_timeout_face);
                if (step_timeout_face > 180 || step_timeout_face < 0) {
                    step_timeout_face = 30;
                }

                str = (String) jsonObject.get("step_timeout_verso");
                step_timeout_verso = mParseInt(str, step_timeout_verso);
                if (step_timeout_verso > 180 || step_timeout_verso < 0) {
                    step_timeout_verso = 30;
                }

                // Temp cards ignore the configuration and use fixed defaults, including 30 s
                // limits for both timers.
                if (inputCardType == 3) {
                    falconLog.i("tempcard use default parms");
                    standardTime1 = 30;
                    standardTime2 = 30;
                    enable_manual = true;
                    face_detect_round_threshold = 0;
                    face_score_threshold = 0;
                    first_step_timeout_face = 15;
                    first_step_timeout_verso = 15;
                    idcard_algorithm_params = "";
                    low_phone_enable_cam = true;
                    sec_step_timeout_face = 30;
                    sec_step_timeout_verso = 30;
                    step_num_of_manual_face = 3;
                    step_num_of_manual_verso = 3;
                    step_timeout_face = 30;
                    step_timeout_verso = 30;

                }

                falconLog.i("param render:" + enable_manual + ","
                        + face_detect_round_threshold + ","
                        + face_score_threshold + ","
                        + first_step_timeout_face + ","
                        + first_step_timeout_verso + ","
                        + idcard_algorithm_params + "," + low_phone_enable_cam
                        + "," + sec_step_timeout_face + ","
                        + sec_step_timeout_verso + ","
                        + step_num_of_manual_face + ","
                        + step_num_of_manual_verso + "," + step_timeout_face
                        + "," + step_timeout_verso);
            } catch (Exception e) {
                falconLog.i("get bizparam parse error");
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        falconLog.i("onCreate");
        mRecordService = new RecordServiceImpl();
        /* 取得人脸SDK的实例 */
        try {
            mFaceService = (FaceAuthService) LauncherApplicationAgent
                    .getInstance()
                    .getMicroApplicationContext()
                    .getExtServiceByInterface(
                            FaceAuthService.class.getName());

        } catch (Exception e) {
            falconLog.e("mFaceService catch:" + e.toString());
        }

        if (mFaceService == null) {
            falconLog.e("mFaceService null");
        }

        mRecordService.setUniqueID();
        mRecordService.write(3044);
        IdCardSeedUtils.processLog("oncreate");


        performance = new Performance();
        performance.setSubType("DQM_SDK");

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_idcard);
        // The camera manager receives myHandler, which is how frame results come back to this
        // activity.
        mCameraManager = new CameraManager(this, myHandler);

        card_success = (ImageView) findViewById(R.id.card_success);
        card_top_tips = (TextView) findViewById(R.id.card_top_tips);
        card_bottom_tips = (TextView) findViewById(R.id.card_bottom_tips);
        card_bottom_tips1 = (TextView) findViewById(R.id.card_bottom_tips1);
        preview_image = (ImageView) findViewById(R.id.preview_image);
        preview_bg = findViewById(R.id.preview_bg);
        preview_image_container = findViewById(R.id.preview_image_container);
        preview_image_country = findViewById(R.id.preview_image_country);
        preview_image_person = findViewById(R.id.preview_image_person);

        mSurface = (SurfaceView) findViewById(R.id.surface);
        mResultSurface = (ResultSurfaceIdCard) findViewById(R.id.resultsurfaceview);
        scanView = (ScanRayView) findViewById(R.id.scanView);
        // Sets the overlay box geometry; updateImageLocation then reads the resulting box corners.
        mResultSurface.setRatio(0.63084114F, 0, 0, 1);
        scanView.setVisibility(View.GONE);

        timer = new Timer();
        try {

            // If the extras are missing or throw, the error is logged and the defaults stay
            // (IDCardSide 1, pageNum 2, captureType "Both").
            Bundle extras = getIntent().getExtras();
            IDCardSide = extras.getInt("IDCardSide");
            pageNum = extras.getInt("pageNum", 2);
            captureType = extras.getString("captureType", "Both");
            String temp = "" + IDCardSide + "|" + pageNum + "|" + captureType;
            falconLog.i("IDCardSide:" + IDCardSide);
            String topTips = extras.getString("topTips");
            card_top_tips.setText(topTips);
            startCardType = IDCardSide;
            if (startCardType == 3) {
                inputCardType = 3;
            } else {
                inputCardType = 1;
            }

            inputBizParam = extras.getString("inputBizParam");
            falconLog.i(inputBizParam);
            parseInputBizPara(inputBizParam);
            mRecordService.write(4064, inputBizParam);

        } catch (Exception e) {
            falconLog.i("error" + e.getMessage());
        }

        // Initial status and start log: 0/3000 for the ID card, 10/3022 otherwise.
        if (inputCardType == 1) {
            cancel_status = 0;
            mRecordService.write(3000);
        } else {
            cancel_status = 10;
            mRecordService.write(3022);
        }

        addListenerOnButton();

        updateImageLocation();
        algorithmParams = new FalconAlgorithmParams();

        try {
            // Any result other than 0 (granted), or an exception from the check itself, ends the
            // screen through the deny callback before the camera is touched.
            if (!(PermissionChecker.checkSelfPermission(this,
                    "android.permission.CAMERA") == 0)) {
                toast("您已关闭相机权限，如需拍摄请开启相机权限");
                isPermissionDeny = true;
                doDenyPermissionCallBack();
                finish();
                return;
            } else {
                falconLog.i("权限2");
            }
        } catch (Exception e) {
            falconLog.e("权限 error:" + e.getMessage());
            toast("您已关闭相机权限，如需拍摄请开启相机权限");
            isPermissionDeny = true;
            doDenyPermissionCallBack();
            finish();
            return;
        }

        falconLog.i(" processAfterperssion() begin");
        processAfterperssion();
        falconLog.i(" processAfterperssion() end");

    }

    /**
     * Registers this activity as the surface callback, so the camera opens in surfaceCreated. It
     * shows a progress dialog that VideoState dismisses and records CheckStartTime for its 10 s
     * limit. If GetConfigPara fails, myStartActivity still runs, with engineDataStatus -1.
     */
    public void processAfterperssion() {
        falconLog.i("vprocessAfterperssion:in");
        // 定义surface view回调接口
        mHolder = mSurface.getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        mResultSurface.setVisibility(View.VISIBLE);

        mResultSurface.setWidthSpacePara(32);
        mResultSurface.setHeightSpacePara(36);
        hasCameraConfiged = false;
        showProgressDialog("载入中");
        CheckStartTime = System.currentTimeMillis();
        try {
            mGetConfigPara = new GetConfigPara();
            if (mGetConfigPara == null) {
                falconLog.i("mGetConfigPara==null");
            }
            falconLog.d("mGetConfigPara = new GetConfigPara();");
            myStartActivity();

        } catch (Exception e) {
            if (!isSurfaceBegin) {
                falconLog.i("GetConfigPara fail:");
                engineDataStatus = -1;
                myStartActivity();
            }
        }
    }

    /**
     * Synchronized frame step. Once started and with no dialog open, it dismisses the progress
     * dialog, starts the first timer and scan on first use, and requests a preview image. Before
     * start it tries to start the preview and polls every 800 ms; after 10000 ms it forces
     * myStartActivity with engineDataStatus -1.
     */
    private synchronized void VideoState() {
        falconLog.i("VideoState");
        try {
            if (isSurfaceBegin) {

                if (!dialoging) {
                    falconLog.i("取消转圈");
                    dismissProgressDialog();
                    if (!startClock) {
                        timeBegin1 = System.currentTimeMillis();
                        startClock = true;
                        startScan();
                    }
                    mCameraManager.justGetPreviewImg();
                }
            } else {
                try {
                    mCameraManager.startPreview();
                } catch (Exception e) {
                    falconLog.i("startPreview err");
                }

                long checkTime = System.currentTimeMillis();
                falconLog.i("转圈时间：" + (checkTime - CheckStartTime));
                if (checkTime - CheckStartTime > 10000) {
                    falconLog.i("checkTime more than 8s");
                    engineDataStatus = -1;
                    myStartActivity();
                    card_success.postDelayed(startNextTurnNowRunnable, 800);

                } else {
                    falconLog.i("继续转圈");
                    card_success.postDelayed(startNextTurnNowRunnable, 800);

                }
            }
        } catch (Exception e) {
            falconLog.i("VideoState failed");
            // Any failure here re-enters the loop through startNextTurn rather than propagating.
            startNextTurn();
        }
    }

    /**
     * Clears every consecutive-failure counter after a frame is handled successfully.
     */
    public void resetCount() {
        previewCBErrNum = 0;
        photoCBErrNum = 0;
        JustPreFailNum = 0;
        JustPhoFailNum = 0;
        PicNullNum = 0;

        PreNullNum = 0;
    }

    int previewCBErrNum = 0;
    int photoCBErrNum = 0;

    int JustPreFailNum = 0;
    int JustPhoFailNum = 0;

    int PicNullNum = 0;
    int PreNullNum = 0;

    private boolean startClock = false;
    /**
     * -1 means the algorithm data is not loaded; myStartActivity sets 1 after a successful
     * detector init.
     */
    private int engineDataStatus = -1;
    String deviceName = null;
    String version_sdk = null;
    String version_release = null;
    /**
     * The only request code onRequestPermissionsResult acts on.
     */
    private int sREQUEST_CODE = 0;

    /**
     * Routes one frame. Before start, or while a dialog is open, it just asks for another frame.
     * In manual mode it converts the frame to a bitmap and opens the result page. Otherwise it
     * shows any pending retry dialog, enters manual mode on request and runs detection only when
     * no timeout or manual flag is set.
     */
    public void processDistribute(Message msg) {

        if (isSurfaceBegin) {
            if (dialoging) {
                startNextTurn();

            } else {
                if (manulTakePiture) {
                    // The previous frame's bitmap is recycled before a new one is decoded, to free
                    // its pixels.
                    if (bitmap != null) {
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }
                    try {
                        bitmap = ImageOperate.IntCalrawByteArray2RGBABitmap2(
                                (byte[]) msg.obj, mCameraManager.preivewResolution.x,
                                mCameraManager.preivewResolution.y);
                    } catch (Exception e) {
                        if (bitmap != null) {
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                                bitmap = null;
                            }
                        }
                    }
                    if (bitmap != null) {

                        // Manual capture logs: 1012 for the temp card, 1002 for the face side and
                        // 1005 for the emblem side.
                        if (startCardType == 3) {
                            mRecordService.write(1012, "T");
                        } else {
                            if (IDCardSide == 1) {

                                mRecordService.write(1002, "T");
                            } else {

                                mRecordService.write(1005, "T");
                            }
                        }
                        justSaveJpegProcess();

                    } else {
                        falconLog.e("yuv to bitmap fail");
                    }

                } else {
                    falconLog.d("processDistribute 1");
                    if (overTime2) {
                        dioalogShow1(TextTips.scanFailed);
                    }
                    falconLog.d("processDistribute 2");
                    if (overTime3) {
                        dioalogShow2(TextTips.scanFailed);
                    }
                    falconLog.d("processDistribute 3");
                    if (chooseTakePic) {
                        card_bottom_tips1.setText("");
                        card_bottom_tips1.setText(TextTips.manulTakePicTip);
                        // Entering manual mode happens once: stop the scan, show the shutter and
                        // log status 12/3055, 3/1001 or 8/1003 with "F".
                        if (!manulTakePiture) {
                            manulTakePiture = true;
                            falconLog.i("手动拍照");
                            stopScan();
                            mTakepicButton.setVisibility(View.VISIBLE);
                            card_bottom_tips1
                                    .setText(TextTips.manulTakePicTip);
                            if (startCardType == 3) {
                                cancel_status = 12;
                                mRecordService.write(3055, "F");
                            } else if (IDCardSide == 1) {
                                cancel_status = 3;
                                mRecordService.write(1001, "F");
                            } else {
                                cancel_status = 8;
                                mRecordService.write(1003, "F");
                            }

                        }
                    }
                    falconLog.d("processDistribute 4");
                    // Any pending dialog or manual mode suppresses detection for this frame.
                    if (overTime2 || overTime3 || chooseTakePic) {

                    } else {
                        PostProcessRecog((byte[]) msg.obj);
                    }

                }
            }
        } else {
            falconLog.d("isSurfaceBegin not");
            startNextTurn();
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        boolean result = false;
        try {
            deviceName = android.os.Build.MODEL;
            version_sdk = android.os.Build.VERSION.SDK;
            version_release = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
        }
        String mobileInfo = deviceName + "," + version_sdk + ","
                + version_release;
        falconLog.i(" " + mobileInfo);
        result = mCameraManager.isCameraOpen();

        try {
            if (!result) {

                falconLog.i("surfaceCreated:openCamera");
                performance
                        .setParam1("DQM_RECOGNIZATION_SECONDIDCARD_LOAD_TIME");
                performance.setParam2("TIME");
                long openStartTime = System.currentTimeMillis();
                mCameraManager.openCamera(this.mHolder);
                long openEndTime = System.currentTimeMillis();
                long openCostTime = openEndTime - openStartTime;
                performance.setParam3(String.valueOf(openCostTime));
                LoggerFactory.getMonitorLogger().performance(
                        PerformanceID.MONITORPOINT_PERFORMANCE, performance);
                falconLog.i("camopentime:" + openCostTime);
                setConfigParameters();
                try {
                    if (inputCardType == 1) {
                        card_bottom_tips.setText(TextTips.normalFaceTip);
                    } else {
                        card_bottom_tips.setText(TextTips.templeFaceTip);
                    }
                    startNextTurn();

                } catch (Exception e) {
                    falconLog.i("surfaceCreated error" + e.getMessage());
                }
            }
        } catch (Exception e) {
            falconLog.i("surfaceCreated:Camera is closed");
            IdCardSeedUtils.cameraLog("surfacecreated failed");
            if (mCameraManager.isCameraOpen()) {
                try {
                    mCameraManager.closeCamera();
                    IdCardSeedUtils.cameraLog("surfacecreated failed closecamera");
                } catch (Exception closeError) {
                    falconLog.i("surfaceCreated error" + e.getMessage());
                }
                mCameraManager.setCameraNull();
            }
            mMicroApplicationContext.Alert(null,
                    "启动相机失败，请检查是否开通相机权限哦", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                            isPermissionDeny = true;
                            doDenyPermissionCallBack();
                            finish();

                        }
                    }, null, null);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        shutCamera();
    }

    /**
     * Cancels any running detection before closing the camera, and clears hasCameraConfiged so the
     * next open reapplies parameters.
     */
    public synchronized void shutCamera() {
        if (asyncTask != null) {
            asyncTask.cancel(true);
            asyncTask = null;
        }
        mCameraManager.closeCamera();
        hasCameraConfiged = false;
    }

    Boolean quitFlag = false;
    /**
     * onStop skips its quit callback when completeFlag is true.
     */
    Boolean completeFlag = false;

    @Override
    protected void onPause() {
        if (!isPermissionDeny) {
            falconLog.i("onPause() ");
            if (mCameraManager.isCameraOpen()) {
                card_success.removeCallbacks(startNextTurnNowRunnable);
                card_top_tips.removeCallbacks(show_card_tips_Runnable);
                try {
                    mCameraManager.forceStopPreview();
                } catch (Exception e) {
                    falconLog.i("error" + e.getMessage());
                }
            }
        }
        super.onPause();

    }

    @Override
    protected void onStop() {
        falconLog.i("onStop() midWayQuit" + midWayQuit);
        if (timer != null) {
            timer.cancel();
        }
        if (!isPermissionDeny) {
            if (!completeFlag && !midWayQuit) {
                quitFlag = true;
                doCallBack();
                Quit();
            }
        }
        super.onStop();
    }

    @SuppressLint("NewApi")
    public void setConfigParameters() {
        if (!hasCameraConfiged) {
            mCameraManager.SetCameraPara();
            hasCameraConfiged = true;
        }
    }
}
