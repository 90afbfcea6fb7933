/*
 * Runs a native XNN detector on camera YUV frames, looking for a single "heart" label, and reports
 * a hit as a tracked gesture with a bounding rectangle. init loads the first model path into a
 * native handle and records the outcome in sAlgState. process detects on a square region, clears
 * the shared recData and fills it only when the label matches and the confidence clears the
 * threshold. The same recData object is returned on every call and rewritten by the next one, so
 * callers must read it before processing another frame. release frees the handle and resets the
 * state.
 */
package com.alipay.android.phone.falcon.arplatform.algorithm;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.arplatform.FalconARPlatformRecData;
import com.alipay.android.phone.falcon.arplatform.face.FalconFaceUtil;
import com.alipay.android.phone.falcon.arplatform.face.FalconGestureInfo;
import com.alipay.android.phone.falcon.util.file.StringUtil;
import com.alipay.android.phone.falcon.util.log.LogUtil;
import com.alipay.android.phone.falcon.xmedia.XNNJNI;
import com.alipay.android.phone.falcon.xmedia.XNNResult;

import java.util.List;

public class FalconMBaoEngine extends FalconBaseEngine {
	public static final String MBENGINE = "MBao";
	private static String TAG = FalconMBaoEngine.class.getSimpleName();
	/*
	 * 算法初始化状态：0 未初始化，1 成功，2 失败
	 */
	private int sAlgState = 0;
	private static String MBLABEL = "heart";
	/**
	 * Evaluates to "heart_heart_heart"; it is reported as the object name on a match.
	 */
	private static String MBOBJECTNAME = "heart" + "_" + MBLABEL + "_" + MBLABEL;
	/**
	 * Native handle returned by xnn_init; 0 means no model is loaded, and process passes it on
	 * unchecked.
	 */
	private long xnnMBao = 0;
	/**
	 * Detection region sent to the native call, refilled on each frame; element 1 is later added
	 * to the y values of the result.
	 */
	private int[] inPutRect = new int[4];
	private XNNResult xnnResult;
	private FalconARPlatformRecData recData = new FalconARPlatformRecData();
	/**
	 * The first confidence must be strictly greater than this to count as a match.
	 */
	private float judge_Thres = 0.9f;
	public FalconMBaoEngine(String algoName) {
		super(algoName);
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
  
	/**
	 * 清除识别结果
	 */
	public void clearResult() {
		// Resets the flags so that a frame without a match returns a cleared result rather than
		// the previous frame's hit.
		if (recData != null) {
			recData.bSuccess = false;
			recData.bTracked = false;
			recData.bUpload = false;
			recData.uploadFu = false;
			recData.objectName = null;

			if (recData.gestureInfo != null) {
				recData.gestureInfo.bTracked = false;
				if (recData.gestureInfo.gestureId != null && recData.gestureInfo.gestureId.length > 0) {
					recData.gestureInfo.gestureId[0] = null;
				}
			}

			recData.imgData = null;
			recData.imgWidth = 0;
			recData.imgHeight = 0;
		}
	}

	/**
	 * 返回初始化是否成功
	 * 
	 * @return 是否成功
	 */
	@Override
	public boolean getInitRes() {
		return sAlgState == 1;
	}

	/**
	 * 算法初始化
	 */
	@Override
	public void init(String versionInfo, List modelFilePath, String allmodels) {
		try {
			// Each init builds a fresh gesture holder; the one-slot arrays are needed because
			// process writes only index 0.
			recData.gestureInfo = new FalconGestureInfo();
			if (recData.gestureInfo.locationRect == null) {
				recData.gestureInfo.locationRect = new int[1][4];
			}
			if (recData.gestureInfo.gestureId == null) {
				recData.gestureInfo.gestureId = new String[1];
			}

			String mbaoPath = null;
			if (modelFilePath != null) {
				if (modelFilePath.size() > 0) {
					mbaoPath = (String) modelFilePath.get(0);
				}
			}

			// With no usable path, sAlgState stays 0, so getInitRes reports false and release does
			// nothing; an exception also leaves the state unchanged.
			if (TextUtils.isEmpty(mbaoPath)) {
				LogUtil.logError(TAG, "MBaoinit fail");
				return;
			}
			xnnMBao = XNNJNI.xnn_init(StringUtil.convertUnicodeToAscii(mbaoPath));
			if (xnnMBao != 0) {
				LogUtil.logInfo(TAG, "MBaoinit succ");
				sAlgState = 1;
			} else {
				LogUtil.logInfo(TAG, "MBaoinit fail");
				sAlgState = 2;
			}
		} catch (Throwable e) {
			LogUtil.logError(TAG, e);
		}
	}

	@Override
	public boolean isTrackEngine() {
		return true;
	}

	/**
	 * 算法识别运行
	 */
	@Override
	public FalconARPlatformRecData process(byte[] imgData, int width, int height, int[] rect, int expandLen, int orientation, int dataFormat) {
		// Frames whose format code equals the front-facing constant get null rather than a cleared
		// recData.
		if (dataFormat == FalconFaceUtil.AR_FACING_FRONT)
			return null;

		// Square of side height at the bottom of the frame; for example, 1280x720 gives {0, 560,
		// 720, 720}.
		inPutRect[0] = 0;
		inPutRect[1] = (width - height);
		inPutRect[2] = height;
		inPutRect[3] = height;
		long start = System.currentTimeMillis();
		xnnResult = XNNJNI.xnn_detectYuv(xnnMBao, imgData, width, height, inPutRect, orientation);
		long cost = (System.currentTimeMillis() - start);
		LogUtil.logInfo(TAG, "mbao detect cost:" + cost);
		// Cleared only after detection, and before the result is read.
		clearResult();
		if (xnnResult != null && xnnResult.retCode >= 0 && xnnResult.labelNums > 0 && !TextUtils.isEmpty(xnnResult.objectName)) {
			String[] infos = null;
			// Drops the first character of the name and splits the rest on '#'; only the first
			// token is compared with the label.
			String gestureInfo = xnnResult.objectName.substring(1, xnnResult.objectName.length());
			if (!TextUtils.isEmpty(gestureInfo)) {
				infos = gestureInfo.split("#");
			}
			if (infos == null || (xnnResult.confArray == null)) {
				return recData;
			}
			LogUtil.logInfo(TAG, "MB:" + infos[0] + "," + xnnResult.confArray[0]);
			if (MBLABEL.equals(infos[0]) && xnnResult.confArray[0] > judge_Thres) {
				LogUtil.logInfo(TAG, "mbao succ:" + infos[0]);
				recData.bSuccess = true;
				recData.bTracked = true;
				recData.objectName = MBOBJECTNAME;

				recData.gestureInfo.bTracked = true;
				recData.gestureInfo.gestureId[0] = MBLABEL;
				// Positions are scaled by height, the side of the square region. If posArray has
				// fewer than 4 entries, no element is written.
				for (int i = 0; i < 4; i++) {
					if (xnnResult.posArray.length >= 4) {
						recData.gestureInfo.locationRect[0][i] = (int) (xnnResult.posArray[i] * height);
					}
				}
				// The y values are shifted by the input region's top offset; for example, a scaled y
				// of 100 at 1280x720 becomes 660.
				recData.gestureInfo.locationRect[0][1] = recData.gestureInfo.locationRect[0][1] + inPutRect[1];
				recData.gestureInfo.locationRect[0][3] = recData.gestureInfo.locationRect[0][3] + inPutRect[1];
				StringBuilder sb2 = new StringBuilder("mbao rect:");
				sb2.append(recData.gestureInfo.locationRect[0][0]).append(",");
				sb2.append(recData.gestureInfo.locationRect[0][1]).append(",");
				sb2.append(recData.gestureInfo.locationRect[0][2]).append(",");
				sb2.append(recData.gestureInfo.locationRect[0][3]);

			}
		}
		return recData;
	}

	/**
	 * 释放资源
	 */
	@Override
	public void release() {
		// Only an engine that reached the native init has anything to free; the state then returns
		// to 0 whether or not freeing threw.
		if (sAlgState != 0) {
			try {
				LogUtil.logInfo(TAG, "MBao release");
				if (xnnMBao != 0) {
					XNNJNI.xnn_release(xnnMBao);
					xnnMBao = 0;
				}
			} catch (Throwable e) {
				LogUtil.logError(TAG, e);
			}
			sAlgState = 0;
		}
	}
	
	/**
	 * 重置算法
	 */
	@Override
	public void resetEngine() {
	}

	@Override
	public boolean supportFrontCameraDetect() {
		return false;
	}

}
