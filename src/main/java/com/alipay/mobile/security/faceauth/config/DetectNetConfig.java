/*
 * Detection thresholds bean with built-in defaults: light 40, angle range -0.2 to 0.2, target
 * ratio 0.72, time 30, retry 5, near 0.5, far 0.0 and border scale 0.75. A setter overrides one
 * field, so an object built without any setter carries exactly these values.
 * createDefaultLoginConfig in ActionConfig changes only time, to 20.
 */
package com.alipay.mobile.security.faceauth.config;

public class DetectNetConfig extends NetConfig {
	
	private float minlight = 40;
	/**
	 * minangle and maxangle have separate setters; nothing here checks that the minimum stays
	 * below the maximum.
	 */
	private float minangle = -0.2f;
	private float maxangle = 0.2f;
	private float targetratio = 0.72f;
	private int time = 30;//默认超时时间
	private int retry = 5;
	private float near = 0.50f;
	private float far = 0.0f;
	
	private float borderScale = 0.75f;
	
	public float getMinlight() {
		return minlight;
	}
	public void setMinlight(float minlight) {
		this.minlight = minlight;
	}
	public float getMinangle() {
		return minangle;
	}
	public void setMinangle(float minangle) {
		this.minangle = minangle;
	}
	public float getMaxangle() {
		return maxangle;
	}
	public void setMaxangle(float maxangle) {
		this.maxangle = maxangle;
	}
	public float getTargetratio() {
		return targetratio;
	}
	public void setTargetratio(float targetratio) {
		this.targetratio = targetratio;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getRetry() {
		return retry;
	}
	public void setRetry(int retry) {
		this.retry = retry;
	}
	public float getNear() {
		return near;
	}
	public void setNear(float near) {
		this.near = near;
	}
	public float getFar() {
		return far;
	}
	public void setFar(float far) {
		this.far = far;
	}
    public float getBorderScale() {
        return borderScale;
    }
    public void setBorderScale(float borderScale) {
        this.borderScale = borderScale;
    }
	

}
