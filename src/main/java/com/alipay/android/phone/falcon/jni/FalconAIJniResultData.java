/*
 * Carries one native analysis result: the region array and a success flag.
 */
package com.alipay.android.phone.falcon.jni;

public class FalconAIJniResultData {
    public int[] mroiRect;
    public int imageinfo;
}
