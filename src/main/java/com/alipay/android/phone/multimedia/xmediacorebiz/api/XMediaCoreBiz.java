package com.alipay.android.phone.multimedia.xmediacorebiz.api;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.ImageSecurityResult;

import java.util.Map;

/**
 * Stand-in for the on-device media model engine (xNN): this client ships no engine and no model,
 * so init reports that the model could not be loaded, and process, should it be called, answers
 * an ImageSecurityResult that carries the failure code.
 */
public class XMediaCoreBiz {
    /** The code of a result from an engine whose model is not loaded. */
    public static final int ERROR_NOT_INITIALIZED = -1;

    /** Loads the business's model (bizId, model id, options): never possible here. */
    public boolean init(String bizId, int modelId, Map<String, Object> options) {
        return false;
    }

    /** Runs the loaded model on the picture at the path. */
    public Object process(String picturePath, Map<String, Object> options) {
        ImageSecurityResult result = new ImageSecurityResult();
        result.mErrorCode = ERROR_NOT_INITIALIZED;
        return result;
    }
}
