package com.alipay.android.phone.falcon.arplatform.algorithm;

import java.util.List;

/**
 * The face engine's gesture models as FalconFaceEngine sorts them out of its model list: the
 * xGestureNet model (null when the device or the switch does not allow it), the older gesture
 * models, and the gesture engine's parameters from the face-plus-track config.
 */
public class FaceParam {
    public String xGestureNetModelPath;
    public List<String> gestureModelList;
    public String gestureEngineParam;
}
