/*
 * Carries one frame's pose-check result from PoseUtil.checkPose: whether a face was seen, whether
 * pose and quality passed, and which prompt text to show.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

public class PoseStatus {
	private boolean poseOk = false;
	private boolean qualityOk = false;
	private boolean hasFace = false;
	
	/**
	 * Stays empty when every check passes or when no frame was given.
	 */
	private String poseText = "";
	
	public boolean isPoseOk() {
		return poseOk;
	}

	public void setPoseOk(boolean poseOk) {
		this.poseOk = poseOk;
	}

	public String getPoseText() {
		return poseText;
	}

	public void setPoseText(String poseText) {
		this.poseText = poseText;
	}

	public boolean isQualityOk() {
		return qualityOk;
	}

	public void setQualityOk(boolean qualityOk) {
		this.qualityOk = qualityOk;
	}

	public boolean isHasFace() {
		return hasFace;
	}

	public void setHasFace(boolean hasFace) {
		this.hasFace = hasFace;
	}

}
