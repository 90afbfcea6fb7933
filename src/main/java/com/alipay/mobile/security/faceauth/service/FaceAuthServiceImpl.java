/*
 * Exposes face services by handing most calls to one detector, which onCreate builds from the
 * launcher's application context and onDestroy frees. When the detector is missing, auth and
 * sample report onResult(null) instead of failing, and otherwise they reject a null request.
 * faceDetector and getQuality do not use the detector: they run the platform's face finder on a
 * bitmap through findFaces.
 */
package com.alipay.mobile.security.faceauth.service;

import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.security.bio.module.MicroModule;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.api.AntDetectCallback;
import com.alipay.mobile.security.faceauth.api.AntDetectFactory;
import com.alipay.mobile.security.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.faceauth.api.AntDetector;
import com.alipay.mobile.security.faceauth.api.FaceAuthService;
import com.alipay.mobile.security.faceauth.api.FaceCallback;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.api.RESULT;
import com.alipay.mobile.security.faceauth.api.YUVFrame;
import com.alipay.mobile.security.faceauth.api.sample.AntSampleFaceParameter;

import java.util.Arrays;

public class FaceAuthServiceImpl extends FaceAuthService {

	/**
	 * Set once in onCreate, and stays null if the factory threw or returned null.
	 */
	AntDetector mAntDetector;
	LauncherApplicationAgent mAppAgent;

	@Override
	public void auth(AntDetectParameter faceDetectRequest,
			AntDetectCallback detectCallback) {
		// The detector can be null if creation failed in onCreate. This method and sample handle that:
		// they report onResult(null) instead of throwing. Most other methods call mAntDetector
		// directly.
		if(mAntDetector == null){
			if(detectCallback != null)
				detectCallback.onResult(null);
			return;
		}
		
		if (null == faceDetectRequest) {
			throw new IllegalArgumentException(
					"FaceDetectRequest can't be null");
		}

		mAntDetector.auth(faceDetectRequest, detectCallback);
	}

	@Override
	public void cancle() {
		mAntDetector.cancle();
	}

	@Override
	public int checkPreCondition() {
		return mAntDetector.checkEnvironment(mAppAgent.getApplicationContext());
	}

	@Override
	public void closeFaceService() {
		mAntDetector.doCloseFaceService();
	}

	@Override
	public FaceFrame faceQualityDetection(Bitmap bmp) {
		return mAntDetector.doFaceQualityDetection(bmp);
	}

	@Override
	public RESULT faceQualityDetection(YUVFrame frame, FaceCallback callback) {
		return mAntDetector.doFaceQualityDetection(frame, callback);
	}

	@Override
	public boolean faceDetector(Bitmap bmp) {
		// True when at least one face is found; a null, recycled or too small picture gives false.
		return findFaces(bmp).length > 0;
	}

	/** The confidence of the surest face found, as a percentage. */
	@Override
	public float getQuality(Bitmap bmp) {
		// Starts at -1, so a picture with no face found gives -1; the finder's confidence lies in
		// 0..1, so a best face at 0.52 gives 52.
		float quality = -1;
		for (FaceDetector.Face face : findFaces(bmp)) {
			quality = Math.max(quality, face.confidence() * 100);
		}
		return quality;
	}

	/**
	 * The faces that the platform's face finder sees in the picture. It takes an RGB_565 picture of
	 * even width, so the picture is copied so (a last odd column is left out).
	 */
	private static FaceDetector.Face[] findFaces(Bitmap bmp) {
		// A width under 2 would round down to 0 below, which the finder cannot take, so such
		// pictures yield no faces.
		if (bmp == null || bmp.isRecycled() || bmp.getWidth() < 2 || bmp.getHeight() < 1) {
			return new FaceDetector.Face[0];
		}
		// Clearing the lowest bit rounds down to even: 641 becomes 640, and 640 stays 640.
		int width = bmp.getWidth() & ~1;
		Bitmap rgb = Bitmap.createBitmap(bmp, 0, 0, width, bmp.getHeight()).copy(Bitmap.Config.RGB_565, false);
		FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
		// The finder fills at most MAX_FACES slots and returns how many it filled.
		int found = new FaceDetector(width, rgb.getHeight(), MAX_FACES).findFaces(rgb, faces);
		// The copy serves only this search, so it is freed at once.
		rgb.recycle();
		// Drops the unfilled null slots, so with 1 face found the result has length 1.
		return Arrays.copyOf(faces, found);
	}

	/**
	 * Caps the faces reported per picture, so getQuality only sees these.
	 */
	private static final int MAX_FACES = 3;

	@Override
	public RESULT initFaceService() {
		return mAntDetector.doInitFaceService();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		mAppAgent = LauncherApplicationAgent.getInstance();
		try{
			// Any exception here is logged and leaves mAntDetector null, which later calls must
			// allow for.
			mAntDetector = AntDetectFactory.create(mAppAgent.getApplicationContext(), 0,
					new MicroModule());
		} catch (Exception e){
			BioLog.i("Test", "mAntDetector :"+e.toString());
		}
		if (mAntDetector == null){
			BioLog.i("Test", "mAntDetector null");
		}
	}

	@Override
	protected void onDestroy(Bundle bundle) {
		// Creation in onCreate may have failed and left the detector null.
		if (mAntDetector != null) {
			mAntDetector.destroy();
		}
	}

    @Override
    public void sample(AntSampleFaceParameter sampleFaceRequest, AntDetectCallback detectCallback) {
        // As in auth, the null-detector check comes before the request check.
        if (mAntDetector == null) {
            if (detectCallback != null)
                detectCallback.onResult(null);
            return;
        }
        if (null == sampleFaceRequest) {
            throw new IllegalArgumentException("FaceDetectRequest can't be null");
        }
        mAntDetector.sample(sampleFaceRequest, detectCallback);
    }
}
