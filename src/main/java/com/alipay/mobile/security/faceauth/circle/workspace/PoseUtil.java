/*
 * Turns per-frame face measurements into a PoseStatus that says whether the user's pose is
 * acceptable and, if not, which prompt to show. The constructor takes thresholds from the remote
 * algorithm config and prompt strings from app resources, and lets non-empty remote collection
 * texts override those strings. checkPose runs an ordered cascade of checks that stops at the
 * first failure. It keeps one piece of state across calls: once any frame has reached the minimum
 * quality, every later non-null frame is reported pose-ok.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.content.res.Resources;
import android.graphics.RectF;

import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.circle.protocol.Algorithm;
import com.alipay.mobile.security.faceauth.circle.protocol.Coll;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.protocol.Upload;

public class PoseUtil {
	
	/**
	 * Face-quality floor. It is taken from the upload config only when the algorithm config is
	 * also present, because that read is nested inside the algorithm check.
	 */
	private int minQuality = 10;

	private float poseMotionMax = (float) 0.2;
	private float poseRectWidthMin = (float) 0.25;
	private float posePitchMax = (float) 0.2;
	private float poseYawMax = (float) 0.17;
	private float poseLightMin = 40.0f;
	private float poseIntegrityMin = (float) 0.9;
	private float poseGaussianMax = (float) 0.15;
	
	private String topTextNoface = "";
	
	private String topTextLight = "";
	private String topTextRectwidth = "";
	private String topTextIntegrity = "";
	private String topTextAngle = "";
	private String topTextBlur = "";
	private String topTextQuality = "";
	private String topTextBlink = "";
	
	/**
	 * Sticky flag: the first frame whose quality reaches minQuality sets it, and checkPose never
	 * clears it, so later frames start out pose-ok.
	 */
	private boolean qualityPassed = false;
	
	public PoseUtil(FaceRemoteConfig config, Resources resources)
	{
		if (config != null) {
            Algorithm algo = config.getAlgorithm();
            if (algo != null) {
            	poseMotionMax = algo.getPose_motion();
            	poseRectWidthMin = algo.getPose_rectwidth();
            	posePitchMax = algo.getPose_pitch();
            	poseYawMax = algo.getPose_yaw();
            	poseLightMin = algo.getPose_light();
            	poseIntegrityMin = algo.getPose_integrity();
            	poseGaussianMax = algo.getPose_gaussian();
            	
            	Upload upload = config.getUpload();
            	if(upload != null) {
            		minQuality = upload.getMinquality();
            	}
            }
		}
		
		if(resources != null)
		{
			topTextNoface = resources.getString(R.string.topText_noface);
			topTextLight = resources.getString(R.string.topText_light);
			topTextRectwidth = resources.getString(R.string.topText_rectwidth);
			topTextIntegrity = resources.getString(R.string.topText_integrity);
			topTextAngle = resources.getString(R.string.topText_angle);
			topTextBlur = resources.getString(R.string.topText_blur);
			topTextQuality = resources.getString(R.string.topText_quality);
			topTextBlink = resources.getString(R.string.topText_blink);
		}
		
		// Runs after the resource lookup so that a non-empty remote text wins; an empty or null
		// remote text keeps the resource string.
		if (config != null) {
            Coll coll = config.getColl();
            if (coll != null) {
            	if(!StringUtil.isNullorEmpty(coll.getTopText_noface())) {
            		topTextNoface = coll.getTopText_noface();
            	}
            	
            	if(!StringUtil.isNullorEmpty(coll.getTopText_light())) {
            		topTextLight = coll.getTopText_light();
            	}
            	
            	if(!StringUtil.isNullorEmpty(coll.getTopText_rectwidth())) {
            		topTextRectwidth = coll.getTopText_rectwidth();
            	}
            	
            	if(!StringUtil.isNullorEmpty(coll.getTopText_integrity())) {
            		topTextIntegrity = coll.getTopText_integrity();
            	}
            	
            	if(!StringUtil.isNullorEmpty(coll.getTopText_angle())) {
            		topTextAngle = coll.getTopText_angle();
            	}
            	
            	if(!StringUtil.isNullorEmpty(coll.getTopText_blur())) {
            		topTextBlur = coll.getTopText_blur();
            	}
            	
            	if(!StringUtil.isNullorEmpty(coll.getTopText_quality())) {
            		topTextQuality = coll.getTopText_quality();
            	}
            	
            	if(!StringUtil.isNullorEmpty(coll.getTopText_blink())) {
            		topTextBlink = coll.getTopText_blink();
            	}
            }
		}
		qualityPassed = false;
	}

	public PoseStatus checkPose(FaceFrame faceFrame) {
		// A null frame yields the defaults: no face, pose and quality not ok, and empty text.
		PoseStatus poseStatus = new PoseStatus();
		if(faceFrame != null)
		{
			poseStatus.setHasFace(faceFrame.hasFace());
			// Once quality has passed on an earlier frame, the pose is reported ok up front, even
			// if a check below then fails and sets a prompt.
			if(qualityPassed)
			{
				poseStatus.setPoseOk(true);
			}
			BioLog.i("checkPose Light:" + faceFrame.getBrightness() 
			+ " Integrity:" +faceFrame.getIntegrity()
			+" pose_yaw:"+faceFrame.getYawAngle()
			+" pose_pitch:"+faceFrame.getPitchAngle()
			+" pose_gaussian:"+faceFrame.getGaussianBlur()
			+" pose_motion:"+faceFrame.getMotionBlur()
			+" quality:"+faceFrame.getFaceQuality());
			// 光线条件是否满足
			if(faceFrame.getBrightness() < this.poseLightMin)
			{
				// Each check below runs only if the ones before it passed, so the first failure in
				// the order light, width, integrity, bounds, angle, blur decides the prompt; for
				// example, brightness 35 against the default minimum of 40 stops here.
				poseStatus.setPoseText(topTextLight);
			}
			else
			{
				// 人脸大小是否满足
				RectF pos = faceFrame.getFacePos();
				// A missing face rectangle counts as width 0, so it fails the width check whenever
				// the configured minimum is above 0.
				float width = 0.0f;
	            if (pos != null) {
	                width = pos.width();
	            }
	            BioLog.i("checkPose width:"+width);
	            if(width < poseRectWidthMin)
	            {
	            	poseStatus.setPoseText(topTextRectwidth);
	            }
	            else
	            {
	                // 完整度是否满足
	                if(faceFrame.getIntegrity() < poseIntegrityMin)
	                {
	                	poseStatus.setPoseText(topTextIntegrity);
	                }
	                else
	                {
	                	// the face rectangle must lie completely inside the frame
	                	RectF facePos = faceFrame.getFacePos();
	                	// The rectangle is checked against the 0..1 range, so a face at left 0.1
	                	// with width 0.95 reaches 1.05 and is rejected; a null rectangle is also
	                	// rejected.
	                	boolean bound = facePos != null
	                			&& !(facePos.left < 0.0f || facePos.top < 0.0f
	                			|| facePos.left + facePos.width() > 1.0f
	                			|| facePos.top + facePos.height() > 1.0f);
						if (bound) {
			                // 角度条件是否满足
			                if(Math.abs(faceFrame.getYawAngle()) > poseYawMax || Math.abs(faceFrame.getPitchAngle()) > posePitchMax)
			                {
			                	// Yaw and pitch are compared by absolute value, so a yaw of -0.2
			                	// fails the default 0.17 limit just as +0.2 does.
			                	poseStatus.setPoseText(topTextAngle);
			                }
			                else
			                {
				                // 模糊度条件是否满足
				                if(faceFrame.getGaussianBlur() > poseGaussianMax || faceFrame.getMotionBlur() > poseMotionMax)
				                {
				                	// Either blur measure exceeding its own maximum is enough to
				                	// fail.
				                	poseStatus.setPoseText(topTextBlur);
				                }
				                else
				                {
					                // 设置OK
					                poseStatus.setPoseOk(true);
									// 清晰度是否满足
					            	if(faceFrame.getFaceQuality() >= minQuality)
					                {
					            		// Quality is judged only after every pose check has
					            		// passed; reaching minQuality here also sets qualityPassed
					            		// for later calls.
					            		poseStatus.setQualityOk(true);
					            		qualityPassed = true;
					                }
				                }
			                }
						} else {
			        		// A face that extends past the frame edge reuses the integrity prompt
			        		// rather than a separate one.
			        		poseStatus.setPoseText(topTextIntegrity);
						}
	                }
	            }
			}
		}
		return poseStatus;
	}

	/**
	 * checkPose never sets these three prompts itself; they are returned for the caller to show.
	 */
	public String getTopText_noface() {
		return topTextNoface;
	}

	public String getTopText_quality() {
		return topTextQuality;
	}

	public String getTopText_blink() {
		return topTextBlink;
	}
}
