package com.alipay.android.phone.falcon.xmedia;

/**
 * Stand-in for the xNN native inference library's result in its older package (outside code,
 * not served by any registry): what one call of the library gives back. Written from its callers.
 */
public class XNNResult {
    public int retCode;
    public String objectName;
    public int labelNums;
    public float[] confArray;
    public float[] posArray;
}
