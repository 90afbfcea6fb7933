/*
 * Bean for a location card payload that holds an image and two text parts, d and p.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.instantrun.ChangeQuickRedirect;

public class LBSCardMediaInfo extends CommonMediaInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String d;
	private String img;
	private String p;

	public LBSCardMediaInfo() {
	}

	public LBSCardMediaInfo(String img, String locationAddress) {
		this.img = img;
		// Splits the text at pipes: "A|B" gives d "A" and p "B", and "A|" gives p "" because split
		// drops trailing empty parts. Text after a second pipe is discarded. With no pipe, d is
		// empty and p takes the whole value, including null.
		if (locationAddress != null && locationAddress.contains("|")) {
			String[] locationArr = locationAddress.split("\\|");
			this.d = locationArr[0];
			this.p = (locationArr.length > 1 ? locationArr[1] : "");
		} else {
			this.d = "";
			this.p = locationAddress;
		}
	}

	public String getD() {
		return this.d;
	}

	public String getImg() {
		return this.img;
	}

	public String getP() {
		return this.p;
	}

	public void setD(String d) {
		this.d = d;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setP(String p) {
		this.p = p;
	}
}
