/*
 * Selects a usable face frame as an ActionTask. init prepares the UI and starts detect-condition
 * recording, and action inspects each frame until one is good enough. action returns DONE once the
 * current frame beats the remote quality threshold and the tracked quality frame reaches
 * minQuality; otherwise it updates the progress ring and defers to the base class. done records
 * behaviour statistics and posts the last stored frame as a blurred frame.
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
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;
import com.alipay.mobile.security.faceauth.extservice.RecordExtAction;

import java.util.HashMap;
import java.util.Map;

public class SelectFaceTask extends ActionTask {

    private FaceFrame lastFrame;
    private boolean faceFound = false;
    /**
     * Field initializers run after the ActionTask constructor returns, so they read the inherited
     * faceRemoteConfig as that constructor left it; a null config, algorithm or collection section
     * would throw here.
     */
    private int yunqiQualityThreshold = faceRemoteConfig.getAlgorithm().getYunqiQuality();

    private Handler mainHandler2 = new Handler(Looper.getMainLooper());
    private boolean progressBarEnabled = faceRemoteConfig.getColl().isProgressbar();
    private String bottomText = faceRemoteConfig.getColl().getBottomText();
    private String topText = faceRemoteConfig.getColl().getTopText();
    private int imageIndex = faceRemoteConfig.getColl().getImageIndex();

    public SelectFaceTask(BioServiceManager serviceManager, FaceCircle faceCircle,
                         Handler handler, FaceRemoteConfig remoteConfig) {
        super(serviceManager, faceCircle, handler, remoteConfig);
    }

    @Override
    public int init() {
        tag = "NoAction";
        faceCircle.getTip().setVisibility(View.GONE);
        faceService.setDetectType(FaceDetectType.AIMLESS);
        faceCircle.showProcessBar(0.0f);
        faceCircle.getTitleBar().setSoundButton(View.GONE);
        faceCircle.getTitleBar().setVisibility(View.VISIBLE);
        waveHelper.setBorder(maxCount, overlayColor);
        waveHelper.cancel();
        innerProgressBar.setRoundColor(Color.WHITE);
        recordExtService.write(RecordExtAction.RECORD_DETECT_COND_START);
        faceCircle.getGuassianBackgroud().setVisibility(View.GONE);
        
        // Exactly one of the two outer bars is made visible, chosen by the remote progressbar
        // flag.
        if(progressBarEnabled)
        {
	        outerProgressBar.setVisibility(View.VISIBLE);
	        outerProgressBarBak.setVisibility(View.GONE);
        }
        else
        {
        	outerProgressBar.setVisibility(View.GONE);
	        outerProgressBarBak.setVisibility(View.VISIBLE);
        }
        
        // Remote texts replace the current ones only when they are non-empty.
        if(!StringUtil.isNullorEmpty(bottomText)) {
        	bottomTip.setText(bottomText);
        }
        
        if(!StringUtil.isNullorEmpty(topText)) {
        	tip.setText(topText);
        }
        
        // Only index 1 swaps in the alternate bottom image; any other value keeps the existing
        // one.
        if(imageIndex == 1) {
        	
        	// 第二张照片
        	Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), 
					R.drawable.face_circle_people2);
        	bottomImage.setBackgroundDrawable(new BitmapDrawable(appContext.getResources(), bitmap));
        }

        return super.init();
    }

    @Override
    public ActionType action(ActionFrame actionFrame) {
        FaceFrame faceFrame = (FaceFrame) actionFrame.getObject();
        // Both inherited helpers run on every frame before any decision, so the counters and the
        // tracked quality frame include the frame that ends the stage.
        countFrame(faceFrame);
        updateQualityFrame(faceFrame);

        if (!faceFound && faceFrame.hasFace()) {
            // One-shot: faceFound stays true, so the detect-end and liveness records are written
            // only for the first frame that has a face.
            faceFound = true;
            recordExtService.write(RecordExtAction.RECORD_DETECT_COND_END,
                                   FaceFrameUtil.getFaceParam(faceFrame));
            long beginTime = System.currentTimeMillis();
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("bis_action", "6");
            recordExtService.write(RecordExtAction.RECORD_LIVE_BODY_START, paramMap);
            paramMap.put("vidcnt", "" + vidcnt);
            // The map is reused, so the end record also carries bis_action; timecost spans only
            // the start-record write, because beginTime is taken just before it.
            paramMap.put("timecost", "" + (System.currentTimeMillis() - beginTime));
            recordExtService.write(RecordExtAction.RECORD_LIVE_BODY_END, paramMap);
        }
        // The frame's quality must strictly exceed the remote threshold (with a threshold of 20, a
        // quality of 21 passes and 20 does not), while the tracked quality frame only needs to
        // reach minQuality.
        if (faceFrame != null && faceFrame.getFaceQuality() > yunqiQualityThreshold
                && qualityFrame != null && qualityFrame.getFaceQuality() >= minQuality) {
            // Stored so that done posts this qualifying frame.
            lastFrame = faceFrame;
            return ActionType.DONE;
        }
        if(faceFrame.hasFace()) {
            final float score = computeFaceScore(faceFrame);
              faceCircle.showProcessBar(score);
        }else{
            faceCircle.showProcessBar(0.0f,50,true);
        }
        lastFrame  = faceFrame;
        return super.action(actionFrame);
    }
    
    @Override
    public int done() {
        lastTime = System.currentTimeMillis();
        behavTask.extInfo = String.format(behaviorJsonFormat, vidcnt,
                frameCounterA, frameCounterB);
        BioLog.i("BisBehavTask:" + behavTask.extInfo);
        behavTask.quality = 0;
        behavTask.name = tag;
        behavTask.idx = "0";
        // dur is the stage length in milliseconds, from the inherited startTime to now, truncated
        // to int.
        behavTask.dur = (int)(lastTime - startTime);
        faceCircle.getTitleBar().setVisibility(View.GONE);
        faceCircle.showProcessBar(1.0f,50,true);
        innerProgressBar.setRoundColor(Color.WHITE);
        outerProgressBar.setVisibility(View.VISIBLE);
        waveHelper.setWaveColor(WaveView.DEFAULT_BEHIND_WAVE_COLOR, WaveView.DEFAULT_FRONT_WAVE_COLOR);
        waveHelper.start();
        faceCircle.disableSwitch();

        // Uses the frame that the DONE branch of action saved.
        postBlurredFrame(lastFrame);
        return super.done();
    }


}
