package com.alipay.android.phone.falcon.zdoc.detector.algorithm;

/** The card detector's start settings: thresholds per card side and the guide box on the screen. */
public class ZDocAlgorithmParam {
	public float face_sharpness_threshold;
	public float face_stability_threshold;
	public float verso_sharpness_threshold;
	public float verso_stability_threshold;
	public String idcard_params;
	public int newVersion;
	public int rotateTimes;
	public int xLeft;
	public int yLeft;
	public int xRight;
	public int yRight;
	public int screenWidth;
	public int screenHeight;
}
