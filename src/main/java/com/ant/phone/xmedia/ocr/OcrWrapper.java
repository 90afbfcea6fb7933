/*
 * Runs OCR models through native code in the mmocr library, which loads when the class loads. It
 * uses three native handles: an XNN model built from modelFile, a handle the caller passes in
 * (mCaffeXNN), and an LSTM built from two files. Overloads without a name act on mXNN with
 * OtherUtils.a(""); named overloads act on mCaffeXNN. A caller normally calls fillInput, then
 * forward, then getOutput or getOutputShape, and each of these returns -1 or null while its handle
 * is 0. Every public method except the constructor first asks PatchProxy for a redirect and
 * returns the redirected result when one is supported.
 */
package com.ant.phone.xmedia.ocr;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.ant.phone.xmedia.api.utils.OtherUtils;
import com.ant.phone.xmedia.config.ConfigManager;
import com.ant.phone.xmedia.log.MLog;
import com.ant.phone.xmedia.uclog.OCRReport;

import xnn.XNNJNI;
import xnn.XNNResult;

public class OcrWrapper {
    private final static String TAG = "OcrWrapper";
    /**
     * Handle of the model built from modelFile in the constructor; 0 means not created or already
     * released, and every method using it skips the native call while it is 0.
     */
    private long mXNN = 0;
    /**
     * LSTM handle from initLstm, shared by doTimeSquencePredict, recognize and recognizeEast;
     * release frees it and resets it to 0.
     */
    private long mLSTM = 0;
    /**
     * Handle passed in by the caller; release only sets this field to 0 and never frees it
     * natively, so the caller keeps ownership of the native object.
     */
    private long mCaffeXNN = 0;
    private String mTfModelPath = null;

    public final static int RESULT_OK = 0;

    /**
     * Static hook passed to every PatchProxy.proxy call; when the returned result reports
     * isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Records whether mmocr loaded, since the native methods declared below cannot be linked
     * without it; callers can check it before constructing.
     */
    public static volatile boolean sSoLoad = false;

    static {  // load mmocr

        // Catching Throwable, not just Exception, keeps an UnsatisfiedLinkError from failing class
        // initialisation; the failure is kept in sSoLoad instead.
        try {
            System.loadLibrary("mmocr");
            MLog.i(TAG, "load library mmocr succ");
            sSoLoad = true;
        } catch (Throwable e) {
            sSoLoad = false;
            MLog.e(TAG, "load library mmoc fail.e=", e);
        }
    }

    /**
     * The constructor does not check the handles it gets back; it logs them, and later methods
     * treat a 0 handle as absent.
     */
    public OcrWrapper(long caffeHandler, String modelFile, String lstmModelFile, String lstmWeightFile) {
        mTfModelPath = modelFile;
        mCaffeXNN = caffeHandler;

        MLog.i(TAG, "init tf xnn start.");
        byte[] byteModelFile = OtherUtils.a(modelFile);
        // When OtherUtils.b() is true the model is initialised from the model bytes alone;
        // otherwise the XNN config string from ConfigManager is passed along with it.
        if(OtherUtils.b()) {
            mXNN = XNNJNI.init(byteModelFile);
        }else{
            String xnnConfig = ConfigManager.getInstance().getXNNConfig();
            mXNN = XNNJNI.initWithConfiger(byteModelFile, OtherUtils.a(xnnConfig));
        }
        MLog.i(TAG, "init tf xnn finish and start init lstm");

        // The LSTM is built only after the XNN model, from the bytes of the LSTM model and weight
        // file paths.
        mLSTM = initLstm(OtherUtils.a(lstmModelFile), OtherUtils.a(lstmWeightFile));

        MLog.i(TAG, "init lstm finish." + "mXNN=" + mXNN + ",mLSTM=" + mLSTM);
    }

    /**
     * Feeds the whole array, using data.length as the count, into the unnamed input of mXNN; the
     * call is silently ignored while mXNN is 0.
     */
    public void fillInput(float[] data) {
        if(PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "fillInput(float[])",
                new Class[]{float[].class}, void.class).isSupported)
            return;
        if(mXNN != 0) {
            XNNJNI.fillInput(mXNN, OtherUtils.a(""), data, data.length);
        }
    }

    /**
     * Same as the unnamed overload but targets mCaffeXNN and the input called inputName.
     */
    public void fillInput(float[] data, String inputName) {
        if(PatchProxy.proxy(new Object[]{data, inputName}, this, changeQuickRedirect, false,
                "fillInput(float[],java.lang.String)", new Class[]{float[].class, String.class}, void.class).isSupported)
            return;
        if(mCaffeXNN != 0){
            XNNJNI.fillInput(mCaffeXNN, OtherUtils.a(inputName), data, data.length);
        }
    }

    /**
     * Returns -1 when mXNN is 0, otherwise the native status unchanged; compare it with RESULT_OK
     * (0).
     */
    public int forward() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "forward()",
                new Class[0], int.class);
        if(proxyResult.isSupported)
            return ((Integer) proxyResult.result).intValue();
        int status = -1;
        if(mXNN!=0)
            status = XNNJNI.forward(mXNN);
        return status;
    }

    /**
     * The inputname argument is not passed on; this just runs mCaffeXNN, returning -1 if that
     * handle is 0.
     */
    public int forward(String inputname) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inputname}, this, changeQuickRedirect, false,
                "forward(java.lang.String)", new Class[]{String.class}, int.class);
        if(proxyResult.isSupported)
            return ((Integer) proxyResult.result).intValue();
        int status = -1;
        if(mCaffeXNN!=0)
            status = XNNJNI.forward(mCaffeXNN);
        return status;
    }

    /**
     * Returns the predictOutput array of the unnamed output, or null when mXNN is 0 or the native
     * call returns no result.
     */
    public float[] getOutput() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getOutput()",
                new Class[0], float[].class);
        if(proxyResult.isSupported)
            return (float[]) proxyResult.result;
        float[] output = null;
        if(mXNN!=0){
            XNNResult xnn_result = XNNJNI.getOutput(mXNN, OtherUtils.a(""));
            if(xnn_result != null)
                output = xnn_result.predictOutput;
        }
        return output;
    }

    /**
     * Named output of mCaffeXNN; null under the same conditions as the unnamed overload.
     */
    public float[] getOutput(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false,
                "getOutput(java.lang.String)", new Class[]{String.class}, float[].class);
        if(proxyResult.isSupported)
            return (float[]) proxyResult.result;
        float[] output = null;
        if(mCaffeXNN!=0){
            XNNResult xnn_result = XNNJNI.getOutput(mCaffeXNN, OtherUtils.a(name));
            if(xnn_result != null)
                output = xnn_result.predictOutput;
        }
        return output;
    }

    /**
     * Shape of the unnamed output of mXNN, taken from the shape field of the native result; null
     * when unavailable.
     */
    public int[] getOutputShape() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getOutputShape()", new Class[0], int[].class);
        if(proxyResult.isSupported)
            return (int[]) proxyResult.result;
        int[] output = null;
        if(mXNN!=0){
            XNNResult xnn_result = XNNJNI.getOutputShape(mXNN, OtherUtils.a(""));
            if(xnn_result != null)
                output = xnn_result.shape;
        }
        return output;
    }

    public int[] getOutputShape(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false,
                "getOutputShape(java.lang.String)", new Class[]{String.class}, int[].class);
        if(proxyResult.isSupported)
            return (int[]) proxyResult.result;
        int[] output = null;
        if(mCaffeXNN!=0){
            XNNResult xnn_result = XNNJNI.getOutputShape(mCaffeXNN, OtherUtils.a(name));
            if(xnn_result != null)
                output = xnn_result.shape;
        }
        return output;
    }

    /**
     * Unlike getOutputShape, this asks XNNJNI.getShape for the unnamed tensor of mXNN; null when
     * mXNN is 0 or no result comes back.
     */
    public int[] getShape() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getShape()",
                new Class[0], int[].class);
        if(proxyResult.isSupported)
            return (int[]) proxyResult.result;
        int[] shape = null;
        if(mXNN!=0){
            XNNResult xnn_result = XNNJNI.getShape(mXNN, OtherUtils.a(""));
            if(xnn_result != null)
                shape = xnn_result.shape;
        }
        return shape;
    }

    public int[] getShape(String inputName){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inputName}, this, changeQuickRedirect, false,
                "getShape(java.lang.String)", new Class[]{String.class}, int[].class);
        if(proxyResult.isSupported)
            return (int[]) proxyResult.result;
        int[] shape = null;
        if(mCaffeXNN!=0){
            XNNResult xnn_result = XNNJNI.getShape(mCaffeXNN, OtherUtils.a(inputName));
            if(xnn_result != null)
                shape = xnn_result.shape;
        }
        return shape;
    }

    /**
     * Returns null when the LSTM handle is 0; otherwise N, T and thresh go to lstmPredict
     * unchanged and its string is returned.
     */
    public String doTimeSquencePredict(float[] inputdata, int N, int T, float thresh) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inputdata, new Integer(N), new Integer(T), new Float(thresh)},
                this, changeQuickRedirect, false, "doTimeSquencePredict(float[],int,int,float)",
                new Class[]{float[].class, int.class, int.class, float.class}, String.class);
        if(proxyResult.isSupported)
            return (String) proxyResult.result;
        String preds = null;
        if(mLSTM != 0)
            preds = lstmPredict(mLSTM, inputdata, N, T, thresh);
        return preds;
    }

    /**
     * Passes the LSTM handle and the report object to the native EAST recogniser and returns its
     * array as is.
     */
    public OcrEastResult[] recognizeEast(final byte[] srcData, final int srcWidth, final int srcHeight, int[] roi, int rotate, int dstWidth, int dstHeight, com.ant.phone.xmedia.uclog.OCRReport ocrReport) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{srcData, new Integer(srcWidth), new Integer(srcHeight), roi,
                new Integer(rotate), new Integer(dstWidth), new Integer(dstHeight), ocrReport}, this, changeQuickRedirect, false,
                "recognizeEast(byte[],int,int,int[],int,int,int,com.ant.phone.xmedia.uclog.OCRReport)",
                new Class[]{byte[].class, int.class, int.class, int[].class, int.class, int.class, int.class,
                OCRReport.class}, OcrEastResult[].class);
        if(proxyResult.isSupported)
            return (OcrEastResult[]) proxyResult.result;
        final OcrEastResult[] rst;
        // The log reads roi[0] to roi[3], so a null roi or one shorter than four elements throws
        // before any native call.
        MLog.i(TAG, "recognize."
                + "width=" + srcWidth + ",height=" + srcHeight
                + ",roi[" + roi[0] + "," + roi[1] + "," + roi[2] + "," + roi[3] + "]"
                + ",rotation=" + rotate + ",dstWidth=" + dstWidth
                + ", dstHeight=" + dstHeight);

        rst = ocrRecognizeEast(mLSTM, srcData, srcWidth, srcHeight, roi, rotate, dstWidth, dstHeight, ocrReport);

        return rst;
    }

    /**
     * Same flow as recognizeEast, but returns the single OcrResult from ocrRecognize.
     */
    public OcrResult recognize(final byte[] srcData, final int srcWidth, final int srcHeight, int[] roi, int rotate, int dstWidth, int dstHeight, com.ant.phone.xmedia.uclog.OCRReport ocrReport) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{srcData, new Integer(srcWidth), new Integer(srcHeight), roi,
                new Integer(rotate), new Integer(dstWidth), new Integer(dstHeight), ocrReport}, this, changeQuickRedirect, false,
                "recognize(byte[],int,int,int[],int,int,int,com.ant.phone.xmedia.uclog.OCRReport)",
                new Class[]{byte[].class, int.class, int.class, int[].class, int.class, int.class, int.class,
                OCRReport.class}, OcrResult.class);
        if(proxyResult.isSupported)
            return (OcrResult) proxyResult.result;
        final OcrResult result;
        MLog.i(TAG, "recognize."
                + "width=" + srcWidth + ",height=" + srcHeight
                + ",roi[" + roi[0] + "," + roi[1] + "," + roi[2] + "," + roi[3] + "]"
                + ",rotation=" + rotate + ",dstWidth=" + dstWidth
                + ", dstHeight=" + dstHeight);

        result = ocrRecognize(mLSTM, srcData, srcWidth, srcHeight, roi, rotate, dstWidth, dstHeight, ocrReport);

        return result;
    }

    /**
     * Runs detection on mCaffeXNN with BGRA pixels, keeps only the highest-confidence box, widens
     * it and returns {left, top, right, bottom} in pixels clamped to the image, or null.
     */
    public int[] xnnDetectImage(final int[] bgra, int width, int height){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bgra, new Integer(width), new Integer(height)}, this,
                changeQuickRedirect, false, "xnnDetectImage(int[],int,int)",
                new Class[]{int[].class, int.class, int.class}, int[].class);
        if(proxyResult.isSupported)
            return (int[]) proxyResult.result;

        MLog.i(TAG, "start xnnDetectImage." + "bgra.length=" + bgra.length + ",width=" + width + ",length=" + height);

        XNNResult det_result = null;
        if(mCaffeXNN != 0) {
            det_result = XNNJNI.detectImageBGRA(mCaffeXNN, bgra, width, height, null);

            MLog.i(TAG, "end xnnDetectImage." + "bgra.length=" + bgra.length + ",width=" + width + ",length=" + height);
        } else{
            MLog.e(TAG, "xnnDetectImage.mCaffeXNN is 0");
        }

        if(det_result == null){
            MLog.e(TAG, "xnnDetectImage result is null.");
            return null;
        }
        // A usable result needs a positive labelNums, exactly one confidence per label and four
        // coordinates per label; anything else is treated as no detection.
        if(det_result.labelNums<=0 || det_result.confArray ==null || det_result.confArray.length != det_result.labelNums ||
                det_result.posArray==null || det_result.posArray.length/4 != det_result.labelNums) {
            MLog.i(TAG, "xnnDetectImage.xnn detect success but no target detected, label count:" + det_result.labelNums);
            return null;
        }

        // Strict greater-than keeps the first index on ties.
        int maxIdx = 0;
        float maxConf = det_result.confArray[maxIdx];
        for(int i=0;i<det_result.confArray.length;++i){
            if(det_result.confArray[i]>maxConf){
                maxIdx = i;
                maxConf = det_result.confArray[maxIdx];
            }
        }
        // Boxes whose best confidence is under 0.1 are dropped.
        if(maxConf < 0.1){
            MLog.i(TAG, "xnnDetectImage maxConf is " + maxConf);
            return null;
        }

        // The four values for box i sit at posArray[i*4] to [i*4+3]; they are multiplied by width
        // and height below, so they are fractions of the image size.
        float x1 = det_result.posArray[maxIdx*4];
        float y1 = det_result.posArray[maxIdx*4+1];
        float x2 = det_result.posArray[maxIdx*4+2];
        float y2 = det_result.posArray[maxIdx*4+3];
        MLog.i(TAG, "xnnDetectImage." + "x1=" + x1 + ",y1=" + y1 + ",x2=" + x2 + ",y2=" + y2);

        // Example: y1=0.4, y2=0.6, height=100 gives top=37 and bottom=63, both inside 0..99, so
        // lx=37, ry=63 and blockh=27.
        int top = (int)(y1 * height - 3);  // 稍微放大区域（上下各外扩3个像素）
        int lx = Math.max(top, 0);
        int bottom = (int)(y2 * height + 3);
        int ry = Math.min(bottom, height - 1);

        int blockh = ry - lx + 1;

        // Horizontal padding is 0.8 times the box height on each side, +0.5 rounding. Example:
        // width=200, x1=0.2, x2=0.7, blockh=27 gives left=(int)(40-21.6+0.5)=18 and
        // right=(int)(140+21.6+0.5)=162, so blockw=145.
        int left = (int)((int)(x1*width) - 0.8 * blockh + 0.5);  // 数字块左右各扩展出单个数字的预估宽度
        int lxx = Math.max(0, left);
        int right = (int)((int)(x2*width) + 0.8 * blockh + 0.5);
        int rxx = Math.min(width - 1, right);
        int blockw = rxx - lxx + 1;

        MLog.i(TAG, "xnnDetectImage." + "lx=" + lxx + ",ly=" + lx + ",rx=" + rxx + ",ry=" + ry + ",width=" + width + ",height=" + height);

        int[] boxes = null;
        // Width or height can be zero or negative when the box lies outside the image, for example
        // y1 above 1 puts top past the clamped bottom, and then null is returned.
        if(blockw>0 && blockh>0){
            boxes = new int[]{lxx, lx, rxx, ry};
        }else{
            MLog.e(TAG, "xnnDetectImage." + "blockw=" + blockw + ",blockh=" + blockh);
        }

        return boxes;
    }

    /**
     * Calling release twice does nothing more, because each handle is reset to 0 after it is
     * freed.
     */
    public void release() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "release()", new Class[0], void.class).isSupported)
            return;

        if(mXNN!=0){
            XNNJNI.release(mXNN);
            mXNN = 0;
        }

        if(mLSTM != 0){
            releaseLstm(mLSTM);
            mLSTM = 0;
        }

        if(mCaffeXNN != 0)
            mCaffeXNN = 0;
    }

    /**
     * The constructor passes the bytes of the LSTM model and weight file paths here; the returned
     * handle is stored in mLSTM.
     */
    private native long initLstm(byte[] modelPath, byte[] configPath);

    private native OcrResult ocrRecognize(long matserLstm, final byte[] srcData, final int srcWidth, final int srcHeight,
                                          int[] roi, int rotate, int dstWidth, int dstHeight, com.ant.phone.xmedia.uclog.OCRReport ocrReport);

    private native OcrEastResult[] ocrRecognizeEast(long matserLstm, final byte[] srcData, final int srcWidth, final int srcHeight,
                                          int[] roi, int rotate, int dstWidth, int dstHeight, com.ant.phone.xmedia.uclog.OCRReport ocrReport);

    /**
     * Called only through doTimeSquencePredict, after it has checked that the handle is nonzero.
     */
    private native String lstmPredict(long lstm, float[] inputData, int N, int T, float thre);

    private native void releaseLstm(long lstm);
}
