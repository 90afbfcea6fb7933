/*
 * Carries one frame's detection outcome between the detector and its callers: card and side flags,
 * quality indicators, native scores with their error code and detail text, and an optional bitmap.
 * A verifier fills it field by field. resetResponse clears only part of it before reuse: the
 * engine status, card type, rect, detected and stabilized flags, detected rect, and the native
 * scores, error code and card flag keep their values.
 */
package com.alipay.android.phone.falcon.zdoc.algorithm;

import android.graphics.Bitmap;

public class FalconIdCardDetectResponse {
	/**
	 * Starts at -1 and is not touched by resetResponse, so a value set for one frame carries over
	 * to the next.
	 */
	private int engineDataStatus = -1;
	private int cardType = 0;
	private int isFaceSmall = 0;  // 0:证件占比正常  1:占比过小

	/**
	 * isPrintPic and isBlur use -1 both here and after resetResponse.
	 */
	private int isPrintPic = -1;
	private int[] rect;

	private boolean findEdge = false;
	private int isBlur = -1;
	private int isLightReflect = 0; // 0:无反光，1:有反光
	private int recSide = 0;
	private int recSuccess = 0;
	private boolean isBreakOff = false;
	private Bitmap bitmap = null;
	/**
	 * Defaults to 1, which verifyFrame routes to the face-side check. resetResponse restores 1, so
	 * a caller checking the verso side has to set 2 again after every reset.
	 */
	private int inputCardSide = 1;
	/**
	 * Null until set; resetResponse sets it to an empty string.
	 */
	private String validPeriod;
	private double stabilityZJB;
	private double sharpnessZJB;
	private boolean cardDetectedZJB;
	private int errorCodeZJB;
	private String detailResultsZJB = "";
	/**
	 * The ID-card detector's answer for the frame: a card seen, held still long enough to take, and
	 * where it was seen ({left, top, right, bottom} in frame pixels, null when none was).
	 */
	private boolean detected;
	private boolean stabilized;
	private int[] detectedRect;
	
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public int getinPutCardSide() {
		return inputCardSide;
	}
	
	/**
	 * Reads the same field as getinPutCardSide.
	 */
	public int getinputCardSide() {
		return inputCardSide;
	}

	public boolean isdetected() {
		return detected;
	}

	public boolean isstabilized() {
		return stabilized;
	}

	public int[] getdetectedrect() {
		return detectedRect;
	}

	public void setdetected(boolean d) {
		this.detected = d;
	}

	public void setstabilized(boolean s) {
		this.stabilized = s;
	}

	/**
	 * Stores the caller's array itself, not a copy, so later changes to that array show through;
	 * setRect does the same.
	 */
	public void setdetectedrect(int[] r) {
		this.detectedRect = r;
	}

	public int getrecSuccess() {
		return recSuccess;
	}
	
	public int getErrorCodeZJB() {
		return errorCodeZJB;
	}
	
	public boolean getCardDetectZJB() {
		return cardDetectedZJB;
	}
	
	public boolean getisBreakOff() {
		return isBreakOff;
	}

	public int getisBlur() {
		return isBlur;
	}

	public int getisLightReflect() {
		return isLightReflect;
	}

	public int getisPrintPic() {
		return isPrintPic;
	}

	public int getCardType() {
		return cardType;
	}

	public int[] getRect() {
		return rect;
	}

	public int getrecSide() {
		return recSide;
	}

	public int getisFaceSmall() {
		return isFaceSmall;
	}

	public boolean getfindEdge() {
		return findEdge;
	}

	public int getengineDataStatus() {
		return engineDataStatus;
	}

	public String getDetailResultsZJB() {
		return detailResultsZJB;		
	}
	
	public String getValidPeriod() {
		return validPeriod;
	}
	
	public double getSharpnessZJB() {
		return sharpnessZJB;
	}
	
	public double getStabilityZJB() {
		return stabilityZJB;
	}
	
	public void resetResponse() {
    	this.isFaceSmall = 0;

    	this.isPrintPic = -1;
		this.findEdge = false;
        this.isBlur = -1;
        this.isLightReflect = 0;
        this.recSide = 0;
		this.recSuccess = 0;
        this.isBreakOff = false;
        // Only drops the reference; recycling the bitmap is left to whoever holds it.
        this.bitmap = null;
        this.inputCardSide = 1;
        this.validPeriod = "";
        this.detailResultsZJB = "";
	}
		
	public void setBitmap(Bitmap b) {
		this.bitmap = b;		
	}
	
	public void setCardDetectZJB(boolean d) {
		this.cardDetectedZJB = d;
	}
	
	public void setCardType(int c) {
		this.cardType = c;
	}
	
	public void setDetailResultsZJB(String d) {
		this.detailResultsZJB = d;
	}

	public void setErrorCodeZJB(int e) {
		this.errorCodeZJB = e;
	}
	
	public void setRect(int[] r) {
		rect = r;
	}
	
	public void setSharpnessZJB(double sharpness) {
		this.sharpnessZJB = sharpness;
	}
	
	public void setStabilityZJB(double stability) {
		this.stabilityZJB = stability;
	}
	
	public void setValidPeriod(String valid) {
		this.validPeriod = valid;
	}
		
	public void setengineDataStatus(int stat) {
		this.engineDataStatus = stat;
	}
	
	public void setfindEdge(boolean c) {
		this.findEdge = c;
	}

	public void setinputCardSide(int c) {
		this.inputCardSide = c;
	}
	
	public void setisBlur(int c) {
		this.isBlur = c;
	}
	
	public void setisBreakOff(boolean ni) {
		this.isBreakOff = ni;
	}

	public void setisFaceSmall(int isFaceSmall) {
		this.isFaceSmall = isFaceSmall;
	}

	public void setisLightReflect(int c) {
		this.isLightReflect = c;
	}

	public void setisPrintPic(int isPrintPic) {
		this.isPrintPic = isPrintPic;
	}

	public void setrecSide(int recSide) {
		this.recSide = recSide;
	}
	
	public void setrecSuccess(int recSuccess) {
		this.recSuccess = recSuccess;
	}
}
