/*
 * Passes photos picked in the selector to the chat activity's sendImageMsg2, marking them
 * "originalImage" when the bundle's useOriginPhoto flag is set. Cancelling does nothing.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.os.Bundle;

import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;

import java.util.List;

public class PhotoSelectHandler implements PhotoSelectListener {
	final PrivateActivityHelper helper;

	PhotoSelectHandler(PrivateActivityHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public void onPhotoSelected(List<PhotoInfo> photos, Bundle bundle) {
		// A missing useOriginPhoto key reads as false, which gives an empty extInfo string.
		boolean isOriginPhoto = bundle.getBoolean( "useOriginPhoto");
		helper.logger.debug("SocialSdk_chatapp", getClass().getName() + " selectPhoto callback useOriginPhoto = " + isOriginPhoto);
		String extInfo = isOriginPhoto? "originalImage" : "";
		helper.chatActivity.sendImageMsg2(photos, extInfo);
	}

	@Override
	public void onSelectCanceled() {
	}
}
