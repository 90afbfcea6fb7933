/*
 * Bean for a shop remark media payload; ForwardContent.getMediaInfo builds one with fastjson from
 * template JSON for template codes 110 and 111.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.personalbase.share.ui.Ui;

public class ShopRemarkInfo extends CommonMediaInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String bizImage;
	private String score;
	private String m;
	private String title;
	private String midTitle;
	/**
	 * fastjson fills these private fields through the getter and setter pairs, so renaming a pair
	 * can change which JSON key fills it.
	 */
	private Ui ui;

	public String getBizImage() {
		return this.bizImage;
	}

	public String getM() {
		return this.m;
	}

	public String getMidTitle() {
		return this.midTitle;
	}

	public String getScore() {
		return this.score;
	}

	public String getTitle() {
		return this.title;
	}

	public Ui getUi() {
		return this.ui;
	}

	public void setBizImage(String bizImage) {
		this.bizImage = bizImage;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setMidTitle(String midTitle) {
		this.midTitle = midTitle;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUi(Ui ui) {
		this.ui = ui;
	}
}
