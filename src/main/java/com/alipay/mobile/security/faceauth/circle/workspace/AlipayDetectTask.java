/*
 * Runs a blink liveness check over a stream of face frames. BaseTask calls action once per frame:
 * it logs detection events once, looks for a blink from the frame's own flag or from eye
 * height/width ratio changes, and tracks whether the pose score passes minPoseScore. It then picks
 * a quality frame and returns DONE once blink, held pose and quality all hold. Delayed runnables
 * on mainHandler and workHandler receive this task and share the package-visible flags with
 * action. init must run before frames arrive, and after stop nulls the views and handlers, no more
 * frames may be processed.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;

import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.biometrics.ui.widget.WaveView;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.task.ActionType;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.FaceDetectType;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;
import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;
import com.alipay.mobile.security.faceauth.util.TimeRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 眨眼活体检测执行器
 */
public class AlipayDetectTask extends ActionTask {
    /**
     * There are three windows per eye. Each window is passed, with the current ratio, to
     * computeStability, whose result is the change value that isBlinkCandidate compares with
     * differThreshold.
     */
    private List<Float> leftEyeRatiosFirst = new ArrayList<Float>();
    private List<Float> leftEyeRatiosSecond = new ArrayList<Float>();
    private List<Float> leftEyeRatiosThird = new ArrayList<Float>();
    private List<Float> rightEyeRatiosFirst = new ArrayList<Float>();
    private List<Float> rightEyeRatiosThird = new ArrayList<Float>();
    private List<Float> rightEyeRatiosSecond = new ArrayList<Float>();

    private PoseUtil poseUtil;

    private boolean hasFaceDetected = false;
    /**
     * A ratio-based or flagged blink sets this, and so do stop and done. It ends the blink search
     * and keeps startFaceStatusTimer from posting again.
     */
    boolean blinkDone = false;
    /**
     * This becomes true on the first frame whose pose score passes minPoseScore. Nothing clears
     * it, so a later bad pose does not undo it.
     */
    private boolean poseHeld = false;
    private boolean poseCheckDone = false;

    /**
     * This starts as an empty status and is replaced on every frame that reaches the pose check;
     * showFaceStatus reads it to choose a tip.
     */
    private PoseStatus poseStatus = new PoseStatus();
    /**
     * The config value is in percent: a minpose of 80 becomes 0.8, and a pose score must be
     * strictly above it.
     */
    private float minPoseScore = 0f;

    private FaceFrame doneFrame;

    private float differThreshold;
    private float eyeHwratioThreshold;

    /**
     * A frame's face quality must be strictly above this for a ratio-based blink to count. This is
     * separate from minQuality, which gates DONE.
     */
    private int qualityThreshold;
    private RecordExtContext poseRecordContext = new RecordExtContext();
    /**
     * While true, frames with a good pose return RUN early and PoseHoldRunnable is not posted
     * again. A bad-pose frame resets it.
     */
    boolean poseTimerRunning = false;
    /**
     * Set when NoFaceRunnable is posted; while true, frames with no face return RUN early. Nothing
     * in this class clears it.
     */
    boolean noFaceTimerRunning = false;
    private boolean firstPoseRecorded = false;
    /**
     * Holds the score of the first frame above minPoseScore; it is logged once as poseFirst.
     */
    float firstPoseScore = 1;

    private boolean progressBarEnabled;
    private String bottomText;
    private String topText;
    private int imageIndex;

    /**
     * 构造函数。
     *
     * @param bioServiceManager BioServiceManager
     * @param faceCircle        FaceCircle
     * @param workHandler       工作线程handler
     * @param remoteConfig      FaceRemoteConfig
     */
    public AlipayDetectTask(BioServiceManager bioServiceManager, FaceCircle faceCircle, Handler workHandler,
                            FaceRemoteConfig remoteConfig) {
        super(bioServiceManager, faceCircle, workHandler, remoteConfig);
        // Thresholds are read once here, so config changes after construction have no effect on
        // this task.
        minPoseScore = remoteConfig.getAlgorithm().getMinpose() / 100f;
        differThreshold = remoteConfig.getAlgorithm().getDiffer();
        eyeHwratioThreshold = remoteConfig.getAlgorithm().getEyeHwratio();
        qualityThreshold = remoteConfig.getAlgorithm().getYunqiQuality();
        progressBarEnabled = remoteConfig.getColl().isProgressbar();
        bottomText = remoteConfig.getColl().getBottomText();
        topText = remoteConfig.getColl().getTopText();
        imageIndex = remoteConfig.getColl().getImageIndex();

        // Resources stays null when the manager or its context is missing, and PoseUtil is then
        // built with null.
        Resources resources = null;
        if (bioServiceManager != null && bioServiceManager.getBioApplicationContext() != null) {
            resources = bioServiceManager.getBioApplicationContext().getResources();
        }

        poseUtil = new PoseUtil(remoteConfig, resources);
    }

    /**
     * 眨眼未完成时，1s后执行FaceStatusRunnable
     */
    void startFaceStatusTimer() {
        // Each call while the blink is pending posts one more FaceStatusRunnable after 1000 ms;
        // once blinkDone is set, nothing is posted.
        if (!blinkDone) {
            mainHandler.postDelayed(new FaceStatusRunnable(this), 1000);
        }
    }

    @Override
    public int init() {
        // done later copies this tag into behavTask.name.
        tag = "SelfBlink";
        blinkDone = false;


        if (faceService != null) {
            faceService.setDetectType(FaceDetectType.AIMLESS);
        }
        // Resets the progress display to zero before any frame is scored.
        faceCircle.showProcessBar(0f);

        faceCircle.getTitleBar().setSoundButton(View.GONE);

        faceCircle.getTitleBar().setVisibility(View.VISIBLE);

        waveHelper.setBorder(maxCount, overlayColor);
        waveHelper.cancel();
        innerProgressBar.setRoundColor(Color.WHITE);

        faceCircle.getTip().setVisibility(View.GONE);
        faceCircle.getTipContainer().setVisibility(View.GONE);
        // Posts DelayedStartRunnable on the work thread 3000 ms after init.
        workHandler.postDelayed(new DelayedStartRunnable(this), 3000);
        faceCircle.getGuassianBackgroud().setVisibility(View.GONE);
        recordExtService.write(RecordExtAction.RECORD_DETECT_COND_START);
        // The config chooses which of the two outer bars is shown; the other is hidden.
        if (progressBarEnabled){
            outerProgressBar.setVisibility(View.VISIBLE);
            outerProgressBarBak.setVisibility(View.GONE);
        }else{
            outerProgressBar.setVisibility(View.GONE);
            outerProgressBarBak.setVisibility(View.VISIBLE);
        }

        bottomTip.setText(bottomText);
        // A null or empty top text keeps the tip's current text.
        if (!StringUtil.isNullorEmpty(topText))
            tip.setText(topText);

        // Only imageIndex 1 swaps the bottom image. Decode errors, including OutOfMemoryError, are
        // logged and init goes on.
        if (imageIndex == 1)
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.face_circle_people2);
                bottomImage.setBackgroundDrawable(new BitmapDrawable(appContext.getResources(), bitmap));
            } catch (Exception e) {
                BioLog.e(e.toString());
            } catch (OutOfMemoryError e) {
                BioLog.e(e);
            }


        // BaseTask's init runs last, and its result is returned.
        return super.init();
    }

    @Override
    public ActionType action(ActionFrame actionFrame) {
        FaceFrame curFrame = (FaceFrame) actionFrame.getObject();
        // Eye occlusion above 0.5 adds to frameCounterA (left) or frameCounterB (right). done
        // writes both counts, with vidcnt, into the behavior record.
        countFrame(curFrame);
        if (curFrame != null) {
            if (curFrame.getEyeLeftOcclussion() > 0.5) {  //左眼被遮挡，计数递加
                frameCounterA++;
            }
            if (curFrame.getEyeRightOcclussion() > 0.5) { //右眼被遮挡，计数递加
                frameCounterB++;
            }
        }

        // This runs once, on the first frame with a face. It logs the end of detection, the start
        // of pose checking and the start of liveness, and stores the start time that the blink
        // timecost is measured from.
        if (!hasFaceDetected && curFrame.hasFace()) { //检测到人脸
            hasFaceDetected = true;
            //收集：检测到人脸;检测条件明细:检测时长
            recordExtService.write(RecordExtAction.RECORD_DETECT_COND_END, FaceFrameUtil.getFaceParam(curFrame));
            recordExtService.write(RecordExtAction.RECORD_POSE_START);
            //收集：活体开始
            Map extParam = new HashMap();
            extParam.put("bis_action", "7");
            recordExtService.write(RecordExtAction.RECORD_LIVE_BODY_START, extParam);
            TimeRecord.getInstance().setLivebodyStartTime(System.currentTimeMillis());
        }
        if (!blinkDone) {
            // A left ratio below 0.0001 is treated as missing eye data, so this frame cannot count
            // as a blink.
            if (curFrame.getLeftEyeHwratio() < 0.0001f) {
                blinkDone = false;
            } else if (curFrame != null) {
                // The frame's own blink flag wins. Otherwise the left eye is tried first, then the
                // right, each needing a ratio change, a small eye ratio and enough quality.
                if (curFrame.isEyeBlink()) {
                    blinkDone = true;
                } else {
                    float ratio = computeStability(curFrame.getLeftEyeHwratio(), leftEyeRatiosFirst, leftEyeRatiosSecond, leftEyeRatiosThird);
                    if (isBlinkCandidate(curFrame, ratio, true)) {
                        blinkDone = true;
                    } else if (isBlinkCandidate(curFrame, computeStability(curFrame.getRightEyeHwratio(), rightEyeRatiosFirst, rightEyeRatiosSecond, rightEyeRatiosThird), false)) {
                        blinkDone = true;
                    }
                }
            }

            if (blinkDone) {
                // The blink frame is kept, and timecost is now minus the liveness start; for
                // example, a start at 1000 ms and a blink at 2600 ms give 1600.
                blinkFrame = curFrame;
                Map extParam = FaceFrameUtil.getFaceParam(curFrame);
                extParam.put("bis_action", "7");
                extParam.put("vidcnt", "" + vidcnt);
                extParam.put("timecost", "" + (System.currentTimeMillis() - TimeRecord.getInstance().getLivebodyStartTime())); // 收集：活体完成
                recordExtService.write(RecordExtAction.RECORD_LIVE_BODY_END, extParam);
            }
        }

        if (curFrame.hasFace()) {
            float poseScore = computeFaceScore(curFrame);
            // Only scores strictly above minPoseScore count as a good pose and show on the
            // progress bar.
            if (poseScore > minPoseScore) {
                if (!firstPoseRecorded){
                    firstPoseScore = poseScore;
                    firstPoseRecorded = true;
                }
                // The pose-correct event is logged once per task, with the first good score and
                // the current one.
                if (!poseRecordContext.poseTag) {
                    poseRecordContext.poseTag = true;
                    Map extParam = FaceFrameUtil.getFaceParam(curFrame);
                    extParam.put("poseFirst",  firstPoseScore+"");
                    extParam.put("poseOk",  String.valueOf(poseScore));
                    recordExtService.write(RecordExtAction.RECORD_POSE_END, extParam);  //收集：角度正确
                }

                //保存第一帧角度合适的人脸
                if (curFrame != null && poseFrame == null) {
                    poseFrame = curFrame;
                }
                // While poseTimerRunning is true, a good-pose frame returns here and skips the
                // pose check, quality update and DONE test below. Those run only on frames where
                // this flag is false.
                if (poseTimerRunning) { //已有人脸，且角度合适，正常action
                    return ActionType.RUN;
                }
                poseTimerRunning = true;
                // poseHeld is set at once, on the first good-pose frame, before PoseHoldRunnable
                // fires.
                poseHeld = true;
                mainHandler.postDelayed(new PoseHoldRunnable(this), 1000); //第一次出现人脸且角度正常后，1s对角度正确做标记
                faceCircle.showProcessBar(poseScore);
            } else {
                // Clearing the flag lets the next good-pose frame post PoseHoldRunnable again.
                poseTimerRunning = false;
                faceCircle.showProcessBar(poseScore);
            }
        } else {
            if (noFaceTimerRunning) { //无人脸，正常action
                return ActionType.RUN;
            }
            noFaceTimerRunning = true;
            // The progress bar drops to zero; further no-face frames return RUN early until the
            // flag is cleared.
            mainHandler.postDelayed(new NoFaceRunnable(this), 500); //无人脸时每500ms更新一次进度条
            faceCircle.showProcessBar(0, 50, true);
        }

        // collect PoseStatus, for showing tips
        poseStatus = poseUtil.checkPose(curFrame);

        // poseStatus was refreshed on the line above. A frame that passes its quality check goes
        // to updateQualityFrame, and the check-end event is logged once.
        if (poseStatus.isQualityOk()) {
            updateQualityFrame(curFrame);
            if (!poseCheckDone) {
                poseCheckDone = true;
                recordExtService.write(RecordExtAction.RECORD_POSE_CHECK_END); //收集：检测条件校验
            }
        }

        // Quality here must be at least minQuality, unlike the strict test in isBlinkCandidate.
        // doneFrame is set only on this path, for done to post.
        if (blinkDone && poseHeld && qualityFrame != null && qualityFrame.getFaceQuality() >= minQuality) { //眨眼完成、角度保持、质量达标
            doneFrame = curFrame;
            return ActionType.DONE;
        }

        // In every other case, BaseTask decides what this frame returns.
        return super.action(actionFrame);
    }

    public boolean showFaceStatus() {
        // Tips are chosen in priority order: no face, bad pose, pose not held or quality too low,
        // then blink missing. It returns false only when nothing is left to prompt.
        if (!poseStatus.isHasFace()) {
            String noface_tip = poseUtil.getTopText_noface();
            faceCircle.getTip().setText(noface_tip);
            return true;
        } else if (!poseStatus.isPoseOk()) {
            String poseText = poseStatus.getPoseText();
            faceCircle.getTip().setText(poseText);
            return true;
        } else {
            if (poseHeld && qualityFrame != null && qualityFrame.getFaceQuality() >= minQuality) {
                if (!blinkDone) {
                    String blink_tip = poseUtil.getTopText_blink();
                    faceCircle.getTip().setText(blink_tip);
                    return true;
                } else {
                    return false;
                }
            } else {
                String quality_tip = poseUtil.getTopText_quality();
                faceCircle.getTip().setText(quality_tip);
                return true;
            }
        }

    }

    @Override
    public void stop() {
        // Hides the UI and sets blinkDone so no timer posts again. It then drops all references,
        // so action, done and showFaceStatus must not be called afterwards.
        if (faceCircle != null && faceCircle.getTitleBar() != null) {
            faceCircle.getTitleBar().setVisibility(View.GONE);
        }
        blinkDone = true;
        if (faceCircle != null && faceCircle.getTip() != null) {
            faceCircle.getTip().setVisibility(View.GONE);
            faceCircle.getTipContainer().setVisibility(View.GONE);
        }
        bioServiceManager = null;
        faceCircle = null;
        workHandler = null;
        mainHandler = null;
        faceService = null;
        innerProgressBar = null;
        outerProgressBar = null;
        tip = null;
        appContext = null;
        remoteConfig = null;
    }


    @Override
    public int done() {
        // Ends the blink search so pending timers stop posting again.
        blinkDone = true;

        faceCircle.getTitleBar().setVisibility(View.GONE);

        faceCircle.getTip().setVisibility(View.GONE);
        faceCircle.getTipContainer().setVisibility(View.GONE);
        // The behavior record covers the time from BaseTask's startTime to now. For example, a
        // start at 5000 ms and an end at 9200 ms give a dur of 4200.
        lastTime = System.currentTimeMillis();
        behavTask.extInfo = String.format(behaviorJsonFormat, vidcnt, frameCounterA, frameCounterB);
        BioLog.i("BisBehavTask:" + behavTask.extInfo);
        behavTask.quality = 0;
        behavTask.name = tag;
        behavTask.idx = "0";
        behavTask.dur = (int) (lastTime - startTime);
        // Fills the progress bar, shows the outer bar and starts the wave animation as a finish
        // cue.
        faceCircle.showProcessBar(1f, 100, true);
        innerProgressBar.setRoundColor(Color.WHITE);
        outerProgressBar.setVisibility(View.VISIBLE);
        waveHelper.setWaveColor(WaveView.DEFAULT_BEHIND_WAVE_COLOR, WaveView.DEFAULT_FRONT_WAVE_COLOR);
        waveHelper.start();

        faceCircle.disableSwitch();

        // doneFrame is set only when action returned DONE, so a done call without it passes null.
        postBlurredFrame(doneFrame);
        return super.done();
    }

    /**
     * 判断是否为眨眼：高宽比变化大、眼睛高宽比小、人脸质量高
     *
     * @param curFrame 当前帧
     * @param ratio    眼睛高宽比变化值
     * @param isLeft   是否为左眼
     * @return 是否为眨眼
     */
    private boolean isBlinkCandidate(FaceFrame curFrame, float ratio, boolean isLeft) {
        // All three tests are strict. With differ 0.3, eye threshold 0.2 and quality 50, a ratio
        // of 0.4, an eye ratio of 0.15 and a quality of 60 give true, while an eye ratio of 0.25
        // gives false.
        if (curFrame != null) {
            if (isLeft) {
                if (ratio > (differThreshold) &&
                        curFrame.getLeftEyeHwratio() < (eyeHwratioThreshold) &&
                        curFrame.getFaceQuality() > (qualityThreshold)) {
                    return true;
                }
            } else {
                if (ratio > (differThreshold) &&   //差值大
                        curFrame.getRightEyeHwratio() < (eyeHwratioThreshold) &&  //眼睛高宽比小
                        curFrame.getFaceQuality() > (qualityThreshold)) {  //人脸质量高
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void destroy() {
        // BaseTask cleans up first; the wave is then cancelled and nulled, so a second destroy
        // skips it.
        super.destroy();
        if (waveHelper != null) {
            waveHelper.cancel();
            waveHelper = null;
        }
    }
}
