/*
 * Bean for an image media payload whose four short fields are filled either through setters or
 * through the four-argument constructor.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.instantrun.ChangeQuickRedirect;

public class ImageMediaInfo extends CommonMediaInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String i;
	/**
	 * Height and width are stored as float but read back as int: getH and getW cast and drop the
	 * fraction, so 120.9 set through setH reads back as 120.
	 */
	private float h;
	private float w;
	private String s;

	public ImageMediaInfo() {
	}

	/**
	 * Stores imageId in i, width in w, height in h and sourceUrl in s.
	 */
	public ImageMediaInfo(String imageId, int width, int height, String sourceUrl) {
		this.i = imageId;
		this.w = width;
		this.h = height;
		this.s = sourceUrl;
	}

	public int getH() {
		return (int) this.h;
	}

	public String getI() {
		return this.i;
	}

	public String getS() {
		return this.s;
	}

	public int getW() {
		return (int) this.w;
	}

	public void setH(float h) {
		this.h = h;
	}

	public void setI(String i) {
		this.i = i;
	}

	public void setS(String s) {
		this.s = s;
	}

	public void setW(float w) {
		this.w = w;
	}
}
