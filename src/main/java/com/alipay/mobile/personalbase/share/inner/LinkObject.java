/*
 * Holds a web link with title, description and thumbnail, and reports TYPE_URL. It is the only
 * media class here whose unSerialize reads the Bundle, which is how fromBundle fills it when the
 * incoming identifier maps to it.
 */
package com.alipay.mobile.personalbase.share.inner;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.share.ShareConstants;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage.ISocialMediaObject;

public class LinkObject implements ISocialMediaObject{
	public static ChangeQuickRedirect changeQuickRedirect;

    public byte[] thumbByte;
	
	public String linkUrl;

	public String linkTitle;

	public String linkDesc;

	public String linkThumbUrl;
	
	public String linkPath;
	
	public int backgroundType;

	@Override
    public int type() {
        return TYPE_URL;
    }

	@Override
	public void unSerialize(Bundle bundle) {
		// When PatchProxy reports the call as supported, all the field assignments below are
		// skipped.
		if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "unSerialize(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		// Bundle returns null for a missing key, so absent values leave the matching fields null.
		// linkPath and backgroundType are not set here.
		linkUrl = bundle.getString(ShareConstants.EXTRA_WEB_PAGE_OBJECT_URL);
		linkThumbUrl = bundle.getString(ShareConstants.EXTRA_AP_OBJECT_THUMB_URL);
		linkTitle = bundle.getString(ShareConstants.EXTRA_AP_OBJECT_TITLE);
		linkDesc = bundle.getString(ShareConstants.EXTRA_AP_OBJECT_DESCRIPTION);
		thumbByte = bundle.getByteArray(ShareConstants.EXTRA_AP_OBJECT_THUMB_DATA);
	}

	@Override
	public boolean checkArgs() {
		return true;
	}
}
