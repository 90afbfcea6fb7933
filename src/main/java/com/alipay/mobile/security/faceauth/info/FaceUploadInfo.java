/*
 * Mutable pair of angles: horizontal defaults to -90 and vertical to 180. The fields are
 * package-private, so code in the same package can bypass the setters.
 */
package com.alipay.mobile.security.faceauth.info;

public class FaceUploadInfo {

    int horizontalAngle = -90;

    int verticalAngle = 180;

    public int getHorizontalAngle() {
        return horizontalAngle;
    }

    public void setHorizontalAngle(int horizontalAngle) {
        this.horizontalAngle = horizontalAngle;
    }

    public int getVerticalAngle() {
        return verticalAngle;
    }

    public void setVerticalAngle(int verticalAngle) {
        this.verticalAngle = verticalAngle;
    }
}
