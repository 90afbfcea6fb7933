/*
 * Wraps a native face tracker that handles camera frames through render and bitmaps through
 * bitmapProcess. Both store 18 reference points (36 values) in sdtpt, then hand a runnable to an
 * IO executor from the task schedule service. That runnable writes res, getpoint, facePoint,
 * lastFrameFacePoint and renderResult back into this shared instance. Callers block in waitFace or
 * photowaitFace, which the matching runnable ends by notifying faceLock or photofaceLock, and then
 * read renderResult and facePoint. CheckFaceModel copies the model data file into external storage
 * when it is absent.
 */
package com.alipay.android.phone.falcon.falconlooks;

import android.graphics.Bitmap;
import android.os.Environment;

import com.alipay.android.phone.falcon.util.ConfigUtil;
import com.alipay.android.phone.falcon.falconlooks.Util.fileUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.io.File;
import java.io.IOException;

public class FaceWaterMark {
    private final static String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory()
        .getPath();
    
    /**
     * Model file name, joined with pDataPath when checking for and copying the file.
     */
    public static String pDataName = "face_key_data_135.dat";
    /**
     * Set only by CheckFaceModel, so it is null until that has run.
     */
    private static String pDataPath;
    
    /**
     * Camera waiters wait on faceLock and photo waiters on photofaceLock, so a notify from one
     * runnable never wakes the other kind of waiter.
     */
    Object faceLock = new Object();
    Object photofaceLock = new Object();
    
    public static int FACE_POINT_NUM = 51;
    
    /**
     * Latest native result, overwritten by both runnables; null before the first track or when the
     * native call returned null.
     */
    public faceData res;
    public int initRes = -1;
    /**
     * Reset to 0 when a runnable is constructed and set to 1 when it finishes; check it after
     * waiting, because the waits can time out first.
     */
    public int renderResult = 0;
    
    public boolean hasRelease = false;
    /**
     * Each per-face array has three rows of four x,y pairs. getpoint holds raw tracker coordinates
     * and facePoint holds them normalized around the image centre.
     */
    float[][] getpoint = new float[3][8];
    float[][] lastFrameGetPoint = new float[3][8];
    public float[][] facePoint = new float[3][8];
    public float[][] lastFrameFacePoint = new float[3][8];
    public float[][] tmplastFrameFacePoint = new float[3][8];
    float[][] dtpt = new float[3][36];
    float[] facedtpt_18 = new float[36];
    
    public float[][] lastFrameDtpt = new float[3][36];
    /**
     * 18 reference points as 36 values, overwritten by render or the PhotoWaterMarkRunnable
     * constructor and passed to the native tracker.
     */
    public float[] sdtpt = new float[36];
    
    /**
     * Face count of the last camera frame; only FaceWaterMarkRunnable sets it and
     * PhotoWaterMarkRunnable compares against it.
     */
    public int lastFrameFaceNum = 0;
    
    public int blinkCount;
    
    public int[][] recordFramePoints;
    public int recodnum;
    
    TaskScheduleService faceWaterThreadService;
    
    /**
     * width and height are only logged. The singleton initialised at ConfigUtil.level supplies
     * initRes, and the service found here is what render and bitmapProcess later schedule on.
     */
    public FaceWaterMark(int width, int height) {
        blinkCount = 5;
        recordFramePoints = new int[blinkCount][102];
        recodnum = 0;
        
        int result = FaceInitSingleton.getInstance(ConfigUtil.level).initRes;
        initRes = result;
        if (result == 1) {
            hasRelease = false;
        }
        faceWaterThreadService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext()
            .findServiceByInterface(TaskScheduleService.class.getName());
        
        falconLog.i("result:" + result + ", width:" + width + ", height:" + height);
    }
    
    /**
     * Records the directory in pDataPath and creates it if missing; copies the data file only when
     * it is not already present.
     */
    public static void CheckFaceModel() {
        String filePath = SDCARD_ROOT_PATH + "/Android/data/com.eg.android.AlipayGphone/files/falcon/";
        pDataPath = filePath;
        File aplYuvPlayerFile = new File(filePath);
        if (!aplYuvPlayerFile.exists()) {
            aplYuvPlayerFile.mkdir();
        }
        
        StringBuilder info = new StringBuilder(64);
        info.append("path:").append(pDataPath).append(pDataName);
        falconLog.i(info.toString());
        
        // A copy failure is logged and not rethrown, so the file may still be missing after this
        // returns.
        if (!fileUtil.fileIsExists(pDataPath + pDataName)) {
            try {
                fileUtil.CopyData(pDataName, pDataPath);
            } catch (IOException e) {
                String sb = "FaceWaterMark" + " checkFaceModel:" + e.getMessage();
                falconLog.e(sb);
            }
        }
    }
    
    /**
     * Returns before tracking runs; results appear on this object once the runnable finishes, so
     * pair it with waitFace. The pDataPath parameter shadows the static field.
     */
    public int render(String pDataPath, byte[] data, int width, int height, int rotation,
                      int[] faceRect, int stdH, int stdW) {
        // faceRect must hold at least 36 values or this throws before anything is scheduled.
        for (int i = 0; i < 36; i++) {
            this.sdtpt[i] = faceRect[i];
        }
        
        // Any exception while getting the executor or submitting is logged here, and the method
        // still returns 0.
        try {
            faceWaterThreadService.acquireExecutor(TaskScheduleService.ScheduleType.IO)
                .execute(new FaceWaterMarkRunnable(this, pDataPath, data, width, height, rotation,
                    stdH, stdW));
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("faceWaterThreadPool:").append(e.getMessage());
            String msg = sb.toString();
            falconLog.e(msg);
        }
        
        return 0;
    }
    
    /**
     * Unlike render, scheduling errors are not caught here and reach the caller.
     */
    public void bitmapProcess(Bitmap photo, int rotation, int[] point, int stdH, int stdW) {
        faceWaterThreadService.acquireExecutor(TaskScheduleService.ScheduleType.IO)
            .execute(new PhotoWaterMarkRunnable(this, photo, rotation, point, stdH, stdW));
        
    }
    
    /**
     * Copies 18 selected landmarks out of a flat x,y array. For example i = 6 picks landmark 14,
     * so dst[12] and dst[13] take src[28] and src[29]. src needs at least 98 entries because the
     * highest index used is 48.
     */
    public float[] getPoint_18(int[] src) {
        int[] indx_ptsVKey = new int[18];
        indx_ptsVKey[0] = 0;
        indx_ptsVKey[1] = 1;
        indx_ptsVKey[2] = 3;
        indx_ptsVKey[3] = 4;
        indx_ptsVKey[4] = 6;
        indx_ptsVKey[5] = 7;
        indx_ptsVKey[6] = 14;
        indx_ptsVKey[7] = 15;
        indx_ptsVKey[8] = 24;
        indx_ptsVKey[9] = 26;
        indx_ptsVKey[10] = 27;
        indx_ptsVKey[11] = 28;
        indx_ptsVKey[12] = 29;
        indx_ptsVKey[13] = 30;
        indx_ptsVKey[14] = 31;
        indx_ptsVKey[15] = 44;
        indx_ptsVKey[16] = 47;
        indx_ptsVKey[17] = 48;
        
        float[] dst = new float[36];
        
        for (int i = 0; i < 18; i++) {
            dst[i * 2 + 0] = src[indx_ptsVKey[i] * 2 + 0];
            dst[i * 2 + 1] = src[indx_ptsVKey[i] * 2 + 1];
        }
        
        return dst;
    }
    
    public void init(String path, int width, int height) {
    }
    
    /**
     * Returns 0 when res is null, which is the case before any track and after a native call that
     * returned null.
     */
    public int getFaceNum() {
        int faceCnt = 0;
        if (res == null) {
            falconLog.e("getFaceNum res null");
            return 0;
        } else {
            faceCnt = res.nFace;
        }
        return faceCnt;
    }
    
    /**
     * Waits at most 100 ms. A notify that arrives before this wait starts is missed, so the
     * timeout is what bounds the call; an interrupt is only logged.
     */
    public void waitFace() {
        synchronized (faceLock) {
            try {
                falconLog.d("mingqi render wait render begin in thread :"
                            + Thread.currentThread().getId());
                faceLock.wait(100);
            } catch (Exception ex) {
                falconLog.e("mingqi render wait ex" + ex);
            }
        }
    }
    
    /**
     * Same wait as waitFace but on photofaceLock, with a 15000 ms bound for the slower photo path.
     */
    public void photowaitFace() {
        synchronized (photofaceLock) {
            try {
                falconLog.d("mingqi render wait render begin in thread :"
                            + Thread.currentThread().getId());
                photofaceLock.wait(15000);
            } catch (Exception ex) {
                falconLog.e("mingqi render wait ex" + ex);
            }
        }
    }
    
}
