/*
 * Runs a face tracker and an optional hand-gesture detector as one frame-by-frame engine. The
 * support setters and doTrack must be called before init. init reads a face-strictness switch,
 * sorts model paths into gesture models, and sets up the face component and, only in track mode,
 * the gesture component. It reports failures through errorCallback with code 1 for face and 2 for
 * gesture. process fills one reused result object per frame. In recognition mode it stays silent
 * until the hit statistics say enough frames found a face. In track mode it also feeds a
 * downscaled frame to the gesture detector whenever no gesture is tracked. The gesture callback
 * replaces gestureInfo, which process then attaches to the result.
 */
package com.alipay.android.phone.falcon.arplatform.algorithm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.ar.switchAlipay.SwitchManager;
import com.alipay.android.phone.falcon.arplatform.FalconARPlatformJNI;
import com.alipay.android.phone.falcon.arplatform.FalconARPlatformRecData;
import com.alipay.android.phone.falcon.arplatform.face.FalconFaceInfo;
import com.alipay.android.phone.falcon.arplatform.face.FalconGestureInfo;
import com.alipay.android.phone.falcon.falconlooks.FalconFaceData;
import com.alipay.android.phone.falcon.util.ConfigUtil;
import com.alipay.android.phone.falcon.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FalconFaceEngine extends FalconBaseEngine
{
	private static final int REC = 0;
	private static final int TRACK = 1;
    private static final String GESTURE_MODEL_PREFIX = "Gesture_five";
    private static final String XGESTURENET_MODEL_PREFIX = "xGestureNet";
	/**
	 * Consecutive untracked gesture callbacks tolerated; the sixth (count greater than 5) drops
	 * the tracked gesture.
	 */
	static int MAXFAILNUM = 5;
	/**
	 * Target height in pixels of the frame handed to the gesture detector.
	 */
	private static final int DESHEIGHT = 400;
	public static final String TAG = "FalconFaceEngine";
	public static final String FaceName_Normal = "FACENORMAL";
	public static final String FaceName_gesture = "FACE_N";
	public static final String FACEOBJECTNAME = "FACE_FACE_FACE";
	private FaceParam faceParam = new FaceParam();
	private FalconARFaceBase ARFaceBase = new FalconARFaceBase();
	private FalconGestureBase gestureBase = new FalconGestureBase();
	private boolean faceInitRes = false;
	private boolean handGestureInitRes = false;
	private boolean detectHandGesture = true;
	FalconGestureInfo gestureInfo = new FalconGestureInfo();
	int gestureTrackFailNum = 0;
	
	private FalconFaceData falconFaceData = null;
	private FalconARPlatformRecData recogData = new FalconARPlatformRecData();
	private FalconARPlatformRecData resizeRes = null;
	private boolean isSupportFace = false;
	private boolean isSupportGesture = false;
	private boolean isXnnHardWareSupport=false;
	private boolean useXGestureNet = false;
	private int processType = REC;
	/**
	 * Fed 1 or 0 for each recognition-mode frame with or without a face; touchTop gates when a
	 * face result is first reported.
	 */
	private FalconFuStatistics fuStatistics = new FalconFuStatistics(6, 2);
	/**
	 * Reused buffer holding the first face's rectangle as left, top, right, bottom in
	 * resized-frame coordinates.
	 */
	private int[] faceRectOnResizedData = new int[4];
	/**
	 * Only 0, 128 or 256 survive getFaceConfidence; passed to the face component's init.
	 */
	private int faceConf = 0;
	
	public FalconFaceEngine(String mName) {
		super(mName);
	}
	
	/**
	 * Must precede init, since init sets up gesture detection only when processType is TRACK.
	 */
	public void doTrack(boolean needTrack) {
		if(needTrack) {
			processType = TRACK;
		} else {
			processType = REC;
		}
	}
	
	public boolean supportFrontCameraDetect()
	{
		return true;
	}
	
	@Override
	public boolean isTrackEngine()
	{
		return true;
	}
	
	/**
	 * Only the exact value 1 enables each feature; any other number disables it.
	 */
	public void setSupport(int support, int gestureSupport)
	{
		isSupportFace = support == 1;
		isSupportGesture = gestureSupport == 1;
	}

	public void setXnnHardWareSupport(boolean xnnHardWareSupport)
	{
		isXnnHardWareSupport=xnnHardWareSupport;
		LogUtil.logInfo(TAG, "isXnnHardWareSupport:" + isXnnHardWareSupport);
	}
	
	public void setSupportXGestureNet(int support) {
		useXGestureNet = support == 1;
		LogUtil.logInfo(TAG, "useXGestureNet:" + useXGestureNet);
	}

	public void setGestureDetect(boolean isOpen)
	{
		this.detectHandGesture=isOpen;
	}
	
	/**
	 * A missing switch or key leaves faceConf unchanged. Any value other than 0, 128 or 256 resets
	 * it to 0, so a facestrict of 100 becomes 0.
	 */
	private void getFaceConfidence() {
		try {
			JSONObject aliSwitch = SwitchManager.getSwitch("FALCON_AR_PLATFORM_CONFIG");
			if (aliSwitch == null) {
				LogUtil.logError(TAG, "FALCON_AR_PLATFORM_CONFIG null");
				return;
			} else {
				if (aliSwitch.containsKey("facestrict")) {
					faceConf = aliSwitch.getIntValue("facestrict");
				}
				LogUtil.logInfo(TAG, "before faceConf:" + faceConf);
				if (faceConf != 0 && faceConf != 128 && faceConf != 256) {
					faceConf = 0;
					LogUtil.logInfo(TAG, "modify faceConf:" + faceConf);
				}
				LogUtil.logInfo(TAG, "after faceConf:" + faceConf);
			}
		} catch (Throwable e) {
			LogUtil.logError(TAG, "get FALCON_AR_PLATFORM_CONFIG fail:", e);
		}
	}
	
	/**
	 * Reads faceConf first because it feeds the face component's init. Leaving before the face
	 * init keeps faceInitRes false, so getInitRes reports failure.
	 */
	public void init(final String engineName,final List modelPaths,final String facePlusTrackParam)
	{
		// 获取人脸置信度有关的配置
		getFaceConfidence();
		
		// Default level 1; the FACENORMAL engine takes the configured level and never detects
		// gestures.
		int level = 1;
		if(FaceName_Normal.equals(engineName))
		{
			level = ConfigUtil.level;
			detectHandGesture = false;
		}
		
		if(!isSupportFace)
		{
			LogUtil.logError(TAG, "in blacklist,not support");
			if (null != errorCallback) {
				errorCallback.onErrorCallBack(1);
			}
			return;
		}
		
		faceParam = getFaceParam(modelPaths, facePlusTrackParam);
		faceInitRes = ARFaceBase.init(level, faceConf);
		if (!faceInitRes) {
			LogUtil.logError(TAG, "faceDetectinit fail,face not available");
			if (null != errorCallback) {
				errorCallback.onErrorCallBack(1);
			}
			return;
		}
		LogUtil.logInfo(TAG, "detectHandGesture:" + detectHandGesture);
		// In recognition mode gestures are never initialized, whatever detectHandGesture says.
		if(processType == TRACK) {
			if(!isSupportGesture && detectHandGesture) {
				LogUtil.logInfo(TAG, "业务手势未降级,但机型未在手势白名单中");
				detectHandGesture = false;
				if (null != errorCallback) {
					errorCallback.onErrorCallBack(2);
				}
			} else if (detectHandGesture) {
				LogUtil.logError(TAG, "to init gestureBase" 
						+ " " + "processType == TRACK" 
						+ " " + "detectHandGesture");
				handGestureInitRes = gestureBase.init(faceParam.xGestureNetModelPath, faceParam.gestureModelList, faceParam.gestureEngineParam);
				if (!handGestureInitRes) {
					LogUtil.logError(TAG, "gesture init fail,call back error");
					detectHandGesture = false;
					if (null != errorCallback) {
						errorCallback.onErrorCallBack(2);
					}
				}
				// The callback is registered even after a gesture init failure, but
				// detectHandGesture is then false, so process never asks for detection.
				gestureBase.setCallBack(gestureCallback);
			}
		}
	}
		
	/**
	 * In track mode with gestures turned off, only the face result counts.
	 */
	@Override
	public boolean getInitRes() {
		if(processType == REC) {
			return faceInitRes;
		} else {
			if(!detectHandGesture) {
				return faceInitRes;
			}
			return faceInitRes && handGestureInitRes;
		}
	}

	/**
	 * levelId 1 marks a skipped frame and returns null without touching the face tracker.
	 * Synchronized so frames do not interleave on the shared result object.
	 */
	@Override
	public synchronized FalconARPlatformRecData process(byte[] data, int width, int height, int[] buffers, int levelId,
                                                        int cameraOri, int opCode) {
		int skip=0;
    	if(levelId==1)//跳帧
    	{
        	skip=1;
    	}
    	
    	if(skip == 1) {
			return null;
		}
		falconFaceData = null;
		falconFaceData = ARFaceBase.getFaceTrackInfo(data, width, height, cameraOri, opCode, processType);
		
		// Recognition mode returns null on a faceless frame and also on face frames until touchTop
		// reports enough hits. Once reported, the statistics restart and the gesture is marked
		// untracked so detection starts fresh.
		if (processType == REC) {
			if (null == falconFaceData || falconFaceData.nFace <= 0) {
				fuStatistics.insertCur(0);
				return null;
			} else {
				LogUtil.logInfo(TAG, "rec face succ");
				fuStatistics.insertCur(1);
				boolean touchTop = fuStatistics.touchTop();
				if (!touchTop) {
					LogUtil.logError(TAG, "rec face not reach 2 frame succ");
					return null;
				} else {
					LogUtil.logInfo(TAG, "rec face reach 2 frame succ");
				}
				
				fuStatistics.clearStat();
				gestureInfo.bTracked = false;
			}
		}
		
		// recogData is the same object every call; its arrays are reallocated per frame, sized by
		// nFace. The marker size is fixed at 134 by 200.
		if(falconFaceData != null && falconFaceData.nFace > 0){
			recogData.bSuccess = true;
			recogData.objectName = FACEOBJECTNAME;
			recogData.bTracked = true;
			if(recogData.faceInfo == null) {
				recogData.faceInfo = new FalconFaceInfo();
			}
			recogData.faceInfo.faceNum = falconFaceData.nFace;
			recogData.faceInfo.faceMatrix = new float[falconFaceData.nFace][16];
			recogData.faceInfo.faceTrackid = new int[falconFaceData.nFace];
			recogData.faceInfo.faceRect = new float[falconFaceData.nFace][4];
			recogData.markerWidth = 134;
			recogData.markerHeight = 200;
			for(int i = 0; i < falconFaceData.nFace; i++)
			{
				recogData.faceInfo.faceTrackid[i] = falconFaceData.faceid[i];
				for(int j = 0; j < 16; j++)
				{
					recogData.faceInfo.faceMatrix[i][j] = falconFaceData.faceMatrix[i][j];
				}
				for(int j = 0; j < 4; j++)
				{
					recogData.faceInfo.faceRect[i][j] = falconFaceData.faceRectSmall[i][j];
				}
			}
		} else {
			// Also wipes gestureInfo, so losing the face drops any tracked gesture.
			recogData = clearResult(recogData);
		}
		// 做手势识别
		if (processType == TRACK && null != falconFaceData && falconFaceData.nFace > 0 && detectHandGesture)
		{
			if (gestureInfo.bTracked) {
			}
			else
			{
				LogUtil.logInfo(TAG, "no gesture pose yet, need to detect");
				// A new detection starts only after the previous one has finished, so frames
				// arriving meanwhile just pass through.
				if (gestureBase.isRecFinish()) {
					// ratio scales source pixels to the resized frame. For height 800, ratio is
					// 2.0, and a first-face rectangle (100, 200, 50, 60) read as x, y, width,
					// height becomes corners (50, 100, 75, 130). Only the first face is used.
					float ratio = height / (float)DESHEIGHT;
					resizeRes = FalconARPlatformJNI.algo_gestureResize(data, width, height, DESHEIGHT, cameraOri == 270);
					if (resizeRes != null && resizeRes.resizedData != null) {
						faceRectOnResizedData[0] = (int)(falconFaceData.faceRectSmall[0][0]/ratio);
						faceRectOnResizedData[1] = (int)(falconFaceData.faceRectSmall[0][1]/ratio);
						faceRectOnResizedData[2] = (int)((falconFaceData.faceRectSmall[0][0] + falconFaceData.faceRectSmall[0][2])/ratio);
						faceRectOnResizedData[3] = (int)((falconFaceData.faceRectSmall[0][1] + falconFaceData.faceRectSmall[0][3])/ratio);
						gestureBase.detectHandGesture(resizeRes.resizedData, resizeRes.resizeWidth, resizeRes.resizeHeight, faceRectOnResizedData, ratio);
					}
				}
			}
			// Attaches whichever gestureInfo object the callback last installed, tracked or not.
			if (null != falconFaceData && falconFaceData.nFace > 0 && detectHandGesture) {
				recogData.gestureInfo = gestureInfo;
			}
		}
		return recogData;
	}
	/**
	 * Resets recogData in place and returns the same reference.
	 */
	private FalconARPlatformRecData clearResult(FalconARPlatformRecData recogData){
		if(recogData != null){
			recogData.bSuccess = false;
			recogData.objectName = null;
			recogData.bTracked = false;
			recogData.faceInfo.faceNum = 0;
			recogData.faceInfo.faceMatrix = null;
			recogData.faceInfo.faceTrackid = null;
			recogData.faceInfo.faceRect = null;
			recogData.markerWidth = 0;
			recogData.markerHeight = 0;
			gestureInfo.bTracked = false;
			gestureInfo.gestureId = null;
			gestureInfo.locationRect = null;
			recogData.gestureInfo = gestureInfo;
		}
		return recogData;
	}
	
	/**
	 * A tracked result replaces gestureInfo and resets the failure count. Untracked results count
	 * up, and only past MAXFAILNUM is the current gesture cleared, so brief misses keep the last
	 * gesture.
	 */
	private FalconGestureBase.GestureCallback gestureCallback = new FalconGestureBase.GestureCallback() {
		@Override
		public void onGestureCallback(FalconGestureInfo gestureInfo) {
			if (null == gestureInfo) {
				return;
			}
			if (gestureInfo.bTracked) {
				FalconFaceEngine.this.gestureInfo = gestureInfo;
				if (printLogNum < 100) {
					for( int i = 0; i < FalconFaceEngine.this.gestureInfo.gestureId.length; i++) {
						StringBuilder temp;
						temp = new StringBuilder();
						temp.append("gestureInfo:");
						temp.append(i);
						temp.append(" ");
						temp.append(FalconFaceEngine.this.gestureInfo.gestureId[i]);
					}
					printLogNum ++;
				}
				gestureTrackFailNum = 0;
			} else {
				gestureTrackFailNum ++;
				if (gestureTrackFailNum > MAXFAILNUM) {
					FalconFaceEngine.this.gestureInfo.bTracked = false;
					FalconFaceEngine.this.gestureInfo.gestureId = null;
					FalconFaceEngine.this.gestureInfo.locationRect= null;
					LogUtil.logError(TAG, "gesture track failed!");
					gestureTrackFailNum = 0;
				}
			}
		}
		
	};
	/**
	 * Releases both the face and gesture components.
	 */
	@Override
	public void release() {
		LogUtil.logInfo(TAG, "FalconFaceEngine release begin");
		ARFaceBase.release();
		gestureBase.release();
		LogUtil.logInfo(TAG, "FalconFaceEngine release end");
	}
    /**
     * For each non-empty path, drops the first character, splits on "/" and checks the last
     * segment. For example, "/sdcard/m/Gesture_five_a.bin" yields "Gesture_five_a.bin", which
     * joins gestureModelList. A one-character path leaves nothing to split and is skipped.
     */
    private FaceParam getFaceParam(List mgrModelList,String strFacePlusTrackModelInfo){
    	FaceParam param = new FaceParam();
    	param.gestureModelList = new ArrayList<String>();
        try
        {
        	if(null != mgrModelList)
        	{
        		for(int i =0 ; i < mgrModelList.size();i++  )
        		{
        			String modelPath = (String) mgrModelList.get(i);
        			if(!TextUtils.isEmpty(modelPath)) {
        				String[] temp = null;
        				int length = modelPath.length();
        				String dest = modelPath.substring(1, length);
        				if(!TextUtils.isEmpty(dest)) {
        					temp = dest.split("/");
        				}
	                    if(null != temp && temp[temp.length - 1].startsWith(GESTURE_MODEL_PREFIX))
	                    {
	                    	param.gestureModelList.add(modelPath);
	                    	LogUtil.logInfo(TAG, "Gesture modlel:" + i +":"+ modelPath);
	                    } else if (null != temp && temp[temp.length - 1].startsWith(XGESTURENET_MODEL_PREFIX)) {
	                    	// With several xGestureNet paths, the last one in the list wins.
	                    	param.xGestureNetModelPath = modelPath;
	                    }
        			}
        		}
        	} else {
        		LogUtil.logInfo(TAG, "modelList is null");
        	}
        	
        	LogUtil.logInfo(TAG, "before faceParam.xGestureNetModelPath: " + param.xGestureNetModelPath);
        	// The xGestureNet path survives only when both hardware support and the feature flag
        	// are set; otherwise the flag itself is also turned off.
        	if (!isXnnHardWareSupport || !useXGestureNet) {
        		param.xGestureNetModelPath = null;
        		useXGestureNet = false;
        	}
        	LogUtil.logInfo(TAG, "isXnnHardWareSupport: " + isXnnHardWareSupport);
        	LogUtil.logInfo(TAG, "useXGestureNet: " + useXGestureNet);
        	LogUtil.logInfo(TAG, "after faceParam.xGestureNetModelPath: " + param.xGestureNetModelPath);
        	
        	if(strFacePlusTrackModelInfo != null)
        	{
        		JSONObject jsonObject=JSONObject.parseObject(strFacePlusTrackModelInfo);
        		if(jsonObject!=null)
        		{
        			if(jsonObject.containsKey(FalconGestureBase.methodName))
        			{
        				param.gestureEngineParam=jsonObject.getString(FalconGestureBase.methodName);
        			}
        		}
        	}
        	

        } catch (Throwable e) {
            // Any parse or cast error is logged, and the partly filled param is still returned.
            LogUtil.logError(TAG, e);
        }
        return param;
    }

}
