/*
 * Card message model that adds four plain string properties to the shared media fields from
 * CommonMediaInfo: an Android background image, button text, newDesc and newTitle. Each accessor
 * stores or returns its value unchanged, with no checks, so unset properties read back as null.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.instantrun.ChangeQuickRedirect;

public class BirthdayCardInfo extends CommonMediaInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String bgImageAndroid;
	private String buttonText;
	private String newDesc;
	private String newTitle;

	public String getBgImageAndroid() {
		return bgImageAndroid;
	}

	public String getButtonText() {
		return buttonText;
	}

	public String getNewDesc() {
		return newDesc;
	}

	public String getNewTitle() {
		return newTitle;
	}

	public void setBgImageAndroid(String bgImageAndroid) {
		this.bgImageAndroid = bgImageAndroid;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public void setNewDesc(String newDesc) {
		this.newDesc = newDesc;
	}

	public void setNewTitle(String newTitle) {
		this.newTitle = newTitle;
	}
}
