/*
 * Manages a native face-tracking algorithm through one shared instance. Construction checks the 2D
 * key-point model file and initialises the native side with it at 1280x720. initFit3D then reads
 * the 3D model into memory and hands its bytes to native code. getFaceTrackInfo returns data only
 * once that has succeeded. releaseFace frees the native state and drops the instance, and
 * getInstance also builds a new one when sAlgState reads 0.
 */
package com.alipay.android.phone.falcon.falconlooks;

import android.text.TextUtils;

import com.alipay.android.phone.falcon.common.FalconFileUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.ByteArrayOutputStream;

public class FaceInitSingleton {

	/**
	 * A value of 1 means success, and any other value makes initFit3D return -1.
	 */
	public int initRes; // 2D算法初始化
	/**
	 * Starts at -1, so tracking stays off until initFit3D stores 1.
	 */
	public int initfit3DRes = -1; // 3D算法初始化
	private static final String yunosDatMd5 = "e8c6a022c90104ceee7ab91b5ba058bc";
	private static final String fit3DDatMd5 = "4fde259279bec9d8d012ecc200e039bd";
	public String pDataName = "face_key_data_135.dat";
	public String face3DModel = "faceModel3D.dat";
	private static FaceInitSingleton instance = null;
	static String tag = "falconlooks";

	private FaceInitSingleton(int modelType) {		
		String keyDatPath = FalconFileUtil.CheckFaceModel(
				LauncherApplicationAgent.getInstance().getApplicationContext(),
				pDataName, "android-phone-mobilecommon-falcon", yunosDatMd5);

		LoggerFactory.getTraceLogger().info(tag, "modelPath:" + keyDatPath);
		// An empty path from the model check means the file is unavailable, so the native init is
		// skipped.
		if (TextUtils.isEmpty(keyDatPath))
			initRes = -1;
		else
			initRes = FaceWaterMarkJNI.algo_init(
					FalconFileUtil.convertUnicodeToAscii(keyDatPath), 1280, 720, modelType);
	}

	/**
	 * While an instance lives, later calls reuse it and their modelType is ignored.
	 */
	public synchronized static FaceInitSingleton getInstance(int modelType) {
	    if (FaceWaterMarkJNI.sAlgState==0){
	        // 已经释放了
	        instance = null;
	    }
		if (instance == null) {
			LoggerFactory.getTraceLogger().info(tag,
					"FaceInitSingleton instance == null");
			instance = new FaceInitSingleton(modelType);
		}
		LoggerFactory.getTraceLogger().info(tag,
				"FaceInitSingleton instance hascreated");
		return instance;
	}

	/**
	 * Returns null unless the 3D fitting model has been initialised.
	 *
	 * @param nDegree 摄像头的角度
	 * @param nWidth 预览宽度
	 * @param nHeight 预览高度
	 * @param nIsmiror 是否镜像
	 * @param nMaxFaceNum 设定需要计算的最大人脸数量
	 */
	public synchronized FalconFaceData getFaceTrackInfo(byte[] data, int nDegree,
			int nWidth, int nHeight, int nIsmiror, int nMaxFaceNum) {
		if (initfit3DRes == 1) {
			return FaceWaterMarkJNI.algo_getFaceTrackInfo(data, nDegree, nWidth,
			        nHeight, nIsmiror, nMaxFaceNum, 0);
		} else
			return null;
	}

	/**
	 * Each call reloads the 3D model and overwrites initfit3DRes.
	 */
	public synchronized int initFit3D() {
		if (initRes != 1) {
			LoggerFactory.getTraceLogger().info(tag,
					"yunos face init fail return");
			return -1;
		}
		String keyDatPath = FalconFileUtil.CheckFaceModel(
				LauncherApplicationAgent.getInstance().getApplicationContext(),
				face3DModel, "android-phone-mobilecommon-falcon",
				fit3DDatMd5);
		LoggerFactory.getTraceLogger().info(tag,
				"face3DmodelPath:" + keyDatPath);

		if (TextUtils.isEmpty(keyDatPath))
			initfit3DRes = -1;
		else
			try {
				ByteArrayOutputStream outputStream = FalconFileUtil
						.toByteArray(keyDatPath);
				byte[] bufferBytes = outputStream.toByteArray();
				int len = outputStream.size();
				if (bufferBytes == null || len <= 0) {
					initfit3DRes = -1;
				} else {
					initfit3DRes = FaceWaterMarkJNI.algo_initFaceFit3D(
							bufferBytes, len);
				}
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(tag, e);
				initfit3DRes = -1;
			}

		return initfit3DRes;

	}

	/**
	 * Both results are reset before the native release, so this object refuses further work, and
	 * getInstance builds a fresh one.
	 */
	public synchronized void releaseFace() {
		initRes = -1;
		initfit3DRes = -1;
		FaceWaterMarkJNI.algo_release();
		instance = null;
	}
}
