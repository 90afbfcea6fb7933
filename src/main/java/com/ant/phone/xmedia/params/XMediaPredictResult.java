package com.ant.phone.xmedia.params;

/** What a model's forward pass gave out: its output values as they come. */
public class XMediaPredictResult extends XMediaResult {
    public float[] mData;
}
