/*
 * Plain public holder for face results: a face count and arrays of matrices, feature points and
 * ids, with nothing here tying the array lengths to nFace.
 */
package com.alipay.android.phone.falcon.falconlooks;

import com.alipay.android.hackbyte.ClassVerifier;

public class faceData {
    public int              nFace;
    public float[][]        faceMatrix; // 脸部矩阵
    public int[][]          facepoint; // 脸部的特征点
    public int[]            faceid;

    public faceData() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
