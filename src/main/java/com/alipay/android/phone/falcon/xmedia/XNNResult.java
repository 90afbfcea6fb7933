/*
 * Mutable holder with only public fields and no behaviour; callers fill and read it directly.
 */
package com.alipay.android.phone.falcon.xmedia;

public class XNNResult {
    public String objectName;
    public int labelNums;
    public float[] confArray;
    public float[] posArray;
    public float[] predictOutput;
    public int[]   shape;
    public int     retCode;
}
