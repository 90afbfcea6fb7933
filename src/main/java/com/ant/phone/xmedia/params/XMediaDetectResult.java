package com.ant.phone.xmedia.params;

/**
 * A detected or classified object: its label, the confidence and where it is.
 */
public class XMediaDetectResult extends XMediaResult {
    public String mLabel;
    public float mConfidence;
    public BoundingBox mBoundingBox;
}
