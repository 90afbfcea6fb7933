/*
 * Runs the shared part of a face-capture step that is shown inside a FaceCircle view. The
 * constructor takes its widgets from the FaceCircle and its services and remote config from the
 * BioServiceManager. Subclasses pass each FaceFrame to the protected helpers, which count video
 * frames, score the face's distance and angles, measure how steady the quality is over a sliding
 * window, keep the best framed face, and post a blurred preview to the main thread. init stamps
 * startTime, action always answers RUN, and done hides the title bar.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.biometrics.ui.widget.RoundProgressBar;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavTask;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.task.ActionType;
import com.alipay.mobile.security.bio.task.SubTask;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.BitmapHelper;
import com.alipay.mobile.security.bio.utils.FastBlur;
import com.alipay.mobile.security.bio.utils.RotateBitmapHelper;
import com.alipay.mobile.security.faceauth.FaceService;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.api.FaceFrameType;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;
import com.alipay.mobile.security.faceauth.circle.ui.component.WaveHelper;
import com.alipay.mobile.security.faceauth.extservice.RecordExtService;

import java.util.List;

public class BaseTask implements SubTask {

	public class RecordExtContext {
		public boolean poseTag;
	}

	protected String tag;
	protected Handler mainHandler = null;
	protected Context appContext;
	protected BioServiceManager bioServiceManager;
	protected FaceService faceService;
	protected RecordExtService recordExtService;
	protected WaveHelper waveHelper;
	protected FaceCircle faceCircle;
	protected RoundProgressBar innerProgressBar;
	protected RoundProgressBar outerProgressBar;
	protected RoundProgressBar outerProgressBarBak;
	protected ImageView bottomImage;
	protected TextView bottomTip;
	protected TextView tip;

	protected Handler workHandler;
	protected long startTime;
	protected long lastTime;

	protected FaceFrame qualityFrame;
	protected FaceFrame poseFrame;
	protected FaceFrame actionFrame;
	protected int frameCount;
	protected int sentFrameCount;

	/**
	 * Translucent white: the alpha byte 0x44 is about 27% opacity.
	 */
	protected int overlayColor = Color.parseColor("#44FFFFFF");
	protected int maxCount = 10;

	protected BisBehavTask behavTask = new BisBehavTask();
	protected boolean hasBeHaviorInfo = true;

	/**
	 * Format for a behavior JSON string: actcnt is fixed at 0, and the three placeholders take
	 * vidcnt and the left and right eye occlusion counts, in that order.
	 */
	protected String behaviorJsonFormat = "{\"actcnt\":0,\"vidcnt\":%1$d,\"EyeLeftOcclussion\":%2$d," +
			"\"EyeRightOcclussion\":%3$d}";

	protected int vidcnt = 0;

	protected FaceRemoteConfig remoteConfig;
	protected int minQuality;

	public BaseTask(BioServiceManager bioServiceManager, FaceCircle faceCircle, Handler workHandler,
			FaceRemoteConfig remoteConfig) {
		this.bioServiceManager = bioServiceManager;
		this.faceCircle = faceCircle;
		this.workHandler = workHandler;

		// Bound to the main looper so that postBlurredFrame can hand bitmaps to the UI thread from
		// the work thread.
		mainHandler = new Handler(Looper.getMainLooper());
		faceService = bioServiceManager.getBioService(FaceService.class);
		waveHelper = new WaveHelper(faceCircle.getWaveView());
		innerProgressBar = this.faceCircle.getInnerRoundProgressBar();
		outerProgressBar = this.faceCircle.getOuterRoundProgressBar();
		outerProgressBarBak = this.faceCircle.getOuterRoundProgressBarBak();
		bottomImage = this.faceCircle.getBottomImage();
		bottomTip = this.faceCircle.getBottomTip();
		tip = this.faceCircle.getTip();
		appContext = this.bioServiceManager.getBioApplicationContext();
		this.remoteConfig = remoteConfig;
		// remoteConfig must not be null, or the constructor fails here.
		minQuality = this.remoteConfig.getUpload().getMinquality();
		recordExtService = bioServiceManager.getBioService(RecordExtService.class);
	}

	public BisBehavTask getBisBehavTask() {
		return behavTask;
	}

	public FaceFrame getActionFrame() {
		return actionFrame;
	}

	public FaceFrame getQualityFrame() {
		return qualityFrame;
	}

	public FaceFrame getPoseFrame() {
		return poseFrame;
	}

	public boolean isHasBeHaviorInfo() {
		return hasBeHaviorInfo;
	}

	public int getVidcnt() {
		return vidcnt;
	}

	@Override
	public int init() {
		startTime = System.currentTimeMillis();
		return 0;
	}

	@Override
	public ActionType action(ActionFrame actionFrame) {
		return ActionType.RUN;
	}

	/**
	 * Counts a frame towards vidcnt if its type is MINE or it is flagged as having no video; all
	 * other frames are ignored. The frame must not be null.
	 */
	protected final void countFrame(FaceFrame frame) {
		if (frame.getFaceFrameType() == FaceFrameType.MINE) {
			this.vidcnt++;
		} else if (frame.isNoVideo()) {
			this.vidcnt++;
		}
	}

	public void stop() {

	}

	@Override
	public int done() {
		faceCircle.getTitleBar().setVisibility(View.GONE);
		return 0;
	}

	public void destroy() {

	}

	/**
	 * 人脸分数计算
	 */
	protected final float computeFaceScore(FaceFrame frame) {

		// Stays 0 when there is no frame or no face position.
		float faceScore = 0;
		if (frame != null && null != frame.getFacePos()) {
			float facePos = frame.getFacePos().width();
			float pitchAngle = frame.getPitchAngle();
			float yawAngle = frame.getYawAngle();
			// Each factor is mapped to -1..1 around its ideal value. For example, a face width of
			// 0.55 gives (0.55-0.4)/(0.7-0.4) = 0.5, and a yaw of -0.3 gives -0.3/0.6 = -0.5.
			double disN = normalize(facePos, 0.4f, 0.7f, 0.3f);
			double yawN = normalize(yawAngle, 0.0f, 0.6f, -0.6f);
			double pitchAngleN = normalize(pitchAngle, 0.0f, 0.4f, -0.4f);

			int disWeight = remoteConfig.getAlgorithm().getDisWeight();
			int yawWeight = remoteConfig.getAlgorithm().getYawWeight();
			int pitchWeight = remoteConfig.getAlgorithm().getPitchWeight();
			// One minus the weighted mean of the absolute deviations. With all weights 1 and
			// deviations 0.5, 0.5 and 0, the score is 1 - 1/3 ≈ 0.67, so a centred, frontal face
			// at the ideal size scores 1.
			faceScore = (float) (1 - (Math.abs(disN) * disWeight + Math.abs(yawN) * yawWeight +
					Math.abs(pitchAngleN) * pitchWeight) / (disWeight + yawWeight + pitchWeight));
		}
		return faceScore;
	}

	/**
	 * Clamps value to [bottomRange, topRange], then scales each side of the centre withd
	 * separately, so the centre maps to 0 and the two limits map to +1 and -1. Throws unless withd
	 * lies strictly inside the range.
	 */
	private static double normalize(float value, float withd, float topRange, float bottomRange) {

		if (withd >= topRange || withd <= bottomRange) {
			throw new IllegalArgumentException("expect value error");
		}

		float factor;
		if (value > topRange) {
			factor = topRange;
		} else if (value < bottomRange) {
			factor = bottomRange;
		} else {
			factor = value;
		}

		if (factor >= withd) {
			return ((factor - withd) / (topRange - withd));
		} else {
			return ((factor - withd) / (withd - bottomRange));
		}
	}

	/**
	 * 程序稳定性计算
	 */
	protected static float computeStability(final float currentQuality, final List<Float> info,
			final List<Float> normal, final List<Float> original) {
		float variance = 0f;
		if (info != null) {
			// While fewer than five samples are held, the new value is only stored and 0 is
			// returned.
			if (info.size() < 5) {
				info.add(currentQuality);
			} else {
				// Adding and then removing the head keeps the window at five of the latest
				// qualities.
				info.add(currentQuality);
				info.remove(0);
				float sum;
				float mean = 0.0f;
				if (info != null) {
					sum = 0;
					for (Float item : info) {
						sum += item;
					}
					mean = sum / info.size();
				}
				if (info != null) {
					sum = 0;
					for (Float item : info) {
						sum += Math.pow(item - mean, 2);
					}
					// This is the population standard deviation, despite the variable's name.
					variance = (float) Math.sqrt(sum / info.size());
				}
				// Coefficient of variation, std/mean: five equal qualities give 0. A mean of 0
				// gives NaN or Infinity rather than an exception.
				mean = variance / mean;
				// Both diagnostic lists are logged and emptied each time they reach 100 entries.
				if (original != null) {
					original.add(currentQuality);
					if (original.size() >= 100) {
						BioLog.i("Group: original " + original.toString());
						original.clear();
					}
				}
				if (normal != null) {
					normal.add(mean);
					if (normal.size() >= 100) {
						BioLog.i("Group: normal" + normal.toString());
						normal.clear();
					}
				}
				return mean;
			}
		}
		return 0.0f;
	}

	/**
	 * Converts the YUV data to a bitmap, rotates it by the frame angle, flips it, blurs it and
	 * posts it. Each intermediate bitmap is recycled once the next one exists, and a null result
	 * at any step quietly ends the call.
	 */
	protected final void postBlurredFrame(FaceFrame frame) {
		if (null == frame) {
			return;
		}

		Bitmap origin = BitmapHelper.getYUVBitmap(frame.getYuvData(), frame.getYuvWidth(),
				frame.getYuvHeight());
		if (null == origin) {
			return;
		}

		Bitmap rotateBitmap = RotateBitmapHelper.getRotateBitmap(origin, frame.getYuvAngle());
		BitmapHelper.recycle(origin);

		if (null == rotateBitmap) {
			return;
		}

		Bitmap verticalRotateBitmap = RotateBitmapHelper.getVerticalRotateBitmap(rotateBitmap, 180f);
		BitmapHelper.recycle(rotateBitmap);

		if (null == verticalRotateBitmap) {
			return;
		}

		Bitmap tmpBitmap = makeBlurredBitmap(verticalRotateBitmap);
		// Safe to recycle at this point, because makeBlurredBitmap draws into its own smaller
		// copy.
		verticalRotateBitmap.recycle();
		if (null != mainHandler && null != tmpBitmap) {
			mainHandler.post(new BackgroundBitmapRunnable(this, tmpBitmap));
		}
	}

	/**
	 * Shrinks to a sixth of each side, so 640x480 becomes 106x80, then blurs with radius 3. It
	 * returns null if the allocation runs out of memory, or the shrunk but unblurred copy if the
	 * blur does.
	 */
	private static Bitmap makeBlurredBitmap(Bitmap orig) {

		Bitmap copy = null;
		try {
			int newWidth = (int) (orig.getWidth() / 6f);
			int newHeight = (int) (orig.getHeight() / 6f);
			copy = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(copy);
			// Scaling the canvas lets the full-size source be drawn into the small bitmap, and the
			// filter flag smooths the downsampling.
			c.scale(1 / 6f, 1 / 6f);
			Paint paint = new Paint();
			paint.setFlags(Paint.FILTER_BITMAP_FLAG);
			c.drawBitmap(orig, 0, 0, paint);
			copy = FastBlur.doBlur(copy, 3, true);
		} catch (OutOfMemoryError e) {
			BioLog.e(e.toString());
		}

		return copy;
	}

	/**
	 * Keeps the highest-quality frame whose face rectangle lies wholly inside the normalised 0..1
	 * area. If qualities tie, the earlier frame stays, because the comparison is strict.
	 */
	protected final void updateQualityFrame(FaceFrame frame) {

		if (null != frame) {
			final RectF faceRect = frame.getFacePos();
			if (null != faceRect) {
				// Treats the coordinates as fractions of the image. For example, left 0.8 with
				// width 0.3 reaches 1.1, so the frame is skipped.
				if (faceRect.left < 0 || faceRect.top < 0 || faceRect.left + faceRect.width() > 1
						|| faceRect.top + faceRect.height() > 1) {

				} else {

					if (this.qualityFrame == null) {
						this.qualityFrame = frame;
					} else {
						if (this.qualityFrame.getFaceQuality() < frame.getFaceQuality()) {
							this.qualityFrame = frame;
						}
					}
				}
			}
		}
	}
}
