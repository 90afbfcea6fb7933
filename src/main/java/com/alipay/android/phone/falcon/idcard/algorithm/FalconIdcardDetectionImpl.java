package com.alipay.android.phone.falcon.idcard.algorithm;

import android.content.Context;
import android.graphics.Bitmap;

import com.alipay.android.phone.falcon.idcard.Constant;
import com.alipay.android.phone.falcon.zdoc.algorithm.FalconAlgorithmParams;
import com.alipay.android.phone.falcon.zdoc.algorithm.FalconIdCardDetectResponse;
import com.alipay.android.phone.falcon.zdoc.algorithm.YUVFrameRequest;
import com.alipay.android.phone.falcon.zdoc.detector.algorithm.ZDocAlgorithmResult;
import com.alipay.android.phone.falcon.zdoccommon.ImageOperate;

/**
 * The ID-card detector's Java face: the capture page hands it each preview frame (NV21) with the
 * response to fill. The card finder itself is a native engine that the tree lacks; its two calls
 * here (findCard, verifyCard) stand in for it and see no card in any frame, so the page keeps
 * scanning until the user leaves it.
 */
public class FalconIdcardDetectionImpl {
    private final Context mContext;
    private final FalconAlgorithmParams algoParams;
    private boolean isInit;

    public FalconIdcardDetectionImpl(Context context, FalconAlgorithmParams params) {
        this.mContext = context;
        this.algoParams = params;
    }

    /** Starts the engine with the settings; false when it could not be started. */
    public boolean init() {
        isInit = algoParams != null;
        return isInit;
    }

    /**
     * Looks for the card in one frame (inside the response's guide rect when it has one). Sets
     * whether the card was seen, where, and whether it held still; a card held still is given as
     * the response's bitmap. Returns Constant.SUCCESS_CODE or the failure's code.
     */
    public int doIdcardDetect(YUVFrameRequest request, FalconIdCardDetectResponse response) {
        if (request == null || response == null || request.getInputYUVFrame() == null) {
            return Constant.NULLPOINTER_CODE;
        }
        if (!isInit) {
            return Constant.INIT_FAIL_CODE;
        }
        byte[] frame = request.getInputYUVFrame();
        int w = request.getWidth();
        int h = request.getHeight();
        if (w <= 0 || h <= 0 || frame.length < w * h * 3 / 2) {
            return Constant.PARA_FAIL_CODE;
        }
        int[] found = findCard(frame, w, h, response.getRect(), response.getinputCardSide());
        response.setdetected(found != null);
        response.setdetectedrect(found);
        response.setstabilized(found != null && found.length > 4 && found[4] != 0);
        if (response.isstabilized()) {
            try {
                Bitmap bmp = ImageOperate.IntCalrawByteArray2RGBABitmap2(frame, w, h);
                response.setBitmap(Bitmap.createBitmap(bmp, found[0], found[1],
                        found[2] - found[0], found[3] - found[1]));
            } catch (Exception e) {
                response.setisBreakOff(true);
                return Constant.PROC_FAIL_CODE;
            }
        }
        return Constant.SUCCESS_CODE;
    }

    /**
     * The checking detector (the response's ZJB fields): whether a card of the asked side is in
     * the frame, its sharpness and stability, and its error code; a card without error is given
     * as the response's bitmap.
     */
    public void verifyFrame(YUVFrameRequest request, FalconIdCardDetectResponse response) {
        byte[] frame = request.getInputYUVFrame();
        int w = request.getWidth();
        int h = request.getHeight();
        ZDocAlgorithmResult result = verifyCard(frame, w, h, response.getinputCardSide());
        response.setErrorCodeZJB(result.getErrorCode());
        response.setSharpnessZJB(result.getsharpness());
        response.setStabilityZJB(result.getStability());
        response.setCardDetectZJB(result.getCardDeteced());
        response.setDetailResultsZJB(result.getDetailResult());
        if (result.getCardDeteced()) {
            response.setrecSide(response.getinputCardSide());
        }
        if (result.getErrorCode() == 0) {
            try {
                response.setBitmap(ImageOperate.IntCalrawByteArray2RGBABitmap2(frame, w, h));
            } catch (Exception e) {
                response.setisBreakOff(true);
            }
        }
    }

    public boolean release() {
        isInit = false;
        return true;
    }

    /**
     * The native card finder: {left, top, right, bottom, held still (0/1)} of the card in the
     * frame, or null. It is not in the tree; this stand-in finds no card.
     */
    private int[] findCard(byte[] frame, int width, int height, int[] guideRect, int side) {
        return null;
    }

    /** The native checking detector; not in the tree: this stand-in sees no card. */
    private ZDocAlgorithmResult verifyCard(byte[] frame, int width, int height, int side) {
        ZDocAlgorithmResult result = new ZDocAlgorithmResult();
        result.resetPara();
        return result;
    }
}
