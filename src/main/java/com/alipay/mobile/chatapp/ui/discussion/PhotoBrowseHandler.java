/*
 * Photo browse listener for the chat screen that keeps a reference to the activity helper. Every
 * callback (bottom menu, long-press menu and delete) returns false without acting on its
 * arguments.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;

import java.util.List;

public class PhotoBrowseHandler implements PhotoBrowseListener {
	final PrivateActivityHelper helper;

	PhotoBrowseHandler(
			PrivateActivityHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean onBottomMenuClick(Activity activity, List<PhotoInfo> photos,
			PhotoMenu menu) {
		return false;
	}

	@Override
	public boolean onLongPressMenuClick(Activity activity, PhotoInfo photo,
			PhotoMenu menu) {
		return false;
	}

	@Override
	public boolean onPhotoDelete(List<PhotoInfo> photos, Bundle bundle) {
		return false;
	}
}
