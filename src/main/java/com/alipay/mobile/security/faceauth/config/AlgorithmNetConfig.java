/*
 * Bean of three integer algorithm settings with defaults mouth 0, blink 0 and facesize 150. The
 * defaults remain when a field is never set.
 */
package com.alipay.mobile.security.faceauth.config;

public class AlgorithmNetConfig extends NetConfig {
	
	private int mouth = 0;;
	private int blink = 0;
	private int facesize = 150;
	
	public int getMouth() {
		return mouth;
	}
	public void setMouth(int mouth) {
		this.mouth = mouth;
	}
	public int getBlink() {
		return blink;
	}
	public void setBlink(int blink) {
		this.blink = blink;
	}
	public int getFacesize() {
		return facesize;
	}
	public void setFacesize(int facesize) {
		this.facesize = facesize;
	}

}
