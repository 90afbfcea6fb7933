/*
 * Sets up native face tracking in two stages and then serves per-frame tracking results from the
 * native layer. The first stage loads a landmark model by file path; the second loads a 3D fitting
 * model as bytes and checks its MD5 first. init releases any earlier native state, runs the first
 * stage, and runs the second only if the first succeeded. The combined outcome is kept in initRes,
 * which gates getFaceTrackInfo. Every method except getInitRes is synchronized on the instance, so
 * init, tracking and release never interleave.
 */
package com.alipay.android.phone.falcon.arplatform.algorithm;

import android.text.TextUtils;

import com.alipay.android.phone.falcon.common.FalconFileUtil;
import com.alipay.android.phone.falcon.common.Md5Util;
import com.alipay.android.phone.falcon.falconlooks.FaceWaterMarkJNI;
import com.alipay.android.phone.falcon.falconlooks.FalconFaceData;
import com.alipay.android.phone.falcon.util.log.LogUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 通用人脸识别算法
 */
public class FalconARFaceBase {
    private static String TAG = "FalconARFaceBase";
    private static final String yunosDatMd5 = "e8c6a022c90104ceee7ab91b5ba058bc";
    private static final String fit3DDatMd5 = "4fde259279bec9d8d012ecc200e039bd";
    private boolean        initRes = false;
    /**
     * Stored by init and passed unchanged to every native tracking call.
     */
    private int            faceConf = 0;

    private synchronized boolean initFit3D(){
        String  face3DmodelPath = FalconFileUtil.CheckFaceModel(LauncherApplicationAgent.getInstance().getApplicationContext(), "faceModel3D.dat", "android-phone-mobilecommon-falcon", fit3DDatMd5);
        LoggerFactory.getTraceLogger().info(TAG, "face3DmodelPath:" + face3DmodelPath);
        if (!TextUtils.isEmpty(face3DmodelPath)) {
            try {
                byte[] model_data_fit = FalconFileUtil.getByteData(face3DmodelPath);
                int modelLenFit = model_data_fit.length;
                // The bytes are hashed again after loading, and a mismatch returns false before
                // the native 3D init is attempted.
                String modelMd5 = Md5Util.getMd5FromByteArray(model_data_fit);
                if (!fit3DDatMd5.equals(modelMd5)) {
                    LogUtil.logError(TAG, "fit3DDatMd5 error:" + modelMd5 + ",rightmd5:" + fit3DDatMd5);
                    return false;
                }
                if (model_data_fit != null && modelLenFit > 0) {
                    //init3D
                    int fit3DinitRes = FaceWaterMarkJNI.algo_initFaceFit3D(model_data_fit, modelLenFit);
                    // The native call reports success as 1. Any other value also releases the
                    // first-stage algorithm, so a failed 3D stage leaves neither stage loaded.
                    if(fit3DinitRes != 1){
                        LogUtil.logInfo(TAG, "initFaceFit3D fail,release it");
                        FaceWaterMarkJNI.algo_release();
                    }
                    LogUtil.logInfo(TAG, "fit3DinitRes:" + fit3DinitRes);
                    return fit3DinitRes == 1;
                }
            }catch (Throwable e){
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
        return false;
    }

    private synchronized boolean initYunosFace(int modelNum) {
        String modelPath1 = FalconFileUtil.CheckFaceModel(LauncherApplicationAgent.getInstance().getApplicationContext(), "face_key_data_135.dat", "android-phone-mobilecommon-falcon", yunosDatMd5);
        LoggerFactory.getTraceLogger().info(TAG, "modelPath:" + modelPath1);
        if (!TextUtils.isEmpty(modelPath1)) {
            // The path is converted to ASCII before the native call; 1280 and 720 are fixed
            // arguments that do not depend on the frames later passed to tracking.
            int ateYunOSEE_faceRes = FaceWaterMarkJNI.algo_init(FalconFileUtil.convertUnicodeToAscii(modelPath1), 1280, 720, modelNum);
            LogUtil.logInfo(TAG, "yunos init res:" + ateYunOSEE_faceRes);
            if (ateYunOSEE_faceRes == 1) {
                return true;
            }
            else{
                LogUtil.logInfo(TAG, "yunos init fail,release it");
                FaceWaterMarkJNI.algo_release();
                return false;
            }
        }
        return false;
    }

    public synchronized FalconFaceData getFaceTrackInfo(byte[] srcData, int Width, int Height, int inputDataType, int cameraID, int forceTrack) {
        // Returns null before a successful init and after release, so callers must handle a null
        // result.
        if(initRes){
            return FaceWaterMarkJNI.algo_getFaceTrackInfo(srcData, Width, Height, inputDataType, cameraID, forceTrack, faceConf);
        }
       return null;
    }

    public boolean getInitRes() {
        return initRes;
    }

    public synchronized boolean init(int modelNum, int faceConf) {
        this.faceConf = faceConf;
        // A nonzero native state means an earlier init ran, so that state is released first and
        // the new init starts clean.
        if(FaceWaterMarkJNI.sAlgState != 0) {
            FaceWaterMarkJNI.algo_release();
        }
        FaceWaterMarkJNI.algo_releaseFaceFit3D();
        initRes = initYunosFace(modelNum);
        // The 3D stage is attempted only if the first stage succeeded; otherwise init returns
        // false at once.
        if(!initRes){
            return initRes;
        }
        else{
            initRes = initFit3D();
        }
        LogUtil.logInfo(TAG, TAG+ "initRes:" + initRes);
        return initRes;
    }

    public synchronized void release() {
        // The flag is cleared before the native calls, so tracking returns null from now on even
        // if a release call throws.
        initRes = false;
        try {
            FaceWaterMarkJNI.algo_releaseFaceFit3D();
            FaceWaterMarkJNI.algo_release();
        }catch (Throwable e){
            LogUtil.logError(TAG, e);
        }
    }

}
