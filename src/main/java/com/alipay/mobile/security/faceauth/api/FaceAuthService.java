package com.alipay.mobile.security.faceauth.api;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.security.faceauth.api.sample.AntSampleFaceParameter;

/** The face check other modules find by this interface: a check with its pages, and the quality engine. */
public abstract class FaceAuthService extends ExternalService {

    public abstract void auth(AntDetectParameter faceDetectRequest, AntDetectCallback detectCallback);

    public abstract void sample(AntSampleFaceParameter sampleFaceRequest, AntDetectCallback detectCallback);

    public abstract void cancle();

    public abstract int checkPreCondition();

    public abstract RESULT initFaceService();

    public abstract void closeFaceService();

    public abstract FaceFrame faceQualityDetection(Bitmap bmp);

    public abstract RESULT faceQualityDetection(YUVFrame frame, FaceCallback callback);

    /** Whether the picture holds a face (the ID-card page asks it of the card's portrait area). */
    public abstract boolean faceDetector(Bitmap bmp);

    /** The quality (0 to 100) of the best face in the picture; -1 when it holds none. */
    public abstract float getQuality(Bitmap bmp);
}
