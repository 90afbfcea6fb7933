/*
 * A blink-detection action task drawn in the face circle. init sets the detect type to BLINK and
 * configures the title bar, progress bars, texts and bottom image from the remote config. It also
 * posts a TipHideTask for three seconds later. Every frame passed to action is counted and offered
 * as a quality frame, and the first frame with a face logs the detection conditions and the
 * live-body start. The task completes on an ACTION-type frame once the kept quality frame reaches
 * minQuality; until then, the progress bar follows the face score and the base class handles the
 * frame.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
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
import com.alipay.mobile.security.faceauth.api.FaceFrameType;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;
import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;
import com.alipay.mobile.security.faceauth.service.impl.FaceServiceFrame;
import com.alipay.mobile.security.faceauth.util.TimeRecord;

import java.util.HashMap;
import java.util.Map;

public class YSDetectTask extends ActionTask {

    private String topText;
    private String bottomText;
    private int imageIndex;
    private boolean progressBarEnabled;
    /**
     * Latest frame seen by action; done posts it blurred, so after a successful action it is the
     * ACTION frame that finished the task.
     */
    private FaceFrame currentFrame;
    /**
     * Makes the detect-end and live-body-start records fire once, on the first frame that has a
     * face.
     */
    private boolean hasFaceDetected = false;
    /**
     * Set by a successful action or by stop; hideTipWhenFinished reads it, so the repeating tip
     * check ends in either case.
     */
    boolean finished = false;

    public YSDetectTask(BioServiceManager serviceManager, FaceCircle faceCircle, Handler handler, FaceRemoteConfig config) {
        super(serviceManager, faceCircle, handler, config);

        // Bound to the main looper, so the delayed tip checks run on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        this.recordExtService.write(RecordExtAction.RECORD_DETECT_COND_START);
        this.progressBarEnabled = this.remoteConfig.getColl().isProgressbar();
        this.bottomText = this.remoteConfig.getColl().getBottomText();
        this.topText = this.remoteConfig.getColl().getTopText();
        this.imageIndex = this.remoteConfig.getColl().getImageIndex();
    }

    // Hides the tip once the task has finished, otherwise checks again after a second.
    void hideTipWhenFinished() {
        if (finished) {
            faceCircle.getTip().setVisibility(View.GONE);
        } else {
            mainHandler.postDelayed(new TipCheckTask(this), 1000);
        }
    }

    @Override
    public int init() {
        tag = "Blink";
        faceService.setDetectType(FaceDetectType.BLINK);
        faceCircle.showProcessBar(0);
        faceCircle.getTitleBar().setVisibility(View.VISIBLE);
        faceCircle.getTitleBar().setSoundButton(View.GONE);
        waveHelper.setBorder(maxCount, overlayColor);
        waveHelper.cancel();
        faceCircle.getGuassianBackgroud().setVisibility(View.GONE);
        innerProgressBar.setRoundColor(Color.WHITE);
        faceCircle.getTip().setVisibility(View.GONE);
        workHandler.postDelayed(new TipHideTask(this), 3000);
        // The config chooses which of the two outer bars is visible; exactly one is shown.
        if (this.progressBarEnabled) {
            this.outerProgressBar.setVisibility(View.VISIBLE);
            this.outerProgressBarBak.setVisibility(View.GONE);
        } else {
            this.outerProgressBar.setVisibility(View.GONE);
            this.outerProgressBarBak.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isNullorEmpty(this.bottomText)){
            this.bottomTip.setText(this.bottomText);
        }
        if (!StringUtil.isNullorEmpty(this.topText)){
            this.tip.setText(this.topText);
        }

        // Only image index 1 replaces the bottom image; any other value leaves it unchanged.
        if (this.imageIndex == 1) {
            Bitmap b = BitmapFactory.decodeResource(this.appContext.getResources(), R.drawable.face_circle_people2);
            this.bottomImage.setBackgroundDrawable(new BitmapDrawable(appContext.getResources(), b));
        }
        return super.init();
    }

    @Override
    public ActionType action(ActionFrame af) {
        // The frame object must be a FaceServiceFrame; counting and the quality update come before
        // any check, so they run for every frame.
        FaceServiceFrame faceFrame = (FaceServiceFrame)af.getObject();
        countFrame(faceFrame);
        updateQualityFrame(faceFrame);

        if (!hasFaceDetected) {
            if (faceFrame.hasFace()) {
                hasFaceDetected = true;
                // 记录人脸检测到的条件
                Map<String, String> data = FaceFrameUtil.getFaceParam(faceFrame);
                recordExtService.write(RecordExtAction.RECORD_DETECT_COND_END, data);

                Map<String, String> param = new HashMap<String, String>();
                param.put("bis_action", "8");
                recordExtService.write(RecordExtAction.RECORD_LIVE_BODY_START, param);
                TimeRecord.getInstance().setLivebodyStartTime(System.currentTimeMillis());
            }
        }

        boolean isHitFrame = false;
        if(faceFrame != null && faceFrame.getFaceFrameType() == FaceFrameType.ACTION) {
            actionFrame = faceFrame;
            isHitFrame = true;
        }
        ActionType actionType;
        // Completion needs an ACTION-type frame now and a kept quality frame of at least
        // minQuality. With minQuality 70, an ACTION frame while the kept quality is 65 does not
        // finish the task, though actionFrame is still replaced.
        if (isHitFrame && null != qualityFrame && !(qualityFrame.getFaceQuality() < minQuality)) {
            currentFrame = faceFrame;
            finished = true;
            Map<String, String> param = FaceFrameUtil.getFaceParam(faceFrame);
            param.put("bis_action", "8");
            param.put("vidcnt", ""+vidcnt);
            param.put("timecost", "" + (System.currentTimeMillis() - TimeRecord.getInstance().getLivebodyStartTime()));
            recordExtService.write(RecordExtAction.RECORD_LIVE_BODY_END, param);
            actionType = ActionType.DONE;
        } else {
            if (faceFrame.hasFace()) {
                float process = computeFaceScore(faceFrame);
                faceCircle.showProcessBar(process);
            } else {
                // Without a face, the bar is shown as 0 with the 50 and true arguments, the same
                // form that done uses with 1.
                faceCircle.showProcessBar(0, 50, true);
            }
            currentFrame = faceFrame;
            actionType = super.action(af);
        }
        return actionType;
    }

    @Override
    public int done() {
        // lastTime is stamped first so dur covers startTime up to this call; a start at 1000 ms
        // and a finish at 4200 ms gives dur 3200.
        lastTime = System.currentTimeMillis();

        // behaviorJsonFormat is filled with vidcnt and the two frame counters, in that order.
        behavTask.extInfo = String.format(behaviorJsonFormat, vidcnt, frameCounterA, frameCounterB);
        BioLog.i("BisBehavTask:" + behavTask.extInfo);
        behavTask.quality = 0;
        behavTask.name = tag;
        behavTask.idx = "0";
        behavTask.dur = (int) (lastTime - startTime);

        faceCircle.getTitleBar().setVisibility(View.GONE);
        faceCircle.showProcessBar(1, 50, true);
        innerProgressBar.setRoundColor(Color.WHITE);
        outerProgressBar.setVisibility(View.VISIBLE);
        faceCircle.getTitleBar().setSoundButton(View.GONE);
        waveHelper.setWaveColor(WaveView.DEFAULT_BEHIND_WAVE_COLOR, WaveView.DEFAULT_FRONT_WAVE_COLOR);
        waveHelper.start();
        faceCircle.disableSwitch();
        faceCircle.getGuassianBackgroud().setVisibility(View.GONE);
        postBlurredFrame(currentFrame);

        return super.done();
    }

    /**
     * Sets finished before the base stop, so a pending tip check hides the tip on its next run
     * instead of posting another check.
     */
    @Override
    public void stop() {
        finished = true;
        super.stop();
    }
}
