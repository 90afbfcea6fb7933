/*
 * Extends the empty AlgorithmInfo with one rotation angle, which defaults to 270 until set.
 */
package com.alipay.mobile.security.faceauth.info;


public class FaceAlgorithmInfo extends AlgorithmInfo {

    private int rotationAngle = 270;


    public int getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }
}
