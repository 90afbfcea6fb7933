package com.alipay.mobile.security.faceauth.circle.protocol;

/** The face algorithm's thresholds of the remote config: the pose limits and the quality and weights. */
public class Algorithm {

    private float pose_motion;
    private float pose_rectwidth;
    private float pose_pitch;
    private float pose_yaw;
    private float pose_light;
    private float pose_integrity;
    private float pose_gaussian;
    private int yunqiQuality;
    private int minpose;
    private float differ;
    private float eyeHwratio;
    private int facesize;
    private int disWeight;
    private int yawWeight;
    private int pitchWeight;

    public float getPose_motion() {
        return pose_motion;
    }

    public void setPose_motion(float pose_motion) {
        this.pose_motion = pose_motion;
    }

    public float getPose_rectwidth() {
        return pose_rectwidth;
    }

    public void setPose_rectwidth(float pose_rectwidth) {
        this.pose_rectwidth = pose_rectwidth;
    }

    public float getPose_pitch() {
        return pose_pitch;
    }

    public void setPose_pitch(float pose_pitch) {
        this.pose_pitch = pose_pitch;
    }

    public float getPose_yaw() {
        return pose_yaw;
    }

    public void setPose_yaw(float pose_yaw) {
        this.pose_yaw = pose_yaw;
    }

    public float getPose_light() {
        return pose_light;
    }

    public void setPose_light(float pose_light) {
        this.pose_light = pose_light;
    }

    public float getPose_integrity() {
        return pose_integrity;
    }

    public void setPose_integrity(float pose_integrity) {
        this.pose_integrity = pose_integrity;
    }

    public float getPose_gaussian() {
        return pose_gaussian;
    }

    public void setPose_gaussian(float pose_gaussian) {
        this.pose_gaussian = pose_gaussian;
    }

    public int getYunqiQuality() {
        return yunqiQuality;
    }

    public void setYunqiQuality(int yunqiQuality) {
        this.yunqiQuality = yunqiQuality;
    }

    public int getMinpose() {
        return minpose;
    }

    public void setMinpose(int minpose) {
        this.minpose = minpose;
    }

    public float getDiffer() {
        return differ;
    }

    public void setDiffer(float differ) {
        this.differ = differ;
    }

    public float getEyeHwratio() {
        return eyeHwratio;
    }

    public void setEyeHwratio(float eyeHwratio) {
        this.eyeHwratio = eyeHwratio;
    }

    public int getFacesize() {
        return facesize;
    }

    public void setFacesize(int facesize) {
        this.facesize = facesize;
    }

    public int getDisWeight() {
        return disWeight;
    }

    public void setDisWeight(int disWeight) {
        this.disWeight = disWeight;
    }

    public int getYawWeight() {
        return yawWeight;
    }

    public void setYawWeight(int yawWeight) {
        this.yawWeight = yawWeight;
    }

    public int getPitchWeight() {
        return pitchWeight;
    }

    public void setPitchWeight(int pitchWeight) {
        this.pitchWeight = pitchWeight;
    }
}
