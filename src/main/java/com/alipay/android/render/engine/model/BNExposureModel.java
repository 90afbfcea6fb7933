package com.alipay.android.render.engine.model;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.util.Map;

/**
 * The exposure of a view in a birdnest card, carried as JSON in the view's content description:
 * the spm seed and its parameters.
 */
public class BNExposureModel implements Serializable {
    public String seed;
    public Map<String, String> extParams;

    /** Reads the model from the JSON text of a content description. */
    public static BNExposureModel parse(String json) {
        return JSON.parseObject(json, BNExposureModel.class);
    }

    @Override
    public String toString() {
        return "BNExposureModel{seed='" + seed + "', extParams=" + extParams + "}";
    }
}
