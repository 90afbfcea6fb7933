/*
 * Runs card-side checks on camera frames through the object returned by
 * JNIZDocAlgorithm.getInstance(). CreateFilesInitResource prepares directories and copies two
 * matrix assets. init or newInit first clamp the parameters with checkParams, then pass the
 * thresholds to the engine with the model bytes; newInit also passes screen and rotation geometry.
 * verifyFrame routes each frame by the response's input side, copies the native scores into the
 * response and, on error code 0, turns the frame into a bitmap. release closes that same native
 * object.
 */
package com.alipay.android.phone.falcon.zdoc.algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.alipay.android.phone.falcon.module.AlgorithmModule;
import com.alipay.android.phone.falcon.zdoc.detector.algorithm.JNIZDocAlgorithm;
import com.alipay.android.phone.falcon.zdoc.detector.algorithm.ZDocAlgorithmParam;
import com.alipay.android.phone.falcon.zdoc.detector.algorithm.ZDocAlgorithmResult;
import com.alipay.android.phone.falcon.zdoccommon.CopyAssertsUtils;
import com.alipay.android.phone.falcon.zdoccommon.ImageOperate;
import com.alipay.android.phone.falcon.zdoccommon.UtilApp;

import java.io.IOException;
import java.util.Locale;

public class FalconCommonCardVerifyImpl extends IFalconDetection {
	public Context mContext;
	/**
	 * Declared as the base params type but filled from the constructor's
	 * FalconAlgorithmParamsCommonCard. checkParams edits this object in place, so the caller's
	 * instance sees the corrected values too.
	 */
	FalconAlgorithmParams algoParams;
	private boolean isInitJniSucess;
	
	public FalconCommonCardVerifyImpl(Context context, FalconAlgorithmParamsCommonCard p) {
		this.mContext = context;
		this.algoParams = p;
	}

	/**
	 * Creates the picture and OCR directories, then copies the two matrix files into the OCR
	 * directory; an IOException at any step returns false and leaves the earlier steps done.
	 */
	public boolean CreateFilesInitResource() {
		boolean suc = false;
		try {
			String ocrPath = UtilApp.completeOcrPath(mContext);
			String picPath = UtilApp.completePicPath(mContext);
			UtilApp.CreateFiles(picPath);
			UtilApp.CreateFiles(ocrPath);
			CopyAssertsUtils.CopyData("centerMatrix.dat", ocrPath);
			CopyAssertsUtils.CopyData("transMatrix.dat", ocrPath);
			suc = true;
		} catch (IOException e) {
			suc = false;
		}

		return suc;
	}

	/**
	 * Example: a facesidesharpness of 55 becomes 40, and a stability of 0 becomes 0.9. The method
	 * returns false in every case, and init ignores the result.
	 */
	@Override
	public boolean checkParams() {
		/* 检查各项参数，超出范围时恢复为默认值 */
		if (this.algoParams.getFacesidesharpness() >= 50f || this.algoParams.getFacesidesharpness() <= 0.0f) {
			this.algoParams.setFacesidesharpness(40);
		}
		if (this.algoParams.getFacesidestability() >= 1.0f || this.algoParams.getFacesidestability() <= 0.0f) {
			this.algoParams.setFacesidestability(0.9f);
		}
		if (this.algoParams.getVersosidesharpness() >= 50f|| this.algoParams.getVersosidesharpness() <= 0.0f ) {
			this.algoParams.setVersosidesharpness(40);
		} 
		if (this.algoParams.getVersosidestability() >= 1.0f || this.algoParams.getVersosidestability() <= 0.0f) {
			this.algoParams.setVersosidestability(0.9f);
		}
		
		if (this.algoParams.getmBlur() < 0 || this.algoParams.getmBlur() > 9 ) {
			this.algoParams.setmBlur(2);
		}
		if (this.algoParams.getmExpose() < 0 || this.algoParams.getmExpose() > 100) {
			this.algoParams.setmExpose(40);
		}
		if (this.algoParams.getmMaxTryPhotoTimes() > 10 || this.algoParams.getmMaxTryPhotoTimes() <= 0) {
			this.algoParams.setmMaxTryPhotoTimes(2);
		}
		if (this.algoParams.getmMaxTryVideoTimes() > 10 || this.algoParams.getmMaxTryVideoTimes() <= 0) {
			this.algoParams.setmMaxTryVideoTimes(2);
		}
		return false;
	}

	@Override
	public boolean init() {
		// Clamping has to come before the thresholds are copied, or out-of-range values would
		// reach the native engine.
		checkParams();
		ZDocAlgorithmParam param = new ZDocAlgorithmParam();
		param.face_sharpness_threshold = this.algoParams.getFacesidesharpness();
		param.face_stability_threshold = this.algoParams.getFacesidestability();
		param.verso_sharpness_threshold = this.algoParams.getVersosidesharpness(); 
		param.verso_stability_threshold = this.algoParams.getVersosidestability(); 
		param.idcard_params = "";
		byte[] arrayModel = CopyAssertsUtils.getModelFile();
		isInitJniSucess = JNIZDocAlgorithm.getInstance().algorithmInit(arrayModel, param);
		return isInitJniSucess;
	}
	
	public boolean newInit(AlgorithmModule result) {
		checkParams();
		ZDocAlgorithmParam param = new ZDocAlgorithmParam();
		param.face_sharpness_threshold = this.algoParams.getFacesidesharpness();
		param.face_stability_threshold = this.algoParams.getFacesidestability();
		param.verso_sharpness_threshold = this.algoParams.getVersosidesharpness();
		param.verso_stability_threshold = this.algoParams.getVersosidestability();
		param.idcard_params = "";
		// Beyond what init sends, this passes the module's version, rotation count, x/y bounds and
		// screen size to the engine.
		param.newVersion = result.version;
		param.rotateTimes = result.rotateTimes;
		param.xLeft = result.xLeft;
		param.xRight = result.xRight;
		param.yLeft = result.yLeft;
		param.yRight = result.yRight;
		param.screenHeight = result.screenHeight;
		param.screenWidth = result.screenWidth;
		byte[] arrayModel = CopyAssertsUtils.getModelFile();
		isInitJniSucess = JNIZDocAlgorithm.getInstance().algorithmInit(arrayModel, param);
		return isInitJniSucess;
	}
	
	@Override
	public FalconIdCardDetectResponse recogFrame(YUVFrameRequest request) {
		return null;
	}

	@Override
	public boolean release() {
		JNIZDocAlgorithm.getInstance().close();
		return false;
	}

	@Override
	public void verifyFrame(YUVFrameRequest param, FalconIdCardDetectResponse vidResp) {
		FalconCommonCardDetectResponse commonCardDetectResponse = (FalconCommonCardDetectResponse) vidResp;
		byte[] frameData = param.getInputYUVFrame();
		int w = param.getWidth();
		int h = param.getHeight();
		int inputSide = commonCardDetectResponse.getinPutCardSide(); // 1:人像面，2:国徽面
		JNIZDocAlgorithm zDocVerify = JNIZDocAlgorithm.getInstance();
		ZDocAlgorithmResult algorithmResult = null;
		// Side 1 uses the face-side check, side 2 the verso-side check, and any other value the
		// general papers check.
		if (inputSide != 1 && inputSide != 2) {
			algorithmResult = zDocVerify.getPapersResult(frameData, h, w);
		} else if (commonCardDetectResponse.getinPutCardSide() == 1) {
			algorithmResult = zDocVerify.getFaceSideResult(frameData, h, w);
		} else {
			algorithmResult = zDocVerify.getVersoSideResult(frameData, h, w);
		}
		commonCardDetectResponse.setErrorCodeZJB(algorithmResult.getErrorCode());
		commonCardDetectResponse.setSharpnessZJB(algorithmResult.getsharpness());
		commonCardDetectResponse.setStabilityZJB(algorithmResult.getStability());
		commonCardDetectResponse.setCardDetectZJB(algorithmResult.getCardDeteced());
		commonCardDetectResponse.setDetailResultsZJB(algorithmResult.getDetailResult());

		// recSide is copied from the input side only when a card was detected; otherwise it keeps
		// its earlier value, which is 0 after resetResponse.
		if (algorithmResult.getCardDeteced()) {
			commonCardDetectResponse.setrecSide(commonCardDetectResponse.getinPutCardSide());
		} 
		
		// Only error code 0 produces a bitmap; if conversion or rotation fails, the response is
		// marked isBreakOff instead.
		if (algorithmResult.getErrorCode() == 0) {
			Bitmap bmp = null;
			try {
				bmp = ImageOperate.IntCalrawByteArray2RGBABitmap2(frameData, w, h);
				// Lower-casing and removing spaces lets the match ignore case and spacing, so "AB
				// 1" becomes "ab1"; frames from the matched model are rotated 180 degrees.
				String model = Build.MODEL.toLowerCase(Locale.US).replace(" ", "");
				if (model.contains("nexus5x")) {
					bmp = ImageOperate.rotateBmp(bmp, 180);
				}
			} catch (Exception e) {
				// If rotation throws after conversion succeeded, bmp still holds the unrotated
				// bitmap; it is recycled and cleared so that the break-off branch runs.
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
					bmp = null;
				}
			}
			if (bmp == null) {
				commonCardDetectResponse.setisBreakOff(true);
			} else {
				commonCardDetectResponse.setBitmap(bmp);
			}
		}
	}	
}
