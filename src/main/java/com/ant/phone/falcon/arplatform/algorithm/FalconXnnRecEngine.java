/*
 * Recognizes objects in camera frames through the XNN native library, with an optional detection
 * model that finds a box and a classification model that labels the crop. init needs
 * setXnnHardWareSupport(true) first; it sorts the three model paths with checkModels, which also
 * loads a JSON config into xnnRecParam, and then creates the native handles xDet and xCls. Each
 * process call turns NV21 bytes into a Bitmap, takes a rotated centered square, optionally narrows
 * it to the detected box, classifies it and returns the one shared recData object. release frees
 * both handles and clears initRes.
 */
package com.ant.phone.falcon.arplatform.algorithm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.android.phone.falcon.ar.render.cloudconfig.ConfigManager;
import com.alipay.android.phone.falcon.arplatform.FalconARPlatformRecData;
import com.alipay.android.phone.falcon.arplatform.algorithm.FalconBaseEngine;
import com.ant.phone.falcon.arplatform.algorithm.XnnRec.XnnRecParam;
import com.alipay.android.phone.falcon.util.file.StringUtil;
import com.alipay.android.phone.falcon.util.log.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import xnn.XNNJNI;
import xnn.XNNResult;

public class FalconXnnRecEngine extends FalconBaseEngine {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "FalconXnnRecEngine";
    public static final String XNNREC = "xNNRec";

    /**
     * Stays false until setXnnHardWareSupport(true) is called; while false, init only logs an
     * error and loads nothing.
     */
    private boolean isXnnHardWareSupport = false;     // 设备是否支持xnn
    /**
     * Set true only when the classification handle is created in init, and cleared by release;
     * process returns null while it is false.
     */
    private boolean initRes = false;

    /**
     * Holds model paths, the detection threshold and the label tables; checkModels and
     * getXnnRecParam fill it, and the same instance is kept between init calls.
     */
    private XnnRecParam xnnRecParam = new XnnRecParam();

    /**
     * Native handles from XNNJNI.initWithConfiger; 0 means not loaded, which release relies on to
     * skip freeing.
     */
    private long xDet = 0; // 检测模型
    private long xCls = 0; //分类模型
    /**
     * Reused for every frame, so callers get the same object back each time and clearResult resets
     * it at the start of each process call.
     */
    private FalconARPlatformRecData recData = new FalconARPlatformRecData();

    public FalconXnnRecEngine(String engineName) {
        super(engineName);
    }

    /**
     * 判断是否支持前置摄像头服务
     */
    @Override
    public boolean supportFrontCameraDetect() {
        return false;
    }

    /**
     * 是否是跟踪模型
     */
    @Override
    public boolean isTrackEngine() {
        return false;
    }

    public void setXnnHardWareSupport(boolean xnnHardWareSupport) {
        // When PatchProxy reports the call as supported, the body below is skipped; the same guard
        // opens the other methods.
        if (PatchProxy.proxy(new Object[]{new Byte(xnnHardWareSupport ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setXnnHardWareSupport(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.isXnnHardWareSupport = xnnHardWareSupport;
        LogUtil.logInfo(TAG, "isXnnHardWareSupport:" + this.isXnnHardWareSupport);
    }

    @Override
    public boolean getInitRes(){
        return initRes;
    }

    /**
     * 检查模型路径个数以及是否缺失
     */
    private boolean checkModels(List<String> models) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{models}, this, changeQuickRedirect, false, "checkModels(java.util.List)", new Class[]{List.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (models == null || models.size() != 3) {
            return false;
        } else {
            for (int i = 0; i < models.size(); i++) {
                String tmpPath = models.get(i);
                // Paths are sorted by substring, so list order does not matter; the config file is
                // parsed right here, which can change needDet before it is checked after the loop.
                if (tmpPath.contains("detect_")) {
                    this.xnnRecParam.detModelPath = tmpPath;
                    LogUtil.logInfo(TAG, "det model path:" + this.xnnRecParam.detModelPath);
                } else if (tmpPath.contains("classify_")) {
                    this.xnnRecParam.clsModelPath = tmpPath;
                    LogUtil.logInfo(TAG, "cls model path:" + this.xnnRecParam.clsModelPath);
                } else if (tmpPath.contains("config_")) {
                    getXnnRecParam(tmpPath);
                    LogUtil.logInfo(TAG, "config model path:" + tmpPath);
                } else {
                    LogUtil.logInfo(TAG, "unknown model" + tmpPath);
                }
            }
            boolean modelOk = false;
            // With needDet 0 only a classification path is required; any other value requires both
            // detection and classification paths.
            if (this.xnnRecParam.needDet == 0) {
                if (!TextUtils.isEmpty(this.xnnRecParam.clsModelPath)) {
                    modelOk = true;
                }
                return modelOk;
            } else if (TextUtils.isEmpty(this.xnnRecParam.detModelPath) || TextUtils.isEmpty(this.xnnRecParam.clsModelPath)) {
                return false;
            } else {
                modelOk = true;
                return modelOk;
            }
        }
    }

    /**
     * Resets the success flag, name and image fields in place and returns the same object; a null
     * argument is returned as null.
     */
    private FalconARPlatformRecData clearResult(FalconARPlatformRecData data) {
        if (data != null) {
            data.bSuccess = false;
            data.bUpload = false;
            data.objectName = null;
            data.imgData = null;
            data.imgWidth = 0;
            data.imgHeight = 0;
        }
        return data;
    }

    /**
     * 提取配置文件参数
     */
    private void getXnnRecParam(String configPath) {
        if (!PatchProxy.proxy(new Object[]{configPath}, this, changeQuickRedirect, false, "getXnnRecParam(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            String xnnConfJson = "";
            File file = new File(configPath);
            // A missing file leaves xnnRecParam untouched, and show() is not reached.
            if (!file.exists()) {
                LogUtil.logError(TAG, "getXnnParam config file not exist");
                return;
            }
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                StringBuilder sb = new StringBuilder();
                // Lines are joined without separators, which JSON parsing tolerates because line
                // breaks are only whitespace between tokens.
                while (true) {
                    String line = br.readLine();
                    if (line != null) {
                        sb.append(line);
                    } else {
                        xnnConfJson = sb.toString();
                        br.close();
                        break;
                    }
                }
            } catch (Throwable exp) {
                LogUtil.logError(TAG, "getXnnParam read exp:", exp);
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException closeExp) {
                        LogUtil.logError(TAG, "getXnnParam close exp:", closeExp);
                    }
                }
                return;
            }
            try {
                // Keys are optional; absent keys keep their earlier values, and a parse error part
                // way through keeps any values already assigned above it.
                if (!xnnConfJson.isEmpty()) {
                    JSONObject jsonObject = JSONObject.parseObject(xnnConfJson);
                    if (jsonObject != null) {
                        if (jsonObject.containsKey("needDet")) {
                            this.xnnRecParam.needDet = jsonObject.getInteger("needDet");
                        }
                        if (jsonObject.containsKey("detThr")) {
                            this.xnnRecParam.detThr = jsonObject.getFloatValue("detThr");
                        }
                        if (jsonObject.containsKey("clsLabel")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("clsLabel");
                            // Each list is rebuilt from scratch, and the lists are read by index
                            // in processClassify, so clsLabel, clsConf and clsOutName line up
                            // position by position.
                            this.xnnRecParam.clsLabel = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                this.xnnRecParam.clsLabel.add(jsonArray.get(i).toString());
                            }
                        }
                        if (jsonObject.containsKey("clsConf")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("clsConf");
                            this.xnnRecParam.clsConf = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                this.xnnRecParam.clsConf.add(Float.parseFloat(jsonArray.get(i).toString()));
                            }
                        }
                        if (jsonObject.containsKey("clsOutName")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("clsOutName");
                            this.xnnRecParam.clsOutName = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                this.xnnRecParam.clsOutName.add(jsonArray.get(i).toString());
                            }
                        }
                    }
                }
            } catch (Throwable exp2) {
                LogUtil.logError(TAG, "getXnnParam parse exp:", exp2);
            }
            this.xnnRecParam.show();
        }
    }

    @Override
    public void init(String engineId, List<String> models, String extra) {
        if (!PatchProxy.proxy(new Object[]{engineId, models, extra}, this, changeQuickRedirect, false, "init(java.lang.String,java.util.List,java.lang.String)", new Class[]{String.class, List.class, String.class}, Void.TYPE).isSupported) {
            // Each early branch only logs, so initRes keeps whatever value it already had.
            if (!this.isXnnHardWareSupport) {
                LogUtil.logError(TAG, "xnn hardware unsupported");
            } else if (!checkModels(models)) {
                LogUtil.logError(TAG, "check models failed");
            } else {
                long initStart = System.currentTimeMillis();
                // The same configuration string is passed to both models; each model string is
                // built as the engine name TFLITE, a bar and the file path.
                String xnnConf = ConfigManager.getInstance().getXNNConfig();
                if (this.xnnRecParam.needDet == 1) {
                    String xnnParam = "TFLITE|" + this.xnnRecParam.detModelPath;
                    this.xDet =
                        XNNJNI.initWithConfiger(StringUtil.convertUnicodeToAscii(xnnParam), StringUtil.convertUnicodeToAscii(xnnConf));
                    long initCost = System.currentTimeMillis() - initStart;
                    // A detection load failure returns before the classifier is created, so xCls
                    // and initRes are not changed.
                    if (this.xDet == 0) {
                        LogUtil.logError(TAG, "xDet init failed");
                        return;
                    }
                    LogUtil.logInfo(TAG, "xDet init succ cost:" + initCost);
                }
                String xnnParam2 = "TFLITE|" + this.xnnRecParam.clsModelPath;
                this.xCls =
                    XNNJNI.initWithConfiger(StringUtil.convertUnicodeToAscii(xnnParam2), StringUtil.convertUnicodeToAscii(xnnConf));
                // Measured from initStart, so this cost includes the detection model load when
                // needDet is 1.
                long initCost2 = System.currentTimeMillis() - initStart;
                if (this.xCls != 0) {
                    LogUtil.logInfo(TAG, "xCls init succ cost:" + initCost2);
                    this.initRes = true;
                    return;
                }
                LogUtil.logError(TAG, "xCls init faild");
                this.initRes = false;
            }
        }
    }

    @Override
    public FalconARPlatformRecData process(byte[] yuv, int width, int height, int[] out, int inputType, int orientation,
                                           int frameRate) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{yuv, new Integer(width), new Integer(height), out, new Integer(inputType), new Integer(orientation), new Integer(frameRate)}, this, changeQuickRedirect, false, "process(byte[],int,int,int[],int,int,int)", new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, int[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, FalconARPlatformRecData.class);
        if (proxyResult.isSupported) {
            return (FalconARPlatformRecData) proxyResult.result;
        } else if (frameRate == 2000 || frameRate == 2002) {
            return null;
        } else {
            if (inputType == 1) {
                return null;
            }
            if (!this.initRes) {
                LogUtil.logInfo(TAG, this.engineName + ",init fail");
                return null;
            }
            // Cleared first so that every later early return reports bSuccess false and no object
            // name.
            this.recData = clearResult(this.recData);
            long startTime = System.currentTimeMillis();
            Bitmap tmpBM = convertToBitmap(yuv, width, height);
            if (tmpBM == null) {
                LogUtil.logInfo(TAG, this.engineName + ",convert bitmap fail");
                return this.recData;
            }
            Matrix matrix = new Matrix();
            matrix.setRotate((float) orientation);
            // Takes the largest centered square and rotates it by orientation degrees; for a
            // 1280x720 frame the x offset is round(560 / 2.0) = 280, y is 0 and the side is 720.
            Bitmap croppedImg = Bitmap.createBitmap(tmpBM, width > height ? Math.round((width - height) / 2.0f) : 0, width > height ? 0 : Math.round((height - width) / 2.0f), Math.min(width, height), Math.min(width, height), matrix, false);
            if (!tmpBM.isRecycled()) {
                tmpBM.recycle();
            }
            float[] boxPos = null;
            // Without detection the box covers the whole square, so the classifier sees the full
            // crop.
            if (this.xnnRecParam.needDet == 1) {
                boxPos = processDetect(croppedImg);
            } else {
                boxPos = new float[]{0.0f, 0.0f, 1.0f, 1.0f};
            }
            // A null box means detection found nothing above detThr, so recData is returned still
            // cleared.
            if (boxPos != null) {
                // Box values are fractions of left, top, right and bottom; on a 720x720 square, a
                // box of 0.25, 0.1, 0.75, 0.9 gives x 180, y 72, width 360 and height 576.
                int topX = (int) (((float) croppedImg.getWidth()) * boxPos[0]);
                int topY = (int) (((float) croppedImg.getHeight()) * boxPos[1]);
                int width2 = (int) (((float) croppedImg.getWidth()) * (boxPos[2] - boxPos[0]));
                int height2 = (int) (((float) croppedImg.getHeight()) * (boxPos[3] - boxPos[1]));
                Bitmap croppedImg2 = Bitmap.createBitmap(croppedImg, topX, topY, width2, height2);
                if (!croppedImg.isRecycled()) {
                    croppedImg.recycle();
                }
                processClassify(croppedImg2);
            }
            // printLogNum comes from the base engine; timing is logged only while it is below 50.
            if (this.printLogNum < 50) {
                LogUtil.logInfo(TAG, this.engineName + ",cost:" + (System.currentTimeMillis() - startTime));
                this.printLogNum++;
            }
            return this.recData;
        }
    }

    @Override
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
            LogUtil.logDebug(TAG, "release begin");
            // Each handle is zeroed after release, so a second call skips it; init must run again
            // before process can succeed.
            if (this.xDet != 0) {
                XNNJNI.release(this.xDet);
                this.xDet = 0;
            }
            if (this.xCls != 0) {
                XNNJNI.release(this.xCls);
                this.xCls = 0;
            }
            this.initRes = false;
            LogUtil.logDebug(TAG, "release end");
        }
    }

    private Bitmap convertToBitmap(byte[] data, int width, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "convertToBitmap(byte[],int,int)", new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        ByteArrayOutputStream baos = null;
        try {
            // Frame bytes are read as NV21, encoded to JPEG at quality 100 and decoded back, which
            // gives an ARGB Bitmap at the cost of one lossy encode.
            YuvImage tmpImg = new YuvImage(data, ImageFormat.NV21, width, height, null);
            baos = new ByteArrayOutputStream();
            tmpImg.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
            byte[] rawImage = baos.toByteArray();
            Bitmap result = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
            baos.close();
            return result;
        } catch (IOException e) {
            LogUtil.logError(TAG, "");
            return null;
        }
    }

    private float[] processDetect(Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, "processDetect(android.graphics.Bitmap)", new Class[]{Bitmap.class}, float[].class);
        if (proxyResult.isSupported) {
            return (float[]) proxyResult.result;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are copied row by row with stride equal to width, the layout the native detect
        // call receives together with width and height.
        int[] argb = new int[(width * height)];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        XNNResult xnnResult = XNNJNI.detectImage(this.xDet, argb, width, height, null);
        if (xnnResult == null || xnnResult.retCode < 0 || xnnResult.labelNums <= 0 || xnnResult.posArray == null || xnnResult.confArray == null) {
            return null;
        }
        // Only the first confidence is compared; a value not above detThr, including NaN, rejects
        // the frame.
        if (!(xnnResult.confArray[0] > this.xnnRecParam.detThr)) {
            return null;
        }
        float[] posArray = new float[4];
        // Each coordinate is clamped into 0 to 1 so the crop in process stays inside the square.
        posArray[0] = Math.min(Math.max(0.0f, xnnResult.posArray[0]), 1.0f);
        posArray[1] = Math.min(Math.max(0.0f, xnnResult.posArray[1]), 1.0f);
        posArray[2] = Math.min(Math.max(0.0f, xnnResult.posArray[2]), 1.0f);
        posArray[3] = Math.min(Math.max(0.0f, xnnResult.posArray[3]), 1.0f);
        return posArray;
    }

    private void processClassify(Bitmap bitmap) {
        if (!PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, "processClassify(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] argb = new int[(width * height)];
            bitmap.getPixels(argb, 0, width, 0, 0, width, height);
            XNNResult xnnResult = XNNJNI.classifyImage(this.xCls, argb, width, height, null);
            // Requires a non-negative return code, at least one label and a confidence array;
            // otherwise recData keeps its cleared state.
            if (xnnResult != null && xnnResult.retCode >= 0 && xnnResult.labelNums > 0 && xnnResult.confArray != null) {
                String[] xnnRec = null;
                String xnnRecRes = "";
                if (!TextUtils.isEmpty(xnnResult.objectName)) {
                    // The first character of objectName is dropped and the rest is split on '#';
                    // for example "#cat#dog" yields the labels cat and dog.
                    String tmpRec = xnnResult.objectName.substring(1, xnnResult.objectName.length());
                    if (!TextUtils.isEmpty(tmpRec)) {
                        xnnRec = tmpRec.split("#");
                    }
                }
                if (xnnRec != null) {
                    float maxConf = 0.0f;
                    for (int i = 0; i < xnnRec.length; i++) {
                        float conf = 0.0f;
                        String outName = "";
                        if (!TextUtils.isEmpty(xnnRec[i])) {
                            int j = 0;
                            while (true) {
                                // Linear search for the first configured label equal to the token;
                                // an unknown token keeps conf 0 and an empty name, so it can never
                                // win.
                                if (j >= this.xnnRecParam.clsLabel.size()) {
                                    break;
                                } else if (xnnRec[i].equals(this.xnnRecParam.clsLabel.get(j))) {
                                    conf = this.xnnRecParam.clsConf.get(j).floatValue();
                                    outName = this.xnnRecParam.clsOutName.get(j);
                                    break;
                                } else {
                                    j++;
                                }
                            }
                        }
                        // keep the output name of the label with the highest configured confidence
                        if (conf > maxConf) {
                            maxConf = conf;
                            xnnRecRes = outName;
                        } else {
                            // conf becomes maxConf, so the next line leaves the maximum unchanged;
                            // with clsLabel dog, cat and clsConf 0.9, 0.5, tokens cat then dog
                            // give 0.5 and then 0.9, and dog's output name is kept.
                            conf = maxConf;
                        }
                        maxConf = conf;
                    }
                    // Success needs a non-empty output name and a positive confidence; ties keep
                    // the earlier label because the comparison is strict.
                    if (!TextUtils.isEmpty(xnnRecRes) && maxConf > 0.0f) {
                        this.recData.bSuccess = true;
                        this.recData.objectName = xnnRecRes;
                    }
                }
            }
        }
    }
}
