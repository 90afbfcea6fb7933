/*
 * Links a capture screen to an on-device OCR engine and to a remote recognition service.
 * initFalconEngine must run first: it stores the parameters and caller callback, reads the user
 * id, starts the OCR manager with ocrManagerBizCallback, then starts AICaptureManager and
 * registers aiCaptureCallback. analyzeImage crops the picture and runs local OCR, and the result's
 * image info is passed back to the capture manager. recognizeImage crops and uploads through
 * RouteRecogOCR, whose reply arrives in rpcCallBack. On a "yes" success, on manual input, or when
 * the user quits, the engine is released and the caller is told; a failed reply shows the capture
 * screen's failure prompt instead.
 */
package com.alipay.android.phone.falcon.aiinterface;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.LogUtil;
import com.alipay.android.phone.falcon.jni.FalconAIJniResultData;
import com.alipay.android.phone.falcon.jnimanager.FalconOCRManager;
import com.alipay.android.phone.falcon.rpc.RouteRecogOCR;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.ant.phone.airecognize.api.manager.AICaptureManager;

public class FalconAIManager {
	private static final String		TAG								= "FalconRecManager";
	/**
	 * Caller's listener set by initFalconEngine; every use is null-checked, so a null listener
	 * silently drops results.
	 */
	private FalconAICallback		falconAICallback				= null;
	private FalconOCRManager 	    falconOcrManager				= new FalconOCRManager();
	/**
	 * The default instance is replaced in initFalconEngine; it supplies the business and company
	 * ids plus lastReadResult and maxRecResult for each upload.
	 */
	private FalconAIKitPara  		falconOCRKitPara				= new FalconAIKitPara();
	/**
	 * Created lazily on the first upload and reused afterwards, always bound to rpcCallBack.
	 */
	private RouteRecogOCR			routeRecogOCR					= null;
	private String 					userId							= null;
	/**
	 * Last server reply, kept even on failure; cleared by analyzeImage and handed to the caller on
	 * manual input, so it may be null there.
	 */
	private JSONObject				recJson							= null; 

	/**
	 * Packs the failure title, message and the two button labels under the rec_fail_* keys and
	 * asks the capture manager to show the recognition-failure prompt.
	 */
	private void doRecFail() {

		Bundle bundle_continue = new Bundle();
		bundle_continue.putCharSequence("rec_fail_title", "识别失败");
		bundle_continue.putCharSequence("rec_fail_msg", "您可以手动输入燃气表读数，或者重新拍照");
		bundle_continue.putCharSequence("rec_fail_negative", "重新拍照");
		bundle_continue.putCharSequence("rec_fail_positive", "手动输入");
		AICaptureManager.getInstance().recognizeFail(bundle_continue);
	}

	/**
	 * Returns the logged-in user's id from AuthService, or an empty string when the service or its
	 * user info is absent or the lookup throws.
	 */
	public static String getUid() {
		String uid = "";
		try {
			AuthService authservice = (AuthService) LauncherApplicationAgent
					.getInstance().getMicroApplicationContext()
					.findServiceByInterface(AuthService.class.getName());
			if (null != authservice && null != authservice.getUserInfo()) {
				uid = authservice.getUserInfo().getUserId();
			} else {
				uid = "";
			}
			LogUtil.logInfo(TAG, "uid:" + uid);
		} catch (Throwable t) {
			LogUtil.logError(TAG, t);
		}
		return uid;
	}
	
	FalconOCRManager.OCRManagerBizCallback ocrManagerBizCallback = new FalconOCRManager.OCRManagerBizCallback() {
		@Override
		public void recogfinish(FalconAIJniResultData result) {
			// A null OCR result is reported to the capture manager as 0.
			if(result != null) {
				LogUtil.logInfo(TAG, "judge info:" + result.imageinfo);
				AICaptureManager.getInstance().setAnalyzeResult(result.imageinfo);
			} else {
				AICaptureManager.getInstance().setAnalyzeResult(0);
			}
		}
	};
	
	RouteRecogOCR.RouteRecogOCRCallback rpcCallBack = new RouteRecogOCR.RouteRecogOCRCallback() { 
		@Override
		public void routeError(JSONObject recResultInfo) {
			// The reply is stored before the failure prompt, so a following manual input passes
			// this error reply to the caller.
			recJson = recResultInfo;
			if (null != recResultInfo) {
			    LogUtil.logError(TAG, "routeError:" + recResultInfo.toString());
			}
			doRecFail();
		}

		@Override
		public void routeSuccess(JSONObject recResultInfo) {
			recJson = recResultInfo;
			if (recResultInfo != null
					&& "yes".equals(recResultInfo.getString(Contacts.success))) {
				releaseFalconEngine();
				if(falconAICallback != null)
				    falconAICallback.onOCRTargetRecognize(recResultInfo);
			} else {
				LogUtil.logError(TAG, "recog fail");
				doRecFail();
			}

		}

	};
	
	AICaptureManager.AICaptureCallback aiCaptureCallback = new AICaptureManager.AICaptureCallback() {

		@Override
		public void analyzeFrame(byte[] inputData, int w, int h, Rect bound) {
		}

		@Override
		public void analyzeImage(Bitmap inputBitmap, Rect bound) {
			// Clearing here means a manual input after this point reports null rather than an
			// older server reply.
			recJson = null;
			if (inputBitmap == null) {
				LogUtil.logInfo(TAG, "inputBitmap err");
				return;
			}
			// no bound given: use the middle half of the image
			if(bound == null) {
				bound = new Rect();
				bound.left = 1;
				bound.right = inputBitmap.getWidth() - 1;
				bound.top = inputBitmap.getHeight()/4;
				bound.bottom = inputBitmap.getHeight()*3/4;
			}
			Bitmap bmp = null;
			// For an 800x600 bitmap with no bound the crop starts at (1,150) and is 799 wide and
			// 301 high, because right and bottom are treated as inclusive (+1).
			try {
				bmp = Bitmap.createBitmap(inputBitmap, bound.left, bound.top,
						(bound.right - bound.left) + 1,
						(bound.bottom - bound.top) + 1);
			} catch (Throwable e) {
				LogUtil.logError(TAG, e);
			}

			// If cropping threw, for example for a bound outside the bitmap, the whole input
			// bitmap is used instead.
			if (bmp == null) {
				bmp = inputBitmap;
			}
			// Region handed to the OCR is the crop inset by 2 pixels on each side; a 799x301 crop
			// gives {2, 2, 797, 299}.
			int[] rect = new int[4];
			rect[0] = 2;
			rect[1] = 2;
			rect[2] = bmp.getWidth() - 2;
			rect[3] = bmp.getHeight() - 2;

			falconOcrManager.analyzeBitmap(bmp, rect);
		}

		@Override
		public void doManualInput() {
			LogUtil.logInfo(TAG, "doManualInput");
			// The caller receives whatever reply recJson holds, possibly null.
			releaseFalconEngine();
			if(falconAICallback != null)
			    falconAICallback.onOCRTargetRecognize(recJson);
		}

		@Override
		public void recognizeImage(Bitmap inputBitmap, Rect bound) {

			LogUtil.logInfo(TAG, "recognizeImage");
			// no bound given: use the middle half of the image
			if(bound == null) {
				bound = new Rect();
				bound.left = 1;
				bound.right = inputBitmap.getWidth() - 1;
				bound.top = inputBitmap.getHeight()/4;
				bound.bottom = inputBitmap.getHeight()*3/4;
			}
			Bitmap bmp = null;
			try {
				// Same inclusive crop as in analyzeImage, with the same fallback to the full
				// bitmap when it fails.
				bmp = Bitmap.createBitmap(inputBitmap, bound.left, bound.top,
						(bound.right - bound.left) + 1,
						(bound.bottom - bound.top) + 1);
			} catch (Throwable e) {
				LogUtil.logError(TAG, e);
			}

			if (bmp == null) {
				bmp = inputBitmap;
			}

			FalconAIManager.this.uploadRecImage(bmp);
		}

		@Override
		public void userQuit() {
			LogUtil.logInfo(TAG, "userQuit");
			// Releases the engine before telling the caller the user left.
			releaseFalconEngine();
			if(falconAICallback != null)
			    falconAICallback.userQuit();
		}

	};
	
	private void uploadRecImage(Bitmap bitmap) {
		if(routeRecogOCR == null)
			routeRecogOCR = new RouteRecogOCR(rpcCallBack);

		// Describes the uploaded bitmap minus a 1-pixel margin; a 799x301 crop sends rectX 1,
		// rectY 1, rectWidth 798, rectHeight 300, imageWidth 799, imageHeight 301.
		JSONObject jsonRectinfor = new JSONObject();
		jsonRectinfor.put("rectX", 1);
		jsonRectinfor.put("rectY", 1);
		jsonRectinfor.put("rectWidth", bitmap.getWidth() - 1);
		jsonRectinfor.put("rectHeight", bitmap.getHeight() - 1);
		jsonRectinfor.put("imageWidth", bitmap.getWidth());
		jsonRectinfor.put("imageHeight", bitmap.getHeight());
		jsonRectinfor.put("lastReadResult", falconOCRKitPara.lastReadResult);
		jsonRectinfor.put(Contacts.maxRecResult, falconOCRKitPara.maxRecResult);
		routeRecogOCR.routeRecogResult(bitmap, userId, falconOCRKitPara.businessID, falconOCRKitPara.companyID, jsonRectinfor);
	}
	
	/**
	 * The OCR manager is started before the capture manager gets its callback, so analyzeImage
	 * always finds it ready.
	 */
	public void initFalconEngine(FalconAIKitPara falconOCRKitPara, FalconAICallback falconAICallback){
		this.falconAICallback = falconAICallback;
		this.falconOCRKitPara = falconOCRKitPara;
		userId = getUid();
		falconOcrManager.initOCRManager(ocrManagerBizCallback);

		AICaptureManager.getInstance().init();
		AICaptureManager.getInstance().setCallback(aiCaptureCallback);
	}
	
	/**
	 * Synchronized because success, manual input and quit can each trigger it; it also unregisters
	 * the capture callback so no further images arrive.
	 */
	public synchronized void releaseFalconEngine() {
		falconOcrManager.releaseOCRManager();
		AICaptureManager.getInstance().release();
		AICaptureManager.getInstance().setCallback(null);
	}
}
